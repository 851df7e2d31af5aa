/*
 * Main settings screen of the lock-screen app. It loads a consent-gated banner ad, schedules an
 * in-app review prompt five seconds after creation, and wires each settings row to an action. The
 * lock-screen row has the most logic: on API 23+ it first needs the overlay permission, then this
 * package must appear among the enabled notification listeners. If either is missing, the user is
 * sent to the matching system settings; otherwise a pair of preference flags is flipped and
 * Love_ScreenLock_serv is started or stopped. A ContentObserver registered during that flow opens
 * Love_Lock_Setpincode once the listener is enabled, and both toggle icons are drawn from stored
 * preferences at the end of onCreate.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.FormError;
import com.teldevo.secure.love.keypad.lock.screen.pinlock_rec.Love_ScreenLock_serv;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity is itself the click listener only for the default-lock row; every other row gets
 * its own anonymous listener in onCreate.
 */
public class Love_Lock_Main_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * First opened on the file named by PreferenceKeys.preferenceFileName, then reassigned to
     * "SettingPreference" by updateSoundIcon and updateLockScreenIcon. Because those run last in
     * onCreate, every click handler reads and writes "SettingPreference".
     */
    private SharedPreferences prefs;
    RelativeLayout backgroundLayout;
    String confirmPassword;
    private RelativeLayout lockScreenEnable;
    private RelativeLayout soundEnable;
    private RelativeLayout setPinCodeLayout;
    RelativeLayout defaultLockLayout;
    private RelativeLayout themeLayout;
    private RelativeLayout colorLayout;
    private RelativeLayout rateUsLayout;
    private RelativeLayout moreAppsLayout;
    private RelativeLayout privacyPolicyLayout;

    ImageView soundToggle;
    ImageView lockScreenToggle;

    /**
     * Scratch copies of the stored "_Pre" flags, reloaded from preferences on each click before
     * they are tested.
     */
    boolean soundPending;
    boolean lockScreenPending;

    private AdView adView;
    private ConsentManager adManager;
    /**
     * Makes loadAds run once: onCreate and the consent callback can both call it, but only the
     * first call initializes the SDK and requests an ad.
     */
    private final AtomicBoolean adsRequested = new AtomicBoolean(false);

    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    public Handler handler;
    public ContentResolver contentResolver;
    public final Uri notificationListenersUri= Settings.Secure.getUriFor("enabled_notification_listeners");
    /**
     * Both URIs name the same secure setting; only this one is passed to registerContentObserver.
     */
    public final Uri notificationListenersUriObserved= Settings.Secure.getUriFor("enabled_notification_listeners");

    /**
     * Built with a Handler on the thread that constructs the activity, so onChange is delivered
     * there. It is registered only from the lock-screen click when the listener is missing, and is
     * unregistered in onDestroy.
     */
    public final SettingsObserver settingsObserver= new SettingsObserver(new Handler());
    /**
     * This class only ever assigns true here, so once the listener has been seen enabled, later
     * checks cannot turn the flag back to false.
     */
    boolean listenerEnabled;

    /**
     * Referenced only in onDestroy, where it is removed from handler.
     */
    public RatingTask ratingTask= new RatingTask(1,this);

    /**
     * Watches the enabled-notification-listeners setting and opens Love_Lock_Setpincode whenever a
     * change leaves this package in the list.
     */
    public class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            Context context = Love_Lock_Main_activity.this;
            String rawListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            String packageName = context.getPackageName();

            // A substring match on the raw setting value; a null value counts as not enabled. The
            // observer stays registered until onDestroy, so every later change that still lists
            // the package starts the screen again.
            boolean enabled = rawListeners != null && rawListeners.contains(packageName);

            if (enabled){
                Intent intent = new Intent(Love_Lock_Main_activity.this, Love_Lock_Setpincode.class);
                // TaskStackBuilder also adds the target's declared parent activities, so Back from
                // the opened screen moves through those parents.
                TaskStackBuilder.create(Love_Lock_Main_activity.this)
                        .addNextIntentWithParentStack(intent)
                        .startActivities();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_lock_main_activity);
        ActivityHelper.init(this);

        // Load an ad into the AdMob banner view.
        adView = findViewById(R.id.ad_view);

        adManager = new ConsentManager(this);
        // Both the callback given here and the direct check below can reach loadAds; the
        // adsRequested guard keeps this to a single ad request.
        adManager.gatherConsent(this::onConsentInfoUpdated);

        if (adManager.canRequestAds()) {
            loadAds();
        }
        // Runs requestReview 5000 ms after creation, on the thread running onCreate.
        new Handler().postDelayed(this::requestReview, 5000);

        backgroundLayout = findViewById(R.id.imgBackground);
        prefs = getSharedPreferences(PreferenceKeys.preferenceFileName, Context.MODE_PRIVATE);
        confirmPassword = prefs.getString("confirmpassword", "");

        lockScreenEnable = findViewById(R.id.lockscreen_enable);
        lockScreenToggle = findViewById(R.id.lockscreen_toggle);

        soundEnable = findViewById(R.id.sound_enable);
        soundToggle = findViewById(R.id.sound_toggle);

        setPinCodeLayout = findViewById(R.id.rl_setpincode);
        defaultLockLayout = findViewById(R.id.rl_defaultlock_layout);
        themeLayout = findViewById(R.id.rl_theme);
        colorLayout = findViewById(R.id.rl_color);
        rateUsLayout = findViewById(R.id.rl_rateus);
        moreAppsLayout = findViewById(R.id.rl_moreapps);
        privacyPolicyLayout = findViewById(R.id.rl_privacypolicy);

        lockScreenEnable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                final String packageName = getPackageName();
                // A null setting leaves listenerEnabled as it was; a match on the package name
                // sets it to true.
                if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
                    listenerEnabled = true;
                }
                // On API 23 and above, overlays must be allowed before the notification-listener
                // check runs. Below 23, the outer else branch does the same listener check and
                // toggle without any overlay requirement.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        Context context = Love_Lock_Main_activity.this;
                        final OverlayPermissionDialog errorMessageDialog = new OverlayPermissionDialog(context);

                        errorMessageDialog.show();
                        errorMessageDialog.setListener(new OverlayPermissionDialog.OverlayPermissionListener() {
                            @Override
                            public void onButtonClick() {
                                if (android.os.Build.VERSION.SDK_INT >= 23) {
                                    // System settings are opened only while overlays are still
                                    // denied and the launching intent did not carry OVERLAY set to
                                    // true.
                                    if (!Settings.canDrawOverlays(Love_Lock_Main_activity.this) && !getIntent().getBooleanExtra("OVERLAY", false)) {
                                        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + Love_Lock_Main_activity.this.getPackageName())));
                                        // Watch for the overlay permission being granted.
                                        OverlayAppOpsHelper appOpsHelper = new OverlayAppOpsHelper(Love_Lock_Main_activity.this, "android:system_alert_window");
                                        // Starts an app-ops watch on the overlay op for this
                                        // package through the helper's own listener, then marks
                                        // the helper as watching.
                                        appOpsHelper.appOpsManager.startWatchingMode(appOpsHelper.op, appOpsHelper.context.getPackageName(), appOpsHelper.opChangedListener);
                                        appOpsHelper.watching = true;
                                    }
                                }
                            }
                        });
                    } else {
                        final String enabledNotificationListeners1 = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                        final String packageName1 = getPackageName();
                        if (enabledNotificationListeners1 != null && enabledNotificationListeners1.contains(packageName1)) {
                            listenerEnabled = true;
                        }
                        // When the listener is missing, the click shows a dialog whose button
                        // opens the notification-listener settings (API 22+), registers the
                        // observer, and returns without touching the lock state.
                        if (!listenerEnabled) {
                            if (Build.VERSION.SDK_INT >= 22) {
                                Context context2 = Love_Lock_Main_activity.this;
                                final NotificationListenerDialog errorMessageDialog1 = new NotificationListenerDialog(context2);
                                errorMessageDialog1.show();
                                errorMessageDialog1.setListener(new NotificationListenerDialog.NotificationPermissionListener() {
                                    @Override
                                    public void onButtonClick() {
                                        Context context3 = Love_Lock_Main_activity.this;
                                        Intent intent;
                                        if (Build.VERSION.SDK_INT >= 22) {
                                            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                        } else {
                                            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                        }
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        context3.startActivity(intent);
                                    }
                                });
                            }
                            contentResolver=getContentResolver();
                            // notifyForDescendants is false, so only changes to this exact setting
                            // URI trigger onChange.
                            contentResolver.registerContentObserver(notificationListenersUriObserved,false,settingsObserver);
                            return;
                        }else{
                            // Both permission conditions already hold when this branch is reached,
                            // so this check passes whenever it runs.
                            if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getApplicationContext()) && listenerEnabled) {
                                // An empty or missing "Answer" in "mypreference" sends the user to
                                // Love_Lock_Setpincode instead of toggling the lock.
                                String secretKey = getSharedPreferences("mypreference", MODE_PRIVATE).getString("Answer", "");
                                if (secretKey.equals("")) {
                                    Intent intent = new Intent(Love_Lock_Main_activity.this, Love_Lock_Setpincode.class);
                                    startActivity(intent);
                                } else {
                                    // ScreenLock_Pre holds the state the next click should apply,
                                    // with true meaning enable. With nothing stored, the default
                                    // false takes the disable branch: the service stops and Pre
                                    // becomes true. The second click then enables, storing
                                    // ScreenLock_Preference=true and Pre=false and starting the
                                    // service.
                                    lockScreenPending = prefs.getBoolean("ScreenLock_Pre", false);
                                    if (lockScreenPending) {
                                        lockScreenToggle.setBackground(ContextCompat.getDrawable(Love_Lock_Main_activity.this, R.drawable.slock_able));
                                        prefs.edit().putBoolean("ScreenLock_Preference", true).apply();
                                        prefs.edit().putBoolean("ScreenLock_Pre", false).apply();
                                        // On API 26+ the service is started with
                                        // startForegroundService and then startService is also
                                        // called; below 26 only startService runs.
                                        if (Build.VERSION.SDK_INT >= 26)
                                            startForegroundService(new Intent(Love_Lock_Main_activity.this, Love_ScreenLock_serv.class));
                                        startService(new Intent(Love_Lock_Main_activity.this, Love_ScreenLock_serv.class));
                                    } else {
                                        stopService(new Intent(Love_Lock_Main_activity.this, Love_ScreenLock_serv.class));
                                        lockScreenToggle.setBackground(ContextCompat.getDrawable(Love_Lock_Main_activity.this, R.drawable.slock_disable));
                                        // ScreenLock_Preference is the stored on/off state that
                                        // updateLockScreenIcon reads to choose the toggle
                                        // drawable.
                                        prefs.edit().putBoolean("ScreenLock_Preference", false).apply();
                                        prefs.edit().putBoolean("ScreenLock_Pre", true).apply();
                                    }
                                }
                            }
                        }
                    }
                }else{
                    final String enabledNotificationListeners1 = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                    final String packageName1 = getPackageName();
                    if (enabledNotificationListeners1 != null && enabledNotificationListeners1.contains(packageName1)) {
                        listenerEnabled = true;
                    }
                    // Same flow as the API 23+ branch: prompt and observer registration when the
                    // listener is missing, otherwise the Answer check and the flag toggle.
                    if (!listenerEnabled) {
                        if (Build.VERSION.SDK_INT >= 22) {
                            Context context2 = Love_Lock_Main_activity.this;
                            final NotificationListenerDialog errorMessageDialog1 = new NotificationListenerDialog(context2);
                            errorMessageDialog1.show();
                            errorMessageDialog1.setListener(new NotificationListenerDialog.NotificationPermissionListener() {
                                @Override
                                public void onButtonClick() {
                                    Context context3 = Love_Lock_Main_activity.this;
                                    Intent intent;
                                    if (Build.VERSION.SDK_INT >= 22) {
                                        intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                    } else {
                                        intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                    }
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    context3.startActivity(intent);
                                }
                            });
                        }
                        contentResolver=getContentResolver();
                        contentResolver.registerContentObserver(notificationListenersUriObserved,false,settingsObserver);
                        return;
                    }else{
                        if (listenerEnabled) {
                            String secretKey = getSharedPreferences("mypreference", MODE_PRIVATE).getString("Answer", "");
                            if (secretKey.equals("")) {
                                Intent intent = new Intent(Love_Lock_Main_activity.this, Love_Lock_Setpincode.class);
                                startActivity(intent);
                            } else {
                                lockScreenPending = prefs.getBoolean("ScreenLock_Pre", false);
                                if (lockScreenPending) {
                                    lockScreenToggle.setBackground(ContextCompat.getDrawable(Love_Lock_Main_activity.this, R.drawable.slock_able));
                                    prefs.edit().putBoolean("ScreenLock_Preference", true).apply();
                                    prefs.edit().putBoolean("ScreenLock_Pre", false).apply();
                                    if (Build.VERSION.SDK_INT >= 26)
                                        startForegroundService(new Intent(Love_Lock_Main_activity.this, Love_ScreenLock_serv.class));
                                    startService(new Intent(Love_Lock_Main_activity.this, Love_ScreenLock_serv.class));
                                } else {
                                    stopService(new Intent(Love_Lock_Main_activity.this, Love_ScreenLock_serv.class));
                                    lockScreenToggle.setBackground(ContextCompat.getDrawable(Love_Lock_Main_activity.this, R.drawable.slock_disable));
                                    prefs.edit().putBoolean("ScreenLock_Preference", false).apply();
                                    prefs.edit().putBoolean("ScreenLock_Pre", true).apply();
                                }
                            }
                        }
                    }
                }


            }
        });

        soundEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // sound_Pre and sound are always written together with the same value, so a click
                // flips both. With nothing stored, the first click turns sound on.
                soundPending = prefs.getBoolean("sound_Pre", false);
                if(soundPending){
                    prefs.edit().putBoolean("sound", false).apply();
                    prefs.edit().putBoolean("sound_Pre", false).apply();
                    soundToggle.setBackground(ContextCompat.getDrawable(Love_Lock_Main_activity.this, R.drawable.slock_disable));
                }else{
                    prefs.edit().putBoolean("sound", true).apply();
                    prefs.edit().putBoolean("sound_Pre", true).apply();
                    soundToggle.setBackground(ContextCompat.getDrawable(Love_Lock_Main_activity.this, R.drawable.slock_able));
                }
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                Uri uri = null;
                Intent i = new Intent("android.intent.action.VIEW");
                uri = Uri.parse("https://policy.example/privacy");
                try {
                    i.setData(uri);
                    // The browser is started only when some activity resolves the VIEW intent;
                    // otherwise the click does nothing.
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    }
                } catch (Exception ex) {
                    i.setData(Uri.parse("https://play.google.com"));

                }
            }
        });

        setPinCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Love_Lock_Main_activity.this, Love_Lock_Setpincode.class);
                startActivity(intent);
            }
        });

        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Love_Lock_Main_activity.this, Love_Lock_Wallpaper_Theme_Activity.class);
                startActivity(intent);
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Love_Lock_Main_activity.this, Love_Lock_Screen_Color_Picker.class);
                startActivity(intent);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                Uri uri = null;
                Intent i = new Intent("android.intent.action.VIEW");
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                i.setData(uri);
                // If starting the intent throws, for example because no activity can handle it,
                // the exception is caught and nothing is opened.
                try {
                    startActivity(i);
                } catch (Exception ex) {
                    i.setData(Uri.parse("https://play.google.com"));

                }
            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                Uri uri = null;
                Intent i = new Intent("android.intent.action.VIEW");
                uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
                i.setData(uri);
                try {
                    startActivity(i);
                } catch (Exception ex) {
                    i.setData(Uri.parse("https://play.google.com"));

                }
            }
        });

        // Routed to this activity's onClick switch, whose only case is this row.
        defaultLockLayout.setOnClickListener(this);


        // Besides drawing the toggles, these calls repoint prefs to "SettingPreference", the file
        // the click handlers then use.
        updateSoundIcon();
        updateLockScreenIcon();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity here; it shows ExitDialog over a transparent window
        // background. requireNonNull throws if the dialog has no window.
        Dialog dialog = new ExitDialog(this,this);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_defaultlock_layout:
                openDefaultLockscreen();
                break;

        }
    }

    /**
     * Opens the system screen for setting a new device password; any failure to start it, such as
     * no handler on the device, is ignored.
     */
    private void openDefaultLockscreen() {
        try {
            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            startActivity(intent);
        } catch (Exception ex) {
            // Do nothing

        }
    }


    /**
     * Reads ScreenLock_Preference, which defaults to false when never stored, so a fresh install
     * shows the disabled drawable.
     */
    private void updateLockScreenIcon() {
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean result = prefs.getBoolean("ScreenLock_Preference", false);
        if(result){
            lockScreenToggle.setBackground(ContextCompat.getDrawable(this, R.drawable.slock_able));
        }else{
            lockScreenToggle.setBackground(ContextCompat.getDrawable(this,R.drawable.slock_disable));
        }
    }

    /**
     * Reads "sound", which defaults to false when never stored, so a fresh install shows the
     * disabled drawable.
     */
    private void updateSoundIcon() {
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean result = prefs.getBoolean("sound", false);
        if(result){
            soundToggle.setBackground(ContextCompat.getDrawable(this, R.drawable.slock_able));
        }else{
            soundToggle.setBackground(ContextCompat.getDrawable(this,R.drawable.slock_disable));
        }
    }

    @Override
    public final void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        // contentResolver is assigned only when the observer was registered, so a non-null value
        // means there is a registration to remove.
        if(contentResolver!=null){
            if(settingsObserver!=null){
                contentResolver.unregisterContentObserver(settingsObserver);
            }
        }

        // The field is null unless assigned elsewhere, in which case nothing is removed.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.ratingTask);
        }
        super.onDestroy();
    }

    /**
     * Called when leaving the activity.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    private void loadAds() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (adsRequested.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);

       AdRequest adRequest = new AdRequest.Builder().build();

        // Load an ad into the AdMob banner view.
        adView.loadAd(adRequest);
    }

    /**
     * A consent error is only logged. Ads still load whenever the manager allows requests, and the
     * options menu is rebuilt when a privacy-options entry is required.
     */
    private void onConsentInfoUpdated(final FormError consentError) {
        if (consentError != null) {
            // Consent gathering failed.
            Log.w("MyActivity", String.format("%s: %s", consentError.getErrorCode(),
                    consentError.getMessage()));
        }

        // Begin loading ads depending on if we can include PA.
        if (adManager.canRequestAds()) {
            loadAds();
        }

        // Check whether we need to show the privacy options form.
        if (adManager.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    /**
     * The info request completes asynchronously, so the flow is launched from onReviewInfoReady.
     */
    private void requestReview() {
        // Below API 21 no review is requested.
        if (Build.VERSION.SDK_INT >= 21) {
            requestReviewInfo();
        }
    }

    void requestReviewInfo() {
        reviewManager = ReviewManagerFactory.create(this);
        // Creates and stores a new ReviewManager on each call; launchReviewFlow later uses it with
        // the info returned here.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> onReviewInfoReady(task));
    }

    private void onReviewInfoReady(Task task) {
        // A failed request leaves reviewInfo null, so no review flow is launched.
        if (task.isSuccessful()) {
            reviewInfo = (ReviewInfo) task.getResult();
            launchReviewFlow();
        }
    }

    void launchReviewFlow() {
        if (reviewInfo != null) {
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task -> onReviewFlowFinished(task));
        }
    }

    private void onReviewFlowFinished(Task task) {
        // The toast appears whenever the flow's task completes, whatever the outcome; the review
        // API does not report whether a rating was given.
        Toast.makeText(Love_Lock_Main_activity.this, "Rating is completed", Toast.LENGTH_SHORT).show();
    }

}
