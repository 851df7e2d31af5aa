package com.google.android.material.internal;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import androidx.core.view.j4_2;

public abstract class f_2 {
    // Lays the window out behind the system bars and picks matching bar colours and icon appearance.
    public static void a(Window window, boolean edgeToEdgeEnabled, Integer statusBarBackground, Integer navigationBarBackground) {
        boolean useDefaultStatusBackground;
        boolean useDefaultNavigationBackground;
        // Before API 21 the window has no status or navigation bar colour setters, so the call
        // returns without changing anything.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // A null or zero background counts as not given. Both bars then share one colour, read
        // once at 29 with the third argument as the fallback.
        if (statusBarBackground == null || statusBarBackground.intValue() == 0) {
            useDefaultStatusBackground = true;
        } else {
            useDefaultStatusBackground = false;
        }
        if (navigationBarBackground == null || navigationBarBackground.intValue() == 0) {
            useDefaultNavigationBackground = true;
        } else {
            useDefaultNavigationBackground = false;
        }
        if (useDefaultStatusBackground || useDefaultNavigationBackground) {
            int windowBackground = g3.a_2.b(window.getContext(), android.R.attr.colorBackground, -16777216);
            if (useDefaultStatusBackground) {
                statusBarBackground = Integer.valueOf(windowBackground);
            }
            if (useDefaultNavigationBackground) {
                navigationBarBackground = Integer.valueOf(windowBackground);
            }
        }
        j4_2.b(window, !edgeToEdgeEnabled);
        int statusBarColor = c(window.getContext(), edgeToEdgeEnabled);
        int navigationBarColor = b(window.getContext(), edgeToEdgeEnabled);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        // Icon appearance is decided from the colour actually set on the bar plus the background
        // behind it, so a transparent bar over a light window still gets light-bar icons.
        f(window, d(statusBarColor, g3.a_2.h(statusBarBackground)));
        e(window, d(navigationBarColor, g3.a_2.h(navigationBarBackground)));
    }

    private static int b(Context context, boolean edgeToEdgeEnabled) {
        // Below API 27, edge-to-edge does not return 0 here. It returns the theme navigation
        // colour passed through k with 128. From 27 up the bar gets fully transparent 0.
        if (edgeToEdgeEnabled && Build.VERSION.SDK_INT < 27) {
            return androidx.core.graphics.a_2.k(g3.a_2.b(context, android.R.attr.navigationBarColor, -16777216), 128);
        }
        if (edgeToEdgeEnabled) {
            return 0;
        }
        return g3.a_2.b(context, android.R.attr.navigationBarColor, -16777216);
    }

    private static int c(Context context, boolean edgeToEdgeEnabled) {
        // The status bar follows the same rule as b, but the cut-off is API 23.
        if (edgeToEdgeEnabled && Build.VERSION.SDK_INT < 23) {
            return androidx.core.graphics.a_2.k(g3.a_2.b(context, android.R.attr.statusBarColor, -16777216), 128);
        }
        if (edgeToEdgeEnabled) {
            return 0;
        }
        return g3.a_2.b(context, android.R.attr.statusBarColor, -16777216);
    }

    // A bar counts as light when its colour is light, or when it is transparent over a light background.
    private static boolean d(int barColor, boolean backgroundIsLight) {
        return g3.a_2.h(barColor) || (barColor == 0 && backgroundIsLight);
    }

    public static void e(Window window, boolean isLight) {
        j4_2.a(window, window.getDecorView()).a(isLight);
    }

    public static void f(Window window, boolean isLight) {
        j4_2.a(window, window.getDecorView()).b(isLight);
    }
}
