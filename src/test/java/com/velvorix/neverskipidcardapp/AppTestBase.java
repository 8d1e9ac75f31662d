package com.velvorix.neverskipidcardapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.app.NeverSkipSchoolPreferences;
import com.velvorix.neverskipidcardapp.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Starts a fresh school server stand-in for each test and drives the app's screens against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Listed by both schools, and by the single school of ONE_SCHOOL_PHONE. */
    protected static final String SEVERAL_SCHOOLS_PHONE = "9876543210";
    protected static final String ONE_SCHOOL_PHONE = "9123456780";
    protected static final String GREEN_VALLEY = "1001";

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.startForApp();
        // FileProvider keeps the folders of the first test; each test here has folders of its own
        Field pathStrategies = FileProvider.class.getDeclaredField("sCache");
        pathStrategies.setAccessible(true);
        ((Map<?, ?>) pathStrategies.get(null)).clear();
    }

    @After
    public void stopServer() {
        // the user would have closed the alert, and a screen left mid-request keeps its progress dialog,
        // which the user can't close; left open, the next test would close them on a torn-down window
        Utils.dismissAlertDialog();
        Utils.dismissProgressDialog();
        server.stop();
    }

    /** Runs the main looper, as the device would, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast shows the text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Waits for the activity to start the next screen, checks its class and returns its intent. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the activity started next, as the system would. */
    protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(from, expected)).setup();
    }

    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    /** Brings a covered screen back to the front, as leaving the screen over it does. */
    protected static <T extends Activity> T returnTo(ActivityController<T> screen) {
        return screen.pause().stop().restart().start().resume().get();
    }

    /** Posts one request to the stand-in, as the app's helpers do, and returns its answer. */
    protected JSONObject call(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(SchoolServer.URL_PROPERTY)).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers and activates the phone with the stand-in and stores the key, as the welcome screen does. */
    protected void activate(String phone) throws Exception {
        call("{\"api_name\":\"appRegistration\",\"inst_key\":\"preAuth\",\"rmn_no\":\"" + phone + "\"}");
        String code = server.smsOutbox.get(server.smsOutbox.size() - 1).code;
        JSONObject answer = call("{\"api_name\":\"appActivation\",\"inst_key\":\"preAuth\",\"rmn_no\":\"" + phone
                + "\",\"act_code\":\"" + code + "\"}");
        NeverSkipSchoolPreferences.setInstallationKey(answer.getJSONObject("res_data").getString("ins_key"));
        NeverSkipSchoolPreferences.setActivationStatus(true);
    }

    /** The text of the TextView with that id under the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the screen. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays the list out on a 480 by 2000 screen and returns the row at the position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Waits until the image view shows a picture of that width, loaded by Picasso from the stand-in. */
    protected static void waitForPicture(ImageView view, int width) {
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
    }
}
