/*
 * Shows the lock screen as a full-screen overlay window that is added directly to the
 * WindowManager instead of being set as the activity's content. onCreate picks a window type by
 * API level, sizes the window to the real screen in portrait orientation, inflates the layout into
 * it and applies the saved background theme. It then fills a two-page ViewPager with a
 * PinKeypadView and a ClockView, opening on the clock page. Pause and resume push the task back to
 * the front, and onDestroy removes the overlay and sets MyApplication.isForeground from the saved
 * "index" value.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/* Main Password Screen */
public class Love_Lock_Starting_Window extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Root of the overlay. It is attached to windowManager rather than to the activity's window,
     * so onDestroy has to remove it explicitly.
     */
    RelativeLayout rootLayout;
    RelativeLayout slideLayout;
    /**
     * Set in onCreate to this activity, together with instance below.
     */
    static Activity currentActivity;
    /**
     * Copied from the "index" setting in onCreate, with 0 as the default.
     */
    static int lastIndex = 0;
    static Love_Lock_Starting_Window instance;
    private ConsentManager consent;
    private AdView adView;
    private final AtomicBoolean adRequested = new AtomicBoolean(false);
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    ImageView backgroundImage;
    SharedPreferences settingsPrefs;
    /**
     * Static editor on the SettingPreference file; onDestroy commits whatever edits are pending on
     * it.
     */
    static SharedPreferences.Editor prefsEditor;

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
     * Empty completion callback handed to MobileAds.initialize; nothing here waits for
     * initialization to finish.
     */
    private static void onInitComplete(InitializationStatus initializationStatus) {
    }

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
     * All views are looked up through rootLayout, so the overlay is built and added before the ad
     * view, background and pager are found.
     */
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        final int apiVersion = Build.VERSION.SDK_INT;
        int typeSystemAlert ;

        // API 23 and 24 use TYPE_TOAST, 26 and above use TYPE_APPLICATION_OVERLAY, and every other
        // level, including 25 and anything below 23, uses TYPE_SYSTEM_ERROR. The constructor flags
        // are identical in all three branches.
        if(apiVersion <= 24 && apiVersion >= 23){
            typeSystemAlert = WindowManager.LayoutParams.TYPE_TOAST;
            layoutParams = new WindowManager.LayoutParams(typeSystemAlert
                    ,WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    |WindowManager.LayoutParams.FLAG_FULLSCREEN
                    |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);

        } else if (apiVersion >= 26) {
            typeSystemAlert = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams = new WindowManager.LayoutParams(typeSystemAlert
                    ,WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    |WindowManager.LayoutParams.FLAG_FULLSCREEN
                    |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);

        } else {
            typeSystemAlert = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams = new WindowManager.LayoutParams(typeSystemAlert
                    ,WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    |WindowManager.LayoutParams.FLAG_FULLSCREEN
                    |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }

        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        rootLayout = new RelativeLayout(getBaseContext());

        // For example, a real size of 2400 by 1080 in landscape becomes width 1080 and height
        // 2400, so the overlay is always sized as portrait.
        Point size = getRealScreenSize(this);
        layoutParams.width = size.x;
        layoutParams.height = size.y;

        // From Android P onward, the window may extend into a display cutout on the short edges.
        if (apiVersion >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Assigning flags replaces the set passed to the constructor, so after this line only
        // these three flags are in effect.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        // Inflating with rootLayout as the parent attaches the layout's children to it, which is
        // where the later findViewById calls search.
        View.inflate(this, R.layout.pin_lock_start_window, rootLayout);
        // If addView throws, the process exits at once instead of continuing without an overlay.
        try {
            windowManager.addView(rootLayout, layoutParams);
        } catch (Exception e) {
            System.exit(0);
        }



        // Mobile Ads SDK initialization
        MobileAds.initialize(this, Love_Lock_Starting_Window::onInitComplete);

        adView = rootLayout.findViewById(R.id.ad_view);
        consent = new ConsentManager(this);
        // Update the UI or load ad based on consent update.
        consent.gatherConsent(
                (FormError consentError) -> {
                    onConsentUpdate(consentError);
                });

        if (consent.canRequestAds()) {
            // Consent has been gathered.
            loadAd();
        }

        // The settings file and its editor are each obtained twice; the second pair replaces the
        // first and refers to the same file.
        settingsPrefs =getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        currentActivity = this;
        lastIndex = settingsPrefs.getInt("index", 0);
        prefsEditor = settingsPrefs.edit();
        backgroundImage = rootLayout.findViewById(R.id.imgBackground);
        settingsPrefs =getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        prefsEditor = settingsPrefs.edit();


        // bgtheme selects one of nine backgrounds, with 1 as the default. A value outside 1 to 9
        // leaves the view's layout background unchanged.
        if (settingsPrefs.getInt("bgtheme",1)==1) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_1);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==2) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_2);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==3) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_3);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==4) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_4);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==5) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_5);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==6) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_6);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==7) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_7);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==8) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_8);
        }
        else if (settingsPrefs.getInt("bgtheme",1)==9) {
            backgroundImage.setBackgroundResource(R.drawable.love_lock_bg_9);
        }


        slideLayout = rootLayout.findViewById(R.id.rl_slide);
        ViewPager viewPager = rootLayout.findViewById(R.id.myViewPager);
        // The adapter builds its two pages once; setCurrentItem(1) opens the pager on the second
        // page, the ClockView.
        PagerAdapter adapter = new WindowPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

        // Hides the navigation bar; with the immersive sticky flag, a swipe shows it only briefly.
        rootLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();

            // draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }


    }

    /**
     * Reads the full physical display size, system bars included, and then puts the shorter side
     * in x and the longer in y, whatever the current rotation.
     */
    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getRealSize(size);

        int w = Math.min(size.x, size.y);
        int h = Math.max(size.x, size.y);
        size.x = w;
        size.y = h;

        return size;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back moves the whole task to the background instead of finishing the activity.
     */
    public void onBackPressed() {
        moveTaskToBack(true);
    }


    /**
     * Returns false without calling the superclass, so the activity's own key handling is skipped
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    /**
     * When the stored "index" is 0, the app is marked as not in the foreground and pending edits
     * are committed. Otherwise "index" is reset to 0 and committed, and the app stays marked as in
     * the foreground.
     */
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (settingsPrefs.getInt("index",0) == 0){
            MyApplication.isForeground = false;
            prefsEditor.commit();

        } else {
            prefsEditor.putInt("index", 0);
            prefsEditor.commit();
            MyApplication.isForeground = true;
        }

        // Has to run on every destroy, since the overlay is not part of the activity's window and
        // is not removed with it.
        windowManager.removeView(rootLayout);

        rootLayout.removeAllViews();
    }

    /**
     * Pausing pulls the task back to the front and then reapplies the immersive flags and black
     * bar colours.
     */
    protected void onPause() {

        if (adView != null) {
            adView.pause();
        }
        bringTaskToFront();
        super.onPause();

        rootLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();

            // draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Resume also brings the task to the front and marks the app as in the foreground in
     * MyApplication.
     */
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }

        bringTaskToFront();
        MyApplication.isForeground = true;
        super.onResume();
    }

    /**
     * Asks ActivityManager to move this task to the front; any Throwable, including a
     * SecurityException, is caught and only its stack trace printed.
     */
    public final void bringTaskToFront() {
        try {
            ActivityManager am = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), 0);

        } catch (Throwable e) {
            e.printStackTrace();

        }

    }


    /**
     * Serves a fixed list of two pages built once in the constructor, where each pager position is
     * the list index.
     */
    class WindowPagerAdapter extends PagerAdapter {

        ArrayList<View> views;

        public WindowPagerAdapter() {
            views = new ArrayList<>();
            views.add(new PinKeypadView(Love_Lock_Starting_Window.this));
            views.add(new ClockView(Love_Lock_Starting_Window.this));

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is cast to RelativeLayout before removal, so every page added in the
            // constructor has to be of that type.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same cached view is returned for a position each time, so it must have been
            // detached by destroyItem before it is added again.
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            return views.size();
        }

    }


}
