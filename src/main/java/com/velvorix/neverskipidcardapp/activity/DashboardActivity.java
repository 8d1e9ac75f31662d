/*
 * Shows one school's student and staff totals, each split into with-photo and without-photo
 * counts, with a list under the selected tab. onCreate binds the views, reads the school id, name
 * and back-button flag from the launching intent, builds the DashboardActivityHelper and wires the
 * listeners. Every onResume asks that helper for data behind a progress dialog. setupDashboardData
 * stores the response in dashboardResponseData, sets the title and tab labels, and draws the tab
 * named by switchFlag. The tab buttons redraw from that stored response, and the two photo headers
 * open the student or staff list screen for the current tab.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.adapter.ClassSectionListAdapter;
import com.velvorix.neverskipidcardapp.adapter.StaffDepListAdapter;
import com.velvorix.neverskipidcardapp.helpers.DashboardActivityHelper;
import com.velvorix.neverskipidcardapp.imagecaching.MenorImageView;
import com.velvorix.neverskipidcardapp.model.dashboard.DashboardResponse;
import com.velvorix.neverskipidcardapp.model.dashboard.DashboardResponseData;
import com.velvorix.neverskipidcardapp.model.dashboard.DeptListData;
import com.velvorix.neverskipidcardapp.model.dashboard.StudentData;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.velvorix.neverskipidcardapp.views.ButtonWithCustomFont;
import com.velvorix.neverskipidcardapp.views.TextViewWithFont;

/**
 * <p/>
 * This will display total number of student count and staff count of the school.
 * <p/>
 * Each student count and staff count will be displayed as "with photo" and "without photo".
 * <p/>
 * Using toggle button, we can able to switch the information between student and staff.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * Sent as the "schoolId" extra to every list screen this activity opens.
     */
    public String schoolId;
    public String schoolName;
    /**
     * Only the exact value "Y" makes the back button visible.
     */
    public String showSchListFlag;
    /**
     * The selected tab: "SD" for students and "ST" for staff. It starts on students and keeps its
     * value across onResume reloads, so a reload redraws the tab that was last picked.
     */
    public String switchFlag = "SD";

    @InjectView(R.id.messageListToolBarTitle)
    TextViewWithFont messageListToolBarTitle;
    @InjectView(R.id.schoolImageIV)
    MenorImageView schoolImageIV;
    @InjectView(R.id.stu_bot_right_icon)
    ImageView stu_bot_right_icon;
    @InjectView(R.id.with_photo_count)
    TextViewWithFont with_photo_count;
    @InjectView(R.id.without_photo_count)
    TextViewWithFont without_photo_count;
    @InjectView(R.id.homeListView)
    ListView homeListView;
    @InjectView(R.id.title_bar_image)
    ImageView title_bar_image;

    @InjectView(R.id.with_photo_header)
    RelativeLayout with_photo_header;
    @InjectView(R.id.without_photo_header)
    RelativeLayout without_photo_header;
    @InjectView(R.id.student_click_Button)
    ButtonWithCustomFont studentclick;
    @InjectView(R.id.staff_click_Button)
    ButtonWithCustomFont staffclick;
    @InjectView(R.id.messageBackArrowBtn)
    ImageView backButton;
    @InjectView(R.id.email_ImageView)
    ImageView email;
    /**
     * The last response body passed to setupDashboardData. It stays null until the first one
     * arrives, which is why the tab listeners check it.
     */
    DashboardResponseData dashboardResponseData;
    private ClassSectionListAdapter classSectionListAdapter;
    private StaffDepListAdapter staffDepListAdapter;
    private DashboardActivityHelper dashboardActivityHelper;

    /**
     * Extra keys for the intents built in loadListIntent and loadStaffListIntent.
     */
    private static final String CLASS_SEC_ID = "classSecID";
    private static final String ROLL_ID = "rollID";
    private static final String PHOTO_REQUEST_FLAG = "photoRequestFlag";
    private static final String SCHOOL_ID = "schoolId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Views must be bound before any of the steps below touch them. getIntentValues must also
        // run before backButtonFlag, which reads showSchListFlag.
        ButterKnife.inject(this);
        getIntentValues();
        backButtonFlag();
        initview();
        setOnClickListener();
        mailOnclickListener();
        homeListView.setFocusable(false);
    }

    private void backButtonFlag(){
        // equals is called on the extra value, so the intent must carry "schlist_flag". Any value
        // other than "Y" hides the button with GONE, which also frees its layout space.
        if(showSchListFlag.equals("Y")){
            backButton.setVisibility(View.VISIBLE);
        }else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs after onCreate and again on every return to this screen, for example after coming
        // back from a list screen, so the counts are reloaded each time.
        initDashboardData();

    }


    private void setOnClickListener(){

        // Each tab listener recolours both buttons the same way setupDashboardData does for the
        // stored flag: the picked tab turns orange with white text, and the other turns white with
        // grey text.
        studentclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                studentclick.setBackgroundColor(getResources().getColor(R.color.tab_orange));
                studentclick.setTextColor(getResources().getColor(R.color.white));

                staffclick.setBackgroundColor(getResources().getColor(R.color.tab_white));
                staffclick.setTextColor(getResources().getColor(R.color.darker_gray));

                // Redraws from the last stored response without a new request. Before the first
                // response only the flag changes, and setupDashboardData shows this tab.
                if (dashboardResponseData != null) {
                    setStudentData(dashboardResponseData.getStud_data());
                }
                switchFlag = "SD";
            }
        });

        staffclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentclick.setBackgroundColor(getResources().getColor(R.color.tab_white));
                studentclick.setTextColor(getResources().getColor(R.color.darker_gray));

                staffclick.setBackgroundColor(getResources().getColor(R.color.tab_orange));
                staffclick.setTextColor(getResources().getColor(R.color.white));

                if (dashboardResponseData != null) {
                    setStaffData(dashboardResponseData.getStaff_data());
                }
                switchFlag = "ST";
            }
        });

        // The headers open the list for the current tab, passing "0" as the class section or roll
        // id. The with-photo header passes "Y" and the without-photo header below passes "N".
        with_photo_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(switchFlag.equals("SD")){
                    loadListIntent("0","Y");
                }else {
                    loadStaffListIntent("0","Y");
                }


            }
        });

        without_photo_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(switchFlag.equals("SD")){
                    loadListIntent("0","N");
                }else {
                    loadStaffListIntent("0","N");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void mailOnclickListener(){
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current tab flag ("SD" or "ST") together with the static group_id and
                // class_sec_id values held on SubstitionReportUtilities.
                SubstitionReportUtilities.getInstance().showSubsReportDialog(DashboardActivity.this,
                        switchFlag,SubstitionReportUtilities.group_id,SubstitionReportUtilities.class_sec_id);
            }
        });
    }

    /**
     * Starts StudentListActivity with the class section id, the photo flag and this screen's
     * schoolId, each as a string extra.
     */
    public void loadListIntent(String classSecID , String photoRequestFlag) {
        Intent loadIntent = new Intent(DashboardActivity.this, StudentListActivity.class);
        loadIntent.putExtra(CLASS_SEC_ID, classSecID);
        loadIntent.putExtra(PHOTO_REQUEST_FLAG, photoRequestFlag);
        loadIntent.putExtra(SCHOOL_ID, schoolId);
        startActivity(loadIntent);
    }

    /**
     * The staff counterpart of loadListIntent: it sends the roll id under "rollID" and starts
     * StaffListActivity.
     */
    public void loadStaffListIntent(String rollID , String photoRequestFlag) {
        Intent loadIntent = new Intent(DashboardActivity.this, StaffListActivity.class);
        loadIntent.putExtra(ROLL_ID, rollID);
        loadIntent.putExtra(PHOTO_REQUEST_FLAG, photoRequestFlag);
        loadIntent.putExtra(SCHOOL_ID, schoolId);
        startActivity(loadIntent);
    }

    /*
     * initialising dashboard activity views
     */
    private void initview() {

        dashboardActivityHelper = new DashboardActivityHelper(this);
    }

    /*
     * Called on every resume, so the dashboard data is requested fresh each time
     * the screen is shown.
     */
    private void initDashboardData() {
        // When offline, no request is made and no progress dialog is shown, so the screen keeps
        // whatever it last drew.
        if (Utils.isNetworkAvailable(DashboardActivity.this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            // The progress dialog shown just above is closed in setStudentData or setStaffData.
            dashboardActivityHelper.requestForDashboardData();
        } else {
            Utils.showAlertDialog(DashboardActivity.this, "Error", "The internet connection appears to be offline");
        }
    }

    // Getting values from intents
    private void getIntentValues() {
        // These keys are snake_case ("school_id"), while the extras this screen sends use
        // "schoolId".
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName = getIntent().getExtras().getString("school_name");
        showSchListFlag = getIntent().getExtras().getString("schlist_flag");
    }


    /**
     * Updating dashboard data in the views
     *
     * @param dashboardResponse
     */
    public void setupDashboardData(DashboardResponse dashboardResponse) {
        // Stored first so the tab listeners can later redraw from it without another request.
        dashboardResponseData = dashboardResponse.getRes_data();
        StudentData studentData = dashboardResponseData.getStud_data();
        DeptListData deptListData = dashboardResponseData.getStaff_data();

        messageListToolBarTitle.setText(dashboardResponseData.getSch_name());

        // The tab labels carry the totals. For example, sta_tot 12 and stu_tot 340 give "STAFF
        // (12)" and "STUDENT (340)".
        String staffcount = "STAFF (" + dashboardResponseData.getStaff_data().getSta_tot().toString() + ")";
        staffclick.setText(staffcount);

        String studentcount = "STUDENT (" + studentData.getStu_tot().toString() + ")";
        studentclick.setText(studentcount);
        schoolImageIV.setImageUrl(dashboardResponseData.getSch_logo().toString(), false);

        // switchFlag is only ever set to "SD" or "ST", so one branch always runs and redraws the
        // tab last picked, together with its button colours.
        if(switchFlag.equals("SD")){
            setStudentData(studentData);
            studentclick.setBackgroundColor(getResources().getColor(R.color.tab_orange));
            studentclick.setTextColor(getResources().getColor(R.color.white));

            staffclick.setBackgroundColor(getResources().getColor(R.color.tab_white));
            staffclick.setTextColor(getResources().getColor(R.color.darker_gray));
        }else if(switchFlag.equals("ST")){
            setStaffData(deptListData);
            studentclick.setBackgroundColor(getResources().getColor(R.color.tab_white));
            studentclick.setTextColor(getResources().getColor(R.color.darker_gray));

            staffclick.setBackgroundColor(getResources().getColor(R.color.tab_orange));
            staffclick.setTextColor(getResources().getColor(R.color.white));
        }

    }

    private void setStudentData(StudentData studentData){
        title_bar_image.setBackgroundResource(R.mipmap.withphoto_icon90);
        stu_bot_right_icon.setBackgroundResource(R.mipmap.withphoto_icon120);
        with_photo_count.setText(studentData.getWpt().toString());
        without_photo_count.setText(studentData.getNpt().toString());

        // A new adapter is built on each call, from the class list of the response passed in.
        classSectionListAdapter = new ClassSectionListAdapter
                (this, studentData.getClslist());
        homeListView.setAdapter(classSectionListAdapter);


        // The height is recomputed after each adapter swap because the row count changes between
        // tabs and responses.
        setListViewHeightBasedOnItems(homeListView);
        // Closes the dialog opened in initDashboardData. This also runs on tab clicks, when no
        // dialog was opened.
        Utils.dismissProgressDialog(this);
    }

    private void setStaffData(DeptListData deptListData){
        title_bar_image.setBackgroundResource(R.mipmap.withphoto_staff_icon90);
        stu_bot_right_icon.setBackgroundResource(R.mipmap.withphoto_staff_icon120);
        // A missing count shows "-". For example, wpt null and npt 7 show "-" and "7".
        if (deptListData.getWpt()!=null){
            with_photo_count.setText(deptListData.getWpt().toString());
        }else {
            with_photo_count.setText("-");
        }

        if (deptListData.getNpt()!=null){
            without_photo_count.setText(deptListData.getNpt().toString());
        }else {
            without_photo_count.setText("-");
        }

        staffDepListAdapter = new StaffDepListAdapter(this, deptListData.getStafflist());
        homeListView.setAdapter(staffDepListAdapter);

        setListViewHeightBasedOnItems(homeListView);
        Utils.dismissProgressDialog(this);
    }



    /**
     * Sets the list's layout height to the total of its rows and dividers so that every row is
     * laid out at once. It returns false and changes nothing when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built once only to be measured. measure(0, 0) passes an UNSPECIFIED
                // spec on both axes, so the row reports its natural height.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For example, 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

}
