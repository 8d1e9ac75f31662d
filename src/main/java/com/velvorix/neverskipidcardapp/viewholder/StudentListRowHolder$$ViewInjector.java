/*
 * Binds the ten view fields of a StudentListRowHolder: inject finds each view by id in the source,
 * casts it to the field's declared type and assigns it, while reset clears every field to null so
 * the holder no longer references its views.
 */
package com.velvorix.neverskipidcardapp.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;

public class StudentListRowHolder$$ViewInjector<T extends com.velvorix.neverskipidcardapp.viewholder.StudentListRowHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field text, and a view of the wrong
    // class makes castView fail, so the layout must supply each id with a matching view type.
    view = finder.findRequiredView(source, R.id.contactIcon, "field 'contactIcon'");
    target.contactIcon = finder.castView(view, R.id.contactIcon, "field 'contactIcon'");
    view = finder.findRequiredView(source, R.id.contactNameTV, "field 'contactNameTV'");
    target.contactNameTV = finder.castView(view, R.id.contactNameTV, "field 'contactNameTV'");
    view = finder.findRequiredView(source, R.id.contactDetailsTV, "field 'contactDetailsTV'");
    target.contactDetailsTV = finder.castView(view, R.id.contactDetailsTV, "field 'contactDetailsTV'");
    view = finder.findRequiredView(source, R.id.contactRawRL, "field 'contactRawRL'");
    target.contactRawRL = finder.castView(view, R.id.contactRawRL, "field 'contactRawRL'");
    view = finder.findRequiredView(source, R.id.bloodgroupTV, "field 'bloodgroupTV'");
    target.bloodgroupTV = finder.castView(view, R.id.bloodgroupTV, "field 'bloodgroupTV'");
    view = finder.findRequiredView(source, R.id.bloodgroupdetTV, "field 'bloodgroupdetTV'");
    target.bloodgroupdetTV = finder.castView(view, R.id.bloodgroupdetTV, "field 'bloodgroupdetTV'");
    view = finder.findRequiredView(source, R.id.calendarTV, "field 'calendarTV'");
    target.calendarTV = finder.castView(view, R.id.calendarTV, "field 'calendarTV'");
    view = finder.findRequiredView(source, R.id.dateDetailsTV, "field 'dateDetailsTV'");
    target.dateDetailsTV = finder.castView(view, R.id.dateDetailsTV, "field 'dateDetailsTV'");
    // Here the id and field names differ: R.id.arrowTV fills arrowClickTV, and the quoted text
    // names the field so a failure points at it.
    view = finder.findRequiredView(source, R.id.arrowTV, "field 'arrowClickTV'");
    target.arrowClickTV = finder.castView(view, R.id.arrowTV, "field 'arrowClickTV'");
    // Likewise R.id.contactDetailsRL fills the field spelled conatctDetails.
    view = finder.findRequiredView(source, R.id.contactDetailsRL, "field 'conatctDetails'");
    target.conatctDetails = finder.castView(view, R.id.contactDetailsRL, "field 'conatctDetails'");
  }

  /**
   * After reset the fields are null and must not be used until inject runs again.
   */
  @Override public void reset(T target) {
    target.contactIcon = null;
    target.contactNameTV = null;
    target.contactDetailsTV = null;
    target.contactRawRL = null;
    target.bloodgroupTV = null;
    target.bloodgroupdetTV = null;
    target.calendarTV = null;
    target.dateDetailsTV = null;
    target.arrowClickTV = null;
    target.conatctDetails = null;
  }
}
