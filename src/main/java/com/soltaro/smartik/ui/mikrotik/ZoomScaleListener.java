/*
 * Handles pinch gestures for a ZoomDragTouchListener. It multiplies that listener's shared scale
 * by each step's factor, clamps the result to the range 0.5 to 2.0, and applies it to the
 * listener's textView on both axes.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.ScaleGestureDetector;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomDragTouchListener holder;

    public ZoomScaleListener(ZoomDragTouchListener zoomDragTouchListener) {
        this.holder = zoomDragTouchListener;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // For example, a scale of 1.8 with a factor of 1.25 gives 2.25, which is clamped to 2.0.
        // Returning true makes the next factor relative to this event rather than to the start of
        // the gesture.
        this.holder.scale *= scaleGestureDetector.getScaleFactor();
        ZoomDragTouchListener zoomDragTouchListener = this.holder;
        zoomDragTouchListener.scale = Math.max(0.5f, Math.min(zoomDragTouchListener.scale, 2.0f));
        zoomDragTouchListener.textView.setScaleX(zoomDragTouchListener.scale);
        zoomDragTouchListener.textView.setScaleY(zoomDragTouchListener.scale);
        return true;
    }
}
