// Stand-in for the Google Mobile Ads SDK's entry point (the SDK is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import m1.b_2;
import m1.c_2;

/** There is nothing to set up or fetch, so initialising only reports completion where asked. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void a(Context context) {
        initialize(context);
    }

    /** Initialises, then tells the listener on the main looper, as the SDK does asynchronously. */
    public static void b(Context context, c_2 listener) {
        initialize(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
    }
}
