/*
 * Static helpers that set an activity's pending window transition: a fade for opening a screen and
 * a slide from the left for closing one. The aliases each forward to one of these two, so editing
 * a base method changes every caller in its group.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Activity;

/**
 * Screen-change transitions, called right after setContentView, startActivity, finish or
 * super.onBackPressed. onScreenOpened, init and prepare set the opening one; onScreenClosed,
 * complete and onBack the closing one. Only the framework's own animations are used.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void onScreenOpened(Activity activity) {
        // overridePendingTransition applies only to the transition just requested, which is why
        // callers invoke it straight after that request.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void init(Activity activity) {
        onScreenOpened(activity);
    }

    public static void prepare(Activity activity) {
        onScreenOpened(activity);
    }

    public static void onScreenClosed(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void complete(Activity activity) {
        onScreenClosed(activity);
    }

    public static void onBack(Activity activity) {
        onScreenClosed(activity);
    }
}
