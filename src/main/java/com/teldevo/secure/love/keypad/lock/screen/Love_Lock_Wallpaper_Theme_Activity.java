/*
 * Lets the user choose one of nine background themes shown as image tiles. Clicking a tile stores
 * its number, 1 to 9, under "bgtheme" in the SettingPreference file, shows a toast, reports the
 * closing to ActivityHelper and finishes. The lock overlay reads that number when it is next
 * created. A banner ad loads once consent allows it and follows the activity's pause, resume and
 * destroy.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;

import java.util.concurrent.atomic.AtomicBoolean;

public class Love_Lock_Wallpaper_Theme_Activity extends androidx.appcompat.app.AppCompatActivity
        implements View.OnClickListener {

    SharedPreferences prefs;
    /**
     * Editor on the SettingPreference file, created in onCreate and used by every tile click.
     */
    SharedPreferences.Editor prefsEditor ;
    private ConsentManager consent;
    private AdView adView;
    /**
     * Set by the first loadAd call, so the ad is requested once even when onCreate and the consent
     * callback both call loadAd.
     */
    private final AtomicBoolean adRequested = new AtomicBoolean(false);
    ImageView  themeImage1, themeImage2,themeImage3,themeImage4,themeImage5,themeImage6,themeImage7
            ,themeImage8 ,themeImage9;

    /**
     * Only the first call gets past the atomic check; adView must already be set by onCreate.
     */
    private void loadAd() {
        // Convenience function to initialize the Mobile Ads SDK and load ads.
        if (adRequested.getAndSet(true)) {
            // Ensure ads are not re-requested unnecessarily.
            return;
        }
        // Mobile Ads SDK initialization
        MobileAds.initialize(this);

        // Build the ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load a banner ad.
        adView.loadAd(adRequest);
    }

    /**
     * Consent callback: it logs any form error, loads the ad when consent now permits it, and
     * rebuilds the options menu when privacy options are required.
     */
    private void onConsentUpdate(@Nullable FormError consentError) {
        if (consentError != null) {
            // Consent has not been gathered.
            Log.w("MyActivity", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        if (consent.canRequestAds()) {
            // Consent has been gathered.
            loadAd();
        }

        if (consent.isPrivacyOptionsRequired()) {
            // Regenerate the options menu.
            invalidateOptionsMenu();
        }
    }

    /**
     * Ads are set up before the tiles are wired, so the consent form can appear while the theme
     * grid loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_lock_background_theme);
        ActivityHelper.onScreenOpened(this);

        adView = findViewById(R.id.ad_view);
        consent = new ConsentManager(this);

        // Update the UI or load ad based on consent update.
        consent.gatherConsent(
                (FormError consentError) -> {
                    onConsentUpdate(consentError);
                });

        // Also checked right away, so an ad loads at once when consent already exists from an
        // earlier session.
        if (consent.canRequestAds()) {
            // Consent has been gathered.
            loadAd();
        }

        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

        // Opens the same file a second time; only this second result is used to create the editor.
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        themeImage1 = findViewById(R.id.theme1);
        themeImage2 = findViewById(R.id.theme2);
        themeImage3 = findViewById(R.id.theme3);
        themeImage4 = findViewById(R.id.theme4);
        themeImage5 = findViewById(R.id.theme5);
        themeImage6 = findViewById(R.id.theme6);
        themeImage7 = findViewById(R.id.theme7);
        themeImage8 = findViewById(R.id.theme8);
        themeImage9 = findViewById(R.id.theme9);
        Toast.makeText(Love_Lock_Wallpaper_Theme_Activity.this, "Tap to select Theme", Toast.LENGTH_SHORT).show();
        // All nine tiles share this activity as their listener, and onClick tells them apart by
        // view id.
        themeImage1.setOnClickListener(this);
        themeImage2.setOnClickListener(this);
        themeImage3.setOnClickListener(this);
        themeImage4.setOnClickListener(this);
        themeImage5.setOnClickListener(this);
        themeImage6.setOnClickListener(this);
        themeImage7.setOnClickListener(this);
        themeImage8.setOnClickListener(this);
        themeImage9.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityHelper.onScreenClosed(this);
    }


    /**
     * Each tile id maps to the matching theme number. The value is committed before finishing, so
     * the number is on disk when the lock overlay next reads it.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // For example, tapping the first tile stores bgtheme 1, and the overlay then uses
            // love_lock_bg_1; unknown ids fall through to default and change nothing.
            case R.id.theme1:
                prefsEditor.putInt("bgtheme",1);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            case R.id.theme2:
                prefsEditor.putInt("bgtheme",2);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();

                break;
            case R.id.theme3:
                prefsEditor.putInt("bgtheme",3);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            case R.id.theme4:
                prefsEditor.putInt("bgtheme",4);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            case R.id.theme5:
                prefsEditor.putInt("bgtheme",5);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            case R.id.theme6:
                prefsEditor.putInt("bgtheme",6);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            case R.id.theme7:
                prefsEditor.putInt("bgtheme",7);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            case R.id.theme8:
                prefsEditor.putInt("bgtheme",8);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            case R.id.theme9:
                prefsEditor.putInt("bgtheme",9);
                prefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                ActivityHelper.onScreenClosed(this);
                finish();
                break;
            default:
                break;
        }

    }

}
