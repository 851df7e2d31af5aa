/*
 * A started foreground service. onCreate registers a screen-off receiver and creates the
 * notification channel. onStartCommand posts the ongoing notification and enters the foreground,
 * and onDestroy undoes both. For as long as the service lives, the receiver opens the starting
 * window on every screen-off broadcast. Binding is not offered, since onBind returns null.
 */
package com.teldevo.secure.love.keypad.lock.screen.pinlock_rec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.teldevo.secure.love.keypad.lock.screen.Love_Lock_Starting_Window;
import com.teldevo.secure.love.keypad.lock.screen.R;

/**
 * Keeps the lock armed: runs in the foreground with a notification and, while it runs, opens the
 * lock window each time the screen goes off.
 */
public class Love_ScreenLock_serv extends Service {

    static final String CHANNEL_ID = "screen_lock";
    static final int NOTIFICATION_ID = 1;

    /**
     * Registered in code because SCREEN_OFF is delivered only to receivers registered at runtime,
     * not to manifest ones.
     */
    final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lock = new Intent(context, Love_Lock_Starting_Window.class);
            // NEW_TASK is required because a receiver's context is not an activity.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance, so a second start does not register it again.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Channels exist only from API 26. Below that, the channel id given to the builder is not
        // used.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lock_service_running))
                .setOngoing(true)
                .build();
        // Each start command builds the notification again and calls startForeground with the same
        // id, which updates the existing notification rather than adding one.
        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so no screen-off launches happen after the
        // service ends.
        unregisterReceiver(screenOffReceiver);
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
