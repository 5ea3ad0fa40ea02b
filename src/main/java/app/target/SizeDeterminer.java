/*
 * Works out how many pixels a view offers an image on each axis, after taking off padding. Each
 * axis tries the layout parameter, then the measured size, then, for WRAP_CONTENT, the longer
 * screen side, and otherwise returns 0, which ImageViewTarget reads as not ready. ImageViewTarget
 * fills and clears the callbacks list and layoutListener.
 */
package app.target;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.ArrayList;

import com.bumptech.glide.util.Preconditions;

public final class SizeDeterminer {
    /**
     * Holds the longer screen side in pixels; it is looked up once and then shared by all
     * instances through this static field.
     */
    public static Integer maxDisplayLength;
    public final ArrayList callbacks = new ArrayList();
    public final View view;
    public ViewTreeObserver.OnPreDrawListener layoutListener;

    public SizeDeterminer(View view) {
        this.view = view;
    }

    /**
     * Example: a parameter of -1 (MATCH_PARENT) with 20 px padding gives -21, so the measured 300
     * is used instead and the method returns 280.
     */
    public final int getDimension(int viewSize, int paramSize, int padding) {
        int adjustedParamSize = paramSize - padding;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        int adjustedViewSize = viewSize - padding;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        View view = this.view;
        // WRAP_CONTENT (-2) counts only when no layout is pending; during a pending layout the
        // method returns 0, so the caller waits.
        if (!view.isLayoutRequested() && paramSize == -2) {
            // Level 4 is Log.INFO, so the hint is logged only when that tag allows info messages.
            if (Log.isLoggable("ViewTarget", 4)) {
                Log.i("ViewTarget", "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of this device's screen dimensions. If you want to load the original image and are ok with the corresponding memory cost and OOMs (depending on the input size), use override(Target.SIZE_ORIGINAL). Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed dimension, or use .override() with fixed dimensions.");
            }
            Context context = view.getContext();
            if (maxDisplayLength == null) {
                // "window" is the Context.WINDOW_SERVICE name; a 1080 by 2400 display, for
                // example, stores 2400.
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                Preconditions.checkNotNull(windowManager);
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                maxDisplayLength = Math.max(point.x, point.y);
            }
            return maxDisplayLength.intValue();
        }

        return 0;
    }

    public final int getHeight() {
        View view = this.view;
        int paddingTop = view.getPaddingTop();
        int paddingTotal = view.getPaddingBottom() + paddingTop;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as 0, so only the measured height can give a positive value.
        int paramHeight = layoutParams != null ? layoutParams.height : 0;
        return getDimension(view.getHeight(), paramHeight, paddingTotal);
    }

    public final int getWidth() {
        View view = this.view;
        int paddingLeft = view.getPaddingLeft();
        int paddingTotal = view.getPaddingRight() + paddingLeft;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int paramWidth = layoutParams != null ? layoutParams.width : 0;
        return getDimension(view.getWidth(), paramWidth, paddingTotal);
    }
}
