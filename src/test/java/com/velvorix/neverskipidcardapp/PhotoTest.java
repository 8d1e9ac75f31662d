/*
 * Covers taking a photo through the capture screen, which hands off to the system camera app, and
 * uploading it as a profile photo or a document. grantCamera and takePicture stand in for the
 * user's permission answer and for the camera app: takePicture reads the capture request, writes a
 * generated JPEG to the Uri it names and returns RESULT_OK. The tests then follow the upload back
 * to the dashboard counts, the lists or the details screen, or check refused, cancelled and denied
 * captures, using captureFor to start the capture screen directly for a student of the test
 * school. One test feeds MultiPartUploadHelper a stream split in two to check the server's answer
 * is read whole.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velvorix.neverskipidcardapp.activity.CameraCaptureActivity;
import com.velvorix.neverskipidcardapp.activity.DashboardActivity;
import com.velvorix.neverskipidcardapp.activity.SpecificDetailsActivity;
import com.velvorix.neverskipidcardapp.activity.SplashActivity;
import com.velvorix.neverskipidcardapp.activity.StaffListActivity;
import com.velvorix.neverskipidcardapp.activity.StudentListActivity;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.model.capture.MultiPartUploadHelper;
import com.velvorix.neverskipidcardapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.imageio.ImageIO;

/** A profile photo or a document photo, taken with the camera app and uploaded. */
public class PhotoTest extends AppTestBase {
    /**
     * Shared by takePicture, which makes the picture this wide, and the waits that look for the
     * uploaded picture.
     */
    private static final int PHOTO_WIDTH = 200;

    /** Lets the capture screen use the camera, as the user does when the system asks. */
    private static void grantCamera() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Answers the camera app's request as the camera does: a JPEG written to EXTRA_OUTPUT, then RESULT_OK. */
    private static void takePicture(CameraCaptureActivity capture) throws Exception {
        // The capture screen must already have asked the camera for a result; its Intent names
        // EXTRA_OUTPUT, the Uri the picture goes to.
        ShadowActivity.IntentForResult request = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage picture = new BufferedImage(PHOTO_WIDTH, 150, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 1 makes the same pixels on every run.
        Random random = new Random(1);
        for (int x = 0; x < PHOTO_WIDTH; x++) {
            for (int y = 0; y < 150; y++) {
                picture.setRGB(x, y, random.nextInt());
            }
        }
        // The stream is closed by try-with-resources before the result is delivered, so the file
        // is complete when the capture screen reads it.
        try (OutputStream out = capture.getContentResolver().openOutputStream(output)) {
            ImageIO.write(picture, "jpg", out);
        }
        // The request's own Intent identifies which request is answered; the result Intent is
        // empty since the picture is already at EXTRA_OUTPUT.
        shadowOf(capture).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void profilePhotoFromTheListMovesThePersonAndTheCounts() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        grantCamera();
        // The controller is kept so the dashboard can be brought back after the capture.
        ActivityController<DashboardActivity> dashboard = DashboardTest.startDashboard(GREEN_VALLEY, "Y");
        dashboard.get().findViewById(R.id.without_photo_header).performClick();
        StudentListActivity withoutPhoto = open(dashboard.get(), StudentListActivity.class);
        // Tapping the icon of the first person without a photo starts the capture screen for them.
        row(StudentListTest.loadedList(withoutPhoto), 0).findViewById(R.id.contactIcon).performClick();

        // Only the Intent is taken; the capture screen is built from it by hand, so the extras the
        // list passes, such as user_id, are what drive it.
        Intent captureIntent = nextStarted(withoutPhoto, CameraCaptureActivity.class);
        assertEquals("S102", captureIntent.getStringExtra("user_id"));
        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class, captureIntent).setup().get();
        assertEquals("Rahul Menon", text(capture, R.id.capture_user_name_TextView));
        takePicture(capture);
        // The capture screen finishes once the upload is done, and the success toast and closed
        // progress dialog confirm it went through.
        waitUntil(capture::isFinishing);
        waitForToast(capture.getString(R.string.photo_uploaded));
        assertFalse(Utils.isProgressDialogShowing());

        DashboardActivity refreshed = returnTo(dashboard);
        // Returning refreshes the counts: with photo goes from 2 to 3 and without from 2 to 1, as
        // one student moved over.
        waitUntil(() -> text(refreshed, R.id.with_photo_count).equals("3"));
        assertEquals("1", text(refreshed, R.id.without_photo_count));
        refreshed.findViewById(R.id.with_photo_header).performClick();
        RecyclerView withPhoto = StudentListTest.loadedList(open(refreshed, StudentListActivity.class));
        // The moved person now appears second in the with-photo list, showing the new picture.
        assertEquals("Rahul Menon", text(row(withPhoto, 1), R.id.contactNameTV));
        waitForPicture((ImageView) row(withPhoto, 1).findViewById(R.id.contactIcon), PHOTO_WIDTH);
    }

