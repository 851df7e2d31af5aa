/*
 * Tests the main settings screen. The lock row asks for overlay permission and then for
 * notification-listener access through dialogs, and opens PIN setup once both are granted; when an
 * answer is also saved it switches the lock service and its preference flags instead. Overlay
 * access is faked with ShadowSettings.setCanDrawOverlays and the app-op mode, listener access with
 * the enabled_notification_listeners secure setting. Other tests cover the sound row, the rows
 * that open screens or store links, the exit dialog on back, and the review request made five
 * seconds after launch.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.RatingBar;
import androidx.test.platform.app.InstrumentationRegistry;
import com.teldevo.secure.love.keypad.lock.screen.pinlock_rec.Love_ScreenLock_serv;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Same string as AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, the op whose mode the screen watches
     * while the user is in overlay settings.
     */
    private static final String OP = "android:system_alert_window";
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
    private final String pkg = app.getPackageName();

    /**
     * Sets the overlay flag, optionally enables this app's LockNotificationListening as the
     * listener, and then builds the main screen up to resume.
     */
    private Love_Lock_Main_activity open(boolean overlay, boolean listener) {
        ShadowSettings.setCanDrawOverlays(overlay);
        if (listener) setListeners(pkg + "/" + LockNotificationListening.class.getName());
        return Robolectric.buildActivity(Love_Lock_Main_activity.class).setup().get();
    }

    private void setListeners(String value) {
        // The value is a flattened component name such as package/class; draining afterwards lets
        // any change callback posted for this setting run before the test asserts.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setOp(int mode) {
        // Changing the mode through the shadow notifies the app-op listeners registered for OP,
        // which is how the screen learns that overlay access was granted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(OP, Process.myUid(), pkg, mode);
    }

    private static Map<?, ?> watchers() {
        // Reads ShadowAppOpsManager's private static listener map by reflection; its size shows
        // whether the screen is still watching the op.
        return ReflectionHelpers.getStaticField(ShadowAppOpsManager.class, "appOpListeners");
    }

    private static void tap(Love_Lock_Main_activity a, int id) {
        a.findViewById(id).performClick();
    }

    private Intent next() {
        return host.getNextStartedActivity();
    }

    private static int icon(Love_Lock_Main_activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static boolean pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SettingPreference", 0).getBoolean(key, false);
    }

    @Test
    public void noOverlay_dialogOpensSettingsAndGrantBringsMainBack() {
        Love_Lock_Main_activity a = open(false, true);
        tap(a, R.id.lockscreen_enable);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof OverlayPermissionDialog);
        // The dialog width is 90% of the screen width, truncated to an int: for example, 1080 px
        // gives 972.
        assertEquals((int) (app.getResources().getDisplayMetrics().widthPixels * 0.9f), d.getWindow().getAttributes().width);
        d.findViewById(R.id.btn_permission).performClick();
        assertFalse(d.isShowing());
        Intent settings = next();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals(Uri.parse("package:" + pkg), settings.getData());
        // Opening overlay settings must register exactly one app-op listener.
        assertEquals(1, watchers().size());
        // An ignored mode must not bring the main screen back.
        setOp(AppOpsManager.MODE_IGNORED);
        assertNull(next());
        // The drawable flag and the ALLOWED mode are both in place when the listener fires, and
        // only then must the main screen be restarted.
        ShadowSettings.setCanDrawOverlays(true);
        setOp(AppOpsManager.MODE_ALLOWED);
        Intent back = next();
        assertEquals(Love_Lock_Main_activity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("OVERLAY", false));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After the grant the listener must be removed and the lock preference left untouched.
        assertTrue(watchers().isEmpty());
        assertFalse(pref("ScreenLock_Pre"));
    }

    @Test
    public void noOverlay_launchedWithOverlayExtra_buttonOpensNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        // With the OVERLAY extra, as carried by the relaunch intent in the test above, the
        // permission button must start no settings screen even though overlays are still not
        // allowed.
        Intent i = new Intent(app, Love_Lock_Main_activity.class).putExtra("OVERLAY", true);
        Love_Lock_Main_activity a = Robolectric.buildActivity(Love_Lock_Main_activity.class, i).setup().get();
        tap(a, R.id.lockscreen_enable);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission).performClick();
        assertNull(next());
    }

    @Test
    public void noListenerAccess_dialogOpensSettingsAndAccessOpensSetPincode() {
        ActivityController<Love_Lock_Main_activity> c = Robolectric.buildActivity(Love_Lock_Main_activity.class);
        ShadowSettings.setCanDrawOverlays(true);
        Love_Lock_Main_activity a = c.setup().get();
        // TaskStackBuilder's start bypasses Robolectric's record, so the host's monitor sees it.
        Instrumentation.ActivityMonitor setPin = new Instrumentation.ActivityMonitor(Love_Lock_Setpincode.class.getName(), null, false);
        // The monitor does not block (false) and counts matching starts, so each later start of
        // PIN setup adds one hit.
        InstrumentationRegistry.getInstrumentation().addMonitor(setPin);
        tap(a, R.id.lockscreen_enable);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NotificationListenerDialog);
        d.findViewById(R.id.btn_permission).performClick();
        assertFalse(d.isShowing());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next().getAction());
        // Another app's listener being enabled must not count as access for this app.
        setListeners("other.app/other.Listener");
        assertEquals(0, setPin.getHits());
        setListeners(pkg + "/" + LockNotificationListening.class.getName());
        assertEquals(1, setPin.getHits());
        assertFalse(pref("ScreenLock_Pre"));
        // After the screen is destroyed, revoking and then regranting access must start nothing
        // more, so the screen stops watching the setting on destroy.
        c.pause().stop().destroy();
        setListeners("");
        setListeners(pkg + "/" + LockNotificationListening.class.getName());
        assertEquals(1, setPin.getHits());
    }

    @Test
    public void bothGranted_noAnswer_opensSetPincode() {
        Love_Lock_Main_activity a = open(true, true);
        tap(a, R.id.lockscreen_enable);
        assertEquals(Love_Lock_Setpincode.class.getName(), next().getComponent().getClassName());
        // getLatestDialog returns null, so this path showed no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void belowApi23_listenerGranted_tapOpensSetPincode() {
        Love_Lock_Main_activity a = open(false, true);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 only for the tap; below API 23 the overlay check is skipped, so
        // the tap goes to PIN setup even without overlay access.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        tap(a, R.id.lockscreen_enable);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertEquals(Love_Lock_Setpincode.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void bothGranted_withAnswer_tapsTurnLockOffThenOn() {
        // apply() updates the in-memory preferences at once, so the screen built next already sees
        // both values.
        app.getSharedPreferences("mypreference", 0).edit().putString("Answer", "blue").apply();
        app.getSharedPreferences("SettingPreference", 0).edit().putBoolean("ScreenLock_Preference", true).apply();
        Love_Lock_Main_activity a = open(true, true);
        assertEquals(R.drawable.slock_able, icon(a, R.id.lockscreen_toggle));
        // With a saved answer the tap toggles the lock instead of opening screens: off stops the
        // service and sets ScreenLock_Pre, and on starts it and clears that flag.
        tap(a, R.id.lockscreen_enable);
        assertEquals(R.drawable.slock_disable, icon(a, R.id.lockscreen_toggle));
        assertFalse(pref("ScreenLock_Preference"));
        assertTrue(pref("ScreenLock_Pre"));
        assertEquals(Love_ScreenLock_serv.class.getName(), host.getNextStoppedService().getComponent().getClassName());
        assertNull(host.getNextStartedService());
        tap(a, R.id.lockscreen_enable);
        assertEquals(R.drawable.slock_able, icon(a, R.id.lockscreen_toggle));
        assertTrue(pref("ScreenLock_Preference"));
        assertFalse(pref("ScreenLock_Pre"));
        assertEquals(Love_ScreenLock_serv.class.getName(), host.getNextStartedService().getComponent().getClassName());
        // Neither toggle may start an activity.
        assertNull(next());
    }

    @Test
    public void soundRow_togglesSoundAndIcon() {
        Love_Lock_Main_activity a = open(true, true);
        // Sound starts off, so the icon is slock_disable; each tap flips sound and sound_Pre
        // together along with the icon.
        assertEquals(R.drawable.slock_disable, icon(a, R.id.sound_toggle));
        tap(a, R.id.sound_enable);
        assertTrue(pref("sound") && pref("sound_Pre"));
        assertEquals(R.drawable.slock_able, icon(a, R.id.sound_toggle));
        tap(a, R.id.sound_enable);
        assertFalse(pref("sound") || pref("sound_Pre"));
        assertEquals(R.drawable.slock_disable, icon(a, R.id.sound_toggle));
    }

    @Test
    public void rows_startWhatTheyName() {
        Love_Lock_Main_activity a = open(true, true);
        tap(a, R.id.rl_setpincode);
        assertEquals(Love_Lock_Setpincode.class.getName(), next().getComponent().getClassName());
        tap(a, R.id.rl_theme);
        assertEquals(Love_Lock_Wallpaper_Theme_Activity.class.getName(), next().getComponent().getClassName());
        tap(a, R.id.rl_color);
        assertEquals(Love_Lock_Screen_Color_Picker.class.getName(), next().getComponent().getClassName());
        tap(a, R.id.rl_defaultlock_layout);
        // The default lock row opens the system screen for a new password by action rather than by
        // component.
        assertEquals("android.app.action.SET_NEW_PASSWORD", next().getAction());
        tap(a, R.id.rl_rateus);
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, view(next()));
        tap(a, R.id.rl_moreapps);
        // Only the prefix is checked, so the developer id in the link is left open.
        assertTrue(view(next()).startsWith("https://play.google.com/store/apps/developer?id="));
        tap(a, R.id.rl_privacypolicy);
        // No app resolves the policy link yet, so the first tap must start nothing.
        assertNull(next());
        Uri policy = Uri.parse("https://policy.example/privacy");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for exactly this VIEW intent makes the link resolvable, so the
        // second tap must start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, policy), browser);
        tap(a, R.id.rl_privacypolicy);
        assertEquals(policy.toString(), view(next()));
    }

    /**
     * Asserts that the intent is a VIEW and returns its data string, so callers compare only the
     * URI.
     */
    private static String view(Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    public void back_exitDialogNoAndRatingOpenListingYesCloses() {
        Love_Lock_Main_activity a = open(true, true);
        String listing = "https://play.google.com/store/apps/details?id=" + pkg;
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitDialog && d.isShowing());
        // No must open the store listing and close the dialog while keeping the screen open.
        d.findViewById(R.id.noTv).performClick();
        assertEquals(listing, view(next()));
        assertFalse(d.isShowing() || a.isFinishing());
        a.onBackPressed();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.exit_rating)).setRating(4);
        // Setting a rating of 4, with no button tap, must open the listing as well.
        assertEquals(listing, view(next()));
        a.onBackPressed();
        // Yes must finish the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesTv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void review_requestedAfterFiveSecondsFailsWithoutLaunching() {
        Love_Lock_Main_activity a = open(true, true);
        // 4900 ms logs nothing; the next 100 ms reaches 5000 ms, when the review request is made.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(ShadowLog.getLogsForTag("PlayCore").isEmpty());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Draining runs the callbacks the request posted, so its failure is logged before the
        // check below.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PlayCore");
        // The Play Store is not installed under Robolectric, so the request fails and the screen
        // must absorb the failure.
        assertTrue(logs.get(logs.size() - 1).msg.contains("Play Store app is either not installed"));
        // Running ratingTask again must add log entries but still launch nothing, show no toast
        // and keep the screen open.
        a.ratingTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("PlayCore").size() > logs.size());
        assertNull(next());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
