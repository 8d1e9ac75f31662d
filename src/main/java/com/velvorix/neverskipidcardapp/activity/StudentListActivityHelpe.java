/*
 * Sends the email request for the report dialog opened from StudentListActivity and handles its
 * reply. The constructor requires a StudentListActivity, and that activity's public schoolId is
 * read when the request body is built. While the request is in flight, the static submit view of
 * StudentSubstitionReportUtilities is made unclickable and shows a progress background. The given
 * dialog is dismissed on a network failure or an S reply, and it stays open otherwise.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListActivityHelpe {

    private final StudentListActivity activity;
    private static final String TAG = "Dashboard_Data";

    /**
     * The cast throws ClassCastException for any other Activity type, so only a
     * StudentListActivity may be passed.
     */
    public StudentListActivityHelpe(Activity activity) {

        this.activity = (StudentListActivity) activity;
    }


    /**
     * The static submit view must already exist, since it is touched before the request is sent.
     */
    public void saveSendSubEmail(final AlertDialog dialog, String emailId, String content, String usr_typ, String usrId, String group_id) {
        StudentSubstitionReportUtilities.submit_view.setClickable(false);
        StudentSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.progress_submit_btn);
        RequestParams params = new RequestParams();
        JSONObject reqObj = prepareSendSubEmail(emailId, content, usr_typ, usrId, group_id);
        params.put("data", reqObj.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // On failure the dialog is closed in both cases; only the message differs,
                        // chosen by rechecking connectivity.
                        if (!Utils.isNetworkAvailable(activity)) {
                            dialog.dismiss();
                            Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                        } else {
                            dialog.dismiss();
                            Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        // Any reply unlocks the submit view, so a dialog left open can send again.
                        StudentSubstitionReportUtilities.submit_view.setClickable(true);
                        StudentSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.bg_button);
                        if (response != null) {
                            Gson gson = new Gson();
                            BaseResponseBean baseResponseBean = gson
                                    .fromJson(response, BaseResponseBean.class);
                            Log.d(TAG, response);
                            // S confirms with an alert and closes the dialog, E shows the server's
                            // error text as a toast when there is one, and N or any other status
                            // does nothing further.
                            if (baseResponseBean.getRes_stat().equals("S")) {
                                Utils.showAlertDialog(activity, "", "Data mailed successfully");
                                dialog.dismiss();
                            } else if (baseResponseBean.getRes_stat().equals("E")) {
                                com.velvorix.neverskipidcardapp.model.error.Error errorObj = gson.fromJson(response, com.velvorix.neverskipidcardapp.model.error.Error.class);
                                if (errorObj.getRes_data().getErr_desc() != null) {
                                    Utils.makeToast(activity, errorObj.getRes_data().getErr_desc());
                                }
                            } else if (baseResponseBean.getRes_stat().equals("N")) {
                            }
                        }

                    }
                });
    }

    /**
     * usr_typ is sent as input_type, and the school ID is taken from the activity when the body is
     * built. A JSONException only prints a stack trace, leaving the fields added so far.
     */
    private JSONObject prepareSendSubEmail(String emailId, String content, String usr_typ, String usrId, String group_id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("api_name", "sendEmail");
            obj.put("app_key", "APP_KEY_PLACEHOLDER");
            obj.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
            obj.put("sch_id", activity.schoolId);
            obj.put("email_id", emailId);
            obj.put("notes", content);
            obj.put("input_type", usr_typ);
            obj.put("group_id", group_id);
            obj.put("user_id", usrId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
