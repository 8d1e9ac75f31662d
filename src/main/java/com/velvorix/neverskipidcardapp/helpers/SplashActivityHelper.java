/*
 * Fetches the school list at splash time and decides the first screen. After a getSchoolList post,
 * an S reply with at least one school either stores the raw reply through
 * NeverSkipSchoolPreferences.setSchoolList and opens the list screen, or, when sch_list_show is
 * not Y, launches the dashboard with the first school. An empty list gives a toast, and an E reply
 * toasts the server's error text. The request payload holds the same three fields as the
 * school-list screen's request, including the stored installation key.
 */
package com.velvorix.neverskipidcardapp.helpers;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.activity.SplashActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.model.schoollist.SchoolList;
import com.velvorix.neverskipidcardapp.model.schoollist.SchoolSearchListData;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivityHelper {
    /**
     * Cast from the constructor argument, so any activity other than SplashActivity throws
     * ClassCastException.
     */
    private final SplashActivity activity;
    private String TAG = "Splash";

    public SplashActivityHelper(Activity activity) {
        this.activity = (SplashActivity) activity;
    }

    /**
     * Requests the school list from the server
     */
    public void requestForSchoolList() {

        RequestParams requestParams = new RequestParams();

        requestParams.put("data", prepareSchoolListRequest().toString());

        //--------Send Request---------------------------------------
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                // A lost network is reported with an alert dialog and any other failure with an OK
                // dialog.
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showAlertDialog(activity, "", activity.getResources()
                            .getString(R.string.network_error_message));
                } else {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only a null body takes the else branch below, which shows a server error toast.
                if (responseString != null) {
                    Gson gson = new Gson();
                    BaseResponseBean baseResponse = gson.fromJson(responseString, BaseResponseBean.class);
                    // The progress dialog is dismissed before res_stat is examined, so every
                    // parsed reply closes it whatever the status.
                    Utils.dismissProgressDialog(activity);

                    Log.d(TAG, responseString);
                    if (baseResponse.getRes_stat().equals("S")) {
                        SchoolList schoolListData = gson.fromJson(responseString, SchoolList.class);
                        // The size check runs before sch_list_show is read, so the first-school
                        // branch below always has an element at index 0.
                        if (schoolListData.getRes_data().getSch_list_data().size()>0) {
                            if (schoolListData.getRes_data().getSch_list_show().equals("Y")) {

                                // The full raw reply is stored, not just the list, so it can be
                                // parsed again as a SchoolList later.
                                NeverSkipSchoolPreferences.setSchoolList(responseString);
                                activity.loadSchoolListScreen();
                            } else {
                                SchoolSearchListData schoolData = schoolListData.getRes_data().getSch_list_data().get(0);
                                activity.startDashboardActivity(schoolData, true);
                            }
                        } else {
                            Utils.makeToast(activity,activity.getString(R.string.no_school_list));
                        }
                    } else if (baseResponse.getRes_stat().equals("E")) {
                        com.velvorix.neverskipidcardapp.model.error.Error errorStatus = gson.fromJson(responseString,
                                com.velvorix.neverskipidcardapp.model.error.Error.class);
                        // An E reply without err_desc shows nothing.
                        if (errorStatus.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(activity, errorStatus.getRes_data().getErr_desc());
                        }
                    } else if (baseResponse.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(activity);
                    }

                } else {
                    Utils.dismissProgressDialog(activity);
                    Utils.makeToast(activity, activity.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Prepare request parameter for school list activity
     */
    private JSONObject prepareSchoolListRequest() {
        // A JSONException is printed and the partly built object is still returned.
        JSONObject prepareSchoolListRequest = new JSONObject();
        try {
            prepareSchoolListRequest.put("api_name", "getSchoolList");
            prepareSchoolListRequest.put("app_key", "YOUR_APP_KEY");
            prepareSchoolListRequest.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return prepareSchoolListRequest;
    }

}
