/*
 * Routes key and touch input for a content frame through an EncryptConfirmListener delegate: key
 * events go to the delegate first, and a touch that starts clearly outside the view closes the
 * delegate's first panel instead of reaching the children. Backgrounds set by resource id are
 * resolved through CheckedItem.
 */
package app.ui.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import resources.CheckedItem;
import themes.ThemedContext;

public final class InterceptFrameLayout
        extends ContentFrameLayout {
    public final EncryptConfirmListener delegate;

    public InterceptFrameLayout(EncryptConfirmListener encryptConfirmListener, ThemedContext themedContext) {
        super(themedContext, null);
        this.delegate = encryptConfirmListener;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The delegate sees each key event first; when it returns true, the normal dispatch is
        // skipped.
        return this.delegate.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN (0) is tested. The cast to int truncates toward zero, so an x of -5.9
        // becomes -5 and still counts as inside.
        if (motionEvent.getAction() == 0) {
            int inX = (int) motionEvent.getX();
            int inY = (int) motionEvent.getY();
            // A touch more than 5 px outside the bounds closes the first panel.
            boolean outside = inX < -5 || inY < -5 || inX > this.getWidth() + 5 || inY > this.getHeight() + 5;
            if (outside) {
                EncryptConfirmListener delegate = this.delegate;
                delegate.closePanel(delegate.panelAt(0), true);
                // Returning true intercepts the gesture, so child views do not receive it.
                return true;
            }
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int redId) {
        Context context = this.getContext();
        Drawable drawable = CheckedItem.resolveDrawable(context, redId);
        this.setBackgroundDrawable(drawable);
    }
}
