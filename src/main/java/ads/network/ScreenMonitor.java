package ads.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tracks whether the screen is on (unlocked) from USER_PRESENT and SCREEN_OFF broadcasts. It
 * starts as on and listens until unregister or close.
 */
public final class ScreenMonitor implements AutoCloseable {
    private final Context context;
    private final ScreenStateReceiver receiver;
    private volatile boolean screenOn = true;
    private boolean registered;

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
        registered = true;
    }

    static void setScreenState(ScreenMonitor monitor, boolean on) {
        monitor.screenOn = on;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    /** Stops listening; calling it again does nothing. */
    public synchronized void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void close() {
        unregister();
    }
}
