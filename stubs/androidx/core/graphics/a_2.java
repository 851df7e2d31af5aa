// Stand-in for a renamed androidx.core colour helper that no package serves; hands on to ColorUtils.
package androidx.core.graphics;

public final class a_2 {
    private a_2() {
    }

    /** The colour with its alpha replaced (0-255). */
    public static int k(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
