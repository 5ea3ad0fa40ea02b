package com.soltaro.smartik.ui.mikrotik;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler item touch listener that sets the preview text colour to the colour of
 * the touched palette item.
 */
public final class ColorTouchListener implements androidx.recyclerview.widget.t0_2 {
    public final ColorHolder colorHolder;

    public ColorTouchListener(ColorHolder colorHolder) {
        this.colorHolder = colorHolder;
    }

    @Override
    public void c(MotionEvent event) {
    }

    @Override
    public void b() {
    }

    @Override
    public final boolean a(RecyclerView r, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            View view = null;
            float x = e.getX();
            float y = e.getY();
            // Find the topmost child under the touch point
            for (int i = r.e.e() - 1; i >= 0; --i) {
                View child = r.e.d(i);
                float translationX = child.getTranslationX();
                float translationY = child.getTranslationY();
                // Uses translated bounds so items mid-animation are hit where they are drawn, not
                // at their layout position.
                if (x >= child.getLeft() + translationX && x <= child.getRight() + translationX && y >= child.getTop() + translationY && y <= child.getBottom() + translationY) {
                    view = child;
                    break;
                }
            }
            if (view != null) {
                androidx.recyclerview.widget.g1_2 vh = RecyclerView.J(view);
                // If no adapter position is found, position is -1 and the colour array lookup
                // below throws ArrayIndexOutOfBoundsException.
                int position = (vh != null && vh.r != null) ? vh.r.G(vh) : -1;
                int backgroundColor = ((int[]) colorHolder.colors)[position];
                TextView textView = colorHolder.owner.previewText;
                if (textView != null) textView.setTextColor(backgroundColor);
            }
        }
        // Always returns false, so the touch is never intercepted and scrolling and item clicks
        // still work.
        return false;
    }
}
