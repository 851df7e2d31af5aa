/*
 * Forwards every broadcast it receives to one DateTimeUpdater built from the three views. It does
 * not check the intent's action, so the filter it is registered with decides when it runs.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.teldevo.secure.love.keypad.lock.screen.DateTimeUpdater;

/**
 * Refreshes a clock's time, AM/PM and date views on each time tick.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    private final DateTimeUpdater updater;

    public TimeTickReceiver(TextView timeView, TextView amPmView, TextView dateView) {
        updater = new DateTimeUpdater(timeView, amPmView, dateView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updater.updateDisplay();
    }
}
