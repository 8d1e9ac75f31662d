package com.velvorix.neverskipidcardapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under its host Robolectric, against a fresh school server
 * stand-in, and prints each screen it reaches. Not a test (its name doesn't end in Test):
 * run it with mvn -B -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
            System.out.println("screen: " + screenClass.getSimpleName());
            intent = nextScreen(screen);
        }
    }

    /** The next screen the activity starts within five seconds, or null. */
    private static Intent nextScreen(Activity screen) {
        long end = System.currentTimeMillis() + 5000;
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null || System.currentTimeMillis() > end;
        });
        return next[0];
    }
}
