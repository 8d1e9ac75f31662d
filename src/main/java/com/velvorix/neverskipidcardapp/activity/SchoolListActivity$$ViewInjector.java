/*
 * Binds SchoolListActivity's three injected fields to their views by id, and clears them again on
 * reset.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;

public class SchoolListActivity$$ViewInjector<T extends com.velvorix.neverskipidcardapp.activity.SchoolListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found with findRequiredView, so an id missing from the layout fails at inject
   * time with the quoted field name in the error; castView then converts the view to the field's
   * type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.schoolLV, "field 'schoolLV'");
    target.schoolLV = finder.castView(view, R.id.schoolLV, "field 'schoolLV'");
    view = finder.findRequiredView(source, R.id.schoolSearchET, "field 'schoolSearchET'");
    target.schoolSearchET = finder.castView(view, R.id.schoolSearchET, "field 'schoolSearchET'");
    view = finder.findRequiredView(source, R.id.clearMessage, "field 'clearMessage'");
    target.clearMessage = finder.castView(view, R.id.clearMessage, "field 'clearMessage'");
  }

  /**
   * Drops the view references from the target activity.
   */
  @Override public void reset(T target) {
    target.schoolLV = null;
    target.schoolSearchET = null;
    target.clearMessage = null;
  }
}
