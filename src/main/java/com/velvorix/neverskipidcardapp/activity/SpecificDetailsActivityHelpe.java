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

/**
 * This is a helper class for the SpecificDetailsActivity which sends the email for substition reports.
 */
public class SpecificDetailsActivityHelpe {

    private static final String TAG = "Dashboard_Data";
    private final SpecificDetailsActivity activity;

    /**
     * The activity must be a SpecificDetailsActivity, or the cast fails. The concrete type is
     * needed to read its schoolId.
     */
    public SpecificDetailsActivityHelpe(final Activity activity) {

        this.activity = (SpecificDetailsActivity) activity;

    }

    /**
     * method responsible for sending the email for substition report
     * @param alertDialog         alert dialog box.
     * @param emailId             emailID
     * @param notes               notes for the email
     * @param input_type          input type
     * @param group_id            group id
     * @param user_id             user id for the staff/student
     */
    public void saveSendSubEmail(final AlertDialog alertDialog, final String emailId, final String notes,
                                 final String input_type, final String group_id,String user_id) {
        // The submit button is disabled and shown as in progress until a reply comes, so the
        // email cannot be sent twice from one tap sequence.
        SpecifcDetailsSubstitionReportUtilities.submit_view.setClickable(false);
        SpecifcDetailsSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.progress_submit_btn);
        final RequestParams params = new RequestParams();
        params.put("data", prepareSendSubEmail(emailId, notes, input_type, group_id,user_id).toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                // The dialog is closed on any failure, with the network or the server message.
                if (!Utils.isNetworkAvailable(activity)) {
                    alertDialog.dismiss();
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.network_error_message));
                } else {
                    alertDialog.dismiss();
                    Utils.showAlertDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                // Any reply unlocks the submit button, so a dialog left open can send again.
                SpecifcDetailsSubstitionReportUtilities.submit_view.setClickable(true);
                SpecifcDetailsSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.bg_button);
                if (responseString != null) {
                    final Gson gson = new Gson();
                    final BaseResponseBean base = gson.fromJson(responseString, BaseResponseBean.class);
                    Log.d(TAG, responseString);
                    if (base.getRes_stat().equals("S")) {
                        Utils.showAlertDialog(activity, "", "Data mailed successfully");
                        alertDialog.dismiss();
                    } else if (base.getRes_stat().equals("E")) {
                        // On "E" the dialog stays open, and only the server's message, if any, is
                        // shown as a toast.
                        final com.velvorix.neverskipidcardapp.model.error.Error errors = gson.fromJson(responseString,
                                com.velvorix.neverskipidcardapp.model.error.Error.class);
                        if (errors.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, errors.getRes_data().getErr_desc());
                        }
                    } else if (base.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }
                }
            }
        });
    }


    /**
     * builds the request for sending the email
     * @param emailId             emailID
     * @param notes               notes for the email
     * @param input_type          input type
     * @param group_id            group id
     * @param user_id             user id for the staff/student
     * @return the request object
     */
    private JSONObject prepareSendSubEmail(final String emailId, final String notes, final String input_type,
                                           final String group_id,String user_id) {
        // A JSONException is only logged, so a partly filled request may still be posted.
        final JSONObject jsonRequestObject = new JSONObject();
        try {
            jsonRequestObject.put("api_name", "sendEmail");
            jsonRequestObject.put("app_key", "YOUR_APP_KEY");
            jsonRequestObject.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
            // schoolId is read from the activity at send time, not captured when the helper was
            // built.
            jsonRequestObject.put("sch_id", activity.schoolId);
            jsonRequestObject.put("email_id", emailId);
            jsonRequestObject.put("notes", notes);
            jsonRequestObject.put("input_type", input_type);
            jsonRequestObject.put("group_id", group_id);
            jsonRequestObject.put("user_id", user_id);

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return jsonRequestObject;
    }
}
