/*
 * Robolectric tests drive the set-up screens (PIN creation, security question, wallpaper theme and
 * clock colour picker) by clicking views by id. They then check what each screen wrote to three
 * SharedPreferences files and which activity or service it started. Every helper that clicks idles
 * the main looper afterwards, so work the listeners posted has run before any assert. Each test
 * gets a fresh application, so the stores start empty unless a test writes a value before building
 * its activity.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldevo.secure.love.keypad.lock.screen.pinlock_rec.Love_ScreenLock_serv;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
    /**
     * JUnit makes a new instance for every test and Robolectric a new application, so these
     * handles start on empty files; mode 0 is MODE_PRIVATE.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pins = app.getSharedPreferences("sharePreference", 0);
    private final SharedPreferences settings = app.getSharedPreferences("SettingPreference", 0);
    private final SharedPreferences answers = app.getSharedPreferences("mypreference", 0);

    /**
     * Clicks the ids in the order given, then runs what is queued on the main looper, so whatever
     * the click listeners posted has happened before the caller asserts.
     */
    private static void tap(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the texts of the views in id order, so four PIN slots holding 1, 2 and two blanks give
     * "12"; no ids give "", and an id that is not a TextView throws ClassCastException.
     */
    private static String text(Activity a, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) a.findViewById(id)).getText();
        return s;
    }

    /**
     * Takes the next recorded activity start off the queue, so a second call sees the one after
     * it; null when none was started.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void samePinTwiceSavesItAndOpensSecurityQuestion() {
        Activity a = Robolectric.buildActivity(Love_Lock_Setpincode.class).setup().get();
        // The first four digits and OK set the PIN, and the second four and OK confirm it.
        tap(a, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertEquals("1234", pins.getString("confirmpassword", null));
        // Default 1 keeps a missing key from passing; with nothing stored beforehand the screen
        // writes 2, while pinRules seeds 3 and sees it kept.
        assertEquals(2, pins.getInt("lastpinactivity", 1));
        assertEquals(Love_Lock_Default_code.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test // short OK ignored, cancel drops last digit, mismatch clears and retries against the first PIN
    public void pinRules() {
        // Seeded before the activity is built; the check after the match shows the stored 3
        // survives rather than being replaced by 2.
        pins.edit().putInt("lastpinactivity", 3).commit();
        Activity a = Robolectric.buildActivity(Love_Lock_Setpincode.class).setup().get();
        int[] slots = {R.id.password01, R.id.password02, R.id.password03, R.id.password04};
        // Three digits then OK: the OK is ignored and the title still shows the creation prompt.
        tap(a, R.id.one, R.id.two, R.id.three, R.id.ok);
        assertEquals("Create New Pincode", text(a, R.id.password_title));
        // Cancel removes only the last digit, the 3, leaving "12" across the four slots.
        tap(a, R.id.cancel);
        assertEquals("12", text(a, slots));
        // 5 and 6 complete 1256 as the first PIN; 1257 then fails to confirm it.
        tap(a, R.id.five, R.id.six, R.id.ok, R.id.one, R.id.two, R.id.five, R.id.seven, R.id.ok);
        assertEquals("Pincode not matched", text(a, R.id.password_title));
        assertEquals("", text(a, slots));
        assertNull(pins.getString("confirmpassword", null));
        assertNull(next(a));
        // A single entry of 1256 now matches, so the first PIN was kept through the mismatch and
        // only the confirmation is retried.
        tap(a, R.id.one, R.id.two, R.id.five, R.id.six, R.id.ok);
        assertEquals("1256", pins.getString("confirmpassword", null));
        assertEquals(3, pins.getInt("lastpinactivity", 1));
        assertEquals(Love_Lock_Default_code.class.getName(), next(a));
    }

    @Test
    public void answerSavesQuestionTurnsLockOnAndOpensMain() {
        Activity a = Robolectric.buildActivity(Love_Lock_Default_code.class).setup().get();
        Spinner spinner = a.findViewById(R.id.spinner1);
        // Four questions; setSelection(2) picks the third, whose text must come back as the stored
        // Question.
        assertEquals(4, spinner.getCount());
        spinner.setSelection(2);
        ((EditText) a.findViewById(R.id.edit_text)).setText("Paris");
        tap(a, R.id.submit);
        assertEquals("What is your favourite city?", answers.getString("Question", null));
        assertEquals("Paris", answers.getString("Answer", null));
        assertTrue(settings.getBoolean("ScreenLock_Preference", false));
        // Service starts from any context are recorded on the application's shadow, so the check
        // reads app rather than the activity.
        assertEquals(Love_ScreenLock_serv.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Love_Lock_Main_activity.class.getName(), next(a));
    }

    @Test // empty answer
    public void emptyAnswerToastsAndStays() {
        Activity a = Robolectric.buildActivity(Love_Lock_Default_code.class).setup().get();
        tap(a, R.id.submit);
        assertEquals("write answer", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(answers.getString("Answer", null));
        assertFalse(settings.getBoolean("ScreenLock_Preference", false));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void themeTapSavesBackgroundAndCloses() {
        Activity a = Robolectric.buildActivity(Love_Lock_Wallpaper_Theme_Activity.class).setup().get();
        tap(a, R.id.theme7);
        assertEquals(7, settings.getInt("bgtheme", 0));
        assertTrue(a.isFinishing());
        // A screen built afterwards reads bgtheme; getCreatedFromResId tells which drawable its
        // backgroundImage was made from, here love_lock_bg_7.
        Love_Lock_Starting_Window w = Robolectric.buildActivity(Love_Lock_Starting_Window.class).setup().get();
        assertEquals(R.drawable.love_lock_bg_7, shadowOf(w.backgroundImage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void colourOkSavesDialogColourAndRecoloursPreview() {
        ActivityController<Love_Lock_Screen_Color_Picker> c = Robolectric.buildActivity(Love_Lock_Screen_Color_Picker.class).setup();
        Activity a = c.get();
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tvTime)).getCurrentTextColor());
        assertFalse(text(a, R.id.tvTime, R.id.tvam, R.id.tvDate).isEmpty());
        AlertDialog d = openDialog(a);
        // The colour the dialog would return is read from its new-colour swatch; the touch in
        // openDialog has already moved it off white.
        int chosen = ((ColorDrawable) d.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        assertNotEquals(Color.WHITE, chosen);
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals(chosen, settings.getInt("datetime", 1));
        assertEquals(chosen, ((TextView) a.findViewById(R.id.tvDate)).getCurrentTextColor());
        // After destroy, every task due within 2 seconds is run; the next scheduled time must then
        // be zero, meaning nothing is left queued, so the screen leaves no repeating callback
        // behind.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test // saved colour shown, cancel keeps it, time tick refills the preview
    public void savedColourCancelAndTimeTick() {
        settings.edit().putInt("datetime", Color.RED).commit();
        Activity a = Robolectric.buildActivity(Love_Lock_Screen_Color_Picker.class).setup().get();
        TextView time = a.findViewById(R.id.tvTime);
        assertEquals(Color.RED, time.getCurrentTextColor());
        press(openDialog(a), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Color.RED, time.getCurrentTextColor());
        assertEquals(Color.RED, settings.getInt("datetime", 1));
        // Blanking the three fields first means the checks below pass only if the broadcast
        // refilled them.
        for (int id : new int[] {R.id.tvTime, R.id.tvam, R.id.tvDate}) ((TextView) a.findViewById(id)).setText("");
        // The tick goes through the application to any receiver registered for it; idling delivers
        // it on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(time.length() > 0 && ((TextView) a.findViewById(R.id.tvam)).length() > 0);
        assertTrue(((TextView) a.findViewById(R.id.tvDate)).length() > 0);
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the picker by tapping colorlayout and takes the most recently shown dialog, which must
     * be an AlertDialog or the cast fails.
     */
    private static AlertDialog openDialog(Activity a) {
        tap(a, R.id.colorlayout);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        View box = d.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // An ACTION_DOWN at the centre of the saturation-brightness box, such as (100, 75) for a
        // 200 by 150 box, changes the picked colour away from the white the preview starts with.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.getWidth() / 2f, box.getHeight() / 2f, 0));
        return d;
    }
}
