/*
 * Runs a two-pass pincode entry screen: a ten-key pad fills four display buttons in order, the
 * cancel key clears the last filled one, and the OK key first stores the four digits and clears
 * the display. On the second pass, OK compares the new entry with the first. On a match the code
 * is saved in the app preference file, the setup stage value is moved from 1 to 2, and
 * Love_Lock_Default_code is opened; on a mismatch the display is cleared for another confirm try.
 * Alongside this, a banner ad loads once consent allows it, and it is paused, resumed and
 * destroyed with the activity.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Screen for creating a four-digit pincode, which has to be entered twice.
 */
public class Love_Lock_Setpincode extends androidx.appcompat.app.AppCompatActivity
		implements android.view.View.OnClickListener {

	/**
	 * The four display buttons also serve as the entry state: an empty text means that slot is
	 * free, and addDigit, cancel and OK all test the button text rather than the digit fields.
	 */
	private Button pinButton1;
	private Button pinButton2;
	private Button pinButton3;
	private Button pinButton4;
	private SharedPreferences appPrefs;
	String firstPin, confirmPin;
	/**
	 * Holds the digit shown in each slot; OK builds the code from these fields, not from the
	 * button text.
	 */
	String digit1 = "", digit2 = "", digit3 = "", digit4 = "";
	TextView titleText;
	/**
	 * False during the first entry and true once OK has stored firstPin, so the next OK compares
	 * instead of storing. Nothing here sets it back to false, so after a mismatch each further OK
	 * is another confirm attempt against the same firstPin.
	 */
	private boolean confirming=false;
	private ConsentManager consent;
	private AdView adView;
	/**
	 * Set by the first loadAd call, so the ad is requested once even though both onCreate and the
	 * consent callback can reach loadAd.
	 */
	private final AtomicBoolean adRequested = new AtomicBoolean(false);
	RelativeLayout backgroundLayout;
	private SharedPreferences settingsPrefs;

	/**
	 * getAndSet returns the old value and sets true in one atomic step, so only the first caller
	 * gets past the check; adView must already have been found in onCreate before this runs.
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
	 * Called back by the consent flow. It logs any form error with its code and message, still
	 * loads the ad if consent permits, and rebuilds the options menu when privacy options are
	 * required.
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
	 * requestWindowFeature has to come before setContentView, because the platform rejects feature
	 * requests once content has been set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pin_lock_create_code);
		ActivityHelper.onScreenOpened(this);

		adView = findViewById(R.id.ad_view);
		consent = new ConsentManager(this);

		// Update the UI or load ad based on consent update.
		consent.gatherConsent(
				(FormError consentError) -> {
					onConsentUpdate(consentError);
				});

		// Checked at once as well as in the callback, so an ad loads immediately when consent was
		// gathered in an earlier session; adRequested keeps the two paths from loading twice.
		if (consent.canRequestAds()) {
			// Consent has been gathered.
			loadAd();
		}

		backgroundLayout = findViewById(R.id.imgBackground);
		// The new code is saved to the file named by PreferenceNames.preferenceFileName, which is
		// a separate file from the SettingPreference file opened just below.
		appPrefs = getSharedPreferences(PreferenceNames.preferenceFileName, Context.MODE_PRIVATE);

		settingsPrefs =  getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);


		pinButton1 = findViewById(R.id.password01);
		pinButton2 = findViewById(R.id.password02);
		pinButton3 = findViewById(R.id.password03);
		pinButton4 = findViewById(R.id.password04);
		titleText = findViewById(R.id.password_title);
		TextView buttonOne = findViewById(R.id.one);
		TextView buttonTwo = findViewById(R.id.two);
		TextView buttonThree = findViewById(R.id.three);
		TextView buttonFour = findViewById(R.id.four);
		TextView buttonFive = findViewById(R.id.five);
		TextView buttonSix = findViewById(R.id.six);
		TextView buttonSeven = findViewById(R.id.seven);
		TextView buttonEight = findViewById(R.id.eight);
		TextView buttonNine = findViewById(R.id.nine);
		TextView buttonZero = findViewById(R.id.zero);
		TextView buttonZeroCancel = findViewById(R.id.cancel);
		TextView buttonOK = findViewById(R.id.ok);
		buttonOne.setOnClickListener(this);
		buttonTwo.setOnClickListener(this);
		buttonThree.setOnClickListener(this);
		buttonFour.setOnClickListener(this);
		buttonFive.setOnClickListener(this);
		buttonSix.setOnClickListener(this);
		buttonSeven.setOnClickListener(this);
		buttonEight.setOnClickListener(this);
		buttonNine.setOnClickListener(this);
		buttonZero.setOnClickListener(this);
		buttonZeroCancel.setOnClickListener(this);
		buttonOK.setOnClickListener(this);

		buttonOne.setTextSize(35);
		buttonTwo.setTextSize(35);
		buttonThree.setTextSize(35);
		buttonFour.setTextSize(35);
		buttonFive.setTextSize(35);
		buttonSix.setTextSize(35);
		buttonSeven.setTextSize(35);
		buttonEight.setTextSize(35);
		buttonNine.setTextSize(35);
		buttonZero.setTextSize(35);
		buttonZeroCancel.setTextSize(35);
		buttonOK.setTextSize(22);



		titleText.setText("Create New Pincode");

	}


	/**
	 * Puts the digit into the first slot whose text is empty, scanning slots 1 to 4, records it in
	 * the matching digit field and switches that slot to the filled background. When all four
	 * slots are filled, the press is ignored. For example, after 7 and 3, slots 1 and 2 show "7"
	 * and "3", and pressing 5 fills slot 3.
	 */
	void addDigit(String buttonValue) {
		if (pinButton1.getText().toString()
				.equalsIgnoreCase("")) {
			digit1 = buttonValue;
			pinButton1.setText(buttonValue);
			pinButton1.setBackgroundResource(R.drawable.pin_set_pre);
		} else if (pinButton2.getText().toString()
				.equalsIgnoreCase("")) {
			digit2 = buttonValue;
			pinButton2.setText(buttonValue);
			pinButton2.setBackgroundResource(R.drawable.pin_set_pre);
		} else if (pinButton3.getText().toString()
				.equalsIgnoreCase("")) {
			digit3 = buttonValue;
			pinButton3.setText(buttonValue);
			pinButton3.setBackgroundResource(R.drawable.pin_set_pre);
		} else if (pinButton4.getText().toString()
				.equalsIgnoreCase("")) {
			digit4 = buttonValue;
			pinButton4.setText(buttonValue);
			pinButton4.setBackgroundResource(R.drawable.pin_set_pre);
		}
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

	public void onBackPressed() {
		super.onBackPressed();
		ActivityHelper.onScreenClosed(this);
	}

	/**
	 * The digit fields are copied before the switch, so the OK branch builds the code from the
	 * values as they stood when OK was pressed, even though that branch then blanks the fields.
	 */
	public void onClick(View clickedView) {
		String pin1 = digit1;
		String pin2 = digit2;
		String pin3 = digit3;
		String pin4 = digit4;
		switch (clickedView.getId()) {
		case R.id.one:
			addDigit("1");
			break;
		case R.id.two:
			addDigit("2");
			break;
		case R.id.three:
			addDigit("3");
			break;
		case R.id.four:
			addDigit("4");
			break;
		case R.id.five:
			addDigit("5");
			break;
		case R.id.six:
			addDigit("6");
			break;
		case R.id.seven:
			addDigit("7");
			break;
		case R.id.eight:
			addDigit("8");
			break;
		case R.id.nine:
			addDigit("9");
			break;
		case R.id.zero:
			addDigit("0");
			break;

		case R.id.ok:

			// OK acts only when the fourth slot is filled; with fewer digits it does nothing.
			if (!pinButton4.getText().toString()
					.equalsIgnoreCase("")) {
				if (!confirming) {
					// For example, digits 1, 9, 8, 4 give firstPin "1984". The slots, digit fields
					// and backgrounds are then reset for the confirm pass.
					firstPin = pin1 + pin2 + pin3 + pin4;

					pinButton1.setText("");
					pinButton2.setText("");
					pinButton3.setText("");
					pinButton4.setText("");

					digit1 = "";
					digit2 = "";
					digit3 = "";
					digit4 = "";

					pinButton1
							.setBackgroundResource(R.drawable.pin_set_un);
					pinButton2
							.setBackgroundResource(R.drawable.pin_set_un);
					pinButton3
							.setBackgroundResource(R.drawable.pin_set_un);
					pinButton4
							.setBackgroundResource(R.drawable.pin_set_un);

					confirming = true;
					titleText.setText("Enter Confirm Pincode");

				}
				else if (confirming) {
					pinButton1
							.setBackgroundResource(R.drawable.pin_set_un);
					pinButton2
							.setBackgroundResource(R.drawable.pin_set_un);
					pinButton3
							.setBackgroundResource(R.drawable.pin_set_un);
					pinButton4
							.setBackgroundResource(R.drawable.pin_set_un);

					// Built the same way and compared as a string, so "0123" matches only "0123".
					confirmPin = pin1 + pin2 + pin3+ pin4;
					// On a match the code is written with commit, which finishes before returning.
					// The stage value is raised to 2 only when it is 1 or absent, so any higher
					// stored stage is left as it is.
					if (confirmPin.equals(firstPin)) {

						/*
						 * Save password
						 */
						appPrefs
								.edit()
								.putString(
										"confirmpassword",
										confirmPin)
								.commit();

						/*
						 * Advance the stored pin setup stage from 1 to 2
						 */
						if (appPrefs.getInt(
								"lastpinactivity", 1) == 1)
							appPrefs
									.edit()
									.putInt(
											"lastpinactivity",
											2).commit();

						// The next screen is started before this one finishes and reports its
						// closing to ActivityHelper.
						startActivity(new Intent(Love_Lock_Setpincode.this,
								Love_Lock_Default_code.class));
						finish();
						ActivityHelper.onScreenClosed(this);
					} else {

						// On a mismatch, the four slots are cleared but the digit fields and
						// confirming are kept. The next four digits overwrite the fields and are
						// checked against the same firstPin.
						titleText.setText("Pincode not matched");

						Toast.makeText(getApplicationContext(),"Password not matched",Toast.LENGTH_SHORT).show();

						pinButton1.setText("");
						pinButton1
								.setBackgroundResource(R.drawable.pin_set_un);

						pinButton2.setText("");
						pinButton2
								.setBackgroundResource(R.drawable.pin_set_un);

						pinButton3.setText("");
						pinButton3
								.setBackgroundResource(R.drawable.pin_set_un);

						pinButton4.setText("");
						pinButton4
								.setBackgroundResource(R.drawable.pin_set_un);

					}

				}
			}
			break;

		case R.id.cancel:
			// Cancel clears the highest filled slot, working from 4 down to 1, and does nothing
			// when every slot is empty. Only the slot text and background change; that slot's
			// digit field keeps its value until addDigit writes the slot again.
			if (!pinButton4.getText().toString()
					.equalsIgnoreCase("")) {
				pinButton4.setText("");
				pinButton4
						.setBackgroundResource(R.drawable.pin_set_un);
			} else if (!pinButton3.getText().toString()
					.equalsIgnoreCase("")) {
				pinButton3.setText("");
				pinButton3
						.setBackgroundResource(R.drawable.pin_set_un);
			} else if (!pinButton2.getText().toString()
					.equalsIgnoreCase("")) {
				pinButton2.setText("");
				pinButton2
						.setBackgroundResource(R.drawable.pin_set_un);
			} else if (!pinButton1.getText().toString()
					.equalsIgnoreCase("")) {
				pinButton1.setText("");
				pinButton1
						.setBackgroundResource(R.drawable.pin_set_un);
			}

			break;

		default:
			break;
		}
	}
}
