// Stand-in for the Google Mobile Ads SDK's internal network response (the SDK is not served here).
package com.google.android.gms.internal.ads;

import java.util.Map;

/** Status code a, body b (may be null) and headers c (may be null). */
public final class ja {
    public final int a;
    public final byte[] b;
    public final Map<String, String> c;

    public ja(int statusCode, byte[] body, Map<String, String> headers) {
        this.a = statusCode;
        this.b = body;
        this.c = headers;
    }
}
