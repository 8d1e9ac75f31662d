/*
 * Holds the views of one school list row; the constructor binds the four annotated fields through
 * ButterKnife, so they are null before it returns and set afterwards.
 */
package com.velvorix.neverskipidcardapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvorix.neverskipidcardapp.R;

public class SchoolListRowHolder extends RecyclerView.ViewHolder {

    /**
     * The fields stay public because the binder assigns them directly from outside the class.
     */
    @InjectView(R.id.schoolNameTV)
    public TextView schoolNameTV;

    @InjectView(R.id.schoolListIndexTV)
    public TextView schoolListIndexTV;

    @InjectView(R.id.schoolLocTV)
    public TextView schoolLocTV;

    @InjectView(R.id.schoolListCell)
    public RelativeLayout schoolListCell;

    public SchoolListRowHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
