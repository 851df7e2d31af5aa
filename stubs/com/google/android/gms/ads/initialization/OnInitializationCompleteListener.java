// Stand-in for the Google Mobile Ads SDK's initialisation-complete listener (the SDK is not served here).
package com.google.android.gms.ads.initialization;

@FunctionalInterface
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
