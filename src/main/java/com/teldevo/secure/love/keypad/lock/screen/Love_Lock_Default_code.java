/*
 * Screen where the user picks a security question and types its answer. Submitting stores the
 * answer in "mypreference", marks Pin as "pinable", switches ScreenLock_Preference on, starts
 * Love_ScreenLock_serv and moves on to Love_Lock_Main_activity. Opening the screen first blanks
 * "secondlock" and "Pin", so the lock counts as unset until Submit succeeds. A banner ad loads
 * only after ConsentManager reports that ads may be requested.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;
import com.teldevo.secure.love.keypad.lock.screen.pinlock_rec.Love_ScreenLock_serv;

import java.util.concurrent.atomic.AtomicBoolean;

public class Love_Lock_Default_code extends AppCompatActivity {
    Spinner sp1;
    EditText et1;
    SharedPreferences pref;
    SharedPreferences setting_preference;
    Button sub;

    private AdView mAdView;
    private ConsentManager consentManager;
    /**
     * Lets initializeAds run once, although both onCreate and the consent callback can call it.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    private void initializeAds() {

        // getAndSet returns the old value and sets true in one atomic step, so a second caller
        // sees true and leaves.
        if (adsInitialized.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Runs when the consent update finishes; an error is only logged, and ads are still loaded if
     * consent stored earlier permits it.
     */
    private void onConsentInfoUpdated(FormError consentError) {

        if (consentError != null) {

            Log.w("MyActivity", String.format("%s: %s",
                    consentError.getErrorCode(),
                    consentError.getMessage()));
        }

        if (consentManager.canRequestAds()) {
            initializeAds();
        }

        if (consentManager.isPrivacyOptionsRequired()) {
            // Asks the framework to rebuild the options menu once privacy options are required.
            invalidateOptionsMenu();
        }
    }

    /**
     * Spinner positions map straight to these indexes, so reordering the array changes which text
     * is saved for each position.
     */
    String qustions[] = {"What is your pet name?", "What is your date of birth?","What is your favourite city?","What is your hobby?"};

    public void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it is only called while an editor is
        // accepting text, when the keyboard is normally shown.
        if (imm.isAcceptingText()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_lock_default_code);

        ActivityHelper.prepare(this);

        mAdView = findViewById(R.id.ad_view);



        consentManager = new ConsentManager(this);
        consentManager.requestConsentInfoUpdate(
                consentError -> onConsentInfoUpdated(consentError));


        // Checked here as well so consent granted in an earlier session shows ads without waiting
        // for the update callback.
        if (consentManager.canRequestAds()) {
            initializeAds();
        }

        sp1  = findViewById(R.id.spinner1);
        et1 = findViewById(R.id.edit_text);
        sub = findViewById(R.id.submit);
        sub.setText("Submit");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, qustions);
        pref = getSharedPreferences("mypreference",Context.MODE_PRIVATE);
        setting_preference = getSharedPreferences("SettingPreference",Context.MODE_PRIVATE);
        sp1.setAdapter(adapter);
        SharedPreferences.Editor ed2;
        ed2 = pref.edit();
        // commit writes synchronously, so both keys are blank before the user can act on this
        // screen.
        ed2.putString("secondlock","");
        ed2.putString("Pin","");
        ed2.commit();

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner also reports its initial item, so Question is saved as the first
                // entry even if the user never changes it.
                int selectedPosition  = sp1.getSelectedItemPosition();

                SharedPreferences.Editor ed;
                ed = pref.edit();
                ed.putString("Question",qustions[selectedPosition]);
                ed.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getApplicationContext(),"No selected", Toast.LENGTH_SHORT).show();
            }
        });



        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only a completely empty answer is rejected; whitespace is not trimmed, so "  "
                // is accepted.
                if (et1.getText().toString().equals("")){

                    Toast.makeText(getApplicationContext(),"write answer", Toast.LENGTH_SHORT).show();

                }else {

                    hideKeyboard();
                    Toast.makeText(getApplicationContext(),"password successfuly created", Toast.LENGTH_SHORT).show();

                    SharedPreferences.Editor ed1;
                    ed1 = pref.edit();
                    ed1.putString("Answer",et1.getText().toString());
                    ed1.putString("Pin","pinable");
                    ed1.commit();

                    SharedPreferences ScreenLock_Preference = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed1_1 = ScreenLock_Preference.edit();
                    // The notification listener checks this key before handling any notification,
                    // so the lock takes effect from here.
                    ed1_1.putBoolean("ScreenLock_Preference", true);
                    ed1_1.commit();

                    // From API 26 the service is started as a foreground service; the startService
                    // call below runs on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(Love_Lock_Default_code.this, Love_ScreenLock_serv.class));
                    }
                    startService(new Intent(Love_Lock_Default_code.this,Love_ScreenLock_serv.class));

                    Intent intent = new Intent(Love_Lock_Default_code.this, Love_Lock_Main_activity.class);
                    startActivity(intent);
                    finish();

                    ActivityHelper.complete(Love_Lock_Default_code.this);

                }


            }
        });





    }

    @Override
    public void onDestroy() {
        // Ad view lifecycle follows the activity: destroy and pause run before super, resume runs
        // after it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
