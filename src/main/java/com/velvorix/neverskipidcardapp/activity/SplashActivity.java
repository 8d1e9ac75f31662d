/*
 * Routes the app from its splash layout to the welcome, school-list or dashboard screen. When no
 * installation key is stored, it first checks Google Play Services and a cached GCM registration
 * id; a missing or outdated id triggers background registration, which then opens the welcome
 * screen. Otherwise, after ViewConstants.SPLASH_TIMEOUT, an activated app asks
 * SplashActivityHelper for the school list, and any other state opens the welcome screen.
 * startDashboardActivity and loadSchoolListScreen are public, so code holding this activity can
 * finish the routing once the school list result is known.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ViewConstants;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.helpers.SplashActivityHelper;
import com.velvorix.neverskipidcardapp.model.schoollist.SchoolSearchListData;
import com.velvorix.neverskipidcardapp.utils.Utils;

import java.io.IOException;

public class SplashActivity extends Activity {
	/**
	 * Built in onCreate with this activity; in this class, its requestForSchoolList call is the
	 * route taken for an activated app.
	 */
	private SplashActivityHelper splashActivityHelper;
    private GoogleCloudMessaging gcm;
    /**
     * Sender id handed to gcm.register during background registration.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Holds the cached id from getRegistrationId, and is then overwritten on the background thread
     * by registerInBackground.
     */
    private String regId;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		splashActivityHelper = new SplashActivityHelper(SplashActivity.this);
        // An empty stored installation key takes the push-registration path; any other key goes
        // straight to the delayed routing in the else branch.
        if(NeverSkipSchoolPreferences.getInstallationKey().equalsIgnoreCase("")) {
            // Without Play Services there is no push registration, and the welcome screen opens
            // at once.
            if (checkPlayServices()) {
                gcm = GoogleCloudMessaging.getInstance(this);
                regId = getRegistrationId(getApplicationContext());

                // Empty both when no id was ever stored and when it was stored under another app
                // version code, so either case registers again.
                if (regId.isEmpty()) {
                    // Register in background thread
                    registerInBackground();
                } else {
                    // The SPLASH_TIMEOUT delay keeps the splash visible for two seconds before routing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NeverSkipSchoolPreferences.isAppActivated()) {
                                splashActivityHelper.requestForSchoolList();
                            } else {
                                loadWelcomeScreen();
                            }
                        }
                    }, ViewConstants.SPLASH_TIMEOUT);
                }
            } else {
                loadWelcomeScreen();
            }
        }
        else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NeverSkipSchoolPreferences.isAppActivated()) {
                        splashActivityHelper.requestForSchoolList();
                    } else {
                        loadWelcomeScreen();
                    }
                }
            }, ViewConstants.SPLASH_TIMEOUT);
        }
	}

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-recoverable error also shows the Play
     * Services error dialog with PLAY_SERVICES_RESOLUTION_REQUEST, but false is still returned, so
     * onCreate opens the welcome screen at once.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * A stored id counts only while the saved version code matches the installed one; for example,
     * an id saved under versionCode 3 returns "" once the app reports 4, which makes onCreate
     * register again.
     */
    private String getRegistrationId(Context context) {
        String registrationId = NeverSkipSchoolPreferences.getRegistrationId();
        if (registrationId.isEmpty()) {
            return "";
        }
        int registeredVersion = NeverSkipSchoolPreferences.getRegistrationVersion();
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Reads versionCode of this app's own package; a NameNotFoundException is rethrown as a
     * RuntimeException carrying the original exception's text.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registration runs on an AsyncTask so the blocking gcm.register call stays off the main
     * thread. Id and version code are stored together only when register returns; an IOException
     * only changes the message. onPostExecute opens WelcomeActivity and finishes on either
     * outcome, without checking activation.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Falls back to an application-context instance when gcm has not been set.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regId = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regId;
                    NeverSkipSchoolPreferences.setRegistrationId(regId);
                    NeverSkipSchoolPreferences.setRegistrationVersion(getAppVersion(getApplicationContext()));
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Intent intent = new Intent(SplashActivity.this,WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        }.execute(null, null, null);
    }

	/**
	 * isFinish true finishes the splash and sends schlist_flag "N"; false keeps the splash in the
	 * back stack and sends "Y". The school's id and name from schoolSearchListData go along as
	 * extras.
	 */
	public void startDashboardActivity(
			SchoolSearchListData schoolSearchListData, boolean isFinish) {
		String schoolListAvailable = "N";
		if (isFinish) {
			finish();
		} else {
			schoolListAvailable = "Y";
		}
        Intent intent = new Intent(SplashActivity.this,
                DashboardActivity.class);
		intent.putExtra("school_id", schoolSearchListData.getSch_id());
		intent.putExtra("school_name", schoolSearchListData.getSch_name());
		intent.putExtra("schlist_flag", schoolListAvailable);
		startActivity(intent);
	}

	/**
	 * Finishing before starting the next screen removes the splash from the back stack, so Back
	 * from the welcome screen does not return here.
	 */
	private void loadWelcomeScreen() {
		finish();
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		Utils.activityNoneTranslate(this);
	}
	
	/**
	 * Public route that replaces the splash with SchoolListActivity, finishing it as well.
	 */
	public void loadSchoolListScreen() {
		finish();
		Intent intent = new Intent(this, SchoolListActivity.class);
		startActivity(intent);
	}

    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

}
