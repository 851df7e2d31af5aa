/*
 * Watches notifications and, while the ScreenLock_Preference setting is on, hides the lock screens
 * when a call or message notification arrives from WhatsApp-family packages or from the packages
 * in MessagingApps.packages. onNotificationPosted finishes the open Love_Lock_Starting_Window or
 * Love_Lock_Forget_Password instance, or ends the whole process when that instance is null, and
 * clears canShowLock. onNotificationRemoved relies on that cleared flag to relaunch
 * Love_Lock_Starting_Window, then sets the flag back after 1500 ms. The two callbacks therefore
 * share canShowLock, and the removal only relaunches the window after a matching post has cleared
 * the flag.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class LockNotificationListening extends NotificationListenerService {

    public static boolean isRunning = false;

    String notificationText;
    public boolean isLocked = false;
    public boolean unlockPending = false;
    public boolean notificationEnabled = false;
    boolean inCall = false;
    SharedPreferences prefs;
    /**
     * Built around this service and posted 1500 ms after each handled messaging notification.
     */
    public final ResetLockRunnable resetTask = new ResetLockRunnable(this);
    /**
     * False means a notification has just dismissed the lock screen; only then does
     * onNotificationRemoved start Love_Lock_Starting_Window again.
     */
    boolean canShowLock = true;

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        // requestRebind exists only from API 24, so older devices get no rebind request from here.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationListenerService.requestRebind(new ComponentName(this, LockNotificationListening.class));
        }
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {

        String sbnAp = sbn.getPackageName();
        // The preference is read again on every notification, so turning the lock off stops all
        // handling at once without restarting the listener.
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean lockEnabled = prefs.getBoolean("ScreenLock_Preference", false);
        if (!lockEnabled) {
            return;
        }
        // EXTRA_TEXT can be absent, so notificationText may be null; only the WhatsApp branch
        // tests for that.
        notificationText = sbn.getNotification().extras.getString(Notification.EXTRA_TEXT);

        if (sbnAp.equalsIgnoreCase("com.whatsapp") || sbnAp.equalsIgnoreCase("com.whatsapp.w4b") || sbnAp.equalsIgnoreCase("com.gbwhatsapp")) {
            if (notificationText != null) {
                // The voice-call text must match whole, ignoring case, but the video-call text is
                // matched as a case-sensitive substring.
                if (notificationText.equalsIgnoreCase("Incoming voice call") || notificationText.contains("Incoming video call")) {
                    // When the app is in the foreground, the starting window is closed; otherwise
                    // a screen is closed only if a PIN is enabled.
                    if (MyApplication.isForeground) {
                        canShowLock = false;

                        if (Love_Lock_Starting_Window.instance != null) {
                            Love_Lock_Starting_Window.instance.finish();
                        } else {
                            System.exit(-1);
                        }

                    } else {

                        if (MyApplication.isPinEnabled) {
                            canShowLock = false;

                            if (Love_Lock_Forget_Password.instance != null) {
                                Love_Lock_Forget_Password.instance.finish();
                            } else {
                                System.exit(-1);
                            }

                        } else {
                            // With no PIN, canShowLock stays true, so removing this call
                            // notification will not relaunch the window.
                            return;
                        }
                    }
                }
            }
        } else {

            boolean isMessagingApp = false;

            for (String s : MessagingApps.packages) {
                if (s.equalsIgnoreCase(sbnAp)) {
                    isMessagingApp = true;
                    break;
                }
            }

            if (isMessagingApp) {
                // While the flag is false, further messaging notifications are ignored and no
                // extra reset is posted.
                if (canShowLock) {
                    try {
                        if (MyApplication.isForeground) {
                            canShowLock = false;

                            if (Love_Lock_Starting_Window.instance != null) {
                                Love_Lock_Starting_Window.instance.finish();
                            } else {
                                System.exit(-1);
                            }


                        } else {
                            if (MyApplication.isPinEnabled) {
                                canShowLock = false;

                                if (Love_Lock_Forget_Password.instance != null) {
                                    Love_Lock_Forget_Password.instance.finish();
                                } else {
                                    System.exit(-1);
                                }
                            }
                        }
                    } catch (IllegalStateException ex) {

                    }
                    // Posted on the calling thread's looper, even when neither branch cleared
                    // canShowLock, such as in the background with no PIN.
                    new Handler().postDelayed(resetTask, 1500);

                } else return;
            }
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {

        String sbnAp2 = sbn.getPackageName();
        notificationText = sbn.getNotification().extras.getString(Notification.EXTRA_TEXT);
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean lockEnabled = prefs.getBoolean("ScreenLock_Preference", false);
        if (!lockEnabled) {
            return;
        }
        if (sbnAp2.equalsIgnoreCase("com.whatsapp") || sbnAp2.equalsIgnoreCase("com.whatsapp.w4b") || sbnAp2.equalsIgnoreCase("com.gbwhatsapp")) {
            if (notificationText != null) {
                if (notificationText.equalsIgnoreCase("Incoming voice call") || notificationText.contains("Incoming video call")) {
                    // Relaunch only if the matching post cleared the flag; NEW_TASK is required
                    // because a service, not an activity, starts it.
                    if (!canShowLock) {
                        Intent intent = new Intent(LockNotificationListening.this, Love_Lock_Starting_Window.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // The flag returns to true 1500 ms later in either case, so the next incoming
                    // call can dismiss the screen again.
                    final Handler starthand = new Handler(Looper.getMainLooper());
                    starthand.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canShowLock = true;
                        }
                    }, 1500);
                }
            }
            return;

        } else {

            boolean isMessagingApp = false;

            // Same case-insensitive linear scan as in onNotificationPosted, so both callbacks
            // classify a package the same way.
            for (String s : MessagingApps.packages) {
                if (s.equalsIgnoreCase(sbnAp2)) {
                    isMessagingApp = true;
                    break;
                }
            }

            if (isMessagingApp) {

                if (!canShowLock) {
                    Intent intent = new Intent(LockNotificationListening.this, Love_Lock_Starting_Window.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                //Reset canShowLock after delay
                final Handler h2 = new Handler(Looper.getMainLooper());
                h2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canShowLock = true;
                    }
                }, 1500);
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
