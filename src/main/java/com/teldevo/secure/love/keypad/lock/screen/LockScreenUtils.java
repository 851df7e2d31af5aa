/*
 * Static window helpers for the lock screens. One lets an activity appear over the keyguard and
 * wake the display; the other applies ActivityHelper's closing transition.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window settings shared by the lock screens.
 */
public final class LockScreenUtils {

    private LockScreenUtils() {
    }

    /**
     * Lets the screen show over the keyguard and turns the display on when it opens.
     */
    public static void setup(Activity activity) {
        // From API 27 the activity methods are used in place of the window flags. Older versions
        // set both flags in one addFlags call.
        if (Build.VERSION.SDK_INT >= 27) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Called after the forgotten-password screen finishes; sets the closing transition.
     */
    public static void onPasswordRecovered(Activity activity) {
        ActivityHelper.onScreenClosed(activity);
    }
}
