/*
 * Starts the splash screen in four phone states and checks where it sends the user. A fresh
 * install registers for push and goes to the welcome screen. An install that registered but never
 * activated goes there again, and the splash finishes. A phone with two schools goes to the school
 * list, which is cached. A phone with one school goes straight to that school's dashboard with the
 * list flag "N".
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.SchoolListActivity;
import com.velvorix.neverskipidcardapp.activity.SplashActivity;
import com.velvorix.neverskipidcardapp.activity.WelcomeActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash screen routes by the phone's state. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunRegistersForPushAndOpensTheWelcomeScreen() {
        // GoogleCloudMessaging.register here returns a new id built from the sender id and a
        // random UUID, so the stored registration id checked below is never empty.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WelcomeActivity welcome = open(splash, WelcomeActivity.class);

        assertFalse(NeverSkipSchoolPreferences.getRegistrationId().isEmpty());
        EditText phoneField = welcome.findViewById(R.id.enterDataET);
        assertEquals(InputType.TYPE_CLASS_PHONE, phoneField.getInputType());
        assertEquals(View.GONE, welcome.findViewById(R.id.resentSmsTV).getVisibility());
    }

    @Test
    public void registeredButNotActivatedPhoneOpensTheWelcomeScreen() {
        // This first run is what leaves the phone registered but not activated; the second splash
        // then shows the routing for that state.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(first, WelcomeActivity.class);

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(again, WelcomeActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void phoneWithSeveralSchoolsOpensTheSchoolListAndCachesIt() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        SchoolListActivity schools = open(splash, SchoolListActivity.class);
        assertTrue(NeverSkipSchoolPreferences.getSchoolList().contains("Riverside High School"));
        // With the server stopped the list cannot be fetched again, so the two rows below must
        // come from what was already loaded or cached.
        server.stop();
        RecyclerView cached = schools.findViewById(R.id.schoolLV);
        assertEquals(2, cached.getAdapter().getItemCount());
    }

    @Test
    public void phoneWithOneSchoolOpensItsDashboardStraightAway() throws Exception {
        activate(ONE_SCHOOL_PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The server answers sch_list_show "N" when the phone has only one school, so the splash
        // skips the list, passes "N" on to the dashboard and finishes.
        Intent dashboard = nextStarted(splash, DashboardActivity.class);
        assertEquals("1002", dashboard.getStringExtra("school_id"));
        assertEquals("N", dashboard.getStringExtra("schlist_flag"));
        assertTrue(splash.isFinishing());
    }
}
