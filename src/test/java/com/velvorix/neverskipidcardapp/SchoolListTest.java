/*
 * Drives the school list on a phone linked to two schools: it checks the first row's index, name
 * and place, filters the list by search text, clears the filter with the clear button, and taps a
 * row to check the extras sent to the dashboard. All steps share one method because each one
 * reuses the list and activity built at the start.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.SchoolListActivity;
import com.velvorix.neverskipidcardapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The school list, its search and clear button, and a tap on a school. */
public class SchoolListTest extends AppTestBase {

    @Test
    public void listsSearchesClearsAndOpensASchool() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        SchoolListActivity activity = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.schoolLV);
        // The adapter is set only once the school list has arrived, so every count check waits on
        // it, and by then the progress dialog must be gone.
        waitUntil(() -> list.getAdapter() != null);
        assertFalse(Utils.isProgressDialogShowing());

        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("1", text(first, R.id.schoolListIndexTV));
        assertEquals("Green Valley Public School", text(first, R.id.schoolNameTV));
        assertEquals("Kochi", text(first, R.id.schoolLocTV));

        EditText search = activity.findViewById(R.id.schoolSearchET);
        View clear = activity.findViewById(R.id.clearMessage);
        // The search is expected to match the place as well as the name: "thrissur" should leave
        // only Riverside High School, and the clear button shows while the field holds text.
        search.setText("thrissur");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Riverside High School", text(row(list, 0), R.id.schoolNameTV));
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, clear.getVisibility());

        // After the clear the full list is back in its order, so row 1 is the second school, id
        // 1002; the list is expected to stay open under the dashboard, unlike the one-school
        // splash path in StartTest, which finishes.
        row(list, 1).performClick();
        Intent dashboard = nextStarted(activity, DashboardActivity.class);
        assertEquals("1002", dashboard.getStringExtra("school_id"));
        assertEquals("Y", dashboard.getStringExtra("schlist_flag"));
        assertFalse(activity.isFinishing());
    }
}
