/*
 * Shows a full-screen splash with a fast-blinking loading label and starts the Mobile Ads SDK.
 * After five seconds it opens Love_Lock_Main_activity in a new task and finishes itself.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Love_Splash_Screen extends androidx.appcompat.app.AppCompatActivity {

	Intent launchIntent;

	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// FLAG_FULLSCREEN hides the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pin_screen_lock_activity_splash);

		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
		}

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// From Android P, the layout may extend past the window limits and into the short-edge
		// display cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().getAttributes().layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

		ActivityHelper.onScreenOpened(this);


		TextView loadingAds = findViewById(R.id.loding_text);

		// The label fades from 0 to 1 over 50 ms after a 90 ms offset, then reverses without end,
		// which makes it blink.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(50); //You can manage the blinking time with this parameter
		anim.setStartOffset(90);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		loadingAds.startAnimation(anim);


		// The delay of 5000 is in milliseconds, so the next screen opens about five seconds after
		// onCreate.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				    launchIntent = new Intent(Love_Splash_Screen.this,
													Love_Lock_Main_activity.class);

					// The new activity is started with FLAG_ACTIVITY_NEW_TASK before the splash
					// reports its closing and finishes.
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(launchIntent);
					ActivityHelper.onScreenClosed(Love_Splash_Screen.this);
					finish();
			}

		}, 5000L);
	}

}
