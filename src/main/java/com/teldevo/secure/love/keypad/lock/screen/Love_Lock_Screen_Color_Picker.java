/*
 * Previews the time, AM/PM and date text in a bundled font and lets the user choose its colour
 * with AmbilWarnaDialog. A minute-tick broadcast receiver keeps the text current. The chosen
 * colour is written to "datetime" in "SettingPreference" and read back on the next visit. A
 * consent-gated banner ad loads at most once, guarded the same way as on the main screen.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;

import java.util.concurrent.atomic.AtomicBoolean;

import receiver.TimeTickReceiver;
import yuku.ambilwarna.AmbilWarnaDialog;

public class Love_Lock_Screen_Color_Picker extends AppCompatActivity {

    TextView timeView;
    TextView dateView;
    TextView amView;
    RelativeLayout rootLayout;
    LinearLayout colorLayout;
    /**
     * The colour currently applied to the three text views; the picker also opens on this colour.
     */
    int pickedColor;
    int savedColor;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    IntentFilter timeTickFilter;
    private TimeTickReceiver timeTickReceiver;

    private AdView adView;
    private ConsentManager adManager;
    private final AtomicBoolean adsRequested = new AtomicBoolean(false);
    /**
     * Drives the scheduleTimeRefresh loop; onDestroy clears all its pending posts.
     */
    private final Handler refreshHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_lock_screen_activity_color_picker);

        // Load an ad into the AdMob banner view.
        adView = findViewById(R.id.ad_view);

        adManager = new ConsentManager(this);
        adManager.gatherConsent(this::onConsentInfoUpdated);

        if (adManager.canRequestAds()) {
            loadAds();
        }

        timeView = findViewById(R.id.tvTime);
        dateView = findViewById(R.id.tvDate);
        amView = findViewById(R.id.tvam);
        rootLayout = findViewById(R.id.layout);

        // Must run after the three text views are looked up, because the receiver and updater are
        // built with those view references.
        registerTimeReceiver();
        scheduleTimeRefresh();
        applyFonts();

        prefs = getSharedPreferences("SettingPreference",Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The default 1 marks that no colour was saved, and the text is then shown in white. Any
        // other stored int is used directly as the colour, so a saved value of exactly 1 would be
        // read as unset.
        if (prefs.getInt("datetime", 1) == 1){
            pickedColor = ContextCompat.getColor(this, R.color.white);
            timeView.setTextColor(pickedColor);
            amView.setTextColor(pickedColor);
            dateView.setTextColor(pickedColor);
        } else {
            savedColor = prefs.getInt("datetime", 1);
            timeView.setTextColor(savedColor);
            amView.setTextColor(savedColor);
            dateView.setTextColor(savedColor);
            pickedColor = savedColor;
        }

        colorLayout = findViewById(R.id.colorlayout);
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorPicker();
            }
        });
    }

    private void applyFonts() {
        Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/emona.otf");
        timeView.setTypeface(tfRegular);
        dateView.setTypeface(tfRegular);
        amView.setTypeface(tfRegular);
    }

    /**
     * Reposts itself every 999 ms without doing other work, looping until onDestroy removes the
     * handler's callbacks.
     */
    public void scheduleTimeRefresh() {
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleTimeRefresh();
            }
        }, 999);
    }

    public void openColorPicker() {
        // Opens on pickedColor; cancelling leaves the views and the stored value unchanged.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, pickedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                pickedColor = color;
                timeView.setTextColor(pickedColor);
                amView.setTextColor(pickedColor);
                dateView.setTextColor(pickedColor);

                // The value written here is what onCreate reads back into the views on the next
                // visit.
                prefsEditor.putInt("datetime",pickedColor);
                prefsEditor.commit();
                prefsEditor.apply();
            }
        });

        colorPicker.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityHelper.onBack(this);
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        // Passing null removes every pending runnable, which ends the self-rescheduling refresh
        // loop.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the receiver registration made in onCreate.
        unregisterReceiver(timeTickReceiver);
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
        // Only the first caller sees false here and goes on to initialize the SDK and load the ad.
        if (adsRequested.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load an ad into the AdMob banner view.
        adView.loadAd(adRequest);
    }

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
     * ACTION_TIME_TICK arrives once a minute, so the receiver alone would leave the views stale
     * until the next tick; DateTimeUpdater fills them in at once.
     */
    private void registerTimeReceiver() {
        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver(timeView, amView, dateView);
        registerReceiver(timeTickReceiver, timeTickFilter);

        DateTimeUpdater mDateTimeUpdater = new DateTimeUpdater(timeView, amView, dateView);
        mDateTimeUpdater.updateDisplay();
    }
}
