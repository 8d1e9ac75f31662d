/*
 * Binds each view field of a DashboardActivity to its view and clears those fields again. The
 * inject method looks up each view by resource id in the given source through the finder, then
 * casts it to the field's declared type. The reset method nulls the same thirteen fields. The
 * fields are assigned directly from this class, so they must stay non-private in
 * DashboardActivity, and each field set in inject needs a matching line in reset.
 */
package com.velvorix.neverskipidcardapp.activity;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;

public class DashboardActivity$$ViewInjector<T extends DashboardActivity>
        implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when an id is absent from the source, so every id below must exist
     * in the bound layout. The quoted "field '...'" text names the field in that error, and
     * castView then converts the found View to the field's type.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.messageListToolBarTitle = finder.castView(finder.findRequiredView(source,
                R.id.messageListToolBarTitle, "field 'messageListToolBarTitle'"), R.id.messageListToolBarTitle,
                "field 'messageListToolBarTitle'");
        target.schoolImageIV = finder.castView(finder.findRequiredView(source, R.id.schoolImageIV,
                "field 'schoolImageIV'"), R.id.schoolImageIV, "field 'schoolImageIV'");
        target.with_photo_count = finder.castView(finder.findRequiredView(source,
                R.id.with_photo_count, "field 'with_photo_count'"), R.id.with_photo_count,
                "field 'with_photo_count'");
        target.without_photo_count = finder.castView(finder.findRequiredView(source,
                R.id.without_photo_count, "field 'without_photo_count'"), R.id.without_photo_count,
                "field 'without_photo_count'");
        target.homeListView = finder.castView(finder.findRequiredView(source, R.id.homeListView,
                "field 'homeListView'"), R.id.homeListView, "field 'homeListView'");
        target.stu_bot_right_icon = finder.castView(finder.findRequiredView(source,
                R.id.stu_bot_right_icon, "field 'stu_bot_right_icon'"), R.id.stu_bot_right_icon,
                "field 'stu_bot_right_icon'");
        target.title_bar_image = finder.castView(finder.findRequiredView(source, R.id.title_bar_image,
                "field 'title_bar_image'"), R.id.title_bar_image, "field 'title_bar_image'");
        target.with_photo_header = finder.castView(finder.findRequiredView(source,
                R.id.with_photo_header, "field 'with_photo_header'"), R.id.with_photo_header,
                "field 'with_photo_header'");
        target.without_photo_header = finder.castView(finder.findRequiredView(source,
                R.id.without_photo_header, "field 'without_photo_header'"), R.id.without_photo_header,
                "field 'without_photo_header'");
        // Four fields differ from their ids: studentclick and staffclick come from
        // student_click_Button and staff_click_Button, and backButton and email come from
        // messageBackArrowBtn and email_ImageView.
        target.studentclick = finder.castView(finder.findRequiredView(source,
                R.id.student_click_Button, "field 'studentclick'"), R.id.student_click_Button,
                "field 'studentclick'");
        target.staffclick = finder.castView(finder.findRequiredView(source,
                R.id.staff_click_Button, "field 'staffclick'"), R.id.staff_click_Button, "field 'staffclick'");
        target.backButton = finder.castView(finder.findRequiredView(source,
                R.id.messageBackArrowBtn, "field 'backButton'"), R.id.messageBackArrowBtn,
                "field 'backButton'");
        target.email = finder.castView(finder.findRequiredView(source,
                R.id.email_ImageView, "field 'email'"), R.id.email_ImageView,
                "field 'email'");
    }

    /**
     * Drops every view reference injected above so the target no longer holds the views once it is
     * unbound.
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
