/*
 * Lists schools in a RecyclerView, showing each name, its location, and a 1-based index on a
 * colored circle. Clicking a row calls SchoolListActivity.startDashboardActivity with that school
 * and false. The filter copies the full list the first time it runs and matches each query against
 * that copy. A school matches when its name or location contains the query, ignoring case.
 * publishResults then swaps in the matching list and refreshes the view.
 */
package com.velvorix.neverskipidcardapp.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.activity.SchoolListActivity;
import com.velvorix.neverskipidcardapp.model.schoollist.SchoolSearchListData;
import com.velvorix.neverskipidcardapp.viewholder.SchoolListRowHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the adapter class for the school list view
 *
 */
public class SchoolListAdapter extends RecyclerView.Adapter<SchoolListRowHolder> implements Filterable {
    /**
     * The list currently on screen; the filter replaces this reference with its results.
     */
    private List<SchoolSearchListData> schoolListData;
    private SchoolListActivity activity;
    private String[] circleColor;
    /**
     * Copy of the unfiltered list, made on the first filtering. Later searches always scan this
     * copy, so an empty query restores the full list.
     */
    private List<SchoolSearchListData> mOriginalValues;


    public SchoolListAdapter(Activity activity,
                             ArrayList<SchoolSearchListData> schoolListData) {
        super();
        this.schoolListData = schoolListData;
        // The cast requires a SchoolListActivity; any other Activity throws ClassCastException
        // here.
        this.activity = (SchoolListActivity) activity;
        circleColor = activity.getResources().getStringArray(
                R.array.circle_color);
    }

    @Override
    public SchoolListRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the row root's XML layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_school_list_item,null);

        return new SchoolListRowHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolListRowHolder holder, final int position) {
        // Captured as final so the click listener opens the school bound to this row.
        final SchoolSearchListData schoolData = schoolListData.get(position);
        drawCircle(holder.schoolListIndexTV,position);
        holder.schoolNameTV.setText(schoolData.getSch_name());
        holder.schoolLocTV.setText(schoolData.getSch_locat());
        holder.schoolListIndexTV.setText(String.valueOf(position+1));

        holder.schoolListCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.startDashboardActivity(schoolData,false);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawCircle(TextView mCircleTV, int position) {
        // Colors repeat every nine rows, for example position 9 reuses index 0.
        final int circleIndex = position % 9;
        final int circleSize = mCircleTV.getHeight();
        // Create the shape that will be behind the text
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        // Fill it with the color that corresponds to the current position
        circle.getPaint().setShader(
                new LinearGradient(0, 0, 0, circleSize, Color
                        .parseColor(circleColor[circleIndex]), Color
                        .parseColor(circleColor[circleIndex]),
                        Shader.TileMode.REPEAT));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mCircleTV.setBackgroundDrawable(circle);
        } else {
            mCircleTV.setBackground(circle);
        }
    }

    @Override
    public int getItemCount() {
      // A null list is treated as zero rows.
      return  schoolListData != null ? schoolListData.size() : 0;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread after performFiltering and replaces the displayed list
                // reference before notifying.
                schoolListData = (List<SchoolSearchListData>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<SchoolSearchListData> filteredArrayList = new ArrayList<SchoolSearchListData>();

                // The copy is taken only once, before any result has replaced schoolListData.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<SchoolSearchListData>(schoolListData);
                }

                if (constraint != null && constraint.length() != 0) {
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        SchoolSearchListData data = mOriginalValues.get(i);
                        // Both sides are lowercased, so "park" matches a name "Green Park School"
                        // or a location "Parkside".
                        if (data.getSch_name().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                data.getSch_locat().toLowerCase().contains(constraint.toString().toLowerCase())) {

                            filteredArrayList.add(data);

                        }
                    }
                    results.count = filteredArrayList.size();
                    results.values = filteredArrayList;
                } else {
                    // A null or empty query returns the saved copy itself, not a new list.
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                }
                return results;
            }
        };
    }


}
