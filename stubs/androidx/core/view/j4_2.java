// Stand-in for a renamed androidx.core window helper that no package serves; hands on to androidx.core.
package androidx.core.view;

import android.view.View;
import android.view.Window;

public final class j4_2 {
    private j4_2() {
    }

    public static void b(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }

    public static LightBars a(Window window, View view) {
        return new LightBars(new WindowInsetsControllerCompat(window, view));
    }

    /** Sets whether the bars draw dark icons for a light background. */
    public static final class LightBars {
        private final WindowInsetsControllerCompat controller;

        LightBars(WindowInsetsControllerCompat controller) {
            this.controller = controller;
        }

        /** Navigation bar. */
        public void a(boolean light) {
            controller.setAppearanceLightNavigationBars(light);
        }

        /** Status bar. */
        public void b(boolean light) {
            controller.setAppearanceLightStatusBars(light);
        }
    }
}
