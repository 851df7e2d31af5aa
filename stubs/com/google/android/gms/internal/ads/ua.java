// Stand-in for the Google Mobile Ads SDK's internal network error (the SDK is not served here).
package com.google.android.gms.internal.ads;

/** A failed request, with the response that came back if there was one. */
public class ua extends Exception {
    private static final long serialVersionUID = 1L;

    public final ja response;

    public ua(String message) {
        super(message);
        this.response = null;
    }

    public ua(Throwable cause) {
        super(cause);
        this.response = null;
    }

    public ua(ja response) {
        super(response == null ? null : "HTTP status " + response.a);
        this.response = response;
    }
}
