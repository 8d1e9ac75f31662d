/*
 * Binds the six view fields of a StudentListActivity to views found by ID in the given source, and
 * clears them again on reset. Each lookup is required, so a layout missing any of these IDs fails
 * during inject instead of leaving a null field. The quoted field name is carried into that
 * failure's message.
 */
package com.velvorix.neverskipidcardapp.activity;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;

public class StudentListActivity$$ViewInjector<T extends StudentListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.studentLV = finder.castView(finder.findRequiredView(source, R.id.studentLV, "field 'studentLV'"), R.id.studentLV, "field 'studentLV'");

    target.searchText = finder.castView(finder.findRequiredView(source, R.id.fragNb_search_EditText, "field 'searchText'"), R.id.fragNb_search_EditText, "field 'searchText'");

    target.backButton = finder.castView(finder.findRequiredView(source, R.id.backButtonIV, "field 'backButton'"), R.id.backButtonIV, "field 'backButton'");

    target.clearMessage = finder.castView(finder.findRequiredView(source, R.id.clearMessage, "field 'clearMessage'"), R.id.clearMessage, "field 'clearMessage'");

    target.email = finder.castView(finder.findRequiredView(source, R.id.email_ImageView, "field 'email'"), R.id.email_ImageView, "field 'email'");

    target.emptytextView = finder.castView(finder.findRequiredView(source, R.id.fragNb_errorTextView, "field 'emptytextView'"), R.id.fragNb_errorTextView, "field 'emptytextView'");
  }

  /**
   * Sets every bound field back to null so the activity stops holding the views; inject must run
   * again before the fields are used.
   */
  @Override public void reset(T target) {
    target.studentLV = null;
    target.searchText = null;
    target.backButton = null;
    target.clearMessage = null;
    target.email = null;
    target.emptytextView = null;
  }
}
