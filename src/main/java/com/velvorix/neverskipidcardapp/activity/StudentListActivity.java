/*
 * Shows the students of one class section in a searchable list and lets each entry lead to a
 * detail or photo-capture screen. On creation it reads the school, class-section and photo-request
 * values from the launching intent and wires the back, email and search controls. When online, it
 * posts a getStudentList_v2 request, and a successful, non-empty reply becomes the RecyclerView
 * adapter that the search box then filters on each keystroke. The two public navigation methods
 * forward a student's details as intent extras under the key constants declared here.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.adapter.StudentListAdpater;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.model.studentList.StudentListResponse;
import com.velvorix.neverskipidcardapp.utils.DataStorage;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.views.EditTextWithFont;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared with the screens opened below; CLASS_SEC also names the
     * class-section field of the list request.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String CON_CODE = "con_code";
    private static final String CON_DESC = "con_desc";
    private static final String DOB = "dob";
    private static final String IMAGE = "image";
    private static final String MOB_NO = "mob_no";
    private static final String BLOOD_GROUP = "blood_group";
    private static final String ADMINSSION = "admission";
    private static final String CLASS_SEC = "class_sec";
    private static final String GROUP_ID = "group_id";
    private static final String USER_TYPE = "usr_typ";
    private static final String TAG = "Student_List";
    /**
     * Keys under which the launching intent supplies the photo-request flag, class-section ID and
     * school ID.
     */
    private static final String PHOTO_REQUEST_FLAG = "photoRequestFlag";
    private static final String CLASS_SEC_ID = "classSecID";
    private static final String SCHOOL_ID = "schoolId";


    /**
     * Both start empty and are overwritten in getIntentValues; classSecId also goes to the email
     * dialog, and photoRequest goes to DataStorage before each navigation.
     */
    private String classSecId = "" ;
    private String photoRequest = "" ;

    @InjectView(R.id.studentLV)
    RecyclerView studentLV ;

    @InjectView(R.id.fragNb_search_EditText)
    EditTextWithFont searchText;
    @InjectView(R.id.backButtonIV)
    ImageView backButton ;
    @InjectView(R.id.clearMessage)
    Button clearMessage;
    @InjectView(R.id.email_ImageView)
    ImageView email ;

    @InjectView(R.id.fragNb_errorTextView)
    TextViewWithFont emptytextView;

    /**
     * Public so StudentListActivityHelpe can read it as sch_id when it builds its email request;
     * set from the intent in getIntentValues.
     */
    public String schoolId;

    /**
     * Stays null until a successful reply with a non-empty student list arrives; the search
     * watcher checks for that.
     */
    StudentListAdpater studentListAdpater ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        // Order matters here: views must be injected before initViews and the listeners touch
        // them, and the intent values must be read before InvokeStudentList builds the request
        // from them. The search watcher is attached before any data exists, which is why it guards
        // against a null adapter.
        ButterKnife.inject(this);
        getIntentValues();
        initViews();
        searchMessage();
        SetOnClickListener();
        InvokeStudentList();
    }

    private void SetOnClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared email dialog with the fixed code "SD", the static group_id held
                // by SubstitionReportUtilities, and this screen's class-section ID.
                StudentSubstitionReportUtilities.getInstance().studentshowSubsReportDialog(StudentListActivity.this, "SD", SubstitionReportUtilities.group_id, classSecId);
            }
        });
    }


    private void initViews() {
        studentLV.setLayoutManager(new LinearLayoutManager(this));
    }

    private void InvokeStudentList(){
        // When offline, no request is made and only an alert is shown; InvokeStudentList is only
        // called from onCreate, so this class does not retry later.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this,false,getResources().getString(R.string.loading_message));
            requestForListData();
        } else {
            Utils.showAlertDialog(this, "Error","The internet connection appears to be offline");
        }
    }
    private void searchMessage() {
        ListFilterSearch("specific",clearMessage);
    }
    private void getIntentValues() {
        // getExtras() must be non-null, so this screen has to be started with an intent that
        // carries extras; a missing key yields null instead of the empty default.
        classSecId = getIntent().getExtras().getString(CLASS_SEC_ID);
        photoRequest = getIntent().getExtras().getString(PHOTO_REQUEST_FLAG);
        schoolId = getIntent().getExtras().getString(SCHOOL_ID);
        DataStorage.getInstance().setPhotoRequest(classSecId);
        DataStorage.getInstance().setGroup(photoRequest);
    }


    /**
     * Sends the list request as a single form parameter named data that holds the JSON text from
     * prepareStudentListRequest. The reply arrives asynchronously in the handler below, which
     * closes the progress dialog opened by InvokeStudentList.
     */
    public void requestForListData() {
        RequestParams params = new RequestParams();
        JSONObject reqObj = prepareStudentListRequest();
        Log.d("request", reqObj.toString());
        params.put("data", reqObj.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Utils.dismissProgressDialog(StudentListActivity.this);
                        // Rechecks connectivity when the failure arrives, to tell a dropped
                        // connection from a server error; both paths show an OK dialog after the
                        // progress dialog is closed.
                        if(!Utils.isNetworkAvailable(StudentListActivity.this)) {
                            Utils.showOkDialog(StudentListActivity.this, "", getResources().getString(R.string.network_error_message));
                        } else {
                            Utils.showOkDialog(StudentListActivity.this, "", getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (response !=null) {
                            Gson gson = new Gson();
                            // The reply is parsed twice: first into BaseResponseBean to read
                            // res_stat, then into the type that matches that status.
                            BaseResponseBean baseResponseBean = gson
                                    .fromJson(response, BaseResponseBean.class);
                            Utils.dismissProgressDialog(StudentListActivity.this);
                            Log.d(TAG,response);
                            // S builds the list, E shows the server's error text as a toast when
                            // it is present, and N only closes the dialog. Any other status leaves
                            // the screen unchanged, with the progress dialog already closed above.
                            if (baseResponseBean.getRes_stat().equals("S")) {
                                StudentListResponse studentListResponse = gson.fromJson(response,StudentListResponse.class);
                                setupView(studentListResponse);
                            } else if(baseResponseBean.getRes_stat().equals("E")){
                                com.velvorix.neverskipidcardapp.model.error.Error errorObj = gson.fromJson(response,com.velvorix.neverskipidcardapp.model.error.Error.class);
                                if(errorObj.getRes_data().getErr_desc() != null) {
                                    Utils.makeToast(StudentListActivity.this, errorObj.getRes_data().getErr_desc());
                                }
                            } else if(baseResponseBean.getRes_stat().equals("N")) {
                                Utils.dismissProgressDialog(StudentListActivity.this);
                            }
                        } else {
                            Utils.dismissProgressDialog(StudentListActivity.this);
                            Utils.makeToast(StudentListActivity.this, getResources().getString(R.string.server_error));
                        }
                    }
                });
    }

    private void setupView(StudentListResponse studentListResponse) {
        // An empty con_list leaves the adapter null and shows the empty-state text instead, so the
        // search box then has nothing to filter.
        if(studentListResponse.getRes_data().getCon_list().size() != 0) {
            studentListAdpater = new StudentListAdpater(this,studentListResponse.getRes_data().getCon_list());
            studentLV.setAdapter(studentListAdpater);
        }else {
            emptytextView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Adds a watcher that passes the whole current text to the adapter's filter on every change.
     * Text typed before the adapter exists is not passed on once it is created.
     */
    public void ListFilterSearch(final String schoolSpecific,final Button clearMessage) {
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(studentListAdpater!=null) {
                    studentListAdpater.getFilter().filter(s.toString());
                }
                if (s.length() == 0) {
                    clearMessage.setVisibility(View.GONE);
                } else {
                    clearMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the getStudentList_v2 body, with the installation key read from preferences at call
     * time. A JSONException only prints a stack trace, and the object is returned with whatever
     * fields were added before it.
     */
    private JSONObject prepareStudentListRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("api_name", "getStudentList_v2");
            obj.put("app_key", "APP_KEY_PLACEHOLDER");
            obj.put("inst_key",
                    NeverSkipSchoolPreferences.getInstallationKey());
            obj.put("sch_id", schoolId);
            obj.put(CLASS_SEC, classSecId);
			obj.put("photo_req", photoRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Chooses the next screen from the student's photo-request flag. "Y" opens
     * SpecificDetailsActivity with all the detail extras; any other value opens
     * CameraCaptureActivity with only the user ID, name, school ID and usr_typ "SD". The flag must
     * be non-null, because equals is called on it.
     */
    public void loadCameraCaptureActivity(String userId, String userName, String conCode, String conDesc, String dob, String image, String mobNo, String bloodGrp, String addmission, String classSec, String photoRequestFlg) {
        if(photoRequestFlg.equals("Y")) {
            Intent intent = new Intent(this,SpecificDetailsActivity.class);
            intent.putExtra(SCHOOL_ID,schoolId);
            intent.putExtra(USER_ID,userId);
            intent.putExtra(USER_NAME,userName);
            intent.putExtra(CON_CODE,conCode);
            intent.putExtra(CON_DESC,conDesc);
            intent.putExtra(DOB,dob);
            intent.putExtra(IMAGE,image);
            intent.putExtra(MOB_NO,mobNo);
            intent.putExtra(BLOOD_GROUP,bloodGrp);
            intent.putExtra(ADMINSSION,addmission);
            // Stores this screen's photo-request value in DataStorage before the next screen
            // starts.
            DataStorage.getInstance().setPhotoRequest(photoRequest);
            intent.putExtra(CLASS_SEC,classSec);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, CameraCaptureActivity.class);
            intent.putExtra(USER_ID, userId);
            intent.putExtra(USER_NAME, userName);
            intent.putExtra(SCHOOL_ID, schoolId);
            intent.putExtra("usr_typ","SD");
            startActivity(intent);
        }

    }
    /**
     * Opens SpecificDetailsActivity directly, with the same extras as the "Y" branch of
     * loadCameraCaptureActivity plus this screen's class-section ID under group_id.
     */
    public void specificDetailsActivity(String userId, String userName, String conCode, String conDesc, String dob, String image, String mobNo, String bloodGrp, String addmission, String classSec) {
        Intent intent = new Intent(this,SpecificDetailsActivity.class);
        intent.putExtra(SCHOOL_ID,schoolId);
        intent.putExtra(USER_ID,userId);
        intent.putExtra(USER_NAME,userName);
        intent.putExtra(CON_CODE,conCode);
        intent.putExtra(CON_DESC,conDesc);
        intent.putExtra(DOB,dob);
        intent.putExtra(IMAGE,image);
        intent.putExtra(MOB_NO,mobNo);
        intent.putExtra(BLOOD_GROUP,bloodGrp);
        intent.putExtra(ADMINSSION,addmission);
        intent.putExtra(CLASS_SEC,classSec);
        intent.putExtra("group_id",classSecId);
        DataStorage.getInstance().setPhotoRequest(photoRequest);
        startActivity(intent);
    }
}
