/*
 * Binds the four view fields of a SchoolListRowHolder: inject looks up each view by id in the
 * source, casts it to the field's type and stores it, and reset sets all four back to null.
 */
package com.velvorix.neverskipidcardapp.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;

public class SchoolListRowHolder$$ViewInjector<T extends com.velvorix.neverskipidcardapp.viewholder.SchoolListRowHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when the id is absent, so each of these
    // ids must exist in the row layout.
    view = finder.findRequiredView(source, R.id.schoolNameTV, "field 'schoolNameTV'");
    target.schoolNameTV = finder.castView(view, R.id.schoolNameTV, "field 'schoolNameTV'");
    view = finder.findRequiredView(source, R.id.schoolListIndexTV, "field 'schoolListIndexTV'");
    target.schoolListIndexTV = finder.castView(view, R.id.schoolListIndexTV, "field 'schoolListIndexTV'");
    view = finder.findRequiredView(source, R.id.schoolLocTV, "field 'schoolLocTV'");
    target.schoolLocTV = finder.castView(view, R.id.schoolLocTV, "field 'schoolLocTV'");
    view = finder.findRequiredView(source, R.id.schoolListCell, "field 'schoolListCell'");
    target.schoolListCell = finder.castView(view, R.id.schoolListCell, "field 'schoolListCell'");
  }

  @Override public void reset(T target) {
    target.schoolNameTV = null;
    target.schoolListIndexTV = null;
    target.schoolLocTV = null;
    target.schoolListCell = null;
  }
}
