/*
 * Reaches a person's details screen by the same path a user takes, from the dashboard through a
 * photo list to a tapped row, and checks the fields, photo and document grid the server supplies.
 * startStudent and openStudent do that walk for students and are reused by the photo, mail and
 * image viewer tests. documents waits until the attachment grid holds an exact number of items.
 * The delete test confirms through the app's own dialog and then asks the server directly, through
 * call, which documents are left, so the result does not rest on the grid alone.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.SpecificDetailsActivity;
import com.velvorix.neverskipidcardapp.activity.StaffListActivity;
import com.velvorix.neverskipidcardapp.activity.StudentListActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A person's details and documents, and deleting a document. */
public class DetailsTest extends AppTestBase {

    /** Opens the details of the student with a photo at that position, from the with-photo list. */
    static ActivityController<SpecificDetailsActivity> startStudent(int position) {
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        // The with-photo header opens the students who have a photo, so position indexes that
        // list, not the class list.
        dashboard.findViewById(R.id.with_photo_header).performClick();
        StudentListActivity students = open(dashboard, StudentListActivity.class);
        RecyclerView list = StudentListTest.loadedList(students);
        // Tapping a row's details area opens the details screen; start returns its controller so
        // callers such as the photo tests can bring the screen back after another activity.
        row(list, position).findViewById(R.id.contactDetailsRL).performClick();
        return start(students, SpecificDetailsActivity.class);
    }

    static SpecificDetailsActivity openStudent(int position) {
        return startStudent(position).get();
    }

    static RecyclerView documents(SpecificDetailsActivity details, int count) {
        RecyclerView grid = details.findViewById(R.id.frag_post_AttachmentList_RecyclerView);
        // Waiting for an exact count rather than for any adapter lets callers wait out a reload,
        // such as after a delete (2 to 1) or an upload (2 to 3), when an adapter with the old
        // count is already set.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void studentDetailsShowTheServersPhotoAndDocuments() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        SpecificDetailsActivity details = openStudent(0);

        assertEquals("Anu Thomas", text(details, R.id.messageListToolBarTitle));
        assertEquals("03-04-2013", text(details, R.id.dobTV));
        assertEquals("O+", text(details, R.id.bloodgroup_tv));
        // For a student this label pair shows class and section; the staff test below sees the
        // same views labelled as role, and department.
        assertEquals("Class & sec :", text(details, R.id.class_section));
        assertEquals("5 A", text(details, R.id.class_sectionTV));
        assertEquals("A101", text(details, R.id.admissionTextTV));
        waitForPicture((ImageView) details.findViewById(R.id.imageView), 64);
        // The student has two documents; the second one is checked to show an image.
        RecyclerView grid = documents(details, 2);
        waitForPicture((ImageView) row(grid, 1).findViewById(R.id.attachment_item_Image_ImageView), 54);
    }

    @Test
    public void staffDetailsShowRoleAndDepartment() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        // The staff tab is chosen before the with-photo header, so the list that opens holds staff
        // who have a photo.
        dashboard.findViewById(R.id.staff_click_Button).performClick();
        dashboard.findViewById(R.id.with_photo_header).performClick();
        StaffListActivity staff = open(dashboard, StaffListActivity.class);
        row(StaffListTest.loadedList(staff), 0).findViewById(R.id.contactDetailsRL).performClick();
        SpecificDetailsActivity details = open(staff, SpecificDetailsActivity.class);

        assertEquals("Meera Nair", text(details, R.id.messageListToolBarTitle));
        assertEquals("Role :", text(details, R.id.class_section));
        assertEquals("Teacher", text(details, R.id.class_sectionTV));
        assertEquals("Department :", text(details, R.id.admissionTV));
        assertEquals("Teaching", text(details, R.id.admissionTextTV));
        // The document camera icon is GONE for staff, not merely disabled.
        assertEquals(View.GONE, details.findViewById(R.id.email_camaraicon).getVisibility());
        waitForPicture((ImageView) details.findViewById(R.id.imageView), 64);
    }

    @Test
    public void deletingADocumentAfterTheConfirmReloadsTheGridWithoutIt() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        SpecificDetailsActivity details = openStudent(0);
        RecyclerView grid = documents(details, 2);

        // Tapping the close button of the first document does not delete it; it only raises the
        // confirm dialog.
        row(grid, 0).findViewById(R.id.attachment_item_Close_ImageButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The title is a view in the dialog's own layout, so it is read from the window's decor
        // view.
        assertEquals("Do you want to delete the image?", text(confirm.getWindow().getDecorView(), R.id.alert_Title));
        confirm.findViewById(R.id.tv_deleteBtn).performClick();

        // The grid must reload down to a single document.
        documents(details, 1);
        // The same student is fetched straight from the server with this installation's key, to
        // see what it now stores.
        JSONObject left = call("{\"api_name\":\"getIndividualStudentStaffDetails\",\"inst_key\":\""
                + NeverSkipSchoolPreferences.getInstallationKey()
                + "\",\"sch_id\":\"1001\",\"usr_id\":\"S101\",\"usr_typ\":\"SD\"}").getJSONObject("res_data");
        // D2 is now first and there is nothing at index 1, so exactly one document was removed and
        // it was not D2.
        assertEquals("D2", left.getJSONArray("file_list").getJSONObject(0).getString("refid"));
        assertNull(left.getJSONArray("file_list").optJSONObject(1));
    }
}
