/*
 * Binds WelcomeActivity's input field and resend-SMS text view by ID, failing during inject if
 * either view is absent, and nulls both on reset.
 */
package com.velvorix.neverskipidcardapp.activity;

import butterknife.ButterKnife;

import com.velvorix.neverskipidcardapp.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.enterDataET = finder.castView(finder.findRequiredView(source, R.id.enterDataET, "field 'enterDataET'"), R.id.enterDataET, "field 'enterDataET'");

    // The field resendSmsTV is bound from the view ID resentSmsTV.
    target.resendSmsTV = finder.castView(finder.findRequiredView(source, R.id.resentSmsTV, "field 'resendSmsTV'"), R.id.resentSmsTV, "field 'resendSmsTV'");
  }

  @Override public void reset(T target) {
    target.enterDataET = null;
    target.resendSmsTV = null;
  }
}
