/*
 * Shows StudentList records for StaffListActivity in a RecyclerView, binding name, description,
 * blood group, date of birth and a profile image into StudentListRowHolder rows, with white and
 * gray rows alternating. A tap on the image calls the activity's loadCameraCaptureActivity, and a
 * tap on the details area calls specificDetailsActivity, each with the row's fields, including
 * getIsPhoto or getDept. getFilter replaces studentListData with the filtered list and refreshes.
 * The unfiltered list is saved in mOriginalValues at the first search, and every later search
 * starts from that saved list.
 */
package com.velvorix.neverskipidcardapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.activity.StaffListActivity;
import com.velvorix.neverskipidcardapp.model.studentList.StudentList;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.viewholder.StudentListRowHolder;

import java.util.ArrayList;
import java.util.List;

public class StaffListAdpater extends RecyclerView.Adapter<StudentListRowHolder> implements Filterable {
    private final StaffListActivity activity;
    /**
     * Not final, because publishResults swaps in each filter result, so after a search this refers
     * to a different list than the one passed to the constructor.
     */
    private List<StudentList> studentListData;

    public StaffListAdpater(StaffListActivity activity, ArrayList<StudentList> studentListData) {
        this.studentListData = studentListData;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(StudentListRowHolder holder, final int position) {
        // Listeners are set on every bind and capture this record, which replaces any handler left
        // on a recycled holder from an earlier position.
        final StudentList contactDetails = studentListData.get(position);

        holder.contactNameTV.setText(contactDetails.getCon_Name());
        holder.contactDetailsTV.setText(contactDetails.getCon_desc());
        holder.bloodgroupdetTV.setText(contactDetails.getB_grp());
        holder.dateDetailsTV.setText(contactDetails.getDob());

       holder.contactIcon.setImageUrl(contactDetails.getProf_img(),false);

        holder.contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadCameraCaptureActivity(contactDetails.getCon_id(), contactDetails.getCon_Name(), contactDetails.getCon_code(),
                        contactDetails.getCon_desc(), contactDetails.getDob(), contactDetails.getProf_img(),
                        contactDetails.getMob_no(), contactDetails.getB_grp(),contactDetails.getIsPhoto());

            }
        });
        holder.conatctDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.specificDetailsActivity(contactDetails.getCon_id(), contactDetails.getCon_Name(), contactDetails.getCon_code(),
                        contactDetails.getCon_desc(), contactDetails.getDob(), contactDetails.getProf_img(),
                        contactDetails.getMob_no(), contactDetails.getB_grp(),contactDetails.getDept());

            }
        });
        // Even positions get white and odd ones get gray, so positions 0 and 2 are white and 1 is
        // gray. Both branches set a color, so a recycled row never keeps the other shade.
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
                // Filter calls this on the UI thread after performFiltering has run on a worker
                // thread, so the list swap and notifyDataSetChanged happen where views may be
                // touched.
                studentListData = (List<StudentList>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final List<StudentList> FilteredArrayNames = new ArrayList<>();

                // Keep a copy of the unfiltered list on the first search
                if (mOriginalValues == null) {
                    // Taken only once, from whatever studentListData held at the first search,
                    // before any filtered list has replaced it.
                    mOriginalValues = new ArrayList<>(
                            studentListData);
                }

                FilterResults results = new FilterResults();

                // A null or empty query returns the whole saved list, which brings back every row
                // when the search box is cleared.
                if (constraint == null || constraint.length() == 0) {
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    for (int i = 0; i < mOriginalValues.size(); i++) {

                        StudentList Details = mOriginalValues.get(i);
                        // Matches a lower-cased substring in the name or the description: the
                        // query "ra" keeps a record named "Rahul" and also one described as "Grade
                        // 3". Both getters must return non-null values, or toLowerCase throws.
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
        // Inflated with no parent, so the row is not attached here; RecyclerView adds it to the
        // list later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stu_contact_list_item,null);
        return new StudentListRowHolder(view);
    }

    /**
     * Null until the first performFiltering call, then holds the unfiltered records for all later
     * searches.
     */
    private List<StudentList> mOriginalValues;

}
