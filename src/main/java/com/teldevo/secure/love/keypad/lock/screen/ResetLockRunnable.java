/*
 * A Runnable that only sets the service's canShowLock flag back to true.
 */
package com.teldevo.secure.love.keypad.lock.screen;

/**
 * Run 1.5 s after a messaging notification closed the lock: lets the listener act on the next one.
 */
public final class ResetLockRunnable implements Runnable {

    private final LockNotificationListening service;

    public ResetLockRunnable(LockNotificationListening service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.canShowLock = true;
    }
}
