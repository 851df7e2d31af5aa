/*
 * A single static setter for the display-cutout mode field, which exists only from API 28, so
 * callers must check the version before calling it.
 */
package compat;

import android.view.WindowManager;

/**
 * Window layout settings of API 28 and up, kept out of the callers' code.
 */
public final class WindowParamsCompat {

    private WindowParamsCompat() {
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
