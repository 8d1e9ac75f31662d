/*
 * Checks the staff lists opened from the dashboard's staff tab. The without-photo header opens a
 * list of two staff whose search matches on the description line. The first department row opens a
 * list of its own staff. Both lists are started from the same dashboard, one after the other.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.StaffListActivity;

import org.junit.Test;

/** The staff lists behind the staff tab's photo headers and department rows. */
public class StaffListTest extends AppTestBase {

    /**
     * Waits only for the adapter to be set, unlike the student helper, which also stops on the
     * error text, so it suits only lists that are expected to load rows.
     */
    static RecyclerView loadedList(StaffListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.staffLV);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void withoutPhotoHeaderAndDepartmentRowListTheirStaff() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        // The staff tab is selected first so that the header and the department rows below belong
        // to staff and not to classes.
        dashboard.findViewById(R.id.staff_click_Button).performClick();

        dashboard.findViewById(R.id.without_photo_header).performClick();
        StaffListActivity withoutPhoto = open(dashboard, StaffListActivity.class);
        RecyclerView list = loadedList(withoutPhoto);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Joseph Varghese", text(first, R.id.contactNameTV));
        assertEquals("Teacher", text(first, R.id.contactDetailsTV));

        ((EditText) withoutPhoto.findViewById(R.id.fragNb_search_EditText)).setText("accountant");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Lakshmi Iyer", text(row(list, 0), R.id.contactNameTV));

        ListView departments = dashboard.findViewById(R.id.homeListView);
        // getView builds a fresh row for position 0, and clicking it runs that row's own click
        // handler rather than the ListView's item-click listener.
        departments.getAdapter().getView(0, null, departments).performClick();
        RecyclerView teaching = loadedList(open(dashboard, StaffListActivity.class));
        assertEquals(2, teaching.getAdapter().getItemCount());
        assertEquals("Meera Nair", text(row(teaching, 0), R.id.contactNameTV));
    }
}
