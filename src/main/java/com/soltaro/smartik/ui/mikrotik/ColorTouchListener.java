package com.soltaro.smartik.ui.mikrotik;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler item touch listener that sets the preview text colour to the colour of
 * the touched palette item.
 */
public final class ColorTouchListener implements RecyclerView.OnItemTouchListener {
    public final TemplateLayoutListener colorHolder;

    public ColorTouchListener(TemplateLayoutListener colorHolder) {
        this.colorHolder = colorHolder;
    }

    @Override
    public void onTouchEvent(RecyclerView r, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView r, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            View view = null;
            float x = e.getX();
            float y = e.getY();
            // Find the topmost child under the touch point
            for (int i = r.getChildCount() - 1; i >= 0; --i) {
                View child = r.getChildAt(i);
                float translationX = child.getTranslationX();
                float translationY = child.getTranslationY();
                // Uses translated bounds so items mid-animation are hit where they are drawn, not
                // at their layout position.
                if (x >= child.getLeft() + translationX && x <= child.getRight() + translationX && y >= child.getTop() + translationY && y <= child.getBottom() + translationY) {
                    view = child;
                    break;
                }
            }
            // A row whose adapter position is not known yet (during a layout or an animation) is
            // skipped, as the colour array has no entry -1.
            if (view != null && r.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                RecyclerView.ViewHolder vh = r.getChildViewHolder(view);
                int position = (vh != null) ? vh.getAbsoluteAdapterPosition() : -1;
                int backgroundColor = ((int[]) colorHolder.target)[position];
                TextView textView = colorHolder.templet.labelView;
                if (textView != null) textView.setTextColor(backgroundColor);
            }
        }
        // Always returns false, so the touch is never intercepted and scrolling and item clicks
        // still work.
        return false;
    }
}
