/*
 * Wraps a review request as a Runnable so it can be posted or scheduled. run only forwards to
 * requestReviewInfo on the activity it holds.
 */
package com.teldevo.secure.love.keypad.lock.screen;

/**
 * Runs the in-app review flow of the given main screen: asks for the review info, and the main
 * screen launches the flow once that info arrives.
 */
public final class RatingTask implements Runnable {

    /** The number the caller gives its task. */
    final int id;
    /**
     * Held strongly, so a pending task keeps the activity reachable until it runs or is dropped.
     */
    private final Love_Lock_Main_activity activity;

    public RatingTask(int id, Love_Lock_Main_activity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestReviewInfo();
    }
}
