/*
 * Shows one student or staff member from values passed in the launching Intent and, for students
 * (con_code "SD"), loads fresh details and an attachment grid from the server. onCreate reads the
 * extras, fills labels by person type, wires click handlers and keeps the attachment list hidden
 * until a reply holds files. The photo views open CameraCaptureActivity and set Flag_status, so
 * the next onResume refetches the record and swaps in the new profile image. invokeDeleteApi
 * removes a document by refid and, for students, reloads the details. Each request posts one
 * "data" form field holding JSON, and replies branch on res_stat.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.adapter.AttachmentAdapter;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.helpers.SpecificDetailsActivityHelper;
import com.velvorix.neverskipidcardapp.imagecaching.MenorImageView;
import com.velvorix.neverskipidcardapp.model.BaseResponseBean;
import com.velvorix.neverskipidcardapp.model.Capturecamra.Captureresponse;
import com.velvorix.neverskipidcardapp.model.Capturecamra.FileList;
import com.velvorix.neverskipidcardapp.model.Capturecamra.ResData;
import com.velvorix.neverskipidcardapp.model.OnAttachementListEmptyListener;
import com.velvorix.neverskipidcardapp.utils.DataStorage;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;
import com.velvorix.neverskipidcardapp.webservices.AbstractWebServiceClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details and attachments of a single student or staff member.
 */
public class SpecificDetailsActivity extends AppCompatActivity implements OnAttachementListEmptyListener {

    private static final String TAG = "Specific_Details";
    /**
     * Public because SpecificDetailsActivityHelpe reads it as activity.schoolId when building its
     * email request.
     */
    public String schoolId;

    /**
     * Keys of the launching Intent's extras, read in getIntentValues. SCHOOL_ID, USER_ID,
     * USER_NAME and CLASS_SEC are reused for the extras sent to CameraCaptureActivity, where
     * con_code goes out under USER_TYPE.
     */
    private static final String SCHOOL_ID = "schoolId";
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
    private static final String CLASS_SEC_ID = "classSecID";
    private static final String PHOTO_REQUEST_FLAG = "photoRequestFlag";
    private static final String USER_TYPE = "usr_typ";
    private static final String GROUP_ID = "group_id";
    private static final String DEPT_ID = "dept_id";

    private static final int ATTACHMENT_REQUEST = 11;

private String classSecId = "";
    private String photoRequest = "";
    // set to "R" once the camera capture screen has been opened from the photo views
    private String Flag_status="F";
    private SpecificDetailsActivityHelper specificDetailsActivityHelper;
    private String usr_id;
    private String user_name;
    private String con_code;
    private String con_desc;
    private String dob;
    private String image;
    private String mob;
    private String blood_group;
    private String admission;
    private String cls_sec;
    private String usr_typ;
    private String dept_id;
    private String group_id;

    @InjectView(R.id.camera_clickButtonIV)
    ImageView cameraclick;
    @InjectView(R.id.backButtonIV)
    ImageView backbutton;
    @InjectView(R.id.messageListToolBarTitle)
    TextViewWithFont messageList;
    /**
     * Looked up in initviews by R.id.imageView, the same id injected into imageView_click, so both
     * fields name one view: this one loads images, the other takes clicks.
     */
    public MenorImageView menorImageView;
    @InjectView(R.id.imageView)
    ImageView imageView_click;
    private AttachmentAdapter mAttachmentAdapter;
    /**
     * Not injected; initviews assigns it with findViewById, and onCreate and setupView rely on
     * that having run first.
     */
    private RecyclerView mAttachmentListRecyclerView;

    @InjectView(R.id.dobTV)
    TextViewWithFont dobtv;
    @InjectView(R.id.class_sectionTV)
    TextViewWithFont classsection;
    @InjectView(R.id.bloodgroup_tv)
    TextViewWithFont bloodgroup;

    @InjectView(R.id.admissionTextTV)
    TextViewWithFont admissiontext;

    @InjectView(R.id.email_ImageView)
    ImageView email;

    @InjectView(R.id.email_camaraicon)
    ImageView email_camaraicon;

    @InjectView(R.id.class_section)
    TextViewWithFont classsecTitle;
    @InjectView(R.id.admissionTV)
    TextViewWithFont admissionTitle;


