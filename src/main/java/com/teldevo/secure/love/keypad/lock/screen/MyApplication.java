/*
 * Holds two public static flags for app-wide state; onCreate adds nothing beyond the base
 * Application setup.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Application;

public class MyApplication extends Application {
    /**
     * Written by the lock overlay on resume and destroy.
     */
    public static boolean isForeground;
    public static boolean isPinEnabled;

    @Override
    public final void onCreate() {
        super.onCreate();


    }
}
