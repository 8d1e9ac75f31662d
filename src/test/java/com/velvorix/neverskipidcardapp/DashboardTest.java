/*
 * Drives the dashboard under Robolectric against the test school server and checks its title, back
 * arrow, tab labels, photo counts and the rows for each class or department. launch builds and
 * sets up the activity with the school id and list flag as extras, and returns at once.
 * startDashboard and openDashboard also wait until the home list has an adapter, and the other
 * test classes use them as their way into the app. row renders one list row through the adapter
 * and joins four of its texts, so a whole row is compared as one string. Each test first calls
 * activate with a phone fixture.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dashboard's counts for students and staff. */
public class DashboardTest extends AppTestBase {

    /** Opens the dashboard of the school as the school list or the start does, without waiting for it. */
    private static ActivityController<DashboardActivity> launch(String schoolId, String fromSchoolList) {
        // The school name extra is left empty, yet the title asserted below is not, so the title
        // shown does not come from this extra.
        Intent intent = new Intent().putExtra("school_id", schoolId).putExtra("school_name", "")
                .putExtra("schlist_flag", fromSchoolList);
        // setup takes the activity through create, start, resume and visible, but the counts may
        // not have loaded by then.
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup();
    }

    static ActivityController<DashboardActivity> startDashboard(String schoolId, String fromSchoolList) {
        ActivityController<DashboardActivity> controller = launch(schoolId, fromSchoolList);
        ListView rows = controller.get().findViewById(R.id.homeListView);
        // The list adapter appearing is taken as the sign that the counts have loaded; without
        // this wait, row and the count checks could find no adapter.
        waitUntil(() -> rows.getAdapter() != null);
        return controller;
    }

    static DashboardActivity openDashboard(String schoolId, String fromSchoolList) {
        return startDashboard(schoolId, fromSchoolList).get();
    }

    /** Name, total, with and without photo of a class or department row. */
    static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the text read does not
        // depend on which rows the ListView has laid out.
        View row = list.getAdapter().getView(position, null, list);
        // The first student row, for example, reads "5 A 2 1 1": class 5 A, two in total, one with
        // a photo and one without.
        return text(row, R.id.class_name) + " " + text(row, R.id.cls_total_cnt) + " "
                + text(row, R.id.cls_wp_cnt) + " " + text(row, R.id.cls_np_cnt);
    }

    @Test
    public void showsTheCountsOfBothTabs() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity activity = openDashboard(GREEN_VALLEY, "Y");
        // The loading dialog must already be gone once the list is filled.
        assertFalse(Utils.isProgressDialogShowing());

        assertEquals("Green Valley Public School", text(activity, R.id.messageListToolBarTitle));
        waitForPicture((ImageView) activity.findViewById(R.id.schoolImageIV), 64);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.messageBackArrowBtn).getVisibility());
        // The tab labels carry the totals, 4 students and 3 staff, while the photo counts below
        // belong to the student tab, which is selected first.
        assertEquals("STUDENT (4)", text(activity, R.id.student_click_Button));
        assertEquals("STAFF (3)", text(activity, R.id.staff_click_Button));
        assertEquals("2", text(activity, R.id.with_photo_count));
        assertEquals("2", text(activity, R.id.without_photo_count));
        ListView rows = activity.findViewById(R.id.homeListView);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("5 A 2 1 1", row(rows, 0));
        // A class with nobody in it still gets a row, with zeros.
        assertEquals("5 C 0 0 0", row(rows, 2));

        // The staff tab reuses the same ListView; row calls getAdapter on each call, so it reads
        // the staff data.
        activity.findViewById(R.id.staff_click_Button).performClick();
        assertEquals("1", text(activity, R.id.with_photo_count));
        assertEquals("2", text(activity, R.id.without_photo_count));
        // These rows add up to the header: with photo 1 + 0 = 1 and without 1 + 1 = 2, and totals
        // 2 + 1 match STAFF (3).
        assertEquals("Teaching 2 1 1", row(rows, 0));
        assertEquals("Office 1 0 1", row(rows, 1));
    }

    @Test
    public void aTabTappedOfflineShowsOnceTheCountsArrive() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is saved first so it can be restored; clearing it leaves the device
        // with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<DashboardActivity> controller = launch(GREEN_VALLEY, "Y");
        // The staff tab is tapped before any counts could load.
        controller.get().findViewById(R.id.staff_click_Button).performClick();

        // Once the network is back and the activity is returned to, the list must load on the
        // staff tab chosen earlier, not the student default.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        DashboardActivity activity = returnTo(controller);
        ListView rows = activity.findViewById(R.id.homeListView);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals("Teaching 2 1 1", row(rows, 0));
        assertEquals("1", text(activity, R.id.with_photo_count));
    }

    @Test
    public void aRefusedDashboardClosesItsLoadingDialog() throws Exception {
        activate(ONE_SCHOOL_PHONE);
        // The single-school phone fixture is paired with a school it is refused for, and the "N"
        // flag marks an open from the start.
        launch(GREEN_VALLEY, "N");

        waitForToast("No such school for this phone");
        // The progress dialog must be dismissed on the refusal path too, not only after a
        // successful load.
        assertFalse(Utils.isProgressDialogShowing());
    }

    @Test
    public void hidesTheBackArrowWhenOpenedStraightFromTheStart() throws Exception {
        activate(ONE_SCHOOL_PHONE);
        DashboardActivity activity = openDashboard("1002", "N");

        // Opened with "N" the back arrow is GONE, so it also takes no space in the toolbar.
        assertEquals(View.GONE, activity.findViewById(R.id.messageBackArrowBtn).getVisibility());
        assertEquals("STUDENT (2)", text(activity, R.id.student_click_Button));
    }
}
