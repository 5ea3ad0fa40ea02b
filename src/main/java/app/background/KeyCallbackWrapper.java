package app.background;

import android.view.KeyEvent;

import listener.CallbackListener;

/**
 * Holds a key callback and an action code; it declares no CallbackListener methods of its own.
 */
public final class KeyCallbackWrapper implements CallbackListener {
    public final int action;
    public final KeyEvent.Callback callback;

    public KeyCallbackWrapper(KeyEvent.Callback callback,int action) {
        this.action = action;
        this.callback = callback;
    }

}
