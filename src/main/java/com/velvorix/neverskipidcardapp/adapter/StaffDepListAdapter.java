/*
 * Fills one list row per StaffListData entry with its name, two counts and their sum, a one-based
 * serial number on a colored background, and tap handlers. Each tap passes the entry's ids and a
 * one-letter code to the owning DashboardActivity's loadStaffListIntent, so the activity decides
 * what opens next. The color strings are read once in the constructor, and drawCircle reuses them
 * by picking a color from the row position modulo nine.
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
import com.velvorix.neverskipidcardapp.model.dashboard.StaffListData;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;

import java.util.ArrayList;

public class StaffDepListAdapter extends BaseAdapter {
    /**
     * Assigned directly from the constructor argument and read live by getCount and getView, so
     * changes the caller makes to this list appear when the list view refreshes.
     */
    private final ArrayList<StaffListData> staffListDatas;
    /**
     * Each string must parse with Color.parseColor, and drawCircle reads indexes 0 to 8, so the
     * resource array needs at least nine entries.
     */
    private final String[] circleColor;
    private final DashboardActivity activity;

    public StaffDepListAdapter(DashboardActivity activity, ArrayList<StaffListData> staffListDatas) {
        this.activity = activity;
        this.staffListDatas = staffListDatas;
        circleColor = activity.getResources().getStringArray(R.array.circle_color);
    }


    @Override
    public int getCount() {
        return staffListDatas.size();
    }

    @Override
    public Object getItem(int idPosition) {
        return staffListDatas.get(idPosition);
    }

    @Override
    public long getItemId(int idPosition) {
        return 0;
    }

    /**
     * Reuses convertView when the list offers one and inflates a row only otherwise; every text
     * and listener is set again on each call, so a reused row keeps nothing from its previous
     * position.
     */
    @Override
    public View getView(final int idPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.class_list_adapter, parent, false);
        }
        TextViewWithFont className = convertView.findViewById(R.id.class_name);
        TextViewWithFont totalCountTV = convertView.findViewById(R.id.cls_total_cnt);
        TextViewWithFont wpCountTV = convertView.findViewById(R.id.cls_wp_cnt);
        TextViewWithFont npCountTV = convertView.findViewById(R.id.cls_np_cnt);
        RelativeLayout realativeLayout = convertView.findViewById(R.id.realativeLayout);

        className.setText(staffListDatas.get(idPosition).getName());
        // The total is the sum of both counts parsed as decimal ints: "12" and "3" give "15". Both
        // values must be integer text, or parseInt throws NumberFormatException.
        totalCountTV.setText(Integer.toString(Integer.parseInt(staffListDatas.get(idPosition).getWpt().toString())
                + Integer.parseInt(staffListDatas.get(idPosition).getNpt().toString())));
        wpCountTV.setText(staffListDatas.get(idPosition).getWpt());
        npCountTV.setText(staffListDatas.get(idPosition).getNpt());

        TextViewWithFont countTV = convertView.findViewById(R.id.countTV);
        // Position 0 shows 1.
        countTV.setText(String.valueOf(idPosition + 1));
        drawCircle(countTV, idPosition);

        // The total and the whole row both pass "A", while the two separate counts pass "Y" and
        // "N". Each listener captures idPosition, so a tap always uses this row's entry.
        totalCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadStaffListIntent(staffListDatas.get(idPosition).getIds(),"A");
            }
        });

        wpCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadStaffListIntent(staffListDatas.get(idPosition).getIds(),"Y");
            }
        });
        npCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadStaffListIntent(staffListDatas.get(idPosition).getIds(),"N");
            }
        });
        realativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadStaffListIntent(staffListDatas.get(idPosition).getIds(),"A");

            }
        });

        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawCircle(TextView textView, int pos) {
        // Positions 0 to 8 keep their own index, 9 wraps back to 0 and 13 maps to 4.
        int position = pos % 9;
        int height = textView.getHeight();
        ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
        // Both gradient ends use the same color, so the shader gives a solid fill whatever height
        // was read.
        mDrawable.getPaint().setShader(new LinearGradient(0, 0, 0, height, Color.parseColor(circleColor[position]), Color.parseColor(circleColor[position]), Shader.TileMode.REPEAT));
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            textView.setBackgroundDrawable(mDrawable);
        else textView.setBackground(mDrawable);
    }
}
