/*
 * Runs one capture-and-upload round, and the screen closes itself at every end point. onCreate
 * reads the school, user and type from the starting intent, then either opens the camera at once
 * or first asks for the camera permission; a refusal ends the screen. openCamera stores the target
 * file in mPhotoFile before the camera starts. uploadPhoto, reached only from a successful camera
 * result, then sends that same file. The upload's answer comes back through the two
 * LoginResponseListener methods, and both close the progress dialog, show a toast and finish.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.constants.ViewConstants;
import com.velvorix.neverskipidcardapp.model.BaseResponse;
import com.velvorix.neverskipidcardapp.model.Path;
import com.velvorix.neverskipidcardapp.model.capture.ComposeMultiPartServiceProxy;
import com.velvorix.neverskipidcardapp.model.capture.ComposeRequest;
import com.velvorix.neverskipidcardapp.model.capture.LoginResponseListener;
import com.velvorix.neverskipidcardapp.utils.DataStorage;
import com.velvorix.neverskipidcardapp.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes a photo of one student or staff member with the camera app and uploads it: as a document
 * when DataStorage's group is "1" (the details screen's camera icon), else as the profile photo.
 */
public class CameraCaptureActivity extends AppCompatActivity implements LoginResponseListener {

    /**
     * Intent extra keys, which the starting screen must use. A missing extra leaves its field
     * null, and USER_NAME is only shown, never sent.
     */
    private static final String SCHOOL_ID = "schoolId";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_TYPE = "usr_typ";
    /**
     * Request codes that tell the permission callback and the camera callback apart; answers with
     * other codes are ignored here.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 21;
    private static final int CAPTURE_REQUEST = 22;

    private String schoolId;
    private String userId;
    private String userType;
    /**
     * Set by openCamera and read by uploadPhoto; it holds the path the camera was told to write
     * to.
     */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture);
        schoolId = getIntent().getStringExtra(SCHOOL_ID);
        userId = getIntent().getStringExtra(USER_ID);
        userType = getIntent().getStringExtra(USER_TYPE);
        ((TextView) findViewById(R.id.capture_user_name_TextView)).setText(getIntent().getStringExtra(USER_NAME));

        // When the permission is already held, the camera opens at once; otherwise the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty result array, as for an interrupted request, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Utils.makeToast(this, getString(R.string.camera_permission_denied));
                finish();
            }
        }
    }

    /**
     * The camera app writes the picture to a new .jpg in the TEMP_GALLERY folder, shared with it
     * through GenericFileProvider.
     */
    private void openCamera() {
        File folder = new File(getExternalFilesDir(null), ApiConstants.TEMP_GALLERY);
        // The result is not checked; mkdirs also returns false when the folder already exists.
        folder.mkdirs();
        // The millisecond time in the name gives each capture its own file.
        mPhotoFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the provider entry in the manifest; FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_REQUEST) {
            // Any other result, such as the user backing out of the camera, closes the screen
            // without uploading.
            if (resultCode == RESULT_OK) {
                uploadPhoto();
            } else {
                finish();
            }
        }
    }

    private void uploadPhoto() {
        ComposeRequest composeRequest = new ComposeRequest();
        // For example, a group of "1" sends the picture to saveStudentDocs; null or any other
        // value sends it as the profile image.
        composeRequest.setApi_name("1".equals(DataStorage.getInstance().getGroup())
                ? ApiConstants.saveStudentDocs : ApiConstants.SAVE_PROFILE_IMAGE);
        composeRequest.setApp_key(ViewConstants.APP_KEY);
        composeRequest.setInst_key(NeverSkipSchoolPreferences.getInstallationKey());
        composeRequest.setSch_id(schoolId);
        composeRequest.setUsr_id(userId);
        composeRequest.setUsr_typ(userType);
        ArrayList<Path> mediaList = new ArrayList<>();
        mediaList.add(new Path(mPhotoFile.getAbsolutePath()));
        // The dialog can't be cancelled and belongs to this activity, so the callbacks'
        // dismissProgressDialog(this) closes it.
        Utils.showProgressDialog(this, false, getString(R.string.loading_message));
        new ComposeMultiPartServiceProxy(this, this).doPost(composeRequest, mediaList);
    }

    @Override
    public void loginResponseSuccess(BaseResponse obj) {
        Utils.dismissProgressDialog(this);
        Utils.makeToast(this, getString(R.string.photo_uploaded));
        finish();
    }

    @Override
    public void loginResponseFailure(String error) {
        Utils.dismissProgressDialog(this);
        Utils.makeToast(this, error);
        finish();
    }
}
