// Stand-in for the Google Mobile Ads SDK's internal network request (the SDK is not served here).
package com.google.android.gms.internal.ads;

/** A request: subclasses parse a response with h and deliver the result with o. */
public abstract class na {
    private final int method;
    private final String url;
    private final pa errorListener;

    public na(int method, String url, pa errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    protected abstract ra h(ja response);

    protected abstract void o(Object result);

    /** Hands the error to the error listener, if there is one. */
    public void deliverError(ua error) {
        if (errorListener != null) {
            errorListener.a(error);
        }
    }
}