    @Test
    public void documentPhotoFromTheDetailsJoinsTheGrid() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        grantCamera();
        ActivityController<SpecificDetailsActivity> details = DetailsTest.startStudent(0);
        // Waiting for the two existing documents first makes the later wait for three a real
        // change.
        DetailsTest.documents(details.get(), 2);
        details.get().findViewById(R.id.email_camaraicon).performClick();
        CameraCaptureActivity capture = open(details.get(), CameraCaptureActivity.class);
        takePicture(capture);
        waitUntil(capture::isFinishing);

        // The new document is third, at index 2.
        RecyclerView grid = DetailsTest.documents(returnTo(details), 3);
        waitForPicture((ImageView) row(grid, 2).findViewById(R.id.attachment_item_Image_ImageView), 72);
    }

    @Test
    public void newStaffPhotoShowsOnTheDetailsScreenAfterTheCapture() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        grantCamera();
        DashboardActivity dashboard = DashboardTest.openDashboard(GREEN_VALLEY, "Y");
        dashboard.findViewById(R.id.staff_click_Button).performClick();
        dashboard.findViewById(R.id.with_photo_header).performClick();
        StaffListActivity staff = open(dashboard, StaffListActivity.class);
        row(StaffListTest.loadedList(staff), 0).findViewById(R.id.contactDetailsRL).performClick();
        ActivityController<SpecificDetailsActivity> details = start(staff, SpecificDetailsActivity.class);
        ImageView photo = details.get().findViewById(R.id.imageView);
        waitForPicture(photo, 64);

        // On the details screen tapping the photo itself starts the capture.
        photo.performClick();
        CameraCaptureActivity capture = open(details.get(), CameraCaptureActivity.class);
        takePicture(capture);
        waitUntil(capture::isFinishing);

        returnTo(details);
        // The same ImageView is kept across the return and must now show the new picture.
        waitForPicture(photo, PHOTO_WIDTH);
    }

    private static CameraCaptureActivity captureFor(String userId) {
        // The user name is left empty and the person is a student of the test school, type SD.
        Intent intent = new Intent().putExtra("user_id", userId).putExtra("user_name", "")
                .putExtra("schoolId", GREEN_VALLEY).putExtra("usr_typ", "SD");
        return Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup().get();
    }

    @Test
    public void refusedUploadsShowTheServersMessageOrRestartTheApp() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        grantCamera();
        // S999 is unknown to the server, so the upload is refused with the server's message and
        // the screen finishes.
        CameraCaptureActivity unknownPerson = captureFor("S999");
        takePicture(unknownPerson);
        waitForToast("No such person");
        assertTrue(unknownPerson.isFinishing());

        // With a key the server does not accept, the refusal restarts the app at the splash screen
        // instead of showing a toast.
        NeverSkipSchoolPreferences.setInstallationKey("not-issued");
        takePicture(captureFor("S102"));
        Intent[] restart = new Intent[1];
        // Started activities are drained until one with a component appears; the one-element array
        // lets the lambda keep the Intent it found.
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                restart[0] = next;
            }
            return restart[0] != null;
        });
        assertEquals(SplashActivity.class.getName(), restart[0].getComponent().getClassName());
        // The mask keeps just these two flags, so both must be set, clearing the old task,
        // whatever other flags the Intent has.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart[0].getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void anUploadAnswerThatArrivesInTwoPacketsIsReadWhole() throws Exception {
        // The JSON is split right after a newline, so it comes in two reads.
        InputStream answer = new SequenceInputStream(
                new ByteArrayInputStream("{\"res_stat\":\n".getBytes(StandardCharsets.UTF_8)),
                new ByteArrayInputStream("\"S\"}".getBytes(StandardCharsets.UTF_8)));

        // The result is both parts with a newline after each line, so nothing of the split is lost
        // and a final newline is added.
        assertEquals("{\"res_stat\":\n\"S\"}\n", MultiPartUploadHelper.convertStreamToString(answer));
    }

    @Test
    public void refusingTheCameraOrCancellingItClosesTheScreen() throws Exception {
        // No phone is activated here, as neither path reaches an upload.
        grantCamera();
        CameraCaptureActivity cancelled = captureFor("S102");
        ShadowActivity.IntentForResult request = shadowOf(cancelled).getNextStartedActivityForResult();
        // A cancelled camera result with no data must finish the screen.
        shadowOf(cancelled).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        // With the permission denied, the next capture screen asks for it instead of starting the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraCaptureActivity capture = captureFor("S102");
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is fed back with the same request code the screen used, so the screen treats
        // it as its own request.
        capture.onRequestPermissionsResult(shadowOf(capture).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast(capture.getString(R.string.camera_permission_denied));
        assertTrue(capture.isFinishing());
    }
}
