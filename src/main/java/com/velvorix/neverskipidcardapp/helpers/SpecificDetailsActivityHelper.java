/*
 * Sends a notes e-mail request for the details screen: it locks the shared submit view held
 * statically by SpecifcDetailsSubstitionReportUtilities, posts a sendEmail JSON payload that
 * includes the activity's schoolId, and on the reply restores the button and reacts to res_stat.
 * The AlertDialog passed in is dismissed on any failure and on an S reply, and stays open on E and
 * N replies. submit_view must exist before saveSendSubEmail is called, since it is touched before
 * the request is built.
 */
package com.velvorix.neverskipidcardapp.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.activity.SpecifcDetailsSubstitionReportUtilities;
import com.velvorix.neverskipidcardapp.activity.SpecificDetailsActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecificDetailsActivityHelper {

    private static final String TAG = "Dashboard_Data";
    /**
     * Cast from the constructor argument; the payload reads its public schoolId field when the
     * request is built.
     */
    private final SpecificDetailsActivity activity;


    public SpecificDetailsActivityHelper(Activity activity) {
        this.activity = (SpecificDetailsActivity) activity;
    }

    /**
     * Sends the email request with the notes to the server
     *
     * @param dialog
     * @param emailID
     * @param notes
     * @param inputType
     * @param groupId
     * @param userId
     */
    public void saveSendSubEmail(final AlertDialog dialog, String emailID, String notes, String inputType, String groupId,String userId) {

        // The button stops taking clicks before the request starts, so a second tap cannot begin
        // another send while this one is outstanding; onSuccess reverses both changes.
        SpecifcDetailsSubstitionReportUtilities.submit_view.setClickable(false);
        SpecifcDetailsSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.progress_submit_btn);


        RequestParams requestParams = new RequestParams();

        // The payload goes as one JSON string in the data form field.
        requestParams.put("data", prepareSendSubEmail(emailID, notes, inputType, groupId,userId).toString());

        //--------Send Request---------------------------------------
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // Both failure branches dismiss the dialog; only the message differs, chosen by
                // whether the device currently has a network.
                if (!Utils.isNetworkAvailable(activity)) {
                    dialog.dismiss();
                    Utils.showAlertDialog(activity, "", activity.getResources()
                            .getString(R.string.network_error_message));
                } else {
                    dialog.dismiss();
                    Utils.showAlertDialog(activity, "", activity.getResources()
                            .getString(R.string.server_error));
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Any reply unlocks the submit button, so a dialog left open can send again.
                SpecifcDetailsSubstitionReportUtilities.submit_view.setClickable(true);
                SpecifcDetailsSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.bg_button);
                if (responseString != null) {
                    Gson gson = new Gson();
                    // Parsed as the base bean only to read res_stat, then re-parsed as the error
                    // model on an E reply.
                    BaseResponseBean baseResponse = gson.fromJson(responseString, BaseResponseBean.class);


                    Log.d(TAG, responseString);
                    // The success alert is shown first, then the notes dialog is closed.
                    if (baseResponse.getRes_stat().equals("S")) {
                        Utils.showAlertDialog(activity, "", "Data mailed successfully");
                        dialog.dismiss();
                    } else if (baseResponse.getRes_stat().equals("E")) {
                        com.velvorix.neverskipidcardapp.model.error.Error errorStatus = gson.fromJson(responseString,
                                com.velvorix.neverskipidcardapp.model.error.Error.class);
                        // An E reply with a null err_desc shows nothing and leaves the notes
                        // dialog open.
                        if (errorStatus.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, errorStatus.getRes_data().getErr_desc());
                        }
                    } else if (baseResponse.getRes_stat().equals("N")) {
                        // An N reply only dismisses the activity's progress dialog; the notes
                        // dialog stays open.
                        Utils.dismissProgressDialog(activity);
                    }

                }
            }
        });
    }

    /**
     * prepare the json data to send to server
     *
     * @param emailID
     * @param notes
     * @param inputType
     * @param groupId
     * @param userId
     * @return
     */
    private JSONObject prepareSendSubEmail(String emailID, String notes, String inputType, String groupId, String userId) {
        // Keys are filled straight from the arguments; with org.json, putting a null value removes
        // that key, so a null argument leaves it out of the payload.
        JSONObject prepareSendSubEamail = new JSONObject();
        try {
            prepareSendSubEamail.put("api_name", "sendEmail");
            prepareSendSubEamail.put("app_key", "YOUR_APP_KEY");
            prepareSendSubEamail.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
            prepareSendSubEamail.put("sch_id", activity.schoolId);
            prepareSendSubEamail.put("email_id", emailID);
            prepareSendSubEamail.put("notes", notes);
            prepareSendSubEamail.put("input_type", inputType);
            prepareSendSubEamail.put("group_id", groupId);
            prepareSendSubEamail.put("user_id", userId);
        } catch (JSONException e) {
            // On JSONException the partly built object is returned and still sent.
            e.printStackTrace();
        }
        return prepareSendSubEamail;
    }


}
