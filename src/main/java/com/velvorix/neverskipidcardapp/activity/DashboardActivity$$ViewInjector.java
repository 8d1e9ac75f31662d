package com.velvorix.neverskipidcardapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.imagecaching.MenorImageView;
import com.velvorix.neverskipidcardapp.views.ButtonWithCustomFont;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;

/**
 * Binds each annotated view field of DashboardActivity by id. It writes the fields directly, so
 * they cannot be private.
 */
public class DashboardActivity$$ViewInjector<T extends DashboardActivity>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given field description when the id is missing from the
        // layout. castView fails when the view has a different type.
        target.messageListToolBarTitle = (TextViewWithFont) finder.castView((View) finder.findRequiredView(source,
                R.id.messageListToolBarTitle, "field 'messageListToolBarTitle'"), R.id.messageListToolBarTitle,
                "field 'messageListToolBarTitle'");
        target.schoolImageIV = (MenorImageView) finder.castView((View) finder.findRequiredView(source, R.id.schoolImageIV,
                "field 'schoolImageIV'"), R.id.schoolImageIV, "field 'schoolImageIV'");
        target.with_photo_count = (TextViewWithFont) finder.castView((View) finder.findRequiredView(source,
                R.id.with_photo_count, "field 'with_photo_count'"), R.id.with_photo_count,
                "field 'with_photo_count'");
        target.without_photo_count = (TextViewWithFont) finder.castView((View) finder.findRequiredView(source,
                R.id.without_photo_count, "field 'without_photo_count'"), R.id.without_photo_count,
                "field 'without_photo_count'");
        target.homeListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.homeListView,
                "field 'homeListView'"), R.id.homeListView, "field 'homeListView'");
        target.stu_bot_right_icon = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.stu_bot_right_icon, "field 'stu_bot_right_icon'"), R.id.stu_bot_right_icon,
                "field 'stu_bot_right_icon'");
        target.title_bar_image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_image,
                "field 'title_bar_image'"), R.id.title_bar_image, "field 'title_bar_image'");
        target.with_photo_header = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.with_photo_header, "field 'with_photo_header'"), R.id.with_photo_header,
                "field 'with_photo_header'");
        target.without_photo_header = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.without_photo_header, "field 'without_photo_header'"), R.id.without_photo_header,
                "field 'without_photo_header'");
        // The field name and the view id differ here. The description names the field, so errors
        // point to studentclick.
        target.studentclick = (ButtonWithCustomFont) finder.castView((View) finder.findRequiredView(source,
                R.id.student_click_Button, "field 'studentclick'"), R.id.student_click_Button,
                "field 'studentclick'");
        target.staffclick = (ButtonWithCustomFont) finder.castView((View) finder.findRequiredView(source,
                R.id.staff_click_Button, "field 'staffclick'"), R.id.staff_click_Button, "field 'staffclick'");
        target.backButton = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.messageBackArrowBtn, "field 'backButton'"), R.id.messageBackArrowBtn,
                "field 'backButton'");
        target.email = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.email_ImageView, "field 'email'"), R.id.email_ImageView,
                "field 'email'");
    }

    /**
     * Clears every bound field so the activity no longer holds its views. Every field bound in
     * inject must also be cleared here.
     */
    @Override public void reset(T target) {
        target.messageListToolBarTitle = null;
        target.schoolImageIV = null;
        target.with_photo_count = null;
        target.without_photo_count = null;
        target.homeListView = null;
        target.stu_bot_right_icon = null;
        target.title_bar_image = null;
        target.with_photo_header = null;
        target.without_photo_header = null;
        target.studentclick = null;
        target.staffclick = null;
        target.backButton = null;
        target.email = null;

    }
}
