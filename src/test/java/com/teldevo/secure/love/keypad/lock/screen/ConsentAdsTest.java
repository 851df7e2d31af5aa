/*
 * Checks that each screen's banner AdView gets exactly one load request once consent is settled,
 * and that the banner follows its activity's pause, resume and destroy. Each test builds an
 * activity with Robolectric, drains the main looper so posted consent and ad callbacks run, and
 * then reads the banner's request count. Without a network the count must stay at zero and the
 * failure must be logged.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Consent decides whether a screen's banner gets its single load request. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAdsTest {

    /**
     * Searches the whole decor view, so the banner is found however deeply the layout nests it;
     * findViewById returns null when the screen has no R.id.ad_view.
     */
    private static AdView banner(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(R.id.ad_view);
    }

    @Test
    public void bannerGetsOneRequestWhetherConsentComesLaterOrIsKnown() {
        ActivityController<Love_Lock_Setpincode> first = Robolectric.buildActivity(Love_Lock_Setpincode.class).setup();
        AdView ad = banner(first.get());
        // The count is read only after the looper drains, so a consent result that arrives late
        // has had its chance to add a request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ad.getLoadRequestCount());
        first.pause();
        assertTrue(ad.isPaused());
        first.resume();
        assertFalse(ad.isPaused());
        first.pause().stop().destroy();
        assertTrue(ad.isDestroyed());

        Love_Lock_Main_activity main = Robolectric.buildActivity(Love_Lock_Main_activity.class).setup().get();
        // The main screen must show 1 both before and after draining, so its load goes out during
        // setup and nothing queued later adds another.
        assertEquals(1, banner(main).getLoadRequestCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner(main).getLoadRequestCount());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back shows a dialog that carries its own banner, and that banner must also get exactly
        // one request.
        AdView dialogAd = ShadowDialog.getLatestDialog().findViewById(R.id.ad_view);
        assertEquals(1, dialogAd.getLoadRequestCount());
    }

    @Test
    public void lockWindowPausesAndResumesItsBannerWithoutDestroyingIt() {
        ActivityController<Love_Lock_Starting_Window> lock = Robolectric.buildActivity(Love_Lock_Starting_Window.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AdView ad = lock.get().rootLayout.findViewById(R.id.ad_view);
        lock.pause();
        assertTrue(ad.isPaused());
        lock.resume();
        assertFalse(ad.isPaused() || ad.isDestroyed());
        assertEquals(1, ad.getLoadRequestCount());
    }

    @Test
    public void withoutNetworkConsentFailsIsLoggedAndNoAdIsRequested() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the shadowed ConnectivityManager report no connection before
        // the theme screen is built.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Love_Lock_Wallpaper_Theme_Activity theme = Robolectric.buildActivity(Love_Lock_Wallpaper_Theme_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner(theme).getLoadRequestCount());
        // The message is matched with equals under tag "MyActivity", so any change to its wording
        // or prefix fails this check.
        assertTrue(ShadowLog.getLogsForTag("MyActivity").stream().anyMatch(l -> l.msg.equals("2: No internet connection")));
    }
}
