package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Keeps one TextPaint and caches its measured text width. d marks the cached width as stale.
 */
public class m_2 {
    private o3.d_2 f;
    private final TextPaint a = new TextPaint(1);
    private final o3.f_2 b = new o3.f_2() {
        @Override
        public void a(int code) {
            m_2.this.d = true;
            b_2 callback = (b_2) m_2.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }

        @Override
        public void b(Typeface typeface, boolean synchronous) {
            // A synchronous font result is skipped because h already marks the width dirty and
            // notifies the callback itself.
            if (synchronous) {
                return;
            }
            m_2.this.d = true;
            b_2 callback = (b_2) m_2.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }
    };
    private boolean d = true;
    /**
     * The callback is held weakly, so get() may return null and every use checks for it.
     */
    private WeakReference e = new WeakReference(null);
    private float c;

    public interface b_2 {
        void a();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public m_2(b_2 callback) {
        this.g(callback);
    }

    private float c(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.a.measureText(charSequence, 0, charSequence.length());
    }

    public o3.d_2 d() {
        return this.f;
    }

    public TextPaint e() {
        return this.a;
    }

    // Measures the text again only when it has been marked dirty; otherwise returns the cached width.
    public float f(String text) {
        if (!this.d) {
            return this.c;
        }
        float width = this.c(text);
        this.c = width;
        this.d = false;
        return width;
    }

    public void g(b_2 callback) {
        this.e = new WeakReference(callback);
    }

    /**
     * Setting the same appearance again does nothing. Passing null still notifies the callback but
     * keeps the old paint settings.
     */
    public void h(o3.d_2 appearance, Context context) {
        if (this.f != appearance) {
            this.f = appearance;
            if (appearance != null) {
                appearance.o(context, this.a, this.b);
                b_2 callback = (b_2) this.e.get();
                if (callback != null) {
                    // The drawable state is copied between o and n, so n applies the appearance
                    // against the callback's current state.
                    this.a.drawableState = callback.getState();
                }
                appearance.n(context, this.a, this.b);
                this.d = true;
            }
            b_2 callback2 = (b_2) this.e.get();
            if (callback2 != null) {
                callback2.a();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void i(boolean dirty) {
        this.d = dirty;
    }

    /**
     * Requires h to have set a non-null appearance first.
     */
    public void j(Context context) {
        this.f.n(context, this.a, this.b);
    }
}
