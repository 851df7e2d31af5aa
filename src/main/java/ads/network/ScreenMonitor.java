/*
 * Keeps one volatile flag that the screen receiver sets through the static package-private setter.
 * The constructor registers that receiver at once, so the monitor listens from the moment it is
 * built. isScreenOn reads the flag, and after unregister the flag keeps whatever value it had
 * last.
 */
package ads.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tracks whether the screen is on (unlocked) from USER_PRESENT and SCREEN_OFF broadcasts. It
 * starts as on and listens until unregister.
 */
public final class ScreenMonitor {
    private final Context context;
    private final ScreenStateReceiver receiver;
    /**
     * Volatile because receivers write it on the main thread while isScreenOn may be read from
     * another thread. It stays true until a SCREEN_OFF broadcast arrives.
     */
    private volatile boolean screenOn = true;

    public ScreenMonitor(Context context) {
        this.context = context;
        this.receiver = new ScreenStateReceiver(this, new ReceiverAccessTag());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Both are system broadcasts, which still arrive at a receiver that is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    static void setScreenState(ScreenMonitor monitor, boolean on) {
        monitor.screenOn = on;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    /**
     * After this call no broadcast reaches the receiver, so the flag is frozen at its last value,
     * as the test's final SCREEN_OFF shows.
     */
    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
