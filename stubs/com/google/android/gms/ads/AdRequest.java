// Stand-in for the Google Mobile Ads SDK's ad request (the SDK is not served here).
package com.google.android.gms.ads;

/** A request for an ad; it carries no targeting. */
public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        /**
         * Builds an empty request; the SDK's builder also takes keywords and a content URL.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
