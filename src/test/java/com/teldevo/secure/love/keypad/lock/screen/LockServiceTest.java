/*
 * Tests the screen-lock service: once started it must run in the foreground with a notification
 * whose channel exists, and a screen-off broadcast must make it open the lock window. screenOff()
 * broadcasts ACTION_SCREEN_OFF, drains the main looper so registered receivers run, and returns
 * the next started activity or null.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.teldevo.secure.love.keypad.lock.screen.pinlock_rec.Love_ScreenLock_serv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    // Started in the foreground, a screen-off opens the lock window in a new task.
    @Test
    public void screenOffOpensLockWindow() {
        ServiceController<Love_ScreenLock_serv> service =
                Robolectric.buildService(Love_ScreenLock_serv.class).create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(n);
        // getNotificationChannel returns null for an unknown id, so a non-null result shows the
        // channel was created.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        Intent lock = screenOff();
        assertEquals(Love_Lock_Starting_Window.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // A second start registers no second receiver; after destroy a screen-off starts nothing.
    @Test
    public void secondStartOnceAndDestroyStops() {
        ServiceController<Love_ScreenLock_serv> service =
                Robolectric.buildService(Love_ScreenLock_serv.class).create().startCommand(0, 1).startCommand(0, 2);
        // Two start commands must still give one lock start per screen-off; a second registered
        // receiver would queue another start and fail the next assertion.
        assertNotNull(screenOff());
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
        // After destroy the receiver must be gone, so the broadcast starts nothing, and the
        // service must have left the foreground.
        assertNull(screenOff());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
