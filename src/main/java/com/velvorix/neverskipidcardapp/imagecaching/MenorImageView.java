package com.velvorix.neverskipidcardapp.imagecaching;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.velvorix.neverskipidcardapp.R;

/**
 * An ImageView that loads its picture from a URL through Picasso, shows the place holder for an
 * empty URL or a failed load, and zooms by pinch up to the bound that setMaxZoom sets (no zoom
 * until then).
 */
public class MenorImageView extends ImageView {
    private float mMaxZoom = 1f;
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;

    public MenorImageView(Context context) {
        this(context, null);
    }

    public MenorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * @param skipMemoryCache true fetches the picture again instead of taking Picasso's copy in
     *                        memory; false is the ordinary load
     */
    public void setImageUrl(String url, boolean skipMemoryCache) {
        if (url == null || url.trim().isEmpty()) {
            Picasso.with(getContext()).cancelRequest(this);
            setImageResource(R.drawable.bg_image_place_holder);
            return;
        }
        RequestCreator request = Picasso.with(getContext()).load(url)
                .placeholder(R.drawable.bg_image_place_holder)
                .error(R.drawable.bg_image_place_holder);
        if (skipMemoryCache) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        request.into(this);
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    /**
     * Scales the picture about the focus point, keeping the total scale between 1 and the bound.
     */
    private void zoom(float factor, float focusX, float focusY) {
        float scale = Math.max(1f, Math.min(mScale * factor, mMaxZoom));
        if (getScaleType() != ScaleType.MATRIX) {
            Matrix fitted = new Matrix(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(fitted);
        }
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        setImageMatrix(matrix);
        mScale = scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || mMaxZoom > 1f;
    }
}
