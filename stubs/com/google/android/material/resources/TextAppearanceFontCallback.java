// Stand-in for Material Components' font-result callback (see MaterialColors for why the library is not used).
package com.google.android.material.resources;

import android.graphics.Typeface;

public abstract class TextAppearanceFontCallback {
    /** The font could not be had; reason says why. */
    public abstract void onFontRetrievalFailed(int reason);

    /** The font is ready; synchronous tells whether it came during the call that asked for it. */
    public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);
}
