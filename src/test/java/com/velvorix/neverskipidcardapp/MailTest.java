/*
 * Exercises the report-by-email dialog on each screen that has an email icon and checks what the
 * test server records. mail taps the icon, fills in address and notes and submits; mailed then
 * waits for a newer alert with the success message, checks the report dialog has closed and
 * returns the one entry in the server's mailOutbox. screensWithMail opens the dashboard, a class
 * list, a department list and a student's details in one run, so the failure tests can loop over
 * all four. The failure tests change the installation key or replace the server only after the
 * screens have loaded, so only the mail requests meet the refusal or failure.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.SpecificDetailsActivity;
import com.velvorix.neverskipidcardapp.activity.StaffListActivity;
import com.velvorix.neverskipidcardapp.activity.StudentListActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import schoolserver.SchoolServer;

/** The report dialogs of the dashboard, both lists and the details screen. */
public class MailTest extends AppTestBase {

    /** Taps the screen's email icon, fills the dialog in and submits it; returns the dialog. */
    private static AlertDialog mail(Activity screen, String address) {
        screen.findViewById(R.id.email_ImageView).performClick();
        // This takes the newest alert, so the report dialog must be the last alert raised since
        // the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.report_email_EditText)).setText(address);
        ((EditText) dialog.findViewById(R.id.report_notes_EditText)).setText("ID card check");
        // The dialog is returned so callers can tell it apart from the result alert that follows.
        dialog.findViewById(R.id.report_submit_Button).performClick();
        return dialog;
    }

    private SchoolServer.Mail mailed(AlertDialog dialog) {
        // The identity check keeps the report dialog itself from passing as the result; only a
        // newer alert with the success message ends the wait.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && "Data mailed successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(!dialog.isShowing());
        // Exactly one mail is expected, so each test can send only one through this helper.
        assertEquals(1, server.mailOutbox.size());
        SchoolServer.Mail mail = server.mailOutbox.get(0);
        assertEquals("office@school.example", mail.to);
        assertEquals("ID card check", mail.notes);
        return mail;
    }

    /** The four screens with an email icon, each loaded: the dashboard, a class, a department and a student. */
    private static List<Activity> screensWithMail() {
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        ListView rows = dashboard.findViewById(R.id.homeListView);
        // Row 1 of the student tab is a class; its row view is clicked directly to open that
        // class's student list.
        rows.getAdapter().getView(1, null, rows).performClick();
        StudentListActivity students = open(dashboard, StudentListActivity.class);
        // The dashboard is switched to staff before the second click, so the same position 1 now
        // opens a department.
        dashboard.findViewById(R.id.staff_click_Button).performClick();
        rows.getAdapter().getView(1, null, rows).performClick();
        StaffListActivity staff = open(dashboard, StaffListActivity.class);
        // The details screen is for the second student with a photo.
        SpecificDetailsActivity details = DetailsTest.openStudent(1);
        // Each list and the photo are waited on so every screen has its data before any mail is
        // sent.
        StudentListTest.loadedList(students);
        StaffListTest.loadedList(staff);
        waitForPicture((ImageView) details.findViewById(R.id.imageView), 64);
        return Arrays.asList(dashboard, students, staff, details);
    }

    @Test
    public void aRefusedMailLeavesTheDialogOpenToSendAgain() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        List<Activity> screens = screensWithMail();
        // Swapping the key after everything has loaded makes only the mail requests refused.
        NeverSkipSchoolPreferences.setInstallationKey("not-issued");

        for (Activity screen : screens) {
            // Toasts are reset each round so the wait sees this screen's toast, not one left from
            // the previous screen.
            ShadowToast.reset();
            AlertDialog dialog = mail(screen, "office@school.example");
            waitForToast("This installation is not activated");
            assertTrue(dialog.isShowing());
            // After a refusal the report dialog stays open with its submit button still clickable;
            // the screen's class name labels the failure if not.
            assertTrue(screen.getClass().getSimpleName(), dialog.findViewById(R.id.report_submit_Button).isClickable());
        }
    }

    @Test
    public void aMailThatFailsSaysSoAndNotThatItWasSent() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        List<Activity> screens = screensWithMail();
        // The school server is stopped and a server on the same port answers every request with
        // 500 and no body, so the app reaches a failing server at the unchanged URL.
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(System.getProperty(SchoolServer.URL_PROPERTY)).getPort()), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            for (Activity screen : screens) {
                AlertDialog dialog = mail(screen, "office@school.example");
                String error = screen.getString(R.string.server_error);
                // Each screen must show the server_error text in a new alert rather than the
                // success message.
                waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                        && error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
                // Unlike a refusal, a failure closes the report dialog.
                assertTrue(!dialog.isShowing());
            }
        } finally {
            // The failing server is stopped even when an assertion fails, releasing the port.
            failing.stop(0);
        }
    }

    @Test
    public void dashboardMailsTheWholeTab() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        dashboard.findViewById(R.id.staff_click_Button).performClick();

        SchoolServer.Mail mail = mailed(mail(dashboard, "office@school.example"));
        // Mailing from the staff tab sends type ST and all three staff in this order, the whole
        // tab rather than one department.
        assertEquals("ST", mail.inputType);
        assertEquals(Arrays.asList("Meera Nair", "Joseph Varghese", "Lakshmi Iyer"), mail.people);
    }

    @Test
    public void studentListMailsItsClass() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        ListView classes = dashboard.findViewById(R.id.homeListView);
        classes.getAdapter().getView(1, null, classes).performClick();
        StudentListActivity students = open(dashboard, StudentListActivity.class);
        StudentListTest.loadedList(students);

        SchoolServer.Mail mail = mailed(mail(students, "office@school.example"));
        assertEquals("SD", mail.inputType);
        // Only the two people of the class in row 1 are mailed, with type SD.
        assertEquals(Arrays.asList("Sneha Pillai", "Arjun Das"), mail.people);
    }

    @Test
    public void staffListMailsItsDepartment() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        dashboard.findViewById(R.id.staff_click_Button).performClick();
        ListView departments = dashboard.findViewById(R.id.homeListView);
        departments.getAdapter().getView(1, null, departments).performClick();
        StaffListActivity staff = open(dashboard, StaffListActivity.class);
        StaffListTest.loadedList(staff);

        SchoolServer.Mail mail = mailed(mail(staff, "office@school.example"));
        // The department list sends its group id, 22, and mails its single member.
        assertEquals("22", mail.groupId);
        assertEquals(Arrays.asList("Lakshmi Iyer"), mail.people);
    }

    @Test
    public void detailsMailThatPerson() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        SpecificDetailsActivity details = DetailsTest.openStudent(1);
        waitForPicture((ImageView) details.findViewById(R.id.imageView), 64);

        SchoolServer.Mail mail = mailed(mail(details, "office@school.example"));
        // The details screen mails the shown student alone, identified by user id S103.
        assertEquals("S103", mail.userId);
        assertEquals(Arrays.asList("Sneha Pillai"), mail.people);
    }

    @Test
    public void anEmptyAddressIsRefusedInTheDialog() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");

        // A single space counts as empty, so the address is checked after trimming whitespace.
        AlertDialog dialog = mail(dashboard, " ");
        EditText address = dialog.findViewById(R.id.report_email_EditText);
        // The error is set on the address field rather than shown as a toast or alert.
        assertEquals(dashboard.getString(R.string.missing_email), String.valueOf(address.getError()));
        // The idle gives any request time to go out; the empty outbox shows none was sent, and the
        // dialog stays open for correction.
        idle(200);
        assertTrue(dialog.isShowing());
        assertTrue(server.mailOutbox.isEmpty());
    }
}
