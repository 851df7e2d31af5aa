// Stand-in for the Google Mobile Ads SDK's internal request-result listener (the SDK is not served here).
package com.google.android.gms.internal.ads;

/** Holds the first result or error it receives; later ones are ignored. */
public class ag0 {
    private boolean done;
    private Object result;
    private ua error;

    public synchronized boolean e(Object response) {
        if (done) {
            return false;
        }
        done = true;
        result = response;
        return true;
    }

    public synchronized boolean f(ua failure) {
        if (done) {
            return false;
        }
        done = true;
        error = failure;
        return true;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized ua getError() {
        return error;
    }
}
