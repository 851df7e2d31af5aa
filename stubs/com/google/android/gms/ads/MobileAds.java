// Stand-in for the Google Mobile Ads SDK's entry point (the SDK is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** There is nothing to set up or fetch, so initialising only reports completion where asked. */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Empty here, unlike the SDK, which starts its mediation adapters.
     */
    public static void initialize(Context context) {
    }

    /** Initialises, then tells the listener on the main looper, as the SDK does asynchronously. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialize(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
