/*
 * Supplies ViewPager pages, each a zoomable image taken from a list of path strings. When
 * Utils.isSavedInDrive finds a local File for a path, the image goes to the ShowImageFile
 * callback. Otherwise Picasso downloads it into a Target that scales the bitmap to the ImageView
 * and hides the progress bar. Each ImageView gets a PhotoViewAttacher that reports back to this
 * adapter. A tap posts ToggleTextOverlayEvent on EventBus, every matrix change after the first
 * posts ToggleTextOverlayEvent(true), and an upward fling calls the swipe listener.
 */
package com.velvorix.neverskipidcardapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.ToggleTextOverlayEvent;
import com.velvorix.neverskipidcardapp.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NoticeboardImagePagerAdapter extends PagerAdapter
        implements PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnMatrixChangedListener,
        PhotoViewAttacher.OnSingleFlingListener {

    private Context mContext;
    private ArrayList<String> mImagePathList;
    /**
     * Stays false until the first onMatrixChanged call. The flag is shared by all pages, so only
     * the adapter's very first matrix change is skipped.
     */
    private boolean mInitHideOverlayFlag = false;
    /**
     * Optional; while it is null, images found on the device are not loaded at all.
     */
    private ShowImageFile mShowImageFile;
    /**
     * Used by onFling without a null check. If it was never set, the call throws inside onFling's
     * try block, and the exception is printed and dropped.
     */
    private ImageSwipeUpListener mSwipeUpListener;

    /**
     * A fling counts only when the vertical distance (pixels) and the vertical velocity (pixels
     * per second) both exceed 100.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    public NoticeboardImagePagerAdapter(Context context, ArrayList<String> imagePathList) {
        mContext = context;
        mImagePathList = imagePathList;
    }

    public void setShowImageFile(ShowImageFile showImageFile) {
        mShowImageFile = showImageFile;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return mImagePathList.size();
    }

    /**
     * Create and return the page View at the given position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pager_nb_image, container, false);
        final ProgressBar progressBar = view.findViewById(R.id.pager_nb_ProgressBar);
        final ImageView imageView = view.findViewById(R.id.pager_nb_ImageView);

        // The Target shows the progress bar while loading, then shows either the scaled bitmap or
        // the placeholder drawable, and hides the bar in both cases.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                // Scales the bitmap to the ImageView's current laid-out width and height.
                Bitmap scaledImage = Utils
                        .scaleBitmapFromBitmap(bitmap, imageView.getWidth(), imageView.getHeight());
                imageView.setImageBitmap(scaledImage);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.bg_image_place_holder);

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        // A non-null File means the path is found on the device; null sends the path to Picasso
        // through Uri.parse.
        File savedInDrive = Utils.isSavedInDrive(mImagePathList.get(position));
        if (savedInDrive != null) {
            if (mShowImageFile != null)
                mShowImageFile.showImage(imageView, savedInDrive);
        } else {
            Picasso.with(mContext)
                    .load(Uri.parse(mImagePathList.get(position)))
                    .into(target);
        }

        // Adds pinch zoom; a minimum scale of 1.0 keeps the image from shrinking below its fitted
        // size.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setMinimumScale(1.0f);
        photoViewAttacher.setOnViewTapListener(this);
        photoViewAttacher.setOnMatrixChangeListener(this);
        photoViewAttacher.setOnSingleFlingListener(this);

        container.addView(view);
        // Keep a strong reference to the Picasso target while it loads
        imageView.setTag(target);
        // The page view itself is the key object, which matches isViewFromObject's identity test
        // and destroyItem's cast to View.
        return view;
    }

    /**
     * Remove a page for the given position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is required
     * for a PagerAdapter to function properly.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        EventBus.getDefault().post(new ToggleTextOverlayEvent());
    }

    @Override
    public void onMatrixChanged(RectF rectF) {
        // Skips the first matrix change, which the text marks as the initial one; every later zoom
        // or pan posts the event.
        if (mInitHideOverlayFlag) {
            EventBus.getDefault().post(new ToggleTextOverlayEvent(true));
        }
        mInitHideOverlayFlag = true;
    }

    /**
     * Has the same signature as ShowImageFile.showImage, so a host can route that callback here to
     * load the local file with Picasso.
     */
    public void showImage(ImageView imageView, File savedInDrive) {
        Picasso.with(mContext)
                .load(Uri.fromFile(savedInDrive))
                .into(imageView);
    }


    public interface ShowImageFile {
        void showImage(ImageView imageView, File savedInDrive);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Stays false on every path, so the fling is always reported as not consumed.
        boolean result = false;
        try {
            // Screen y grows downward. For example, a fling starting at y 600 and ending at y 450
            // gives -150; with a vertical speed above 100 it counts as a swipe up.
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY < 0) {
                    mSwipeUpListener.onSwipeUp();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }

    public void setSwipeListener(ImageSwipeUpListener listener) {
        mSwipeUpListener = listener;
    }

    public interface ImageSwipeUpListener {
        void onSwipeUp();
    }
}
