/*
 * Runs the welcome screen in its two modes against the local school server. Registration sends an
 * SMS code and reopens the screen to ask for that code. Activation with the code stores an
 * installation key and opens the school list. Refusals are checked too: an empty field raises an
 * alert, and an unknown number or a wrong code raises a toast with the server's error text. The
 * activation and resend tests first register the phone through the screen, so the server holds a
 * pending code they can read from its SMS outbox.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.activity.SchoolListActivity;
import com.velvorix.neverskipidcardapp.activity.WelcomeActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Register a phone, activate it with the SMS code, resend the code. */
public class WelcomeTest extends AppTestBase {

    /**
     * Builds the activity through its full start-up with the given intent; an empty intent leaves
     * the screen in registration mode.
     */
    private static WelcomeActivity welcome(Intent intent) {
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static Intent activationMode(String phone) {
        // The extras that put the screen in activation mode for a given number, for a screen not
        // reached through registration.
        return new Intent().putExtra("is_activation", true).putExtra("rmn_no", phone);
    }

    /** Types into the field and taps submit, as the user does. */
    private static void submit(WelcomeActivity activity, String text) {
        EditText field = activity.findViewById(R.id.enterDataET);
        // the field the user types into has the focus (Robolectric tracks it by hand)
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
        View root = activity.findViewById(android.R.id.content);
        // Clicks every Button among the touchables, which relies on the submit button being the
        // only Button on the screen.
        for (View view : root.getTouchables()) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    private static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads only the most recent alert, so each check has to follow directly after the submit
        // that raised it.
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void registrationSendsTheCodeAndReopensTheScreenForIt() {
        WelcomeActivity activity = welcome(new Intent());
        submit(activity, SEVERAL_SCHOOLS_PHONE);

        WelcomeActivity activation = open(activity, WelcomeActivity.class);
        // The server adds every code it "sends" to smsOutbox, so the first entry is this
        // registration's SMS.
        assertEquals(SEVERAL_SCHOOLS_PHONE, server.smsOutbox.get(0).number);
        assertEquals(View.VISIBLE, activation.findViewById(R.id.resentSmsTV).getVisibility());
        assertEquals(activation.getString(R.string.enter_activation_code),
                ((EditText) activation.findViewById(R.id.enterDataET)).getHint().toString());
    }

    @Test
    public void registrationGoesOnWhenNoViewHasTheFocus() {
        WelcomeActivity activity = welcome(new Intent());
        submit(activity, SEVERAL_SCHOOLS_PHONE);
        // Focus is cleared after the tap; the open call below shows that the screen still moves on
        // to activation mode when no view holds the focus.
        shadowOf(activity).setCurrentFocus(null);

        open(activity, WelcomeActivity.class);
    }

    @Test
    public void registrationRefusesAnEmptyFieldAndAnUnknownNumber() {
        WelcomeActivity activity = welcome(new Intent());
        submit(activity, "");
        // The alert text is compared with the app's own string resource, not with any wording from
        // the server.
        assertEquals(activity.getString(R.string.missing_phone_no_message), latestAlertMessage());

        // The server gives this error for any number missing from its phone list, and the app
        // shows it as a toast; no SMS is recorded and no screen is started.
        submit(activity, "9000000000");
        waitForToast("This mobile number is not registered with the school");
        assertTrue(server.smsOutbox.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void activationStoresTheKeyAndOpensTheSchoolList() {
        WelcomeActivity registration = welcome(new Intent());
        submit(registration, SEVERAL_SCHOOLS_PHONE);
        WelcomeActivity activation = open(registration, WelcomeActivity.class);

        submit(activation, server.smsOutbox.get(0).code);

        nextStarted(activation, SchoolListActivity.class);
        assertTrue(NeverSkipSchoolPreferences.isAppActivated());
        // The key is the server's random UUID, and its text form always has 36 characters.
        assertEquals(36, NeverSkipSchoolPreferences.getInstallationKey().length());
    }

    @Test
    public void activationRefusesAWrongCodeAndAnEmptyField() {
        WelcomeActivity registration = welcome(new Intent());
        submit(registration, SEVERAL_SCHOOLS_PHONE);
        WelcomeActivity activation = open(registration, WelcomeActivity.class);

        submit(activation, "");
        assertEquals(activation.getString(R.string.missing_acess_code_message), latestAlertMessage());

        // Server codes are six random digits, so "000000" can come up; in that case the wrong code
        // becomes "111111", which keeps it different from the real one.
        String wrong = server.smsOutbox.get(0).code.equals("000000") ? "111111" : "000000";
        submit(activation, wrong);
        waitForToast("The activation code is not valid");
        // After a wrong code the stored key stays empty, since the server issues a key only for
        // the matching pending code.
        assertEquals("", NeverSkipSchoolPreferences.getInstallationKey());
    }

    @Test
    public void resendSendsTheSameCodeAgainButNotToAnUnlistedNumber() {
        WelcomeActivity registration = welcome(new Intent());
        submit(registration, SEVERAL_SCHOOLS_PHONE);
        WelcomeActivity activation = open(registration, WelcomeActivity.class);

        TextView resend = activation.findViewById(R.id.resentSmsTV);
        resend.performClick();

        // On resend the server keeps the pending code rather than drawing a new one, so both SMS
        // entries carry the same code.
        waitUntil(() -> server.smsOutbox.size() == 2);
        waitForToast(activation.getString(R.string.success_resend));
        assertEquals(server.smsOutbox.get(0).code, server.smsOutbox.get(1).code);

        // A fresh screen in activation mode for a number the server does not list; its resend gets
        // the not-registered error, and the outbox stays at two.
        welcome(activationMode("9000000000")).findViewById(R.id.resentSmsTV).performClick();
        waitForToast("This mobile number is not registered with the school");
        assertEquals(2, server.smsOutbox.size());
    }
}
