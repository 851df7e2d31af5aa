/*
 * Tests LockNotificationListening. With ScreenLock_Preference on, a call notification from the
 * com.whatsapp family, or any notification from messaging packages such as org.telegram.messenger
 * and com.viber.voip, finishes the lock window or the forget-password screen; removing the call
 * notification starts the lock window again. The service relies on the static
 * MyApplication.isForeground and isPinEnabled flags, which those screens set when they are built.
 * sbn() builds a posted notification that carries only a package and EXTRA_TEXT.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The notification listener closes the lock for calls and messages, and brings it back. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created fresh in setUp; the tests call its callbacks directly rather than through the
     * system.
     */
    private LockNotificationListening service;

    @Before
    public void setUp() {
        // Both flags are static and outlive each test, so they are reset before and after every
        // test to keep tests independent.
        MyApplication.isForeground = false;
        MyApplication.isPinEnabled = false;
        service = Robolectric.buildService(LockNotificationListening.class).create().get();
    }

    @After
    public void tearDown() {
        MyApplication.isForeground = false;
        MyApplication.isPinEnabled = false;
    }

    private void lock(boolean on) {
        app.getSharedPreferences("SettingPreference", 0).edit().putBoolean("ScreenLock_Preference", on).commit();
    }

    private static Activity lockWindow() {
        return Robolectric.buildActivity(Love_Lock_Starting_Window.class).setup().get();
    }

    private static StatusBarNotification sbn(String pkg, String text) {
        Notification n = new Notification();
        n.extras.putString(Notification.EXTRA_TEXT, text);
        // Id 1, no tag, uid and pid 0, no group key and post time 0; only the package and the text
        // affect the outcome.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lockPreferenceOffIgnoresEveryNotification() {
        Activity lock = lockWindow();
        // Building the lock window sets isForeground.
        assertTrue(MyApplication.isForeground);
        StatusBarNotification call = sbn("com.whatsapp", "Incoming voice call");
        service.onNotificationPosted(call);
        service.onNotificationPosted(sbn("org.telegram.messenger", "hi"));
        // With the preference off, even the call leaves the lock open.
        assertFalse(lock.isFinishing());

        lock(true);
        service.onNotificationPosted(call);
        assertTrue(lock.isFinishing());
        lock(false);
        // With the preference off again, removing the call must start nothing.
        service.onNotificationRemoved(call);
        assertNull(nextStarted());
    }

    @Test
    public void whatsAppCallClosesLockAndItsRemovalReopensIt() {
        lock(true);
        Activity lock = lockWindow();
        // Plain text from the same package is ignored; only call text counts.
        service.onNotificationPosted(sbn("com.whatsapp", "Hello"));
        assertFalse(lock.isFinishing());
        // Upper-case call text still matches, so the text check ignores case.
        StatusBarNotification call = sbn("com.whatsapp", "INCOMING VOICE CALL");
        service.onNotificationPosted(call);
        assertTrue(lock.isFinishing());
        service.onNotificationRemoved(call);
        Intent again = nextStarted();
        assertEquals(Love_Lock_Starting_Window.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity second = lockWindow();
        // The w4b package and call text behind a sender prefix still close the second window, so
        // the text is matched anywhere in the string.
        service.onNotificationPosted(sbn("com.whatsapp.w4b", "Bob: Incoming video call"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void messagingAppClosesLockOncePerCycleUntilReset() {
        lock(true);
        ActivityController<Love_Lock_Starting_Window> lock = Robolectric.buildActivity(Love_Lock_Starting_Window.class).setup();
        service.onNotificationPosted(sbn("com.example.notes", "hi"));
        assertFalse(lock.get().isFinishing());
        // An upper-case package name still closes the lock, so package matching ignores case.
        service.onNotificationPosted(sbn("ORG.TELEGRAM.MESSENGER", "hi"));
        long closedAt = SystemClock.uptimeMillis();
        assertTrue(lock.get().isFinishing());
        lock.destroy();

        Activity forget = Robolectric.buildActivity(Love_Lock_Forget_Password.class).setup().get();
        // Advances the clock to exactly 1499 ms after the previous close; a close at that point is
        // refused, and one more millisecond reaching 1500 ms allows the next one.
        ShadowLooper.idleMainLooper(closedAt + 1499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        service.onNotificationPosted(sbn("com.viber.voip", "hi"));
        assertFalse(forget.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        service.onNotificationPosted(sbn("com.viber.voip", "hi"));
        assertTrue(forget.isFinishing());
    }

    @Test
    public void forgetScreenIsClosedByWhatsAppCall() {
        lock(true);
        Activity forget = Robolectric.buildActivity(Love_Lock_Forget_Password.class).setup().get();
        // Building the forget screen sets isPinEnabled, which lets notifications close it too.
        assertTrue(MyApplication.isPinEnabled);
        // com.gbwhatsapp also counts as part of the call family.
        service.onNotificationPosted(sbn("com.gbwhatsapp", "Incoming video call"));
        assertTrue(forget.isFinishing());
    }
}
