/*
 * Sends the report e-mail request for a StaffListActivity from outside it, matching that
 * activity's own saveSendSubEmail step for step. It locks the dialog's submit view and posts a
 * sendEmail payload that includes the activity's public schoolId. A reply re-enables the view and
 * is handled by its res_stat, while a failure dismisses the dialog with an alert. A successful
 * send is announced with an alert dialog rather than a toast.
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

public class StaffListActivityHelpe {
	/**
	 * Typed as StaffListActivity because the payload needs its schoolId field and the callbacks
	 * need its resources.
	 */
	private final StaffListActivity activity;
	private static final String TAG = "Dashboard_Data";

	/**
	 * Casts the given Activity; anything other than a StaffListActivity throws ClassCastException
	 * here.
	 */
	public StaffListActivityHelpe(Activity screen) {
		this.activity = (StaffListActivity) screen;
	}

	public void saveSendSubEmail(final AlertDialog ad, String email_id, String notes, String input_type, String group_id, String user_id)
	{
		// The submit view is disabled here until a reply comes.
		StaffSubstitionReportUtilities.submit_view.setClickable(false);
		StaffSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.progress_submit_btn);

		RequestParams params = new RequestParams();
		JSONObject jsonRequest = prepareSendSubEmail(email_id, notes, input_type, group_id, user_id);
		params.put("data", jsonRequest.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL,
				params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						// The dialog is dismissed in both branches, with the network or the server
						// message.
						if (!Utils.isNetworkAvailable(activity)) {
							ad.dismiss();
							Utils.showAlertDialog(activity, "",
									activity.getResources().getString(
											R.string.network_error_message));

						} else {
							ad.dismiss();
							Utils.showAlertDialog(activity, "",
									activity.getResources().getString(R.string.server_error));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						// Any reply unlocks the submit view, so a dialog left open can send again.
						StaffSubstitionReportUtilities.submit_view.setClickable(true);
						StaffSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.bg_button);
						if (responseString != null) {
							Gson gson = new Gson();
							BaseResponseBean baseResponseBean = gson
									.fromJson(responseString,
											BaseResponseBean.class);
							Log.d(TAG, responseString);
							// On "S", the success alert is shown and then the report dialog is
							// dismissed; "E" shows the server's description, if any, and keeps the
							// dialog open.
							if (baseResponseBean.getRes_stat().equals("S")) {
								Utils.showAlertDialog(activity, "", "Data mailed successfully");
								ad.dismiss();
							} else if (baseResponseBean.getRes_stat()
									.equals("E")) {
								com.velvorix.neverskipidcardapp.model.error.Error error = gson
										.fromJson(
												responseString,
												com.velvorix.neverskipidcardapp.model.error.Error.class);

								if (error.getRes_data().getErr_desc() != null) {
									Utils.makeToast(
											activity,
											error.getRes_data().getErr_desc());
								}
							} else if (baseResponseBean.getRes_stat()
									.equals("N")) {
								// An "N" reply only dismisses a progress dialog on the activity.
								Utils.dismissProgressDialog(activity);
							}
						}
					}
				});
	}

	/**
	 * Same payload as StaffListActivity.prepareSendSubEmail, reading schoolId from the activity at
	 * call time; a JSONException is only printed.
	 */
	private JSONObject prepareSendSubEmail(String email_id, String notes, String input_type, String group_id, String user_id) {
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("api_name", "sendEmail");
			dataObject.put("app_key", "YOUR_APP_KEY");
			dataObject.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
			dataObject.put("sch_id", activity.schoolId);
			dataObject.put("email_id", email_id);
			dataObject.put("notes", notes);
			dataObject.put("input_type", input_type);
			dataObject.put("group_id", group_id);
			dataObject.put("user_id", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataObject;
	}
}
