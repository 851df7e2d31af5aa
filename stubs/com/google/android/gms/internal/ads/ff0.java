// Stand-in for the Google Mobile Ads SDK's internal network-log builder (the SDK is not served here).
package com.google.android.gms.internal.ads;

import java.util.Map;

/** Records one request and its response for the network log. */
public final class ff0 {
    private static volatile boolean logBodies = true;

    private String url;
    private String method;
    private Map<String, String> responseHeaders;
    private int statusCode = -1;
    private byte[] responseBody;

    public ff0(Object unused) {
    }

    /** Whether response bodies go into the log. */
    public static boolean k() {
        return logBodies;
    }

    public static void setBodyLogging(boolean enabled) {
        logBodies = enabled;
    }

    public void d(String url, String method, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.method = method;
    }

    public void f(Map<String, String> headers, int status) {
        this.responseHeaders = headers;
        this.statusCode = status;
    }

    public void h(byte[] body) {
        this.responseBody = body == null ? null : body.clone();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    /** -1 until a response is recorded. */
    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getResponseBody() {
        return responseBody == null ? null : responseBody.clone();
    }
}
