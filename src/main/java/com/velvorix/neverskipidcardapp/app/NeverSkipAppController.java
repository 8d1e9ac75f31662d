/*
 * Application subclass that, at process start, first points the shared preference store at the
 * default preferences and then records itself as the instance getInstance returns, which is null
 * until onCreate has run.
 */
package com.velvorix.neverskipidcardapp.app;

import android.support.multidex.MultiDexApplication;

public class NeverSkipAppController extends MultiDexApplication {

	public static final String TAG = NeverSkipAppController.class.getSimpleName();

	private static NeverSkipAppController mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		NeverSkipSchoolPreferences.setUpDefaults(getApplicationContext());
		mInstance = this;
	}

	public static synchronized NeverSkipAppController getInstance() {
		return mInstance;
	}
}
