/*
 * Only kind 5 does anything when run: target is cast to a View, its will-not-draw flag is cleared
 * and it is invalidated, so it draws again. Other kinds do nothing.
 */
package androidx.lifecycle;

import android.view.View;

/**
 * A task posted to the main thread. Kind 5 follows a change of screen: the view draws again.
 */
public final class g_2 implements Runnable {
    public final int kind;
    public final Object target;

    public g_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            View view = (View) this.target;
            view.setWillNotDraw(false);
            view.invalidate();
        }
    }
}
