/*
 * Shows the exit confirmation dialog with a banner ad and a rating bar. On creation it inflates
 * the layout, asks ConsentManager to gather consent with onInitResult as the callback, and loads
 * the banner if canRequestAds is already true. The AtomicBoolean lets the ad request go out at
 * most once, whichever path reaches it first. The yes button closes the host activity, while the
 * no button and any rating change open the app's Play Store page.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExitDialog extends Dialog implements View.OnClickListener {

    TextView yesButton, noButton;
    Activity activity;
    public Context context;
    RatingBar ratingBar;


    //--------- Ads------------
    private final AtomicBoolean adLoadStarted = new AtomicBoolean(false);
    private ConsentManager adManager;
    private AdView adView;


    public ExitDialog(Activity a, Context c) {
        super(a);
        this.activity = a;
        this.context = c;
    }

    private void loadAds() {
        // getAndSet flips the flag and returns its old value in one step, so only the first
        // caller, from onCreate or from the consent callback, goes on to initialise the ads SDK
        // and load the banner.
        if (adLoadStarted.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(activity);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    private void onInitResult(FormError initError) {
        if (initError != null) {
            // A consent error is only logged; the checks below still run.
            Log.w("MyActivity", String.format("%s: %s", initError.getErrorCode(), initError.getMessage()));
        }

        // Load banner ads if required.
        if (adManager.canRequestAds()) {
            loadAds();
        }

        // Show the options menu if required.
        if (adManager.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    //------------------------

    @Override
    public void onClick(View view) {

        // finishAndRemoveTask exists from API 21, so older devices fall back to finish.
        if (view.getId() == R.id.yesTv) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }

        }
        if (view.getId() == R.id.noTv) {

            final Intent shareIntent = new Intent("android.intent.action.VIEW");
            // The store link is built from this app's own package name.
            shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));

            try {
                context.startActivity(shareIntent);
            } catch (Exception e) {
                shareIntent.setData(Uri.parse("https://play.google.com"));
            }

            dismiss();

        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_lock_back_dialogbox);


        // --Initialize Ads Manger------
        adView = findViewById(R.id.ad_view);
        adManager = new ConsentManager(activity);
        // onInitResult is passed as the callback. The direct canRequestAds check below lets ads
        // start now when it is already true, and loadAds ignores whichever call comes second.
        adManager.gatherConsent(this::onInitResult);

        if (adManager.canRequestAds()) {
            loadAds();
        }
        //--------------------


        yesButton = findViewById(R.id.yesTv);
        noButton = findViewById(R.id.noTv);
        ratingBar = findViewById(R.id.exit_rating);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        ratingBar.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                try{
                    // Any rating change, whatever its value, opens the store page; if no activity
                    // handles the https link, the market: URI is tried instead.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }catch (ActivityNotFoundException anfe){
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="+ context.getPackageName())));
                }

            }
        });


    }

}
