// Stand-in for a renamed Material Components font-result callback that no package serves.
package o3;

import android.graphics.Typeface;

public abstract class f_2 {
    /** The font could not be had; reason says why. */
    public abstract void a(int reason);

    /** The font is ready; synchronous tells whether it came during the call that asked for it. */
    public abstract void b(Typeface typeface, boolean synchronous);
}
