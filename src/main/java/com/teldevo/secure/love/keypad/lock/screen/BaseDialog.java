/*
 * A template for dialogs. onCreate calls the subclass hooks in a fixed order: layout, then view
 * lookup, then width. show and dismiss run the subclass's animators on the decor view, and a null
 * animator means the plain show or dismiss with no animation.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog whose subclass names its layout, finds its views, sets its width as a share of the
 * screen's, and may give animators for showing and dismissing.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract AnimatorSet getInAnimator();

    protected abstract AnimatorSet getOutAnimator();

    protected abstract float getWidthRatio();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
        // Example: a 1080-pixel-wide display with ratio 0.9 gives 972 pixels. The cast truncates
        // any fraction toward zero, and the height wraps the content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * getWidthRatio());
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // The decor view is the animation target, so the in-animator starts only after super.show
        // has made the window visible.
        super.show();
        AnimatorSet in = getInAnimator();
        if (in != null) {
            in.setTarget(getWindow().getDecorView());
            in.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet out = getOutAnimator();
        if (out == null) {
            super.dismiss();
            return;
        }
        out.setTarget(getWindow().getDecorView());
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calling through BaseDialog.super reaches Dialog.dismiss rather than this
                // override, so the out-animation does not start again and the dialog actually
                // closes.
                BaseDialog.super.dismiss();
            }
        });
        out.start();
    }
}
