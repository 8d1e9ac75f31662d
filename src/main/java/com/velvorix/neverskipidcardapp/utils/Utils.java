package com.velvorix.neverskipidcardapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.velvorix.neverskipidcardapp.constants.ViewConstants;

import java.io.File;
import java.net.URLConnection;

/**
 * Static helpers shared by the screens. The progress dialog and the last alert are kept here so
 * that any caller can dismiss them.
 */
public class Utils {
    private static ProgressDialog sProgressDialog;
    private static AlertDialog sAlertDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Replaces any progress dialog still showing.
     */
    public static void showProgressDialog(Activity activity, boolean cancelable, String message) {
        dismissProgressDialog();
        sProgressDialog = new ProgressDialog(activity);
        sProgressDialog.setOwnerActivity(activity);
        sProgressDialog.setMessage(message);
        sProgressDialog.setCancelable(cancelable);
        sProgressDialog.show();
    }

    public static boolean isProgressDialogShowing() {
        return sProgressDialog != null && sProgressDialog.isShowing();
    }

    public static void dismissProgressDialog() {
        if (isProgressDialogShowing()) {
            sProgressDialog.dismiss();
        }
        sProgressDialog = null;
    }

    /**
     * Dismisses the progress dialog only when it belongs to this activity.
     */
    public static void dismissProgressDialog(Activity activity) {
        if (sProgressDialog != null && sProgressDialog.getOwnerActivity() == activity) {
            dismissProgressDialog();
        }
    }

    /**
     * A message with an OK button; a tap outside also closes it.
     */
    public static void showAlertDialog(Activity activity, String title, String message) {
        showDialog(activity, title, message, true);
    }

    /**
     * A message that only its OK button closes.
     */
    public static void showOkDialog(Activity activity, String title, String message) {
        showDialog(activity, title, message, false);
    }

    private static void showDialog(Activity activity, String title, String message, boolean cancelable) {
        dismissAlertDialog();
        sAlertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void dismissAlertDialog() {
        if (sAlertDialog != null && sAlertDialog.isShowing()) {
            sAlertDialog.dismiss();
        }
        sAlertDialog = null;
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The model, led by the maker unless the model already names it.
     */
    public static String getDeviceName() {
        if (Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static void setBackgroundImage(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * The MIME type that the file's name implies, for example image/jpeg for a.jpg.
     */
    public static String getFileType(String path) {
        return URLConnection.guessContentTypeFromName(path);
    }

    /**
     * The text after the last dot, for example "jpg" for /a/b.jpg; null when there is none.
     */
    public static String getExtensionFromString(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? null : path.substring(dot + 1);
    }

    /**
     * The copy of an image that NoticeboardImageActivity.saveFile keeps: the URL's last file name
     * in the idcard_app folder of external storage. Null when no such copy exists.
     */
    public static File isSavedInDrive(String url) {
        int dot = url.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String fileName = url.substring(url.lastIndexOf('/', dot) + 1);
        File savedFile = new File(new File(Environment.getExternalStorageDirectory(), "idcard_app"), fileName);
        return savedFile.exists() ? savedFile : null;
    }

    /**
     * Scales the bitmap down, keeping its shape, to fit the given size and
     * ViewConstants.IMAGE_MAX_WIDTH by IMAGE_MAX_HEIGHT. A size of 0 or less stands for the
     * maximum; a bitmap that already fits comes back as it is.
     */
    public static Bitmap scaleBitmapFromBitmap(Bitmap bitmap, int width, int height) {
        float maxWidth = width > 0 ? Math.min(width, ViewConstants.IMAGE_MAX_WIDTH) : ViewConstants.IMAGE_MAX_WIDTH;
        float maxHeight = height > 0 ? Math.min(height, ViewConstants.IMAGE_MAX_HEIGHT) : ViewConstants.IMAGE_MAX_HEIGHT;
        float ratio = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (ratio >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /**
     * Decodes an image file, sampled down while it is at least twice the maximum size, then
     * scaled to fit ViewConstants.IMAGE_MAX_WIDTH by IMAGE_MAX_HEIGHT. Null when it can't be
     * decoded.
     */
    public static Bitmap scaleCompressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= ViewConstants.IMAGE_MAX_WIDTH
                || options.outHeight / (sampleSize * 2) >= ViewConstants.IMAGE_MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : scaleBitmapFromBitmap(bitmap, 0, 0);
    }

    /**
     * Switches screens without an animation.
     */
    public static void activityNoneTranslate(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
