/*
 * Runs the phone-number registration and activation exchange for the welcome screen against a
 * single server endpoint. Each public request method builds a JSON envelope with a private prepare
 * method and posts it as the "data" form field. It then parses the reply twice: first as a
 * BaseResponseBean to read res_stat, then as Activation or Error for the payload. Registration
 * stores the entered number in preferences, and activation later reads it back from there, so
 * registration has to run first. A successful registration relaunches WelcomeActivity in
 * activation mode, and a successful activation saves the installation key and opens
 * SchoolListActivity.
 */
package com.velvorix.neverskipidcardapp.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.activity.SchoolListActivity;
import com.velvorix.neverskipidcardapp.activity.WelcomeActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.model.activation.Activation;
import com.velvorix.neverskipidcardapp.model.error.Error;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivityHelper {

    /**
     * The screen that every callback reports to. Progress-dialog dismissal, toasts, dialogs,
     * resources and navigation all go through this reference.
     */
    WelcomeActivity activity;

    public WelcomeActivityHelper(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts the entered number for registration. A reply of "S" shows a success toast and reopens
     * this screen in activation mode. "E" shows the server's err_desc, or the
     * activation_code_not_valid string when err_desc is null. "N" only dismisses the progress
     * dialog.
     */
    public void requestForRegistration(final String enteredData) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", prepareRegistrationRequest(enteredData).toString());

        // The number is saved before the post is sent, so prepareActivationRequest can read it
        // even on a later WelcomeActivity instance. It stays saved even if registration then
        // fails.
        NeverSkipSchoolPreferences.setMobileNo(enteredData);
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    Gson gson = new Gson();
                    // This generic parse is used only to read res_stat. The same text is parsed
                    // again into a more specific bean once the status is known.
                    BaseResponseBean registrationBaseResponse = gson.fromJson(responseString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    if (registrationBaseResponse.getRes_stat().equals("S")) {
                        Utils.makeToast(activity, activity.getResources().getString(R.string.success));
                        // Passes the entered number so the relaunched screen receives it as the
                        // rmn_no extra.
                        startActivationActivity(enteredData);
                    } else if (registrationBaseResponse.getRes_stat().equals("E")) {
                        Error error = gson.fromJson(responseString, Error.class);
                        if (error.getRes_data().getErr_desc() == null) {
                            Utils.makeToast(activity, activity.getResources().getString(R.string.activation_code_not_valid));
                        } else {
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }

                    } else if (registrationBaseResponse.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Utils.dismissProgressDialog(activity);
                // The failure message depends on connectivity. With no network an alert shows the
                // network error; otherwise an OK dialog shows the server error.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }
            }

        });
    }

    /**
     * Posts the activation code together with the stored mobile number, device registration id and
     * device name. On "S" the reply is parsed as Activation, its ins_key is saved and the school
     * list opens. On "E" the server's err_desc is shown, and a null body shows
     * activation_code_not_valid.
     */
    public void requestForActivation(String activationCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", prepareActivationRequest(activationCode).toString());

        AbstractWebServiceClient.post(ApiConstants.BASE_URL, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    Gson gson = new Gson();
                    BaseResponseBean baseResponseBean = gson.fromJson(responseString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    if (baseResponseBean.getRes_stat().equals("S")) {
                        Activation activation = gson.fromJson(responseString, Activation.class);
                        // The installation key is written to preferences before navigation, so it
                        // is already stored when SchoolListActivity starts.
                        NeverSkipSchoolPreferences.setInstallationKey(activation.getRes_data().getIns_key());
                        startSchoolListActivity();
                    } else if (baseResponseBean.getRes_stat().equals("E")) {
                        Error error = gson.fromJson(responseString, Error.class);
                        // An "E" reply with no err_desc shows nothing here, unlike the
                        // registration path, which falls back to a fixed message.
                        if (error.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }
                    } else if (baseResponseBean.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.activation_code_not_valid));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }
            }

        });
    }

    /**
     * Asks the server to resend the activation code for the given number. Preferences and the
     * current screen are left unchanged, and only a toast reports the outcome. A null body shows
     * the server error string.
     */
    public void requestForResendActivation(String mobileNo) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", prepareResendActivationRequest(mobileNo).toString());

        AbstractWebServiceClient.post(ApiConstants.BASE_URL, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    Gson gson = new Gson();
                    BaseResponseBean baseResponseBean = gson.fromJson(responseString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);
                    if (baseResponseBean.getRes_stat().equals("S")) {
                        Utils.makeToast(activity, activity.getResources().getString(R.string.success_resend));
                    } else if (baseResponseBean.getRes_stat().equals("E")) {
                        Error error = gson.fromJson(responseString, Error.class);
                        if (error.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }
                    } else if (baseResponseBean.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }
            }

        });
    }

    /**
     * Starts a new WelcomeActivity rather than a different screen. The is_activation=true and
     * rmn_no extras carry the mode and the number to the new instance. The keyboard is hidden
     * before finish() because hideKeyBoard needs this activity's currently focused view.
     */
    private void startActivationActivity(String mobileNo) {
        Intent intent = new Intent();
        intent.setClass(activity, WelcomeActivity.class);
        intent.putExtra("is_activation", true);
        intent.putExtra("rmn_no", mobileNo);
        activity.startActivity(intent);
        hideKeyBoard();
        activity.finish();
    }

    /**
     * All three requests share this envelope shape: api_name selects the server operation, and
     * app_key and inst_key are fixed values. inst_key is always "preAuth" in this class. A
     * JSONException is only printed, so a failed put returns a partly filled object instead of
     * throwing.
     */
    private JSONObject prepareRegistrationRequest(String mobileNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_name", "appRegistration");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("inst_key", "preAuth");
            jsonObject.put("rmn_no", mobileNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The rmn_no here comes from preferences, not from a parameter, so it is whatever
     * requestForRegistration saved last. dev_id is the stored registration id and dev_ref is the
     * device name from Utils.
     */
    private JSONObject prepareActivationRequest(String activationCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_name", "appActivation");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("inst_key", "preAuth");
            jsonObject.put("act_code", activationCode);
            jsonObject.put("rmn_no", NeverSkipSchoolPreferences.getMobileNo());
            jsonObject.put("dev_id", NeverSkipSchoolPreferences.getRegistrationId());
            jsonObject.put("dev_ref", Utils.getDeviceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same fields as the registration request. Only api_name differs ("resendActivation"), and the
     * number is taken from the caller instead of preferences.
     */
    private JSONObject prepareResendActivationRequest(String mobileNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_name", "resendActivation");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("inst_key", "preAuth");
            jsonObject.put("rmn_no", mobileNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The activation status is set to true before leaving. finish() removes the welcome screen
     * from the back stack, so pressing Back from the school list does not return here.
     */
    public void startSchoolListActivity() {
        NeverSkipSchoolPreferences.setActivationStatus(true);
        Intent intent = new Intent();
        intent.setClass(activity, SchoolListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    private void hideKeyBoard() {
        // Hides the soft keyboard using the window token of the view that currently has focus in
        // this activity; with no focused view there is no keyboard to hide.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
