/*
 * Shows a school's staff list fetched from the server, filters it as the user types and lets the
 * user mail a report. onCreate binds the views through ButterKnife, reads the school id, roll id
 * and photo-request flag from the launching intent, then wires up the search box and buttons;
 * every onResume posts a getStaffList request whose reply builds the StaffListAdpater. The public
 * methods loadCameraCaptureActivity and specificDetailsActivity open the next screen with one
 * person's data, and saveSendSubEmail posts the report built from the dialog. The three values
 * read at creation feed every request and every screen opened from here.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.app.AlertDialog;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.adapter.StaffListAdpater;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.helpers.StaffListActivityHelper;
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

public class StaffListActivity extends AppCompatActivity {

	/**
	 * Log tag for the raw server replies of both requests.
	 */
	private static final String TAG = "Student_List";
	@InjectView(R.id.staffLV)
	RecyclerView staffLV;
	@InjectView(R.id.fragNb_search_EditText)
	EditTextWithFont searchText;
	@InjectView(R.id.backButtonIV)
	ImageView backButton;
	@InjectView(R.id.clearMessage)
	Button clearMessage;
	@InjectView(R.id.email_ImageView)
	ImageView email;
	@InjectView(R.id.fragNb_errorTextView)
	TextViewWithFont emptytextView;
	private StaffListActivityHelper staffListActivityHelper;
	/**
	 * Both start as "" and are replaced by the intent extras in getIntentValues; they then go
	 * unchanged into each request and into the next screens.
	 */
	private String rollId = "";
	private String photoRequest="";

	/**
	 * Intent extra keys; the receiving screens must read the same strings. ROLL_ID,
	 * PHOTO_REQUEST_FLAG and SCHOOL_ID are read from this screen's own intent, and SCHOOL_ID is
	 * also passed on.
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
	private static final String USER_TYPE= "usr_typ";
	private static final String ROLL_ID = "rollID";
	private static final String PHOTO_REQUEST_FLAG = "photoRequestFlag";
	private static final String GROUP_ID = "group_id";
	private static final String DEPT_ID = "dept_id";
	private static final String DETAILS = "details";
	private static final String PRO_IMAGE = "pro_image";


	/**
	 * Stays null until a reply with a non-empty con_list arrives, which is why the text watcher
	 * checks it before filtering.
	 */
	StaffListAdpater staffListAdpater;
	/**
	 * Public so StaffListActivityHelpe can put it in its sendEmail request.
	 */
	public String schoolId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_list);
		// Must run before initViews and the listener setup, since it assigns the view fields they
		// use.
		ButterKnife.inject(this);
		getIntentValues();
		initViews();
		searchMessage();
		SetOnClickListener();
		DataStorage.getInstance().setGroup("0");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching in onResume reloads the list each time the user comes back from a details or
		// camera screen, and replaces the adapter.
		InvokeStaffList();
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
				// Opens the report dialog with type "ST", this screen's roll id and the
				// class_sec_id currently held by SubstitionReportUtilities.
				StaffSubstitionReportUtilities.getInstance().staffshowSubsReportDialog(StaffListActivity.this, "ST", rollId, SubstitionReportUtilities.class_sec_id);
			}
		});
	}

	private void getIntentValues()
	{
		// Requires the launching intent to carry extras; getExtras() returns null otherwise, and
		// these calls throw.
		rollId = getIntent().getExtras().getString(ROLL_ID);
		photoRequest = getIntent().getExtras().getString(PHOTO_REQUEST_FLAG);
		schoolId = getIntent().getExtras().getString(SCHOOL_ID);
	}

	private void initViews() {
		staffLV.setLayoutManager(new LinearLayoutManager(this));
		staffListActivityHelper = new StaffListActivityHelper(this);
	}

	private void searchMessage() {
        // Attaches the text watcher once; because the watcher reads staffListAdpater on every
        // keystroke, adapters created later are filtered too.
        ListFilterSearch("specific", clearMessage);
	}

	private void InvokeStaffList() {
		// When offline, no request is sent and no progress dialog is shown; only the alert
		// appears.
		if (Utils.isNetworkAvailable(this)) {
			Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
			requestForListData();
		}
		else
			Utils.showAlertDialog(this, "Error", "The internet connection appears to be offline");
	}


	/**
	 * The JSON is sent as the single form field "data". onFailure chooses its message by checking
	 * connectivity again at failure time. onSuccess reads res_stat first through BaseResponseBean,
	 * then parses the same string again into the class matching that status: StudentListResponse
	 * for "S" and the error model for "E".
	 */
	public void requestForListData() {
		RequestParams params = new RequestParams();
		JSONObject jsonRequest = prepareStaffListRequest();
		Log.d("request", jsonRequest.toString());
		params.put("data", jsonRequest.toString());
		AbstractWebServiceClient.post(ApiConstants.BASE_URL,
				params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						Utils.dismissProgressDialog(StaffListActivity.this);
						if (!Utils.isNetworkAvailable(StaffListActivity.this)) {
							Utils.showOkDialog(StaffListActivity.this, "",
									getResources().getString(
											R.string.network_error_message));

						} else {
							Utils.showOkDialog(StaffListActivity.this,
									"",
									getResources().getString(
											R.string.server_error));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						if (responseString != null) {
							Gson gson = new Gson();
							BaseResponseBean baseResponseBean = gson
									.fromJson(responseString,
											BaseResponseBean.class);
							// The progress dialog is dismissed once the reply parses, before
							// branching, so any status leaves the screen usable.
							Utils.dismissProgressDialog(StaffListActivity.this);
							Log.d(TAG, responseString);
							if (baseResponseBean.getRes_stat().equals("S")) {
								StudentListResponse studentListResponse = gson
										.fromJson(responseString,
												StudentListResponse.class);
								setupView(studentListResponse);
							} else if (baseResponseBean.getRes_stat()
									.equals("E")) {
								com.velvorix.neverskipidcardapp.model.error.Error error = gson
										.fromJson(
												responseString,
												com.velvorix.neverskipidcardapp.model.error.Error.class);

								// An "E" reply shows a toast only when it carries a description.
								if (error.getRes_data().getErr_desc() != null) {
									Utils.makeToast(
											StaffListActivity.this,
											error.getRes_data().getErr_desc());
								}

							} else if (baseResponseBean.getRes_stat()
									.equals("N")) {
								Utils.dismissProgressDialog(StaffListActivity.this);
							}
						} else {
							// A null body is treated like a server error.
							Utils.dismissProgressDialog(StaffListActivity.this);
							Utils.makeToast(StaffListActivity.this,
									getResources().getString(R.string.server_error));
						}
					}
				});
	}


	private void setupView(StudentListResponse studentListResponse) {
		// Each non-empty reply replaces the adapter; an empty list leaves any previous adapter in
		// place and shows the empty-state text.
		if (studentListResponse.getRes_data().getCon_list().size() != 0) {
			staffListAdpater = new StaffListAdpater(this, studentListResponse.getRes_data().getCon_list());
			staffLV.setAdapter(staffListAdpater);
		} else {
			emptytextView.setVisibility(View.VISIBLE);
		}
	}
	// Dynamic Serach Functionality
	public void ListFilterSearch(final String searchCriteria, final Button clearMessage) {
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Passes the whole current text on every change; the adapter's filter decides what
				// matches.
				if (staffListAdpater != null) {

					staffListAdpater.getFilter().filter(s.toString());
				}
				if (s.length() == 0) {
					clearMessage.setVisibility(View.GONE);

				} else {
					clearMessage.setVisibility(View.GONE);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Builds the getStaffList payload from the installation key and the three intent values. A
	 * JSONException is only printed, so the object is returned with whatever fields were put
	 * before it.
	 */
	private JSONObject prepareStaffListRequest() {
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("api_name", "getStaffList");
			dataObject.put("app_key", "YOUR_APP_KEY");
			dataObject.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
			dataObject.put("sch_id", schoolId);
			dataObject.put("roll_id", rollId);
			dataObject.put("photo_req", photoRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataObject;
	}

	public void loadCameraCaptureActivity(String user_id, String user_name, String con_code, String con_desc, String dob, String image, String mob_no, String blood_group, String detailFlag) {
		// A detailFlag of "Y" opens SpecificDetailsActivity with all of the person's fields; any
		// other value opens CameraCaptureActivity with only the id, name, school and user type
		// "ST". detailFlag must not be null. In both branches, the photo-request flag travels
		// through the DataStorage singleton rather than as an extra.
		if(detailFlag.equals("Y"))
		{
			Intent intent = new Intent(
					StaffListActivity.this, SpecificDetailsActivity.class);
			intent.putExtra(SCHOOL_ID, schoolId);
			intent.putExtra(USER_ID, user_id);
			intent.putExtra(USER_NAME, user_name);
			intent.putExtra(CON_CODE, con_code);
			intent.putExtra(CON_DESC, con_desc);
			intent.putExtra(DOB, dob);
			intent.putExtra(IMAGE, image);
			intent.putExtra(MOB_NO, mob_no);
			intent.putExtra(BLOOD_GROUP, blood_group);
			DataStorage.getInstance().setPhotoRequest(photoRequest);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(
					StaffListActivity.this, CameraCaptureActivity.class);
			intent.putExtra(USER_ID, user_id);
			intent.putExtra(USER_NAME, user_name);
			intent.putExtra(SCHOOL_ID, schoolId);
			intent.putExtra(USER_TYPE, "ST");
			DataStorage.getInstance().setPhotoRequest(photoRequest);
			startActivity(intent);
		}
	}

	public void specificDetailsActivity(String user_id, String user_name, String con_code, String con_desc, String dob, String image, String mob_no, String blood_group, String dept) {


			// Same extras as the "Y" branch of loadCameraCaptureActivity, plus this screen's roll
			// id under GROUP_ID and the given department under DEPT_ID.
			Intent intent = new Intent(
					StaffListActivity.this, SpecificDetailsActivity.class);
			intent.putExtra(SCHOOL_ID, schoolId);
			intent.putExtra(USER_ID, user_id);
			intent.putExtra(USER_NAME, user_name);
			intent.putExtra(CON_CODE, con_code);
			intent.putExtra(CON_DESC, con_desc);
			intent.putExtra(DOB, dob);
			intent.putExtra(IMAGE, image);
			intent.putExtra(MOB_NO, mob_no);
			intent.putExtra(BLOOD_GROUP, blood_group);
			intent.putExtra(GROUP_ID, rollId);
			intent.putExtra(DEPT_ID,dept);
			DataStorage.getInstance().setPhotoRequest(photoRequest);
			startActivity(intent);

	}

	/**
	 * Disables the submit view and swaps its background before sending; any reply restores them.
	 * On failure the dialog is always dismissed, with the network or the server alert.
	 */
	public void saveSendSubEmail(final AlertDialog ad, String email_id, String notes, String input_type, String group_id, String user_id)
	{
		// submit_view is a static field of StaffSubstitionReportUtilities, so the report dialog
		// must have set it before this runs.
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
						if (!Utils.isNetworkAvailable(StaffListActivity.this)) {
							ad.dismiss();
							Utils.showAlertDialog(StaffListActivity.this, "",
									getResources().getString(
											R.string.network_error_message));

						} else {
							ad.dismiss();
							Utils.showAlertDialog(StaffListActivity.this, "",
									getResources().getString(R.string.server_error));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						StaffSubstitionReportUtilities.submit_view.setClickable(true);
						StaffSubstitionReportUtilities.submit_view.setBackgroundResource(R.drawable.bg_button);
						if (responseString != null) {
							Gson gson = new Gson();
							BaseResponseBean baseResponseBean = gson
									.fromJson(responseString,
											BaseResponseBean.class);
							Log.d(TAG, responseString);
							// Only "S" closes the dialog with a toast; an "E" reply leaves it
							// open, with the submit view enabled again, for another try.
							if (baseResponseBean.getRes_stat().equals("S")) {
								Toast.makeText(StaffListActivity.this, "Data mailed successfully", Toast.LENGTH_LONG).show();
								ad.dismiss();
							} else if (baseResponseBean.getRes_stat()
									.equals("E")) {
								com.velvorix.neverskipidcardapp.model.error.Error error = gson
										.fromJson(
												responseString,
												com.velvorix.neverskipidcardapp.model.error.Error.class);

								if (error.getRes_data().getErr_desc() != null) {
									Utils.makeToast(
											StaffListActivity.this,
											error.getRes_data().getErr_desc());
								}
							} else if (baseResponseBean.getRes_stat()
									.equals("N")) {
								// An "N" reply closes no dialog; it only dismisses a progress
								// dialog.
								Utils.dismissProgressDialog(StaffListActivity.this);
							}
						}
					}
				});
	}

	/**
	 * Builds the sendEmail payload; the school id comes from this screen's field and the rest from
	 * the dialog's inputs. A JSONException is handled as in prepareStaffListRequest.
	 */
	private JSONObject prepareSendSubEmail(String email_id, String notes, String input_type, String group_id, String user_id) {
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("api_name", "sendEmail");
			dataObject.put("app_key", "YOUR_APP_KEY");
			dataObject.put("inst_key", NeverSkipSchoolPreferences.getInstallationKey());
			dataObject.put("sch_id",schoolId);
			dataObject.put("email_id", email_id);
			dataObject.put("notes", notes);
			dataObject.put("input_type",input_type);
			dataObject.put("group_id", group_id);
			dataObject.put("user_id", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataObject;
	}
}
