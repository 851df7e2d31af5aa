// Stand-in for the Google Mobile Ads SDK's banner view (the SDK is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Shows no ad; records the load requests and the pause/destroy state it is asked for. */
public class AdView extends View {
    /**
     * These counters and their getters have no counterpart in the SDK's AdView, which extends
     * ViewGroup rather than View.
     */
    private int loadRequestCount;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts the request; a destroyed view ignores it. */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        loadRequestCount++;
    }

    /** Pausing or resuming a destroyed view changes nothing. */
    public void pause() {
        if (!destroyed) {
            paused = true;
        }
    }

    public void resume() {
        if (!destroyed) {
            paused = false;
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public int getLoadRequestCount() {
        return loadRequestCount;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
