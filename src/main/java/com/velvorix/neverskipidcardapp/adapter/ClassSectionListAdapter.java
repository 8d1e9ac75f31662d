/*
 * Fills the dashboard's class list rows, one per ClassListData, with its name, its WP and NP
 * counts, their sum, and a 1-based index. The index sits on a colored square whose color is picked
 * from R.array.circle_color by position. Clicking the total or the row background calls
 * DashboardActivity.loadListIntent with the class ids and "A". Clicking the WP count passes "Y"
 * and clicking the NP count passes "N". The color strings are read once, in the constructor.
 */
package com.velvorix.neverskipidcardapp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.model.dashboard.ClassListData;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;

import java.util.ArrayList;

/**
 * This is the adapter for the class and section list view on the dashboard
 */
public class ClassSectionListAdapter extends BaseAdapter {
    private final DashboardActivity activity;
    private final ArrayList<ClassListData> classListDatas;

    /**
     * drawCircle indexes this array by position modulo 9, so it needs at least nine entries, each
     * readable by Color.parseColor.
     */
    private final String[] circleColor;

    public ClassSectionListAdapter(DashboardActivity activity,
                                   ArrayList<ClassListData> classListDatas) {
        super();
        this.activity = activity;
        this.classListDatas = classListDatas;
        circleColor = activity.getResources().getStringArray(
                R.array.circle_color);
    }

    @Override
    public int getCount() {
        return classListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return classListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int idPosition, View convertView, ViewGroup parent) {
        // A recycled convertView is reused when one is given; because of that, every text and
        // listener below is set again on each call.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.class_list_adapter, parent, false);
        }

        /**
         * Getting the required fields
         */
        TextViewWithFont classNameTV = view
                .findViewById(R.id.class_name);
        TextViewWithFont countTV = view
                .findViewById(R.id.cls_total_cnt);
        TextViewWithFont wpcountTV = view
                .findViewById(R.id.cls_wp_cnt);
        TextViewWithFont npcountTV = view
                .findViewById(R.id.cls_np_cnt);
        RelativeLayout relLayout = view
                .findViewById(R.id.realativeLayout);
        /**
         * Assigning values to the fields
         */
        classNameTV.setText(classListDatas.get(idPosition).getName());
        // Parses both counts as integers and shows their sum, for example "12" and "5" give "17";
        // a value that is not a whole number makes Integer.parseInt throw NumberFormatException.
        countTV.setText(Integer.toString(Integer.parseInt(classListDatas.get(idPosition).getWpt().toString()) + Integer.parseInt(classListDatas.get(idPosition).getNpt().toString())));
        wpcountTV.setText(classListDatas.get(idPosition).getWpt());
        npcountTV.setText(classListDatas.get(idPosition).getNpt());
        TextViewWithFont innercountTV = view
                .findViewById(R.id.countTV);
        // 1-based, so position 0 shows "1".
        innercountTV.setText(String.valueOf(idPosition + 1));

        drawCircle(innercountTV, idPosition);

        // Each listener captures idPosition, and setting it on a recycled view replaces the
        // listener left from that view's previous row.
        countTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadListIntent(classListDatas.get(idPosition).getIds(), "A");
            }
        });
        wpcountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadListIntent(classListDatas.get(idPosition).getIds(), "Y");
            }
        });
        npcountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadListIntent(classListDatas.get(idPosition).getIds(), "N");
            }
        });
        relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadListIntent(classListDatas.get(idPosition).getIds(), "A");
            }
        });
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawCircle(TextView mCircleTV, int position) {
        // The color cycles every nine rows, for example position 10 uses index 1.
        final int circleIndex = position % 9;
        // Both gradient stops below use the same color, so the fill is solid; the height only sets
        // the gradient's span, and it is 0 if the view has not been laid out yet.
        final int circleSize = mCircleTV.getHeight();
        // Create the shape that will be behind the text

        ShapeDrawable circle = new ShapeDrawable(new RectShape());
        // Fill it with the color that corresponds to the current position
        circle.getPaint().setShader(
                new LinearGradient(0, 0, 0, circleSize, Color
                        .parseColor(circleColor[circleIndex]), Color
                        .parseColor(circleColor[circleIndex]),
                        Shader.TileMode.REPEAT));
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mCircleTV.setBackgroundDrawable(circle);
        } else {
            mCircleTV.setBackground(circle);
        }
    }
}
