/*
 * Keeps the context, the op name and the AppOpsManager, plus a listener that narrows change
 * callbacks to this package and this op. The listener checks the op's mode again before acting,
 * and acts only once the mode reads allowed.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Watches an app op of this package (the overlay op) while the user is on the system's permission
 * screen. When the op turns to allowed it stops watching and brings the main screen back with
 * the extra OVERLAY = true. The caller starts the watching and sets {@link #watching}.
 */
public class OverlayAppOpsHelper {

    public final Context context;
    public final String op;
    public final AppOpsManager appOpsManager;
    public boolean watching;

    public final AppOpsManager.OnOpChangedListener opChangedListener = new AppOpsManager.OnOpChangedListener() {
        @Override
        public void onOpChanged(String changedOp, String packageName) {
            // The listener can be called for other ops or packages, so both are compared first and
            // anything else is ignored.
            if (!op.equals(changedOp) || !context.getPackageName().equals(packageName)) {
                return;
            }
            // Any mode other than allowed leaves the watch running so a later change can still be
            // caught.
            if (appOpsManager.checkOpNoThrow(op, Process.myUid(), packageName) != AppOpsManager.MODE_ALLOWED) {
                return;
            }
            // Watching stops before the relaunch, so later changes do not start the main screen
            // again.
            appOpsManager.stopWatchingMode(this);
            watching = false;
            Intent intent = new Intent(context, Love_Lock_Main_activity.class);
            intent.putExtra("OVERLAY", true);
            // NEW_TASK is needed because the stored context need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    };

    public OverlayAppOpsHelper(Context context, String op) {
        this.context = context;
        this.op = op;
        this.appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    }
}
