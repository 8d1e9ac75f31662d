/*
 * Lists schools in a RecyclerView under a search box and opens DashboardActivity for a chosen
 * school. ButterKnife injects the views. SchoolListActivityHelper, built around the search field,
 * is handed the list loading, from the copy in NeverSkipSchoolPreferences or by a request, and the
 * search behind the clear button.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.helpers.SchoolListActivityHelper;
import com.velvorix.neverskipidcardapp.model.schoollist.SchoolSearchListData;
import com.velvorix.neverskipidcardapp.utils.Utils;

public class SchoolListActivity extends AppCompatActivity {


    /**
     * These fields stay package-private so SchoolListActivity$$ViewInjector can assign them
     * directly.
     */
    @InjectView(R.id.schoolLV)
    RecyclerView schoolLV;

    @InjectView(R.id.schoolSearchET)
    EditText schoolSearchET;

    @InjectView(R.id.clearMessage)
    Button clearMessage;



    private SchoolListActivityHelper schoolListActivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        // Must follow setContentView so the views exist, and must precede initListView, which uses
        // schoolLV.
        ButterKnife.inject(this);
        setUpToolbar();
        initListView();
        // Runs after initListView because it calls the helper created there.
        getSchoolList();
        clearMessageClickListener();
        searchMessage();
    }

    /**
     * With a connection, shows a progress dialog and then passes the saved school list to the
     * helper when it is non-empty, or asks the helper to fetch one. Offline, it shows only an
     * error dialog, even when a saved list exists.
     */
    private void getSchoolList() {
        if (Utils.isNetworkAvailable(SchoolListActivity.this)) {
            Utils.showProgressDialog(SchoolListActivity.this, false, getResources().getString(R.string.loading_message));
            if (NeverSkipSchoolPreferences.getSchoolList() != null && !NeverSkipSchoolPreferences.getSchoolList().isEmpty()) {
                 schoolListActivityHelper.requestSchoolDataShared(NeverSkipSchoolPreferences.getSchoolList());
            } else {
               schoolListActivityHelper.requestForSchoolList();
            }
        }else{
            Utils.showAlertDialog(SchoolListActivity.this, "Error", "The internet connection appears to be offline");
        }
    }

    /**
     * isSharedPref true closes this screen first and sends schlist_flag "N"; false sends "Y" and
     * leaves this activity beneath the dashboard, so Back returns here.
     */
    public void startDashboardActivity(SchoolSearchListData schoolSearchListData, boolean isSharedPref) {
        String flag;
        if(isSharedPref){
            finish();
            flag = "N";
        }else {
            flag = "Y";
        }
        Intent dashboardIntent = new Intent(SchoolListActivity.this, DashboardActivity.class);
        dashboardIntent.putExtra("school_id", schoolSearchListData.getSch_id());
        dashboardIntent.putExtra("school_name", schoolSearchListData.getSch_name());
        dashboardIntent.putExtra("schlist_flag", flag);
        startActivity(dashboardIntent);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.school_list_toolbar);
        setSupportActionBar(toolbar);
        // To hide toolbar title at centre.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // Only custom textview is shown as toolbar title
        TextView toolbarTitle = toolbar.findViewById(R.id.school_list_toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.header_school_list));
    }

    private void initListView() {
        schoolLV.setLayoutManager(new LinearLayoutManager(SchoolListActivity.this));
        // The helper gets the search field at construction and must exist before getSchoolList and
        // searchMessage use it.
        schoolListActivityHelper = new SchoolListActivityHelper(SchoolListActivity.this, schoolSearchET);
    }

    private void clearMessageClickListener() {
        // Clears the search text
        clearMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                schoolSearchET.setText("");
            }
        });
    }

    private void searchMessage() {
        // The helper receives the clear button along with the search field it already holds.
        schoolListActivityHelper.ListFilterSearch(clearMessage);
    }
}
