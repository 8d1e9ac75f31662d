/*
 * Lists StudentList records for StudentListActivity in a RecyclerView, filling each
 * StudentListRowHolder with name, description, blood group, date of birth and a profile image on
 * alternating white and gray rows. A tap on the image opens loadCameraCaptureActivity, and a tap
 * on the details area opens specificDetailsActivity, each called with the record's fields,
 * including getAdmno and getCls_sec. getFilter narrows the rows by a query and swaps the result
 * into studentListData. The saved copy in mOriginalValues is made once, at the first search, and
 * every query is matched against that copy.
 */
package com.velvorix.neverskipidcardapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.activity.StudentListActivity;
import com.velvorix.neverskipidcardapp.model.studentList.StudentList;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.viewholder.StudentListRowHolder;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdpater extends RecyclerView.Adapter<StudentListRowHolder> implements Filterable {
    private final StudentListActivity activity;
    /**
     * Replaced by each filter result in publishResults, so it is not final and may stop pointing
     * to the list the activity passed in.
     */
    private List<StudentList> studentListData;

    public StudentListAdpater(StudentListActivity activity, ArrayList<StudentList> studentListData) {
        this.studentListData = studentListData;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(StudentListRowHolder holder, final int position) {
        // Both listeners are assigned on every bind and capture this record, so a recycled holder
        // drops the handlers from the position it showed before.
        final StudentList contactDetails = studentListData.get(position);

        holder.contactNameTV.setText(contactDetails.getCon_Name());
        holder.contactDetailsTV.setText(contactDetails.getCon_desc());
        holder.bloodgroupdetTV.setText(contactDetails.getB_grp());
        holder.dateDetailsTV.setText(contactDetails.getDob());

       holder.contactIcon.setImageUrl(contactDetails.getProf_img(),false);

        holder.contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes getIsPhoto as the last argument, after admission and class-section
                // values, so the camera screen gets those values along with the contact fields.
                activity.loadCameraCaptureActivity(contactDetails.getCon_id(), contactDetails.getCon_Name(), contactDetails.getCon_code(),
                        contactDetails.getCon_desc(), contactDetails.getDob(), contactDetails.getProf_img(),
                        contactDetails.getMob_no(), contactDetails.getB_grp(),contactDetails.getAdmno(),contactDetails.getCls_sec(),contactDetails.getIsPhoto());



            }
        });
        holder.conatctDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.specificDetailsActivity(contactDetails.getCon_id(), contactDetails.getCon_Name(), contactDetails.getCon_code(),
                        contactDetails.getCon_desc(), contactDetails.getDob(), contactDetails.getProf_img(),
                        contactDetails.getMob_no(), contactDetails.getB_grp(),contactDetails.getAdmno(),contactDetails.getCls_sec());

            }
        });
        // Alternates by position parity: 0 and 2 are white, 1 and 3 gray. Setting a color in both
        // branches keeps a recycled row from showing the shade of its old position.
        if (position%2==0){
            Utils.setBackgroundImage(holder.contactRawRL,activity.getResources().getDrawable(R.color.white));
        }
        else {
            Utils.setBackgroundImage(holder.contactRawRL,activity.getResources().getDrawable(R.color.bg_list_gray));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, final FilterResults results) {
                // Runs on the UI thread after performFiltering finishes on a worker thread; the
                // new list must be in place before notifyDataSetChanged so that getItemCount and
                // binding read it.
                studentListData = (List<StudentList>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final List<StudentList> FilteredArrayNames = new ArrayList<StudentList>();

                // Keep a copy of the unfiltered list on the first search
                if (mOriginalValues == null) {
                    // Made only when no copy exists yet, so it captures the full list from the
                    // first search, not a later filtered result.
                    mOriginalValues = new ArrayList<StudentList>(
                            studentListData);
                }

                FilterResults results = new FilterResults();

                // A null or empty query returns the saved copy itself, which restores all records
                // once the query is cleared.
                if (constraint == null || constraint.length() == 0) {
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    for (int i = 0; i < mOriginalValues.size(); i++) {

                        StudentList Details = mOriginalValues.get(i);
                        // The query and both fields are lower-cased before the substring test, so
                        // "ra" keeps a record named "Rahul" and one described as "Grade 3".
                        // getCon_Name and getCon_desc must not be null, or toLowerCase throws.
                        if (Details.getCon_Name().toLowerCase()
                                .contains(constraint.toString().toLowerCase()) || Details.getCon_desc().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {

                            FilteredArrayNames.add(Details);
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }

        };
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the list is null.
        return (null != studentListData ? studentListData.size() : 0);
    }

    @Override
    public StudentListRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so it is not attached here; RecyclerView attaches the row
        // when it lays out the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stu_contact_list_item,null);
        return new StudentListRowHolder(view);
    }

    /**
     * Null until the first search, then fixed as the source list for all later searches.
     */
    private List<StudentList> mOriginalValues;

}
