// Stand-in for Material Components' colour helper. The project keeps its own copies of two classes of
// that library in com.google.android.material.internal, which the library itself would duplicate.
package com.google.android.material.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public final class MaterialColors {
    private MaterialColors() {
    }

    /** The colour the context's theme gives for attr, or defaultColor when it does not resolve to one. */
    public static int getColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            try {
                // Falls back to defaultColor when the resource is not a colour; Material's own
                // getColor lets that lookup throw instead.
                ColorStateList colors = ContextCompat.getColorStateList(context, value.resourceId);
                if (colors != null) {
                    return colors.getDefaultColor();
                }
            } catch (Resources.NotFoundException notAColor) {
                // The attribute names a resource that is not a colour, such as a drawable.
            }
        }
        return defaultColor;
    }

    /** Whether the colour is light; transparent 0 is black to this test, so not light. */
    public static boolean isColorLight(int color) {
        return ColorUtils.calculateLuminance(color) > 0.5;
    }
}
