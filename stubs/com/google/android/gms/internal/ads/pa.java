// Stand-in for the Google Mobile Ads SDK's internal request-error listener (the SDK is not served here).
package com.google.android.gms.internal.ads;

public interface pa {
    void a(ua error);
}
