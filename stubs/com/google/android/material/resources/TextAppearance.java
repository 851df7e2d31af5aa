// Stand-in for Material Components' text appearance (see MaterialColors for why the library is not used).
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

/** A text size in px, a text colour and a typeface, written into a TextPaint. */
public class TextAppearance {
    /** The reason given to onFontRetrievalFailed when the appearance has no typeface. */
    public static final int FAIL_NO_TYPEFACE = 1;

    private final float textSize;
    private final ColorStateList textColor;
    private final Typeface typeface;

    public TextAppearance(float textSize, ColorStateList textColor, Typeface typeface) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    public TextAppearance(float textSize, int textColor, Typeface typeface) {
        this(textSize, ColorStateList.valueOf(textColor), typeface);
    }

    /** Writes the typeface into the paint and tells the callback at once; without one the paint keeps its own. */
    public void updateMeasureState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        // Material also sets the text size and style in this step, not only in updateDrawState.
        if (typeface == null) {
            callback.onFontRetrievalFailed(FAIL_NO_TYPEFACE);
            return;
        }
        paint.setTypeface(typeface);
        callback.onFontRetrieved(typeface, true);
    }

    /** Writes typeface, text size and the colour for the paint's drawableState; a null colour leaves the paint's. */
    public void updateDrawState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        updateMeasureState(context, paint, callback);
        paint.setTextSize(textSize);
        // Material sets black instead when the colour is null.
        if (textColor != null) {
            int[] state = paint.drawableState != null ? paint.drawableState : new int[0];
            paint.setColor(textColor.getColorForState(state, textColor.getDefaultColor()));
        }
    }
}
