/*
 * Sets up a window's system bars either to draw content behind them or to keep the usual layout.
 * applyEdgeToEdge first fills missing backgrounds from the theme, then switches decor fitting and
 * picks the bar colours through the two private getters. It then sets the light-icon appearance
 * from each bar's colour together with the background behind it. The two public setLight methods
 * are also used on their own and change one bar's flag each.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

import com.google.android.material.color.MaterialColors;

public abstract class EdgeToEdgeUtils {
    // Lays the window out behind the system bars and picks matching bar colours and icon appearance.
    public static void applyEdgeToEdge(Window window, boolean edgeToEdgeEnabled, Integer statusBarBackground, Integer navigationBarBackground) {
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
            int windowBackground = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
            if (useDefaultStatusBackground) {
                statusBarBackground = Integer.valueOf(windowBackground);
            }
            if (useDefaultNavigationBackground) {
                navigationBarBackground = Integer.valueOf(windowBackground);
            }
        }
        // Fitting is the inverse of edge-to-edge: passing true turns fitting off, so content is
        // laid out under the bars.
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdgeEnabled);
        // Example: with edge-to-edge on at API 30, both getters return 0. With it off, both return
        // the theme's statusBarColor and navigationBarColor, or black if the theme lacks them.
        int statusBarColor = getStatusBarColor(window.getContext(), edgeToEdgeEnabled);
        int navigationBarColor = getNavigationBarColor(window.getContext(), edgeToEdgeEnabled);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        // Icon appearance is decided from the colour actually set on the bar plus the background
        // behind it, so a transparent bar over a light window still gets light-bar icons.
        setLightStatusBar(window, isUsingLightSystemBar(statusBarColor, MaterialColors.isColorLight(statusBarBackground)));
        // Example: navigation colour 0 over a white background gives isUsingLightSystemBar(0,
        // true) = true, so the navigation bar gets the light appearance. A black background under
        // a transparent status bar gives false.
        setLightNavigationBar(window, isUsingLightSystemBar(navigationBarColor, MaterialColors.isColorLight(navigationBarBackground)));
    }

    private static int getNavigationBarColor(Context context, boolean edgeToEdgeEnabled) {
        // Below API 27, edge-to-edge does not return 0 here. It returns the theme navigation
        // colour passed through setAlphaComponent with alpha 128. From 27 up the bar gets fully
        // transparent 0.
        if (edgeToEdgeEnabled && Build.VERSION.SDK_INT < 27) {
            // Alpha 128 out of 255 makes the bar about half opaque. For example, opaque black
            // 0xFF000000 becomes 0x80000000.
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK), 128);
        }
        if (edgeToEdgeEnabled) {
            return 0;
        }
        return MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
    }

    private static int getStatusBarColor(Context context, boolean edgeToEdgeEnabled) {
        // The status bar follows the same rule as getNavigationBarColor, but the cut-off is API 23.
        if (edgeToEdgeEnabled && Build.VERSION.SDK_INT < 23) {
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK), 128);
        }
        if (edgeToEdgeEnabled) {
            return 0;
        }
        return MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
    }

    // A bar counts as light when its colour is light, or when it is transparent over a light background.
    private static boolean isUsingLightSystemBar(int barColor, boolean backgroundIsLight) {
        // The transparent case depends on the background because a bar of colour 0 shows whatever
        // lies under it.
        return MaterialColors.isColorLight(barColor) || (barColor == 0 && backgroundIsLight);
    }

    public static void setLightNavigationBar(Window window, boolean isLight) {
        // Only the light navigation-bar flag changes; the status-bar flag keeps its current value.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(isLight);
    }

    public static void setLightStatusBar(Window window, boolean isLight) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(isLight);
    }
}
