// Stand-in for the Google Mobile Ads SDK's internal parsed response (the SDK is not served here).
package com.google.android.gms.internal.ads;

/** A successfully parsed response: the result and its cache entry (which may be null). */
public final class ra {
    public final Object result;
    public final ib cacheEntry;

    private ra(Object result, ib cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static ra b(Object result, ib cacheEntry) {
        return new ra(result, cacheEntry);
    }
}
