/*
 * Checks the document pager and the single full-screen image by feeding synthetic MotionEvents to
 * their image views. touch builds a one-finger event at a fixed x, and pinch builds a two-finger
 * event with the fingers spread pixels either side of the centre. The pager test reaches its
 * screen through DetailsTest.openStudent, while the full-screen test starts its activity directly
 * with an image URL on the test server. scale reads the horizontal scale from an image matrix, so
 * zoom is measured against the scale the image had when it was first fitted.
 */
package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velvorix.neverskipidcardapp.activity.FullScreenImageActivity;
import com.velvorix.neverskipidcardapp.activity.NoticeboardImageActivity;
import com.velvorix.neverskipidcardapp.activity.SpecificDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Paging through a student's documents, and one image full screen. */
public class ImageViewerTest extends AppTestBase {

    private static MotionEvent touch(int action, long time, float y) {
        // Down time is always 0 and x is always 160, so a series of these events moves only
        // vertically.
        return MotionEvent.obtain(0, time, action, 160, y, 0);
    }

    /** Two fingers moving apart around the centre of the view, spread pixels from it each. */
    private static MotionEvent pinch(int action, long time, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            // Finger 0 sits left and finger 1 right of x 160, so they are twice spread apart: 200
            // pixels at spread 100.
            coords[i].x = i == 0 ? 160 - spread : 160 + spread;
            coords[i].y = 240;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Both fingers are given at once with pointerCount 2; all later arguments are 0 except the
        // x and y precision, which are 1.
        return MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void documentsOpenAtTheTappedOnePageToggleTheBarAndCloseOnAnUpwardFling() throws Exception {
        activate(SEVERAL_SCHOOLS_PHONE);
        SpecificDetailsActivity details = DetailsTest.openStudent(0);
        row(DetailsTest.documents(details, 2), 1).findViewById(R.id.attachment_item_Image_ImageView).performClick();
        NoticeboardImageActivity viewer = open(details, NoticeboardImageActivity.class);

        ViewPager pager = viewer.findViewById(R.id.actNbImage_ViewPager);
        // The pager opens at the tapped document, index 1, not at the first.
        assertEquals(1, pager.getCurrentItem());
        // Both pages must exist before page 0's image view can be looked up.
        waitUntil(() -> pager.getChildCount() == 2);
        ImageView page = pager.getChildAt(0).findViewById(R.id.pager_nb_ImageView);
        waitForPicture(page, 120);
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());

        View closeBar = viewer.findViewById(R.id.actNbImage_close_RelativeLayout);
        // A tap, down and up at the same point 50 ms apart, hides the close bar; INVISIBLE keeps
        // its space in the layout.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 300));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 300));
        waitUntil(() -> closeBar.getVisibility() == View.INVISIBLE);

        // This gesture travels from y 400 to y 100 within 30 ms, an upward fling, which must
        // finish the viewer.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1000, 400));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1010, 300));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1020, 150));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1030, 100));
        waitUntil(viewer::isFinishing);
    }

    @Test
    public void fullScreenImageShowsTheImageZoomsUpToFourTimesAndCloses() {
        // The image URL reuses the server property, swapping the API path for an image path on the
        // same server.
        Intent intent = new Intent().putExtra("image", System.getProperty("neverskip.server.url")
                .replace("/api/mapp6.php", "/images/sneha.png"));
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imageView);
        waitForPicture(image, 64);
        // The short idle lets pending work run before the fitted scale is taken as the baseline.
        idle(50);
        float fitted = scale(image.getImageMatrix());

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 240));
        // The second finger goes down as pointer index 1, carried in the action's pointer-index
        // bits.
        image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 100));
        // Eight moves widen the spread from 200 to 900 pixels, nine times the starting 100, so the
        // assertion shows the zoom stops at four times the fitted scale.
        for (int step = 1; step <= 8; step++) {
            image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 10 + step * 20, 100 + step * 100));
        }
        assertEquals(4f, scale(image.getImageMatrix()) / fitted, 0.01f);

        activity.findViewById(R.id.full_screen_image_Close_ImageButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Only the x scale is read; it stands for the zoom as long as the scaling is uniform.
     */
    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
