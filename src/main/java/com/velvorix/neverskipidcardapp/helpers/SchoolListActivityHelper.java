/*
 * Drives the school-list screen: it posts a getSchoolList request built from the stored
 * installation key, parses the text reply with Gson first as a generic status bean and then as the
 * typed SchoolList, and either binds the schools to the RecyclerView or hands the first school to
 * the activity's dashboard launcher. requestSchoolDataShared does the same binding from a reply
 * string that was already received, with no network call. ListFilterSearch wires the search field
 * to the adapter's filter, which only has an effect once setupViews has created the adapter; until
 * then typing only toggles the clear button.
 */
package com.velvorix.neverskipidcardapp.helpers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.activity.SchoolListActivity;
import com.velvorix.neverskipidcardapp.adapter.SchoolListAdapter;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.model.schoollist.SchoolList;
import com.velvorix.neverskipidcardapp.model.schoollist.SchoolSearchListData;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListActivityHelper {

    private static final String TAG = "API_SCHOOLLIST";
    /**
     * Cast from the Activity given to the constructor, so passing any other activity type throws
     * ClassCastException there.
     */
    private SchoolListActivity activity;
    private RecyclerView schoolLV;
    /**
     * Null until setupViews runs; the text watcher checks for that before filtering.
     */
    private SchoolListAdapter schoolListAdapter;
    private EditText schoolSearchET;

    /**
     * The RecyclerView lookup runs here, so the activity's layout must already be set or schoolLV
     * stays null.
     */
    public SchoolListActivityHelper(Activity activity, EditText schoolSearchET) {
        this.activity = (SchoolListActivity) activity;
        this.schoolSearchET = schoolSearchET;
        initView();
    }

    private void initView() {
        schoolLV = activity.findViewById(R.id.schoolLV);
    }

    /**
     * Requests the school list from the server
     */
    public void requestForSchoolList() {



        RequestParams requestParams = new RequestParams();

        // The whole request travels as one JSON string under the single form field data, not as
        // separate form fields.
        requestParams.put("data", prepareSchoolListRequest().toString());

        //--------Send Request---------------------------------------
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The progress dialog is dismissed before the message is chosen: with no network
                // the network message is shown, otherwise the failure is reported as a server
                // error.
                Utils.dismissProgressDialog(activity);
                if (!Utils.isNetworkAvailable(activity)) {
                    Utils.showOkDialog(activity, "", activity.getResources()
                            .getString(R.string.network_error_message));
                } else {
                    Utils.showOkDialog(activity, "", activity.getResources().getString(R.string.server_error));
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null or empty body skips parsing and goes to the else branch below, which
                // reports a server error toast.
                if (responseString != null && !responseString.isEmpty()) {
                    Gson gson = new Gson();
                    // Parsed once as the base bean only to read res_stat; the same string is
                    // parsed again below into the type that matches that status.
                    BaseResponseBean baseResponse = gson.fromJson(responseString, BaseResponseBean.class);
                    Utils.dismissProgressDialog(activity);

                    Log.d(TAG, responseString);
                    // Status strings are compared exactly; a value other than S, E or N causes no
                    // UI change beyond the dialog already dismissed.
                    if (baseResponse.getRes_stat().equals("S")) {
                        SchoolList schoolListData = gson.fromJson(responseString, SchoolList.class);
                        // Any value other than Y skips the list and opens the first school,
                        // passing true to startDashboardActivity.
                        if (schoolListData.getRes_data().getSch_list_show().equals("Y")) {
                            setupViews(schoolListData.getRes_data().getSch_list_data());
                        } else {
                            SchoolSearchListData schoolData = schoolListData.getRes_data().getSch_list_data().get(0);
                            activity.startDashboardActivity(schoolData, true);
                        }
                    } else if (baseResponse.getRes_stat().equals("E")) {
                        com.velvorix.neverskipidcardapp.model.error.Error errorStatus = gson.fromJson(responseString,
                                com.velvorix.neverskipidcardapp.model.error.Error.class);
                        // Only a non-null err_desc is toasted, so an E reply without one shows
                        // nothing.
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
     * Shows the school list from an already received response
     * @param responseString
     */

    public void requestSchoolDataShared(String responseString){
        // Unlike requestForSchoolList, res_stat is not read here and nothing is shown when
        // sch_list_show is not Y.
        Utils.dismissProgressDialog(activity);
        Gson gson = new Gson();
        SchoolList schoolListData = gson.fromJson(responseString, SchoolList.class);
        if (schoolListData.getRes_data().getSch_list_show().equals("Y")) {
            setupViews(schoolListData.getRes_data().getSch_list_data());
        }
    }

    /**
     * Prepare request parameter for school list activity
     */
    private JSONObject prepareSchoolListRequest() {
        // A JSONException is printed and the object built so far is still returned and sent.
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

    /**
     * Setup Views and handling SchoolListAdapter
     */
    private void setupViews(ArrayList<SchoolSearchListData> listData) {
        // Each call builds a new adapter over the given list, so the search filter always acts on
        // the latest data.
        schoolListAdapter = new SchoolListAdapter(activity , listData);
        schoolLV.setAdapter(schoolListAdapter);
    }

    /**
     * Filter the school list while searching in School List Activity
     */
    public void ListFilterSearch(final Button clearMessage) {
        schoolSearchET.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            // Only this callback does work; the filter gets the whole current text, not just the
            // changed range.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(schoolListAdapter != null)
                {
                    schoolListAdapter.getFilter().filter(s.toString());
                }

                // The clear button is hidden exactly when the field is empty, e.g. deleting the
                // last character hides it and typing one shows it again.
                if(s.length()==0){
                    clearMessage.setVisibility(View.GONE);
                }else{
                    clearMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
