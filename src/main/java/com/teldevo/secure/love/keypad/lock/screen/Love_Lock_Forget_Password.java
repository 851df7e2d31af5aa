/*
 * Shows a full-screen overlay that asks the stored security question. When the typed answer
 * matches the stored answer, ignoring case, it opens Love_Lock_Main_activity, finishes the
 * starting lock window and this screen, then calls LockScreenUtils.onPasswordRecovered. onCreate
 * builds the view tree and adds it straight to the WindowManager, and onDestroy removes it, so
 * those two steps must stay paired. Ads start only through initAds, gated by ConsentManager. The
 * lifecycle hooks keep MyApplication.isPinEnabled true and keep pulling this task back to the
 * front.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;

import java.util.concurrent.atomic.AtomicBoolean;

import compat.WindowParamsCompat;

public class Love_Lock_Forget_Password extends AppCompatActivity {
    /**
     * Shared editor for "SettingPreference"; onDestroy uses it to reset "index".
     */
    static SharedPreferences.Editor prefsEditor;
    static Activity currentActivity;
    /**
     * Set in onCreate to the newest instance of this screen.
     */
    static Love_Lock_Forget_Password instance;
    String enteredAnswer;
    String question;
    Button cancelButton;
    SharedPreferences questionPreferences;
    TextView questionView;
    TextView errorView;
    EditText answerEditText;
    SharedPreferences settingPreferences;
    RelativeLayout rootLayout;
    WindowManager windowManager;
    private AdView adView;
    private ConsentManager adManager;
    Button checkButton;
    String[] securityQuestions = {"What is your pet name?", "What is your date of birth?", "What is your favourite city?", "What is your hobby?"};
    /**
     * Guards initAds, because both onCreate and the consent callback may call it.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    private void initAds()
    {
        // getAndSet returns the previous value, so only the first caller sees false and goes on to
        // initialize and load the banner.
        if(this.adsInitialized.getAndSet(true))
            return;
        MobileAds.initialize(this);
        AdRequest adRequest = (new AdRequest.Builder()).build();
        this.adView.loadAd(adRequest);

    }
    /**
     * Callback given to gatherConsent. A form error is only logged, and canRequestAds is still
     * checked, so ads can start even when the form reports an error.
     */
    private void onAdStateChanged(FormError formError)
    {
        if (formError != null)
            Log.w("MyActivity", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        if (this.adManager.canRequestAds())
            initAds();
        if (this.adManager.isPrivacyOptionsRequired())
            invalidateOptionsMenu();
    }

    /**
     * Puts the shorter side of the real display size in x and the longer side in y, so the overlay
     * is portrait-sized whatever the rotation; for example, 2400x1080 becomes 1080x2400.
     */
    public static Point getSortedDisplaySize(Context context)
    {
        Point size = new Point();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        int w = Math.min(size.x, size.y);
        int h = Math.max(size.x, size.y);
        size.x = w;
        size.y = h;
        return size;
    }

    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it is called only while an input method
        // is accepting text, which is when the keyboard is up.
        if (imm.isAcceptingText())
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public final void bringTaskToFront()
    {
        // Moves this activity's own task to the front; any Throwable from the call is printed and
        // otherwise ignored.
        try
        {
            ((ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), 0);
            return;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so Back neither finishes nor leaves this screen; it only brings the
     * task forward again.
     */
    public void onBackPressed()
    {
        bringTaskToFront();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockScreenUtils.setup(this);
        instance = this;
        int apiVersion = Build.VERSION.SDK_INT;
        // The screen is shown as an overlay window whose type depends on the API level
        WindowManager.LayoutParams layoutParams;
        // API 23 and 24 use TYPE_TOAST, 26 and above use TYPE_APPLICATION_OVERLAY, and everything
        // else takes TYPE_SYSTEM_ERROR; for example, API 25 falls through to TYPE_SYSTEM_ERROR.
        if ((apiVersion <= 24) && (apiVersion >= 23)) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        } else {
            if(apiVersion>=26)
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                        PixelFormat.TRANSLUCENT);
            else
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                        PixelFormat.TRANSLUCENT);
        }
        this.windowManager = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // This layout is never set as the activity's content view; it lives only in the
        // WindowManager overlay.
        this.rootLayout = new RelativeLayout(getBaseContext());
        Point size = getSortedDisplaySize(this);
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        if(Build.VERSION.SDK_INT >= 28)
            WindowParamsCompat.setLayoutInDisplayCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // This assignment replaces the flags passed to the constructors above, so only these three
        // flags remain on the window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        View.inflate(this, R.layout.pin_lock_forget_security, this.rootLayout);
        // If the overlay cannot be added, the whole process exits instead of showing an empty
        // screen.
        try {
            this.windowManager.addView(rootLayout, layoutParams);
        }
        catch(Exception e)
        {
            System.exit(0);
        }
        currentActivity = this;
        this.settingPreferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        // onDestroy reads "index" from settingPreferences.
        prefsEditor = settingPreferences.edit();
        adView = rootLayout.findViewById(R.id.ad_view);
        adManager = new ConsentManager(this);
        // gatherConsent reports back through onAdStateChanged. The immediate check below starts
        // ads when the consent state already permits them at this point.
        adManager.gatherConsent(this::onAdStateChanged);
        if (adManager.canRequestAds())
            initAds();
        this.questionPreferences = getSharedPreferences("mypreference", Context.MODE_PRIVATE);
        // A missing question leaves the text view empty, because setText receives null.
        this.question = this.questionPreferences.getString("Question", null);
        this.questionView = this.rootLayout.findViewById(R.id.question_tv);
        cancelButton = this.rootLayout.findViewById(R.id.cancel);
        errorView = this.rootLayout.findViewById(R.id.toastv);
        errorView.setVisibility(View.INVISIBLE);
        errorView.setText("Answer not match");
        this.questionView.setText(this.question);
        this.answerEditText = this.rootLayout.findViewById(R.id.edit_text);
        checkButton = this.rootLayout.findViewById(R.id.check);
        checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                enteredAnswer = answerEditText.getText().toString();
                // The stored answer is read again on each tap, so it always reflects the current
                // preference value.
                String storedAnswer = questionPreferences.getString("Answer", null);
                // The match ignores case; for example, a stored "Rome" accepts "rome".
                if (storedAnswer.equalsIgnoreCase(enteredAnswer)) {
                    hideKeyboard();
                    Intent intent = new Intent(Love_Lock_Forget_Password.this, Love_Lock_Main_activity.class);
                    startActivity(intent);
                    // Closes the lock window through its static instance after the main screen is
                    // started, then finishes this screen before recovery is reported.
                    Love_Lock_Starting_Window.instance.finish();
                    finish();
                    LockScreenUtils.onPasswordRecovered(Love_Lock_Forget_Password.this);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        this.answerEditText.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch on the field hides the mismatch message; returning false still lets
                // the EditText take focus and place the cursor.
                errorView.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                hideKeyboard();
                Intent intent = new Intent(Love_Lock_Forget_Password.this, Love_Lock_Starting_Window.class);
                // Cancel goes back to the lock window; CLEAR_TOP reuses an existing instance and
                // clears activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
        // Hides the navigation bar in sticky immersive mode; onResume applies it again because the
        // system can bring the bars back.
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Returning false means no options menu is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    protected void onDestroy()
    {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
        // An "index" of 0 leaves the PIN flag off; any other value is reset to 0 with a
        // synchronous commit and turns the flag on.
        if (this.settingPreferences.getInt("index", 0) == 0)
        {
            MyApplication.isPinEnabled = false;
        }
        else
        {
            prefsEditor.putInt("index", 0);
            prefsEditor.commit();
            MyApplication.isPinEnabled = true;
        }
        // The overlay was added to the WindowManager directly, so it must be removed here or it
        // would stay on screen after the activity is gone.
        this.windowManager.removeView(this.rootLayout);
        this.rootLayout.removeAllViews();
    }

    /**
     * super is not called, so every key press reaches this handler and gets no default activity
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;

    }

    /**
     * Turns the PIN flag back on and pulls the task forward before the pause goes through, so
     * leaving this screen is countered at once.
     */
    protected void onPause()
    {
        if (adView != null)
            adView.pause();
        MyApplication.isPinEnabled = true;
        bringTaskToFront();
        super.onPause();
    }

    protected void onResume()
    {
        if (adView != null)
            adView.resume();
        // Turns the PIN flag on again and, after super.onResume, reapplies the same bar and
        // immersive settings as onCreate before bringing the task forward.
        MyApplication.isPinEnabled = true;
        super.onResume();
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
        bringTaskToFront();
    }
}
