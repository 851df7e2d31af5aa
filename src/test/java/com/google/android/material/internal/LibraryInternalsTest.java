package com.google.android.material.internal;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryInternalsTest {
    private int told;
    private final m_2.b_2 view = new m_2.b_2() {
        public void a() { told++; }
        public int[] getState() { return new int[] {android.R.attr.state_pressed}; }
        public boolean onStateChange(int[] state) { return false; }
    };

    private static String bars(Window w) {
        int look = w.getInsetsController().getSystemBarsAppearance();
        return w.decorFitsSystemWindows() + " " + w.getStatusBarColor() + " " + w.getNavigationBarColor() + " "
                + ((look & APPEARANCE_LIGHT_STATUS_BARS) != 0) + " " + ((look & APPEARANCE_LIGHT_NAVIGATION_BARS) != 0);
    }

    // Null/0 backgrounds fall back to the light theme colorBackground; edge-to-edge off uses the theme's bar colours.
    @Test
    public void barColoursAndIconsOnActivityWindow() {
        Window w = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        TypedArray theme = w.getContext().obtainStyledAttributes(
                new int[] {android.R.attr.statusBarColor, android.R.attr.navigationBarColor});
        f_2.a(w, true, null, 0);
        assertEquals("false 0 0 true true", bars(w));
        f_2.a(w, true, Color.BLACK, Color.WHITE);
        assertEquals("false 0 0 false true", bars(w));
        f_2.a(w, false, null, null);
        assertEquals("true " + theme.getColor(0, 1) + " " + theme.getColor(1, 1) + " false false", bars(w));
    }

    // The same appearance again does nothing; null tells the view but keeps the paint.
    @Test
    public void widthCachedUntilDirtyAndAppearanceApplied() {
        Context context = RuntimeEnvironment.getApplication();
        m_2 m = new m_2(view);
        float shortWidth = m.f("ab");
        assertEquals(shortWidth, m.f("abcdef"), 0f);
        m.i(true);
        float longWidth = m.f("abcdef");
        assertNotEquals(shortWidth, longWidth, 0f);
        ColorStateList colors = new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE});
        o3.d_2 look = new o3.d_2(40f, colors, Typeface.MONOSPACE);
        m.h(look, context);
        TextPaint paint = m.e();
        assertEquals(paint.measureText("ab"), m.f("ab"), 0f);
        m.h(look, context);
        assertEquals("40.0 " + Color.RED + " true 1", paint.getTextSize() + " " + paint.getColor() + " "
                + (paint.getTypeface() == Typeface.MONOSPACE) + " " + told);
        m.h(null, context);
        assertEquals("40.0 2", paint.getTextSize() + " " + told);
    }

    // A synchronous font result changes nothing; an async one or a failure marks dirty and tells the view.
    @Test
    public void fontResults() {
        o3.f_2[] font = new o3.f_2[1];
        m_2 m = new m_2(view);
        m.h(new o3.d_2(40f, Color.RED, Typeface.SERIF) {
            @Override
            public void o(Context c, TextPaint p, o3.f_2 callback) { font[0] = callback; super.o(c, p, callback); }
        }, RuntimeEnvironment.getApplication());
        float shortWidth = m.f("ab");
        font[0].b(Typeface.SERIF, true);
        assertEquals(shortWidth, m.f("abcdef"), 0f);
        assertEquals(1, told);
        font[0].b(Typeface.SERIF, false);
        float longWidth = m.f("abcdef");
        assertNotEquals(shortWidth, longWidth, 0f);
        font[0].a(1);
        assertEquals(shortWidth, m.f("ab"), 0f);
        assertEquals(3, told);
    }
}
