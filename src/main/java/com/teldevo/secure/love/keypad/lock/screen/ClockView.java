/*
 * Shows a lock-screen clock. It inflates the slider layout, animates the date and slider text,
 * starts the shimmer, and keeps the time, AM/PM and date current through a receiver for the system
 * minute tick. DateTimeUpdater paints the first values at once, and the receiver updates them
 * afterwards. Text colour and font are applied from settings and assets once the views exist.
 * Detaching from the window removes pending handler callbacks and unregisters the receiver, which
 * pairs with the registration done during construction.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import receiver.TimeTickReceiver;

public class ClockView extends RelativeLayout {
    private Context context;
    SharedPreferences settingPrefs;
    IntentFilter timeTickFilter;
    private TimeTickReceiver timeTickReceiver;

    TextView timeView;
    TextView dateView;
    TextView amPmView;
    TextView sliderView;
    int textColor;
    private final Handler tickHandler = new Handler();

    public ClockView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void applyFont() {
        Typeface infoTextFont = Typeface.createFromAsset(context.getAssets(), "fonts/emona.otf");
        timeView.setTypeface(infoTextFont);
        dateView.setTypeface(infoTextFont);
        amPmView.setTypeface(infoTextFont);
        sliderView.setTypeface(infoTextFont);


    }

    private void initViews() {
        // This is the same "SettingPreference" file that the keypad view reads its unlock-sound
        // switch from.
        settingPrefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        final RelativeLayout relativeLayout = (RelativeLayout) View.inflate(getContext(), R.layout.pin_lock_slider_activity, null);
        addView(relativeLayout);

        // These lookups must run before registerTimeReceiver, because the receiver and
        // DateTimeUpdater are handed these view references.
        timeView = findViewById(R.id.tvTime);
        dateView = findViewById(R.id.tvDate);
        amPmView = findViewById(R.id.tvam);
        sliderView = findViewById(R.id.slider);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slideranimation);
        dateView.startAnimation(animation);
        sliderView.startAnimation(animation);
        ShimmerFrameLayout container = findViewById(R.id.shimmer_view_container);

        container.startShimmer();
        registerTimeReceiver();
        startTicking();
        applyFont();
        // Key "datetime" defaults to 1, and 1 is treated as a marker meaning white; any other
        // stored value is applied as a colour int exactly as stored.
        textColor = settingPrefs.getInt("datetime", 1);
        if (settingPrefs.getInt("datetime", 1) == 1) {
            timeView.setTextColor(Color.parseColor("#FFFFFF"));
            amPmView.setTextColor(Color.parseColor("#FFFFFF"));
            dateView.setTextColor(Color.parseColor("#FFFFFF"));
            sliderView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            timeView.setTextColor(textColor);
            amPmView.setTextColor(textColor);
            dateView.setTextColor(textColor);
            sliderView.setTextColor(textColor);
        }

    }

    private void registerTimeReceiver() {
        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        // The tick broadcast arrives only on minute changes, so the direct update below fills the
        // views now instead of leaving them blank until the next tick.
        timeTickReceiver = new TimeTickReceiver(timeView, amPmView, dateView);
        context.registerReceiver(timeTickReceiver, timeTickFilter);
        new DateTimeUpdater(timeView, amPmView, dateView).updateDisplay();

    }

    public void startTicking() {
        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTicking();
            }
        }, 999);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Passing null removes every pending runnable and message, which stops the startTicking
        // runnable from posting itself again.
        tickHandler.removeCallbacksAndMessages(null);
        // Undoes the registration made during construction, using the same receiver instance.
        getContext().unregisterReceiver(timeTickReceiver);
    }

}
