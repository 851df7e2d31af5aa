/*
 * Wraps one TextPaint for a drawable that draws text, and caches the measured text width. It tells
 * a weakly held delegate when size or state must be redone. setTextAppearance applies an
 * appearance to the paint in two passes, measure state then draw state, and hands over the font
 * callback. The callback later reports asynchronous font results by marking the width stale.
 * Readers call getTextWidth, which measures only while the width is marked dirty.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Keeps one TextPaint and caches its measured text width. setTextWidthDirty marks the cached
 * width as stale.
 */
public class TextDrawableHelper {
    private TextAppearance textAppearance;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Passed to every appearance update. An async font load and a failure both change what the
     * paint would measure, so both mark the width dirty before notifying the delegate.
     */
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int code) {
            TextDrawableHelper.this.textWidthDirty = true;
            TextDrawableDelegate callback = TextDrawableHelper.this.delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean synchronous) {
            // A synchronous font result is skipped because setTextAppearance already marks the width
            // dirty and notifies the callback itself.
            if (synchronous) {
                return;
            }
            TextDrawableHelper.this.textWidthDirty = true;
            TextDrawableDelegate callback = TextDrawableHelper.this.delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }
    };
    /**
     * Starts true so the first getTextWidth call measures instead of returning the unset 0.
     */
    private boolean textWidthDirty = true;
    /**
     * The callback is held weakly, so get() may return null and every use checks for it.
     */
    private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);
    /**
     * Meaningful only while textWidthDirty is false.
     */
    private float textWidth;

    public interface TextDrawableDelegate {
        void onTextSizeChange();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public TextDrawableHelper(TextDrawableDelegate callback) {
        this.setDelegate(callback);
    }

    private float calculateTextWidth(CharSequence charSequence) {
        // A null text measures as 0, and getTextWidth caches that 0 like any other width.
        if (charSequence == null) {
            return 0.0f;
        }
        return this.textPaint.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    // Measures the text again only when it has been marked dirty; otherwise returns the cached width.
    public float getTextWidth(String text) {
        // The cache does not look at the argument. Once clean, any string gets the old width: the
        // width of "ab" comes back for "abcdef" until the width is marked dirty again.
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        float width = this.calculateTextWidth(text);
        this.textWidth = width;
        this.textWidthDirty = false;
        return width;
    }

    public void setDelegate(TextDrawableDelegate callback) {
        // Replaces the previous reference. Passing null leaves get() returning null, which every
        // use checks for.
        this.delegate = new WeakReference<>(callback);
    }

    /**
     * Setting the same appearance again does nothing. Passing null still notifies the callback but
     * keeps the old paint settings.
     */
    public void setTextAppearance(TextAppearance appearance, Context context) {
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            if (appearance != null) {
                // The appearance receives fontCallback here, so font results it reports later
                // arrive in the callback above.
                appearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                TextDrawableDelegate callback = this.delegate.get();
                if (callback != null) {
                    // The drawable state is copied between updateMeasureState and updateDrawState, so
                    // updateDrawState applies the appearance against the callback's current state.
                    this.textPaint.drawableState = callback.getState();
                }
                appearance.updateDrawState(context, this.textPaint, this.fontCallback);
                // Marked dirty only for a non-null appearance, since only then did the paint
                // change.
                this.textWidthDirty = true;
            }
            TextDrawableDelegate callback2 = this.delegate.get();
            if (callback2 != null) {
                callback2.onTextSizeChange();
                // The delegate's own current state is passed back to it; the boolean result is
                // ignored.
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void setTextWidthDirty(boolean dirty) {
        this.textWidthDirty = dirty;
    }

    /**
     * Requires setTextAppearance to have set a non-null appearance first.
     */
    public void updateTextPaintDrawState(Context context) {
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }
}
