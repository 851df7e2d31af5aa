/*
 * A dialog built on BaseDialog with the pin_lock_dialog_over_other_app layout and one permission
 * button. The caller supplies an OverlayPermissionListener through setListener, and pressing the
 * button closes the dialog and then calls that listener.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class OverlayPermissionDialog extends BaseDialog {

    private TextView permissionButton;

    private OverlayPermissionListener listener;

    public OverlayPermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pin_lock_dialog_over_other_app;
    }

    @Override
    protected void initViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, the click is ignored and the dialog stays on
                // screen.
                if(listener != null) {
                    dismiss();
                    listener.onButtonClick();
                }
            }
        });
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

    public void setListener(OverlayPermissionListener listener) {
        this.listener = listener;
    }

    public interface OverlayPermissionListener {
        void onButtonClick();
    }
}
