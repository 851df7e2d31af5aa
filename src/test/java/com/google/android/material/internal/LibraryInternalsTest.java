/*
 * Robolectric tests for EdgeToEdgeUtils and TextDrawableHelper. A shared delegate counts
 * onTextSizeChange calls in told and always reports the pressed state, so colour choice from a
 * ColorStateList can be checked. The bars helper turns a window's fit flag, its two bar colours
 * and its two light-appearance bits into one string, so each case is a single assertion.
 */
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

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryInternalsTest {
    private int told;
    private final TextDrawableHelper.TextDrawableDelegate view = new TextDrawableHelper.TextDrawableDelegate() {
        public void onTextSizeChange() { told++; }
        public int[] getState() { return new int[] {android.R.attr.state_pressed}; }
        public boolean onStateChange(int[] state) { return false; }
    };

    private static String bars(Window w) {
        // Both light-appearance flags are bits of one int, and each is masked out on its own.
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
        // Null and 0 both count as missing here, so both bars are transparent and both get the
        // light appearance.
        EdgeToEdgeUtils.applyEdgeToEdge(w, true, null, 0);
        assertEquals("false 0 0 true true", bars(w));
        // A black status background under a transparent bar gives false, and a white navigation
        // background gives true.
        EdgeToEdgeUtils.applyEdgeToEdge(w, true, Color.BLACK, Color.WHITE);
        assertEquals("false 0 0 false true", bars(w));
        EdgeToEdgeUtils.applyEdgeToEdge(w, false, null, null);
        // getColor with default 1 reads each theme bar colour. Turning edge-to-edge off restores
        // fitting and clears both light flags.
        assertEquals("true " + theme.getColor(0, 1) + " " + theme.getColor(1, 1) + " false false", bars(w));
    }

    // The same appearance again does nothing; null tells the view but keeps the paint.
    @Test
    public void widthCachedUntilDirtyAndAppearanceApplied() {
        Context context = RuntimeEnvironment.getApplication();
        TextDrawableHelper m = new TextDrawableHelper(view);
        float shortWidth = m.getTextWidth("ab");
        // Still clean, so the longer string returns the width cached for "ab".
        assertEquals(shortWidth, m.getTextWidth("abcdef"), 0f);
        m.setTextWidthDirty(true);
        float longWidth = m.getTextWidth("abcdef");
        assertNotEquals(shortWidth, longWidth, 0f);
        ColorStateList colors = new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE});
        TextAppearance look = new TextAppearance(40f, colors, Typeface.MONOSPACE);
        m.setTextAppearance(look, context);
        TextPaint paint = m.getTextPaint();
        // The new appearance marked the width dirty, so "ab" is measured again at size 40.
        assertEquals(paint.measureText("ab"), m.getTextWidth("ab"), 0f);
        // The same instance again causes no update and no notification, so told stays 1.
        m.setTextAppearance(look, context);
        // Red rather than blue, because the delegate reports the pressed state before the draw
        // pass picks a colour.
        assertEquals("40.0 " + Color.RED + " true 1", paint.getTextSize() + " " + paint.getColor() + " "
                + (paint.getTypeface() == Typeface.MONOSPACE) + " " + told);
        m.setTextAppearance(null, context);
        // A null appearance keeps size 40 but still notifies, which raises told to 2.
        assertEquals("40.0 2", paint.getTextSize() + " " + told);
    }

    // A synchronous font result changes nothing; an async one or a failure marks dirty and tells the view.
    @Test
    public void fontResults() {
        // A one-element array, so the anonymous subclass can store the callback it receives.
        TextAppearanceFontCallback[] font = new TextAppearanceFontCallback[1];
        TextDrawableHelper m = new TextDrawableHelper(view);
        m.setTextAppearance(new TextAppearance(40f, Color.RED, Typeface.SERIF) {
            @Override
            public void updateMeasureState(Context c, TextPaint p, TextAppearanceFontCallback callback) {
                font[0] = callback;
                super.updateMeasureState(c, p, callback);
            }
        }, RuntimeEnvironment.getApplication());
        float shortWidth = m.getTextWidth("ab");
        // A synchronous result is ignored: the width stays cached and told stays 1.
        font[0].onFontRetrieved(Typeface.SERIF, true);
        assertEquals(shortWidth, m.getTextWidth("abcdef"), 0f);
        assertEquals(1, told);
        // The async result marks the width dirty and notifies, so told becomes 2 and the long
        // string is measured fresh.
        font[0].onFontRetrieved(Typeface.SERIF, false);
        float longWidth = m.getTextWidth("abcdef");
        assertNotEquals(shortWidth, longWidth, 0f);
        font[0].onFontRetrievalFailed(1);
        // The failure marks the width dirty again, so "ab" is measured anew and matches the first
        // width; told reaches 3.
        assertEquals(shortWidth, m.getTextWidth("ab"), 0f);
        assertEquals(3, told);
    }
}
