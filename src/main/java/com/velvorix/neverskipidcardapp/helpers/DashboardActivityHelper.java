/*
 * Sends the dashboard and substitution-email requests for a DashboardActivity and routes the
 * replies back to it. Each request builds a JSON object with the operation name, the app key, the
 * stored installation key and the activity's schoolId, then posts it as one data form field to
 * BASE_URL. Gson parses each reply twice: first as BaseResponseBean to read res_stat, then as the
 * specific type for S or E. The dashboard call only dismisses the progress dialog and never shows
 * it. The email call shows its own dialog and locks the static submit button in
 * SubstitionReportUtilities.
 */
package com.velvorix.neverskipidcardapp.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.SubstitionReportUtilities;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.constants.ViewConstants;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.model.dashboard.DashboardResponse;
import com.velvorix.neverskipidcardapp.model.error.Error;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivityHelper {
    private static final String TAG = "Dashboard_Data";
    /**
     * Cast once in the constructor so the handlers can call setupDashboardData and read schoolId.
     */
    private final DashboardActivity activity;

    public DashboardActivityHelper(Activity activity	) {
        // Throws ClassCastException when given any activity that is not a DashboardActivity.
        this.activity = (DashboardActivity) activity;
    }

    public void requestForDashboardData() {
        RequestParams params=new RequestParams();
        JSONObject object=prepareDashboardDataRequest();
        Log.d("request", object.toString());
        // The server reads the whole request from this one form field, for example
        // data={"api_name":"getIDdashbordData","app_key":"ANID001","inst_key":…,"sch_id":…}.
        params.put("data", object.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Utils.dismissProgressDialog(activity);
                // Network state is checked only after the failure, to choose between a
                // connectivity message and a generic server error.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showOkDialog(activity,
                            "", activity.getResources().getString(
                                    R.string.network_error_message));
                } else {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(
                            R.string.server_error));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if (responseString != null) {
                    Gson gson=new Gson();
                    BaseResponseBean baseResponseBean=gson.fromJson(responseString, BaseResponseBean.class);
                    Log.d(TAG, responseString);
                    // On S the reply goes to the activity without dismissing the progress dialog
                    // here. E and N dismiss it, and any other code leaves it showing.
                    if(baseResponseBean.getRes_stat().equals(ViewConstants.RESPONSE_SUCCESS)){
                        // The same body is parsed again as the full typed response, since the
                        // first parse only read the status.
                        DashboardResponse dashboardResponse=gson.fromJson(responseString, DashboardResponse.class);
                        activity.setupDashboardData(dashboardResponse);
                    }
                    else if(baseResponseBean.getRes_stat().equals(ViewConstants.RESPONSE_ERROR)){
                        Utils.dismissProgressDialog(activity);
                        Error error=gson.fromJson(responseString, Error.class);
                        // A toast appears only when err_desc is non-null. An E reply without one
                        // just closes the progress dialog.
                        if(error.getRes_data().getErr_desc()!=null){
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }
                    }
                    else if(baseResponseBean.getRes_stat().equals(ViewConstants.RESPONSE_SUCESS_WITH_NO_DATA)){
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    // A null body is treated as a server error.
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(
                            R.string.server_error));
                }
            }
        });
    }
    private JSONObject prepareDashboardDataRequest(){
        JSONObject object=new JSONObject();
        try {
            object.put(ViewConstants.ARG_API_NAME, ApiConstants.GET_DASHBOAD_DATA_API);
            object.put(ViewConstants.ARG_APP_KEY, ViewConstants.APP_KEY);
            // An empty string is sent if the preferences were never set up.
            object.put(ViewConstants.ARG_INSTALLATION_KEY,  NeverSkipSchoolPreferences.getInstallationKey());
            // schoolId is read when the request is built, so the activity must have it set before
            // this call.
            object.put(ViewConstants.ARG_SCHOOL_ID,  activity.schoolId);
        } catch (JSONException e) {
            // A JSONException is only printed, and the object is returned with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        return object;

    }

    /**
     * Posts the email request and locks the shared submit button until a reply comes. The dialog
     * closes on S replies and on any failure, and stays open on E and N replies.
     */
    public void saveSendSubEmail(final AlertDialog dialog, String emailId,
                                 String notes, String inputType, String group_id,String userId, Context
    context) {

        Utils.showProgressDialog(activity, false, "Loading &#8230;");
        // submit_view is a static field, so this disables whichever view it currently references
        // until a reply arrives.
        SubstitionReportUtilities.submit_view.setClickable(false);
        SubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.progress_submit_btn);
        RequestParams params=new RequestParams();
        params.put("data", prepareSendSubEmail( emailId,  notes,  inputType,  group_id, userId).toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    dialog.dismiss();
                    Utils.showAlertDialog(activity,
                            "", activity.getResources().getString(
                                    R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(
                            R.string.server_error));
                    dialog.dismiss();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // Any reply unlocks the submit button, so a dialog left open can send again.
                SubstitionReportUtilities.submit_view.setClickable(true);
                SubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.bg_button);
                if (responseString != null) {
                    Gson gson=new Gson();
                    BaseResponseBean baseResponseBean=gson.fromJson(responseString, BaseResponseBean.class);
                    // The progress dialog closes for every non-null reply, before the status is
                    // checked.
                    Utils.dismissProgressDialog(activity);
                    Log.d(TAG, responseString);
                    if(baseResponseBean.getRes_stat().equals(ViewConstants.RESPONSE_SUCCESS)){
                        Utils.showAlertDialog(activity, "", "Data mailed successfully");
                        dialog.dismiss();
                    }
                    else if(baseResponseBean.getRes_stat().equals(ViewConstants.RESPONSE_ERROR)){
                        Error error=gson.fromJson(responseString, Error.class);
                        if(error.getRes_data().getErr_desc()!=null){
                            Utils.makeToast(activity, error.getRes_data().getErr_desc());
                        }
                    }
                    else if(baseResponseBean.getRes_stat().equals(ViewConstants.RESPONSE_SUCESS_WITH_NO_DATA)){
                        // Repeats the dismissal already done above, so an N reply changes nothing
                        // visible.
                        Utils.dismissProgressDialog(activity);
                    }
                } else {
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(
                            R.string.server_error));
                }
            }
        });
    }

    /**
     * Holds the same base fields as the dashboard request, plus the email address, notes, input
     * type, group id and user id, with api_name set to sendEmail.
     */
    private JSONObject prepareSendSubEmail(String emailId, String notes, String inputType, String groupId,String userId){
        JSONObject object=new JSONObject();
        try {
            object.put(ViewConstants.ARG_API_NAME,  ApiConstants.SEND_EMAIL);
            object.put(ViewConstants.ARG_APP_KEY,  ViewConstants.APP_KEY);
            object.put(ViewConstants.ARG_INSTALLATION_KEY,  NeverSkipSchoolPreferences.getInstallationKey());
            object.put(ViewConstants.ARG_SCHOOL_ID,  activity.schoolId);
            object.put(ViewConstants.ARG_ADD_EMAIL_ID,  emailId);
            object.put(ViewConstants.ARG_NOTES, notes);
            object.put(ViewConstants.INPUT_TPYE,  inputType);
            object.put(ViewConstants.GROUP_ID,  groupId);
            object.put(ViewConstants.USER_ID,  userId);
        } catch (JSONException e) {
            // As with the dashboard request, a JSONException here is only printed, and the partly
            // filled object is still sent.
            e.printStackTrace();
        }
        return object;
    }
}
