/*
 * Binds StaffListActivity's six annotated view fields to views looked up by id, and clears them
 * again. inject and reset go through the same fields, so a newly bound field needs an entry in
 * each.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.views.EditTextWithFont;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;

public class StaffListActivity$$ViewInjector<T extends StaffListActivity> implements ButterKnife.Injector<T> {

  /**
   * Each field is found with findRequiredView and then cast to its declared type; the quoted field
   * name labels the error if the id is missing from the layout or the view has another type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.staffLV, "field 'staffLV'");
    target.staffLV = finder.castView(view, R.id.staffLV, "field 'staffLV'");
    view = finder.findRequiredView(source, R.id.fragNb_search_EditText, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.fragNb_search_EditText, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.backButtonIV, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.backButtonIV, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.clearMessage, "field 'clearMessage'");
    target.clearMessage = finder.castView(view, R.id.clearMessage, "field 'clearMessage'");
    view = finder.findRequiredView(source, R.id.email_ImageView, "field 'email'");
    target.email = finder.castView(view, R.id.email_ImageView, "field 'email'");
    view = finder.findRequiredView(source, R.id.fragNb_errorTextView, "field 'emptytextView'");
    target.emptytextView = finder.castView(view, R.id.fragNb_errorTextView, "field 'emptytextView'");
  }

  /**
   * Nulls every bound field so the activity no longer references the views.
   */
  @Override public void reset(T target) {
    target.staffLV = null;
    target.searchText = null;
    target.backButton = null;
    target.clearMessage = null;
    target.email = null;
    target.emptytextView = null;
  }
}
