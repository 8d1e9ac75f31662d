/*
 * Holds the views of one contact row; the constructor hands itself and the row view to
 * ButterKnife, which fills the ten annotated fields before the constructor returns.
 */
package com.velvorix.neverskipidcardapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.imagecaching.MenorImageView;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;

public class StudentListRowHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.contactIcon)
    public MenorImageView contactIcon;

    @InjectView(R.id.contactNameTV)
    public TextView contactNameTV;

    @InjectView(R.id.contactDetailsTV)
    public TextView contactDetailsTV;

    @InjectView(R.id.contactRawRL)
    public RelativeLayout contactRawRL;

    /**
     * bloodgroupTV and calendarTV are ImageViews while their detail fields are TextViewWithFont;
     * the binder casts to these declared types, so the layout must use matching views.
     */
    @InjectView(R.id.bloodgroupTV)
    public ImageView bloodgroupTV;

    @InjectView(R.id.bloodgroupdetTV)
    public TextViewWithFont bloodgroupdetTV;

    @InjectView(R.id.calendarTV)
    public ImageView calendarTV;

    @InjectView(R.id.dateDetailsTV)
    public TextViewWithFont dateDetailsTV;

    /**
     * arrowClickTV and conatctDetails are bound from R.id.arrowTV and R.id.contactDetailsRL, whose
     * names differ from the fields.
     */
    @InjectView(R.id.arrowTV)
    public ImageView arrowClickTV;

    @InjectView(R.id.contactDetailsRL)
    public RelativeLayout conatctDetails;

    public StudentListRowHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
