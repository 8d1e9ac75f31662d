/*
 * Binds twelve views of the details layout to the matching fields of a SpecificDetailsActivity and
 * clears them again, following ButterKnife's Injector contract. inject runs once the layout is
 * set, looking each id up in source through the Finder and casting it to the field's declared
 * type, and reset sets the same twelve fields back to null.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;

/**
 * The bound on T lets the same injector serve any subclass of the activity, since it only touches
 * fields the activity declares.
 */
public class SpecificDetailsActivity$$ViewInjector<T extends com.velvorix.neverskipidcardapp.activity.SpecificDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is absent from
   * source, so the layout must hold all twelve ids. castView then casts to the field type, so
   * backButtonIV must be an ImageView and messageListToolBarTitle a TextViewWithFont, or injection
   * fails at that step.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backButtonIV, "field 'backbutton'");
    target.backbutton = finder.castView(view, R.id.backButtonIV, "field 'backbutton'");
    view = finder.findRequiredView(source, R.id.messageListToolBarTitle, "field 'messageList'");
    target.messageList = finder.castView(view, R.id.messageListToolBarTitle, "field 'messageList'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView_click'");
    target.imageView_click = finder.castView(view, R.id.imageView, "field 'imageView_click'");
    view = finder.findRequiredView(source, R.id.class_sectionTV, "field 'classsection'");
    target.classsection = finder.castView(view, R.id.class_sectionTV, "field 'classsection'");
    view = finder.findRequiredView(source, R.id.dobTV, "field 'dobtv'");
    target.dobtv = finder.castView(view, R.id.dobTV, "field 'dobtv'");
    view = finder.findRequiredView(source, R.id.bloodgroup_tv, "field 'bloodgroup'");
    target.bloodgroup = finder.castView(view, R.id.bloodgroup_tv, "field 'bloodgroup'");
    view = finder.findRequiredView(source, R.id.admissionTextTV, "field 'admissiontext'");
    target.admissiontext = finder.castView(view, R.id.admissionTextTV, "field 'admissiontext'");
    view = finder.findRequiredView(source, R.id.camera_clickButtonIV, "field 'cameraclick'");
    target.cameraclick = finder.castView(view, R.id.camera_clickButtonIV, "field 'cameraclick'");
    view = finder.findRequiredView(source, R.id.email_ImageView, "field 'email'");
    target.email = finder.castView(view, R.id.email_ImageView, "field 'email'");
    view = finder.findRequiredView(source, R.id.email_camaraicon, "field 'email_camaraicon'");
    target.email_camaraicon = finder.castView(view, R.id.email_camaraicon, "field 'email_camaraicon'");
    view = finder.findRequiredView(source, R.id.class_section, "field 'classsecTitle'");
    target.classsecTitle = finder.castView(view, R.id.class_section, "field 'classsecTitle'");
    view = finder.findRequiredView(source, R.id.admissionTV, "field 'admissionTitle'");
    target.admissionTitle = finder.castView(view, R.id.admissionTV, "field 'admissionTitle'");
  }

  /**
   * Clears the fields in the same order inject set them; after this call any code that still reads
   * one of these fields gets null.
   */
  @Override public void reset(T target) {
    target.backbutton = null;
    target.messageList = null;
    target.imageView_click = null;
    target.classsection = null;
    target.dobtv = null;
    target.bloodgroup = null;
    target.admissiontext = null;
    target.cameraclick = null;
    target.email = null;
    target.email_camaraicon = null;
    target.classsecTitle = null;
    target.admissionTitle = null;
  }
}
