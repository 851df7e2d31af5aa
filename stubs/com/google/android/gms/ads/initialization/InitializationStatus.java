// Stand-in for the Google Mobile Ads SDK's initialisation status (the SDK is not served here).
package com.google.android.gms.ads.initialization;

/** Handed to the completion listener once initialisation is done. */
public final class InitializationStatus {
}
