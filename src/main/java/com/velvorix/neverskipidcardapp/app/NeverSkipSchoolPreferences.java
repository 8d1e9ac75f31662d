/*
 * Static wrapper over the app's default SharedPreferences that keeps the installation key, mobile
 * number, activation flag, registration id and version, and a school list string. setUpDefaults
 * must run first, which the application class does in onCreate. Until then every setter does
 * nothing and every getter returns its fallback. Each setter writes one key and commits it
 * synchronously.
 */
package com.velvorix.neverskipidcardapp.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class NeverSkipSchoolPreferences {
    private static SharedPreferences sharedPreferences;
    public static final String INSTALLATION_KEY = "inst_key";
    private static final String REGISTRATION_VERSION = "reg_version";
    public static final String MOBILE_NO = "mobile_no";
    private static final String ACTIVATION_STATUS = "activation_status";
    private static final String REGISTRATION_ID = "reg_id";
    private static final String SCHOOLLIST = "schoollist";

    public static void setUpDefaults(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setInstallationKey(String installationKey) {
        if (sharedPreferences != null) {
            Editor editor = sharedPreferences.edit();
            editor.putString(INSTALLATION_KEY, installationKey);
            // commit blocks until the write is stored, and its boolean result is ignored.
            editor.commit();
        }
    }

    public static String getInstallationKey() {
        // Gives an empty string both when no key was saved and when the store is not set up, so
        // callers cannot tell those two cases apart.
        return sharedPreferences != null ? sharedPreferences.getString(INSTALLATION_KEY, "") : "";
    }

    public static void setMobileNo(String mobileNo) {
        if (sharedPreferences != null) {
            Editor editor = sharedPreferences.edit();
            editor.putString(MOBILE_NO, mobileNo);
            editor.commit();
        }
    }

    public static String getMobileNo() {
        // Unlike the installation key, this returns null when the store is not set up, but an
        // empty string when the store is ready and no number was saved, so callers must handle
        // both.
        return sharedPreferences != null ? sharedPreferences.getString(MOBILE_NO, "") : null;
    }

    public static void setActivationStatus(boolean isActivated) {
        if (sharedPreferences != null) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(ACTIVATION_STATUS, isActivated);
            editor.commit();
        }
    }

    public static boolean isAppActivated() {
        // Defaults to false, so the app reads as not activated on first run and before set-up.
        return sharedPreferences != null ? sharedPreferences.getBoolean(ACTIVATION_STATUS, false) : false;
    }
    public static void setRegistrationId(String  regId) {
        if (sharedPreferences != null) {
            Editor editor = sharedPreferences.edit();
            editor.putString(REGISTRATION_ID, regId);
            editor.commit();
        }
    }

    public static String getRegistrationId() {
        return sharedPreferences != null ? sharedPreferences.getString(
                REGISTRATION_ID, "") : "";
    }
    /**
     * The registration version is stored as an int and reads back as 0 when never set.
     */
    public static void setRegistrationVersion(int  registrationVersion) {
        if (sharedPreferences != null) {
            Editor editor = sharedPreferences.edit();
            editor.putInt(REGISTRATION_VERSION, registrationVersion);
            editor.commit();
        }
    }

    public static int getRegistrationVersion() {
        // The same 0 also comes back when the store itself is not set up.
        return sharedPreferences != null ? sharedPreferences.getInt(
                REGISTRATION_VERSION, 0) : 0;
    }
    public static void setSchoolList(String response) {
        if (sharedPreferences != null) {
            Editor editor = sharedPreferences.edit();
            // Stores the response string as given, without parsing or checking it.
            editor.putString(SCHOOLLIST, response);
            editor.commit();
        }
    }

    public static String getSchoolList() {
        // Like getMobileNo, this is null only when the store is not set up, and an empty string
        // when nothing was saved.
        return sharedPreferences != null ? sharedPreferences.getString(
                SCHOOLLIST, "") : null;
    }

}
