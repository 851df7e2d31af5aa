/*
 * Starts the app the way a launcher would: it asks the package manager for the launch intent,
 * builds that activity and checks the splash screen's text and animation. It then advances the
 * main looper to just short of 5 seconds and then to exactly 5, to pin down when the next screen
 * is started. start turns an explicit intent into a running activity, and texts gathers the
 * visible wording of a view tree for the checks and the printed summary.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command: the launcher's activity, 5 s, the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenOpensMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher activity; if none were declared the intent would be
        // null and start would throw on it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        assertEquals(Love_Splash_Screen.class, splash.getClass());
        assertTrue(texts(splash.getWindow().getDecorView()).contains("Loading..."));
        assertTrue(splash.findViewById(R.id.loding_text).getAnimation() != null);

        // At 4.9 s nothing has been started yet; peek leaves the queue untouched.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // The last 100 ms reach 5 s, so the switch falls between 4.9 and 5.0 s; get then removes
        // the intent, which start follows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        Activity landed = start(next);
        assertEquals(Love_Lock_Main_activity.class, landed.getClass());
        System.out.println("Started " + splash.getClass().getSimpleName() + " (launcher), landed on "
                + landed.getClass().getSimpleName() + " showing: " + texts(landed.getWindow().getDecorView()));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent; asSubclass throws if it is not an Activity, and
        // passing the intent on lets the new activity read its extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A view that is invisible or gone hides its whole subtree, so neither it nor its children
        // are read.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        // Children are walked in order, depth first, so the texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
