package com.soltaro.smartik.ui.mikrotik;

import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Touch handler; mode 0 toggles password visibility through the left drawable, other modes toggle
 * a y4.JobRunnable target (library residue, left out of the build).
 */
public final class TouchToggleListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchToggleListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean z;
        switch (this.mode) {
            case 0:
                TextView passwordEditText = (EditText) this.target;
                int i = DatabaseCards.DEFAULT_ZERO;
                // Action 1 is ACTION_UP, so the toggle fires once per tap.
                if (event.getAction() == 1) {
                    Drawable drawableLeft = passwordEditText.getCompoundDrawables()[0];
                    // Only a tap inside the left drawable plus left padding counts; touches
                    // elsewhere fall through as normal editing.
                    if (drawableLeft != null && event.getX() <= ((float) (drawableLeft.getBounds().width() + passwordEditText.getCompoundPaddingLeft()))) {
                        passwordEditText.setTransformationMethod(passwordEditText.getTransformationMethod() == PasswordTransformationMethod.getInstance() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                        return true;
                    }
                }
                return false;



            default:
                // Any other mode is Material's own end-icon code (DropdownMenuEndIconDelegate, a
                // package-private class) merged in by the shrinker; no app code builds this
                // listener with it, so the branch stays out of the build:
                // y4.JobRunnable touchTarget = (y4.JobRunnable) this.target;
                // if (event.getAction() == 1) {
                    // // clear the flag when the last activation is older than 300 ms, then toggle and record the time
                    // long currentTime = System.currentTimeMillis();
                    // long diff = currentTime - touchTarget.o;
                    // // A negative difference, from a clock set backwards, is treated like an old
                    // // activation and clears the flag.
                    // if (diff >= 0 && diff <= 300) {
                        // z = false;
                    // } else {
                        // z = true;
                    // }
                    // if (z) {
                        // touchTarget.m = false;
                    // }

                    // touchTarget.u();
                    // touchTarget.m = true;
                    // touchTarget.o = System.currentTimeMillis();
                // }

                // // Returning false lets the view still handle the touch itself.
                return false;

        }
    }
}
