/*
 * Lets the user drag a view with one finger while keeping it inside the bounds of a given image
 * view. Every touch is also fed to a ScaleGestureDetector, whose ZoomScaleListener receives this
 * listener. A touch down records the grip offset and marks the given text view as ref.labelView;
 * each move places the view at the finger position plus that offset and then clamps it.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ZoomDragTouchListener implements View.OnTouchListener {
    public final android.view.ScaleGestureDetector scaleDetector;
    public float scale;
    public float offsetX, offsetY;
    public final TestTemplet ref;
    public final TextView textView;
    public final ImageView imageView;

    public ZoomDragTouchListener(TestTemplet ref, Context context, TextView textView, ImageView imageView) {
        this.ref = ref;
        this.scale = 0.5f;
        this.textView = textView;
        this.imageView = imageView;
        scaleDetector = new android.view.ScaleGestureDetector(context, new ZoomScaleListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event reaches the detector first, even events that the switch then reports as not
        // handled.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The offset is the view position minus the raw finger position. A view at x 100
                // touched at raw x 250 gives -150, and a move to raw x 300 places the view at 150,
                // keeping the same grip point.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                ref.labelView = textView;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX() + offsetX;
                float newY = event.getRawY() + offsetY;

                // Calculate the boundaries of the image view
                float imageLeft = imageView.getLeft();
                float imageTop = imageView.getTop();
                float imageRight = imageView.getRight();
                float imageBottom =imageView.getBottom();

                // Check if the new position is within the image view boundaries
                if (newX < imageLeft ) {
                    newX = imageLeft ;
                }
                if (newY < imageTop ){
                    newY = imageTop;
                }
                if (newX + view.getWidth() > imageRight) {
                    newX = imageRight - view.getWidth();
                }
                if (newY + view.getHeight() > imageBottom) {
                    newY = imageBottom - view.getHeight();
                }

                // Move the view to the specified position
                view.setX(newX);
                view.setY(newY);
                break;
            default:
                // Other actions, such as a second pointer or a cancel, are reported as not
                // handled.
                return false;
        }
        return true;
    }
}
