// Stand-in for a renamed Material Components text appearance that no package serves.
package o3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

/** A text size in px, a text colour and a typeface, written into a TextPaint. */
public class d_2 {
    /** The reason given to f_2.a when the appearance has no typeface. */
    public static final int FAIL_NO_TYPEFACE = 1;

    private final float textSize;
    private final ColorStateList textColor;
    private final Typeface typeface;

    public d_2(float textSize, ColorStateList textColor, Typeface typeface) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    public d_2(float textSize, int textColor, Typeface typeface) {
        this(textSize, ColorStateList.valueOf(textColor), typeface);
    }

    /** Writes the typeface into the paint and tells the callback at once; without one the paint keeps its own. */
    public void o(Context context, TextPaint paint, f_2 callback) {
        if (typeface == null) {
            callback.a(FAIL_NO_TYPEFACE);
            return;
        }
        paint.setTypeface(typeface);
        callback.b(typeface, true);
    }

    /** Writes typeface, text size and the colour for the paint's drawableState; a null colour leaves the paint's. */
    public void n(Context context, TextPaint paint, f_2 callback) {
        o(context, paint, callback);
        paint.setTextSize(textSize);
        if (textColor != null) {
            int[] state = paint.drawableState != null ? paint.drawableState : new int[0];
            paint.setColor(textColor.getColorForState(state, textColor.getDefaultColor()));
        }
    }
}
