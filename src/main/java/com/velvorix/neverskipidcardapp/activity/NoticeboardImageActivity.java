/*
 * Shows a swipeable full-screen pager of noticeboard images and, when the "save_device" preference
 * is on, copies each selected page's image into an idcard_app folder on external storage. The
 * FileList list from the intent becomes a path list for NoticeboardImagePagerAdapter, and each
 * page selection loads that bitmap with Picasso and passes it to saveFile. Both saving and the
 * adapter's showImage callback go through isStoragePermissionGranted. The pending bitmap, URL,
 * view and file stay in fields so that onRequestPermissionsResult, or onResume after the settings
 * screen, can retry. ToggleTextOverlayEvent posts over EventBus slide the close bar in and out,
 * and an upward swipe slides the pager away and finishes the activity.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.ToggleTextOverlayEvent;
import com.velvorix.neverskipidcardapp.adapter.NoticeboardImagePagerAdapter;
import com.velvorix.neverskipidcardapp.constants.ViewConstants;
import com.velvorix.neverskipidcardapp.model.Capturecamra.FileList;
import com.velvorix.neverskipidcardapp.utils.NoticeboardImageViewPager;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NoticeboardImageActivity extends FragmentActivity implements NoticeboardImagePagerAdapter.ShowImageFile {

    public static final String KEY_MESSAGE = "noticeboard_message";
    public static final String KEY_IMAGE_POSITION = "image_position";
    private static final int STORAGE_REQUEST = 1;
    private NoticeboardImageViewPager mImageViewPager;
    /**
     * Parcelable list read from the KEY_MESSAGE extra; getImagePath copies each entry's image path
     * into mImagesPathList in the same order, so a pager position indexes both lists alike.
     */
    private ArrayList<FileList> Message;
    private ArrayList<String> mImagesPathList = new ArrayList<>();
    /**
     * Page to open first, taken from KEY_IMAGE_POSITION, with 0 when the extra is absent.
     */
    private int mPosition;
    private ImageView mCloseImageView;
    private RelativeLayout mCloseRelativeLayout;
    private NoticeboardImagePagerAdapter mDetailedImageAdapter;
    private FileList mMessage;
    private SharedPreferences mSharedPref;
    /**
     * Whether the close bar is shown; it starts true and only onEvent changes it.
     */
    private boolean mIsTextOverlayVisible;
    /**
     * Holds the full URL last passed to saveFile, not just a file name; it is paired with
     * mSaveImageBitmap for retries.
     */
    private String mFileName;
    private FrameLayout mRootFrameLayout;
    /**
     * Set by showImage and cleared once handled, so the permission result and onResume can tell
     * whether the pending request came from displaying an image (true) or from saving one (false).
     */
    private boolean mReadPermission;
    /**
     * Mirrors the "storagePermission" preference, which becomes true after the first system
     * prompt; when no rationale is due, a true value is read as never-ask-again and the snackbar
     * is shown instead of a prompt.
     */
    private boolean mIsNeverAskAgainClickedForStorage;
    /**
     * Set when the snackbar opens app settings, so the next onResume rechecks the permission and
     * retries the pending work once.
     */
    private boolean mIsReturnedFromSettings;
    private ImageView mImageImageView;
    private File mImageFile;
    /**
     * Last bitmap passed to saveFile; it is kept even when permission is missing so a later grant
     * can redo the save.
     */
    private Bitmap mSaveImageBitmap;
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the current one until
     * its bitmap arrives.
     */
    private Target mImageTarget;
    /**
     * True while a prompt or snackbar is outstanding, so repeated checks do not ask again; only a
     * granted result resets it.
     */
    private boolean mStoragePermissionRequest;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    /**
     * Read once in init; when false, pages are viewed but nothing is written to storage.
     */
    private boolean mSaveInDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboard_image);
        // Order matters: init fills Message before getImagePath reads it, and views are found
        // before listeners are set. setUpViewPager runs last because it starts a load whose
        // callback can reach saveFile and the permission code, which uses the preference editor.
        init();
        initViews();
        initSharedPreferences();
        setOnClickListeners();
        getImagePath();

        setUpViewPager();
    }

    private void initSharedPreferences() {
        // Same "idcard_app" preferences file as init; the editor is kept for the commit in
        // isStoragePermissionGranted.
        SharedPreferences sharedPreferences = getSharedPreferences("idcard_app", MODE_PRIVATE);
        mSharedPreferenceEditor = sharedPreferences.edit();
        mIsNeverAskAgainClickedForStorage = sharedPreferences.getBoolean("storagePermission", false);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();

        Message = bundle.getParcelableArrayList(KEY_MESSAGE);
        mPosition = bundle.getInt(KEY_IMAGE_POSITION, 0);
        mSharedPref = getSharedPreferences("idcard_app", MODE_PRIVATE);
        mIsTextOverlayVisible = true;
        mSaveInDevice = mSharedPref.getBoolean("save_device", false);
    }

    private void initViews() {
        mImageViewPager = findViewById(R.id.actNbImage_ViewPager);
        mCloseImageView = findViewById(R.id.actNbImage_close_ImageView);
        mCloseRelativeLayout = findViewById(R.id.actNbImage_close_RelativeLayout);
        mRootFrameLayout = findViewById(R.id.actNbImage_fragment_FrameLayout);
    }

    private void setOnClickListeners() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void addFragment(Fragment detailedImageFragment) {
        if (!detailedImageFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.actNbImage_fragment_FrameLayout, detailedImageFragment)
                    .addToBackStack(null).commit();
        }
    }

    private void getImagePath() {
        for (int i = 0; Message.size() > i; i++) {
            mImagesPathList.add(Message.get(i).getImgPath());
        }
    }

    private void setUpViewPager() {
        mDetailedImageAdapter = new NoticeboardImagePagerAdapter(this, mImagesPathList);
        mImageViewPager.setAdapter(mDetailedImageAdapter);
        // Registers this activity as the adapter's ShowImageFile, so the adapter calls showImage
        // here, with its permission check, before displaying a file.
        mDetailedImageAdapter.setShowImageFile(this);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page triggers a load-and-save attempt for its image.
                saveImage(mImagesPathList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mImageViewPager.addOnPageChangeListener(onPageChangeListener);
        mImageViewPager.setCurrentItem(mPosition);
        // setCurrentItem notifies listeners only when the page changes, so a start at position 0
        // would fire nothing; the direct call makes sure the first visible image is also
        // processed.
        onPageChangeListener.onPageSelected(mPosition);
        // The adapter reports an upward swipe on an image, which closes the viewer with the
        // slide-out animation.
        mDetailedImageAdapter.setSwipeListener(new NoticeboardImagePagerAdapter.ImageSwipeUpListener() {
            @Override
            public void onSwipeUp() {
                slideAndCloseImage();
            }
        });
    }

    /*
        Handles the slide out top animation when user swipe the imageview.*/
    private void slideAndCloseImage() {
        Animation slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        // IMAGE_SLIDE_UP_TIME (600 ms) slide; fillAfter keeps the frame off-screen until finish, and
        // overridePendingTransition(0, 0) stops a second exit animation from playing after it.
        slideOutTopAnim.setDuration(ViewConstants.IMAGE_SLIDE_UP_TIME);
        findViewById(R.id.actNbImage_fragment_FrameLayout).startAnimation(slideOutTopAnim);
        slideOutTopAnim.setFillAfter(true);
        slideOutTopAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Loads the URL through Picasso into a fresh Target. The bitmap is saved only when it loaded,
     * Utils.isSavedInDrive returns null for the URL, and the save_device preference is on; load
     * failures are ignored.
     */
    private void saveImage(final String imageUrl) {
        mImageTarget = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    if (Utils.isSavedInDrive(imageUrl) == null) {
                        if (mSaveInDevice) {
                            saveFile(bitmap, imageUrl);
                        }
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.with(this).load(imageUrl).into(mImageTarget);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes dialogs opened through Utils as the activity is destroyed.
        Utils.dismissAlertDialog();
        if (Utils.isProgressDialogShowing()) Utils.dismissProgressDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so overlay events are handled while the
        // activity is visible; EventBus delivers them to the public onEvent method by its name and
        // parameter type.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * hideOverlayFlag can only hide the bar, never show it; without the flag the bar toggles.
     * Example: visible with the flag true hides it; already hidden with the flag true returns with
     * no animation; flag false while hidden shows it.
     */
    public void onEvent(ToggleTextOverlayEvent event) {
        if (event.hideOverlayFlag && mIsTextOverlayVisible) {
            mIsTextOverlayVisible = false;
        } else if (event.hideOverlayFlag) {
            return;
        } else {
            mIsTextOverlayVisible = !mIsTextOverlayVisible;
        }
        if (mIsTextOverlayVisible) {
            slideInTop();
        } else {
            slideOutTop();
        }
    }

    /**
     * Slides the close bar in; it is marked VISIBLE only in onAnimationEnd, matching slideOutTop,
     * which sets INVISIBLE when its slide ends.
     */
    private void slideInTop() {
        Animation slideInTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        mCloseRelativeLayout.startAnimation(slideInTopAnim);

        slideInTopAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCloseRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /*
        Slides the close bar out of view and hides it.*/
    private void slideOutTop() {
        Animation slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        mCloseRelativeLayout.startAnimation(slideOutTopAnim);
        slideOutTopAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCloseRelativeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Stores the bitmap and URL first so a permission grant or a return from settings can retry
     * the save. Returns without writing if permission is missing, the folder can't be created or
     * the URL has no dot.
     */
    public void saveFile(Bitmap result, String url) {
        mSaveImageBitmap = result;
        mFileName = url;
        boolean checkPermission = isStoragePermissionGranted(STORAGE_REQUEST);
        if (!checkPermission) {
            return;
        }
        String fileName;
        // The target folder is idcard_app at the external storage root; if mkdirs fails, the save
        // ends silently.
        File newDir = new File(Environment.getExternalStorageDirectory(), File.separator + "idcard_app");
        if (!newDir.exists()) {
            boolean fileCreated = newDir.mkdirs();
            if (!fileCreated) {
                return;
            }
        }
        if (url != null) {
            // Example: ".../a/b/photo.jpg" gives i at ".jpg", name "photo" after the last '/', and
            // the file idcard_app/photo.jpg.
            // A URL with no dot has no extension to save it under, and Utils.isSavedInDrive would
            // never find such a copy, so it is not saved.
            int i = url.lastIndexOf(".");
            if (i < 0) {
                return;
            }
            fileName = url.substring(0, i);
            if (fileName.contains("/")) {
                int j = fileName.lastIndexOf("/");
                if (j >= 0) {
                    fileName = fileName.substring(j + 1);
                }
            }
            String extension = url.substring(i);
            File newFile = new File(newDir.getAbsolutePath() + File.separator + fileName + extension);
            // An existing file of the same name is left untouched, so two URLs that end in the
            // same file name keep only the first image.
            if (!newFile.exists()) {
                try {
                    boolean fileNewCreated = newFile.createNewFile();
                    if (!fileNewCreated) {
                        return;
                    }
                    FileOutputStream outputStream = new FileOutputStream(newFile);
                    String extFile = Utils.getExtensionFromString(newFile.getAbsolutePath());
                    if (extFile != null) {
                        // Quality 100; PNG is lossless and ignores it. Any other extension (gif,
                        // webp, a query string) is written as PNG, so the file is never left empty.
                        if (extFile.equalsIgnoreCase("jpg") || extFile.equalsIgnoreCase("jpeg")) {
                            result.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } else {
                            result.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        }
                    }
                    outputStream.flush();
                    outputStream.close();
                    // Broadcasts the new file to the media scanner so gallery apps can list it;
                    // before KitKat a media-mounted broadcast is sent instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(newFile);
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(newFile)));
                    }

                } catch (FileNotFoundException e) {
                    Log.d("file output stream", "failed ****");
                } catch (IOException e) {
                    Log.d("IOEXCEPTION E", e.getMessage());
                }
            }
        }

    }

    /**
     * Returns true when writing to external storage is allowed now; otherwise, on API 23+, it
     * prompts or shows the settings snackbar and returns false. Example: on the first call ever
     * there is no rationale and the flag is false, so it prompts and stores true. After a plain
     * denial the rationale is true, so it prompts again. After never-ask-again the rationale is
     * false and the flag is true, so the snackbar appears.
     */
    public boolean isStoragePermissionGranted(int request_code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(getClass().getName(), "Permission is granted");
                return true;
            } else {
                if (!mStoragePermissionRequest) {
                    Log.v(getClass().getName(), "Permission is revoked");

                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && mIsNeverAskAgainClickedForStorage) {
                        showSnackBar(getString(R.string.storage));
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request_code);
                        // commit writes synchronously, so the flag is on disk before the dialog
                        // result comes back.
                        mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                        mIsNeverAskAgainClickedForStorage = true;
                    }
                    mStoragePermissionRequest = true;
                }
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(getClass().getName(), "Permission is granted");
            return true;
        }
    }

    /**
     * Retries whichever action asked for permission. A grant redoes saveFile with the stored
     * bitmap and URL, or shows the stored file in its view when mReadPermission is set. A
     * permanent denial, seen as no rationale after a denial, finishes the activity only in the
     * image-display case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!mReadPermission) {
                    saveFile(mSaveImageBitmap, mFileName);
                } else {
                    if (mDetailedImageAdapter != null) {
                        mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                    }
                    mReadPermission = false;
                }
                mStoragePermissionRequest = false;
            } else if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (mReadPermission) {
                            mReadPermission = false;
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the retry after returning from the settings screen opened by the snackbar. A pending
     * save takes precedence: with a stored bitmap and URL, the save is retried if permission is
     * now granted. Only without them does the image-display case show the file, or finish if
     * permission is still missing. Clearing the flag makes later resumes do nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsReturnedFromSettings) {
            if (mSaveImageBitmap != null && mFileName != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !mReadPermission) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveFile(mSaveImageBitmap, mFileName);
                    }
                }
            } else {
                if (mReadPermission) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (mDetailedImageAdapter != null && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            mDetailedImageAdapter.showImage(mImageImageView, mImageFile);
                        } else {
                            finish();
                        }
                    }
                    mReadPermission = false;
                }
            }
            mIsReturnedFromSettings = false;
        }
    }

    /*
        Handles the snackbar at the bottom of the screen when denying permission
        and checkmark neverAskAgain.*/
    private void showSnackBar(String source) {
        Snackbar snackbar = Snackbar.make(mRootFrameLayout, source + getString(R.string.is_denied), Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.Enable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        getPackageName(), null);
                intent.setData(uri);
                // The return from settings is picked up in onResume through
                // mIsReturnedFromSettings rather than by this request code.
                startActivityForResult(intent, 1111);
                mIsReturnedFromSettings = true;
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            snackbar.setActionTextColor(getResources().
                    getColor(R.color.action_bar_bkgnd, getTheme())).show();
        }
        snackbar.show();
    }

    /**
     * Adapter callback before a file is displayed: records the view and file and marks the request
     * as a display, so a later grant or return from settings can complete it. When permission is
     * already there, the image is shown at once.
     */
    @Override
    public void showImage(ImageView imageView, File file) {
        mReadPermission = true;
        mImageImageView = imageView;
        mImageFile = file;
        boolean checkPermission = isStoragePermissionGranted(STORAGE_REQUEST);
        if (checkPermission) {
            if (mDetailedImageAdapter != null) {
                mDetailedImageAdapter.showImage(imageView, file);
            }
        }
    }

}