    /**
     * The order is needed: inject before initviews, which writes to injected views;
     * getIntentValues before initviews, whose labels branch on con_code; initviews before hiding
     * the list, since it assigns mAttachmentListRecyclerView. Extras without a con_code make the
     * equals calls here throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_details);
        ButterKnife.inject(this);
        getIntentValues();
        initviews();
        onClicklistener();
        mAttachmentListRecyclerView.setVisibility(View.GONE);
        // Staff skip the server call, so their screen shows only the Intent values and no
        // attachments.
        if (con_code.equals("SD")){
            invokeDetailsApi();
        }


    }

    /**
     * Runs after onCreate and again on return from the camera screen. For a student with
     * Flag_status "R", both the full details request and the photo request are sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (con_code.equals("SD")){
            invokeDetailsApi();
        }if (Flag_status.equals("R")){
            invokeImageApiCall();
           }

    }

    /**
     * Resets the shared group value to "0", which email_camaraicon sets to "1" before opening the
     * camera. When no network is reported the method returns without a request, dialog or message.
     * The progress dialog opened here is closed in each branch of the handler.
     */
    private void invokeDetailsApi() {
        DataStorage.getInstance().setGroup("0");
        if (Utils.isNetworkAvailable(SpecificDetailsActivity.this)) {
            Utils.showProgressDialog(SpecificDetailsActivity.this, false, this.getResources().getString(R.string.loading_message));
            final RequestParams params = new RequestParams();
            JSONObject jsonContentObject = prepareDetailsRequest();
            Log.d("request", jsonContentObject.toString());
            params.put("data", jsonContentObject.toString());

            AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                    Utils.dismissProgressDialog();
                    // Connectivity is checked again when the failure arrives, to choose between
                    // the network and the server message.
                    if (!Utils.isNetworkAvailable(SpecificDetailsActivity.this)) {
                        Utils.showOkDialog(SpecificDetailsActivity.this, "", getResources().getString(R.string.network_error_message));
                    } else {
                        Utils.showOkDialog(SpecificDetailsActivity.this, "", getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                    if (responseString != null) {
                        final Gson gson = new Gson();
                        final BaseResponseBean base = gson.fromJson(responseString, BaseResponseBean.class);
                        Log.d(TAG, responseString);
                        // On "S" the same text is parsed again as Captureresponse, which carries
                        // the profile image and the file list; the dialog closes only after the
                        // grid is built.
                        if (base.getRes_stat().equals("S")) {
                            Captureresponse capture=gson.fromJson(responseString,Captureresponse.class);
                            menorImageView.setImageUrl(capture.getResData().getProfImg(),false);
                            setupView(capture.getResData().getFileList(),capture.getResData());
                             Utils.dismissProgressDialog();
                        } else if (base.getRes_stat().equals("E")) {
                            Utils.dismissProgressDialog();
                            final com.velvorix.neverskipidcardapp.model.error.Error errors = gson.fromJson(responseString, com.velvorix.neverskipidcardapp.model.error.Error.class);
                            if (errors.getRes_data().getErr_desc() != null)
                                Utils.makeToast(SpecificDetailsActivity.this, errors.getRes_data().getErr_desc());
                        } else if (base.getRes_stat().equals("N")) {
                            // On "N" the dialog just closes and the screen keeps its current
                            // content.
                            Utils.dismissProgressDialog();

                        }
                    } else {
                        // A null body counts as a server error.
                        Utils.dismissProgressDialog();
                        Utils.makeToast(SpecificDetailsActivity.this, getResources().getString(R.string.server_error));
                    }
                }
            });
        }
    }


    /**
     * An empty list hides the grid; otherwise a new adapter replaces any earlier one on each call.
     * Four columns mean six files fill one row of four and a second row of two. Nested scrolling
     * is off so the grid does not scroll apart from its parent.
     */
    private void setupView(final ArrayList<FileList> attachmentList, final ResData resData) {
        if (attachmentList.size() > 0) {
            mAttachmentListRecyclerView.setVisibility(View.VISIBLE);
            mAttachmentAdapter = new AttachmentAdapter(SpecificDetailsActivity.this, attachmentList,resData);
            mAttachmentListRecyclerView.setAdapter(mAttachmentAdapter);
            mAttachmentListRecyclerView.setNestedScrollingEnabled(false);
            mAttachmentListRecyclerView.setLayoutManager(new GridLayoutManager(SpecificDetailsActivity.this, 4));
            // Registers this activity as the listener, so the adapter's empty-list report reaches
            // OnAttachmentListEmpty below.
            mAttachmentAdapter.setOnAttachmentListEmptyListener(this);
        } else {
            mAttachmentListRecyclerView.setVisibility(View.GONE);
         }
    }

    /**
     * usr_typ carries con_code. invokeDetailsApi sends this request for "SD" only;
     * invokeImageApiCall sends it for staff too, when the screen resumes after a photo. photo_req
     * is read from DataStorage at call time. A JSONException is only logged, and the partly built
     * object is still returned.
     */
    private JSONObject prepareDetailsRequest() {
        final JSONObject jsonRequestObject = new JSONObject();
        try {
            jsonRequestObject.put("api_name", "getIndividualStudentStaffDetails");
            jsonRequestObject.put("app_key", "YOUR_APP_KEY");
            jsonRequestObject.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
            jsonRequestObject.put("sch_id", schoolId);
            jsonRequestObject.put("usr_id", usr_id);
            jsonRequestObject.put("usr_typ", con_code);
            jsonRequestObject.put("photo_req", DataStorage.getInstance().getPhotoRequest());

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return jsonRequestObject;
    }


    /**
     * Builds the removeStudentDocs request for one document refid; as in prepareDetailsRequest, a
     * JSONException is only logged and the partial object is returned.
     */
    private JSONObject prepareDeleteRequest(String refid) {
        JSONObject jsonRequestObject = new JSONObject();
        try {
            jsonRequestObject.put("api_name", "removeStudentDocs");
            jsonRequestObject.put("app_key", "YOUR_APP_KEY");
            jsonRequestObject.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
            jsonRequestObject.put("sch_id", schoolId);
            jsonRequestObject.put("refid", refid);
            jsonRequestObject.put("usr_typ", con_code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequestObject;
    }


    /**
     * Initializing the views.
     */
    private void initviews() {

        // The value labels depend on type: staff ("ST") show role from con_desc and department
        // from dept_id, students ("SD") show class-section and admission number; any other code
        // leaves the layout's own titles and values.
        if (con_code.equals("ST")) {
            classsecTitle.setText("Role :");
            admissionTitle.setText("Department :");

            classsection.setText(con_desc);
            admissiontext.setText(dept_id);

        } else if (con_code.equals("SD")) {
            classsecTitle.setText("Class & sec :");
            admissionTitle.setText("Admission No :");

            classsection.setText(cls_sec);
            admissiontext.setText(admission);
        }
        messageList.setText(user_name);
        dobtv.setText(dob);

        bloodgroup.setText(blood_group);
        mAttachmentListRecyclerView = findViewById(R.id.frag_post_AttachmentList_RecyclerView);
        menorImageView = findViewById(R.id.imageView);
        // Shows the image URL from the extras at once; a successful details reply later replaces
        // it with the server's profile image.
        menorImageView.setImageUrl(image, false);

        specificDetailsActivityHelper = new SpecificDetailsActivityHelper(SpecificDetailsActivity.this);

        // Only students get the second camera icon, the one that also sets the shared group value
        // to "1".
        if (con_code.equals("SD")) {
            email_camaraicon.setVisibility(View.VISIBLE);
        } else {
            email_camaraicon.setVisibility(View.GONE);
        }
    }

    /**
     * registering the click listeners for the view.
     */
    private void onClicklistener() {
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        // onBackPressed runs first, which by default finishes this screen, and the camera screen
        // then opens; Flag_status is not changed, so no photo refresh follows from this tap.
        cameraclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                onBackPressed();
                loadCameraCaptureActivity(usr_id,user_name);
            }
        });


        // Opens the substitution report dialog for this person, passing the type code, group id
        // and user id.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                SpecifcDetailsSubstitionReportUtilities.getInstance()
                        .studentshowSubsReportDialog(SpecificDetailsActivity.this, con_code,
                                group_id, usr_id);
            }
        });
        imageView_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Marks that the camera screen was opened from here, so onResume fetches the new
                // photo on return.
                Flag_status = "R";
                loadCameraCaptureActivity(usr_id,user_name);

            }
        });
       email_camaraicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Flag_status="R";
                // Sets the shared group value to "1" for the camera screen; the next
                // invokeDetailsApi puts it back to "0".
                DataStorage.getInstance().setGroup("1");
                loadCameraCaptureActivity(usr_id,user_name);
            }
        });

    }
    /**
     * Starts the camera screen with startActivity rather than for a result, so onActivityResult is
     * not reached from it; the return is noticed in onResume through Flag_status instead.
     */
    public void loadCameraCaptureActivity(String usrId,String userName) {
       Intent intent = new Intent(SpecificDetailsActivity.this, CameraCaptureActivity.class);
        intent.putExtra(USER_ID, usrId);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(SCHOOL_ID, schoolId);
        intent.putExtra(USER_TYPE, con_code);
        intent.putExtra(CLASS_SEC, cls_sec);
        startActivity(intent);

    }

    /** get intent from the parent**/
    private void getIntentValues() {

        schoolId = getIntent().getExtras().getString(SCHOOL_ID);
        usr_id = getIntent().getExtras().getString(USER_ID);
        user_name = getIntent().getExtras().getString(USER_NAME);
        con_code = getIntent().getExtras().getString(CON_CODE);
        con_desc = getIntent().getExtras().getString(CON_DESC);
        dob = getIntent().getExtras().getString(DOB);
        image = getIntent().getExtras().getString(IMAGE);
        mob = getIntent().getExtras().getString(MOB_NO);
        blood_group = getIntent().getExtras().getString(BLOOD_GROUP);
        admission = getIntent().getExtras().getString(ADMINSSION);
        cls_sec = getIntent().getExtras().getString(CLASS_SEC);
        group_id = getIntent().getExtras().getString(GROUP_ID);
        dept_id=getIntent().getExtras().getString(DEPT_ID);


    }


    /**
     * Required by OnAttachementListEmptyListener; left empty, so the grid stays visible when the
     * adapter reports no attachments.
     */
    @Override
    public void OnAttachmentListEmpty() {
    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike invokeDetailsApi there is no connectivity check before posting; the failure handler
     * then picks the network or server message. refid identifies the document to remove.
     */
    public void invokeDeleteApi(String refid) {
        Utils.showProgressDialog(SpecificDetailsActivity.this, false, this.getResources().getString(R.string.deleting));
        final RequestParams params = new RequestParams();
        JSONObject jsonContentObject = prepareDeleteRequest(refid);
        Log.d("request", jsonContentObject.toString());
        params.put("data", jsonContentObject.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                Utils.dismissProgressDialog(SpecificDetailsActivity.this);
                if (!Utils.isNetworkAvailable(SpecificDetailsActivity.this)) {
                    Utils.showOkDialog(SpecificDetailsActivity.this, "", SpecificDetailsActivity.this.getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showOkDialog(SpecificDetailsActivity.this, "", SpecificDetailsActivity.this.getResources().getString(R.string.server_error));
                }

            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                if (responseString != null) {
                    final Gson gson = new Gson();
                    final BaseResponseBean base = gson.fromJson(responseString, BaseResponseBean.class);
                    // The dialog is closed before branching, so on a student success
                    // invokeDetailsApi opens its own fresh progress dialog.
                    Utils.dismissProgressDialog(SpecificDetailsActivity.this);
                    Log.d(TAG, responseString);
                    if (base.getRes_stat().equals("S")) {
                        // Only students are reloaded, since only their details request fills the
                        // attachment grid; for staff the removal just closes the dialog.
                        if (con_code.equals("SD")){
                        invokeDetailsApi();
                        } else {
                        Utils.dismissProgressDialog(SpecificDetailsActivity.this);
                        }
                    } else if (base.getRes_stat().equals("E")) {
                        final com.velvorix.neverskipidcardapp.model.error.Error errors = gson.fromJson(responseString, com.velvorix.neverskipidcardapp.model.error.Error.class);
                        if (errors.getRes_data().getErr_desc() != null)
                            Utils.makeToast(SpecificDetailsActivity.this, errors.getRes_data().getErr_desc());
                    } else if (base.getRes_stat().equals("N")) {
                        Utils.dismissProgressDialog(SpecificDetailsActivity.this);
                    }
                } else {
                    Utils.dismissProgressDialog(SpecificDetailsActivity.this);
                    Utils.makeToast(SpecificDetailsActivity.this, getResources().getString(R.string.server_error));

                }

            }
        });
    }

    /**
     * Fetches the person again, as invokeDetailsApi does, and shows the profile photo from the
     * answer, so a new photo shows for staff too.
     */
    private void invokeImageApiCall() {
        // Sent with no progress dialog and no connectivity check; a failure shows only a
        // server-error toast.
        final RequestParams params = new RequestParams();
        params.put("data", prepareDetailsRequest().toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                Utils.makeToast(SpecificDetailsActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                Captureresponse capture = new Gson().fromJson(responseString, Captureresponse.class);
                // The status is read from Captureresponse directly; any status other than "S"
                // leaves the current photo in place without a message.
                if ("S".equals(capture.getResStat())) {
                    menorImageView.setImageUrl(capture.getResData().getProfImg(), false);
                }
            }
        });
    }
}
