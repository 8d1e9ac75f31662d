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

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import schoolserver.SchoolServer;

/** Job 14: the report dialogs of the dashboard, both lists and the details screen. */
public class MailTest extends AppTestBase {

    /** Taps the screen's email icon, fills the dialog in and submits it; returns the dialog. */
    private static AlertDialog mail(Activity screen, String address) {
        screen.findViewById(R.id.email_ImageView).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.report_email_EditText)).setText(address);
        ((EditText) dialog.findViewById(R.id.report_notes_EditText)).setText("ID card check");
        dialog.findViewById(R.id.report_submit_Button).performClick();
        return dialog;
    }

    private SchoolServer.Mail mailed(AlertDialog dialog) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && "Data mailed successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(!dialog.isShowing());
        assertEquals(1, server.mailOutbox.size());
        SchoolServer.Mail mail = server.mailOutbox.get(0);
        assertEquals("office@school.example", mail.to);
        assertEquals("ID card check", mail.notes);
        return mail;
    }

    @Test
    public void dashboardMailsTheWholeTab() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        dashboard.findViewById(R.id.staff_click_Button).performClick();

        SchoolServer.Mail mail = mailed(mail(dashboard, "office@school.example"));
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
        assertEquals("22", mail.groupId);
        assertEquals(Arrays.asList("Lakshmi Iyer"), mail.people);
    }

    @Test
    public void detailsMailThatPerson() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        SpecificDetailsActivity details = DetailsTest.openStudent(1);
        waitForPicture((ImageView) details.findViewById(R.id.imageView), 64);

        SchoolServer.Mail mail = mailed(mail(details, "office@school.example"));
        assertEquals("S103", mail.userId);
        assertEquals(Arrays.asList("Sneha Pillai"), mail.people);
    }

    @Test
    public void anEmptyAddressIsRefusedInTheDialog() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");

        AlertDialog dialog = mail(dashboard, " ");
        EditText address = dialog.findViewById(R.id.report_email_EditText);
        assertEquals(dashboard.getString(R.string.missing_email), String.valueOf(address.getError()));
        idle(200);
        assertTrue(dialog.isShowing());
        assertTrue(server.mailOutbox.isEmpty());
    }
}
