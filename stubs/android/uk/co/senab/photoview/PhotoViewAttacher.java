/*
 * Small replacement for PhotoView's PhotoViewAttacher (no served version has OnSingleFlingListener):
 * only the members the app calls. Pinch zoom between the minimum scale and 3x, drag while zoomed,
 * single taps and flings, through the platform's gesture detectors. See README, "Stand-ins".
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAXIMUM_SCALE = 3f;

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private float mMinScale = 1f;
    private float mScale = 1f;
    private OnViewTapListener mViewTapListener;
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnSingleFlingListener mSingleFlingListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        // No double-tap callback is set here, so a double tap does not zoom, unlike the library's
        // attacher, which steps through its zoom levels on a double tap.
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale <= 1f) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return mScale <= 1f && mSingleFlingListener != null
                        && mSingleFlingListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(mMinScale, Math.min(mScale * detector.getScaleFactor(), MAXIMUM_SCALE));
                mSuppMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                mScale = scale;
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Stores the value without checking it, whereas the library's attacher throws
     * IllegalArgumentException when the minimum is not below its medium scale.
     */
    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        mSingleFlingListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While zoomed in, or pinching, a drag moves the picture and not the pager around it.
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The picture's fitted matrix, taken at the first gesture, followed by the zoom and drag.
     */
    private void applyMatrix() {
        if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            mBaseMatrix.set(mImageView.getImageMatrix());
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(matrix);
        Drawable drawable = mImageView.getDrawable();
        if (mMatrixChangeListener != null && drawable != null) {
            RectF displayRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            mMatrixChangeListener.onMatrixChanged(displayRect);
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnSingleFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }
}
