/*
 * Tests the lock window overlay. Its clock page, background and text colour come from
 * "SettingPreference", and digits typed on PinKeypadView are compared with the PIN saved in
 * "sharePreference". The @Before step saves PIN 1234 and describes the raw lock_voice clip to
 * ShadowMediaPlayer so the unlock sound can be prepared. type() clicks keys by id and then returns
 * the enclosing PinKeypadView, so tests can inspect its lockSound player.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String clock(View root) {
        return text(root, R.id.tvTime) + " " + text(root, R.id.tvam) + " " + text(root, R.id.tvDate);
    }

    private static PinKeypadView type(View root, int... keys) {
        for (int key : keys) root.findViewById(key).performClick();
        // Climbs from the one key through its parents until it reaches a PinKeypadView; if none
        // encloses the key, the cast fails or getParent returns null and the loop throws.
        View v = root.findViewById(R.id.one);
        while (!(v instanceof PinKeypadView)) v = (View) v.getParent();
        return (PinKeypadView) v;
    }

    @Before
    public void savePin() {
        app.getSharedPreferences("sharePreference", 0).edit().putString("confirmpassword", "1234").commit();
        // MediaInfo(500, 0) gives the clip a 500 ms duration and no preparation delay, so the
        // shadow player can prepare and play it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.lock_voice), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    // The overlay shows the clock page first; the saved PIN closes it with the sound on.
    @Test
    public void savedPinUnlocks() {
        app.getSharedPreferences("SettingPreference", 0).edit().putBoolean("sound", true).commit();
        ActivityController<Love_Lock_Starting_Window> c = Robolectric.buildActivity(Love_Lock_Starting_Window.class).setup();
        View root = c.get().rootLayout;
        assertTrue(root.isAttachedToWindow());
        // The pager must open at item 1, the clock page; backgroundColourAndTick reads the same
        // page as views.get(1).
        assertEquals(1, ((ViewPager) root.findViewById(R.id.myViewPager)).getCurrentItem());
        // Locale.US fixes the AM/PM marker and the month name, and the pattern's spaces line up
        // with the way clock() joins the time, marker and date views.
        assertEquals(new SimpleDateFormat("hh:mm a MMMM d,yyyy", Locale.US).format(new Date()), clock(root));
        assertEquals(Color.WHITE, ((TextView) root.findViewById(R.id.tvTime)).getCurrentTextColor());
        // No "bgtheme" is saved in this test, so the default background must be love_lock_bg_1.
        assertEquals(R.drawable.love_lock_bg_1, shadowOf(root.findViewById(R.id.imgBackground).getBackground()).getCreatedFromResId());
        PinKeypadView pad = type(root, R.id.one, R.id.two, R.id.three, R.id.four);
        assertTrue(c.get().isFinishing());
        // Sound is on here, so unlocking must start lockSound; wrongPinAndCancel covers the silent
        // case.
        assertTrue(pad.lockSound.isPlaying());
        c.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(root.isAttachedToWindow());
        // After destroy and a 2 second advance, ZERO from getNextScheduledTaskTime means the queue
        // is empty, so no clock refresh or other delayed task outlives the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // Cancel clears the last digit; a wrong PIN clears all; sound off unlocks silently.
    @Test
    public void wrongPinAndCancel() {
        Love_Lock_Starting_Window w = Robolectric.buildActivity(Love_Lock_Starting_Window.class).setup().get();
        View root = w.rootLayout;
        // Each digit fills the next of password01 to password04, so after the cancel only the
        // first field still holds a digit.
        type(root, R.id.nine, R.id.eight, R.id.cancel);
        assertEquals("9", text(root, R.id.password01));
        assertEquals("", text(root, R.id.password02));
        // These three digits make four in all (9, 1, 2, 3), which differs from 1234, so the pad
        // shows the error and clears every field.
        type(root, R.id.one, R.id.two, R.id.three);
        assertEquals("Pincode not matched", text(root, R.id.tv_passcode));
        assertEquals("", text(root, R.id.password01) + text(root, R.id.password04));
        assertFalse(w.isFinishing());
        // The sound preference is never set in this test, so the correct PIN must unlock without
        // playing anything.
        PinKeypadView pad = type(root, R.id.one, R.id.two, R.id.three, R.id.four);
        assertTrue(w.isFinishing());
        assertFalse(pad.lockSound.isPlaying());
    }

    // The chosen background and colour; the shimmer runs; a time tick refreshes the clock.
    @Test
    public void backgroundColourAndTick() {
        app.getSharedPreferences("SettingPreference", 0).edit().putInt("bgtheme", 5).putInt("datetime", Color.RED).commit();
        // Only create() runs and the window is never resumed, so the shimmer, background and
        // colours must already be set during creation.
        View root = Robolectric.buildActivity(Love_Lock_Starting_Window.class).create().get().rootLayout;
        ViewPager pager = root.findViewById(R.id.myViewPager);
        // The adapter's views list holds the pager pages, and index 1 is the clock page whose text
        // views carry the chosen colour.
        View clock = (View) ((Love_Lock_Starting_Window.WindowPagerAdapter) pager.getAdapter()).views.get(1);
        assertTrue(((ShimmerFrameLayout) clock.findViewById(R.id.shimmer_view_container)).isShimmerStarted());
        assertEquals(R.drawable.love_lock_bg_5, shadowOf(root.findViewById(R.id.imgBackground).getBackground()).getCreatedFromResId());
        for (int id : new int[]{R.id.tvTime, R.id.tvam, R.id.tvDate})
            assertEquals(Color.RED, ((TextView) clock.findViewById(id)).getCurrentTextColor());
        // Blanking the time and date before the tick means matching text afterwards can only come
        // from the tick handler rewriting them.
        String shown = clock(clock);
        ((TextView) clock.findViewById(R.id.tvTime)).setText("");
        ((TextView) clock.findViewById(R.id.tvDate)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, clock(clock));
    }
}
