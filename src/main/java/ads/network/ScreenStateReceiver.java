/*
 * Turns screen broadcasts into a boolean for a ScreenMonitor through the static
 * ScreenMonitor.setScreenState. USER_PRESENT, sent once the user unlocks the device, reports true,
 * and SCREEN_OFF reports false.
 */
package ads.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenMonitor monitor;
    ScreenStateReceiver(ScreenMonitor monitor, ReceiverAccessTag unused) {
        this.monitor = monitor;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean screenOn;
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            screenOn = true;
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            screenOn = false;
        } else {
            // Any other action, including a null one, returns without touching the monitor.
            return;
        }
        ScreenMonitor.setScreenState(this.monitor, screenOn);
    }
}
