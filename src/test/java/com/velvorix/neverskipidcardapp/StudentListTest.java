/*
 * Checks the student lists opened from the dashboard. The with-photo header opens the students of
 * every class who have a photo, and the test checks the row fields, the picture and a search by
 * name. Class rows open each class's students, and an empty class shows the error text instead of
 * rows. The first test builds the list activity itself from the started intent; the second goes
 * through open.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.StudentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The student lists behind the dashboard's photo headers and class rows. */
public class StudentListTest extends AppTestBase {

    /**
     * Stops waiting once the adapter is set or the error text is visible, because an empty class
     * may never get an adapter; the caller then checks which of the two happened.
     */
    static RecyclerView loadedList(StudentListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.studentLV);
        waitUntil(() -> list.getAdapter() != null
                || activity.findViewById(R.id.fragNb_errorTextView).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void withPhotoHeaderListsThoseWithAPhotoAndSearches() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        dashboard.findViewById(R.id.with_photo_header).performClick();
        Intent intent = nextStarted(dashboard, StudentListActivity.class);
        // On the server, class id "0" means every class and photo_req "Y" keeps only people whose
        // photo is set, so this list spans the whole school.
        assertEquals("0", intent.getStringExtra("classSecID"));
        assertEquals("Y", intent.getStringExtra("photoRequestFlag"));

        StudentListActivity activity = Robolectric.buildActivity(StudentListActivity.class, intent).setup().get();
        RecyclerView list = loadedList(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Anu Thomas", text(first, R.id.contactNameTV));
        // For a student the server sends the class name as con_desc, so the second line reads the
        // class, here "5 A".
        assertEquals("5 A", text(first, R.id.contactDetailsTV));
        assertEquals("O+", text(first, R.id.bloodgroupdetTV));
        assertEquals("03-04-2013", text(first, R.id.dateDetailsTV));
        waitForPicture((ImageView) first.findViewById(R.id.contactIcon), 64);

        ((EditText) activity.findViewById(R.id.fragNb_search_EditText)).setText("sne");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Sneha Pillai", text(row(list, 0), R.id.contactNameTV));
    }

    @Test
    public void classRowListsItsStudentsAndAnEmptyClassShowsTheEmptyText() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        ListView classes = dashboard.findViewById(R.id.homeListView);

        // getView builds a new row for position 0, and clicking it starts the student list for
        // that class.
        classes.getAdapter().getView(0, null, classes).performClick();
        StudentListActivity firstClass = open(dashboard, StudentListActivity.class);
        RecyclerView list = loadedList(firstClass);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rahul Menon", text(row(list, 1), R.id.contactNameTV));

        // Position 2 is expected to be a class with no students; the error-text condition in
        // loadedList is what lets the wait end there.
        classes.getAdapter().getView(2, null, classes).performClick();
        StudentListActivity emptyClass = open(dashboard, StudentListActivity.class);
        loadedList(emptyClass);
        assertEquals(View.VISIBLE, emptyClass.findViewById(R.id.fragNb_errorTextView).getVisibility());
    }
}
