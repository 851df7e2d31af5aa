/*
 * A dialog built on BaseDialog with the notification-listener layout and a single permission
 * button. The caller sets a NotificationPermissionListener, and a click on the button dismisses
 * the dialog and then notifies that listener.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NotificationListenerDialog extends BaseDialog {

    private TextView permissionButton;

    private NotificationPermissionListener listener;

    public NotificationListenerDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notification_listener_app;
    }

    @Override
    protected void initViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(this::onPermissionClick);
    }

    @Override
    protected AnimatorSet getInAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet getOutAnimator() {
        return null;
    }

    @Override
    protected float getWidthRatio() {
        return 0.9f;
    }



    private void onPermissionClick(View v) {
        // Without a listener the click does nothing and the dialog stays open; with one, dismiss
        // runs before the callback.
        if(listener != null) {
            dismiss();
            listener.onButtonClick();
        }
    }

    public void setListener(NotificationPermissionListener listener) {
        this.listener = listener;
    }

    public interface NotificationPermissionListener {
        void onButtonClick();
    }
}
