/*
 * Runs once after the next layout pass of a TestTemplet view and removes itself first thing.
 * Action 0 takes an int[] of colors as the target, sizes a vertical ColorPaletteAdapter to the
 * palette RecyclerView's measured height, and adds a ColorTouchListener built from this listener.
 * Any other action takes a TextView as the target and centers it over the template's imageView,
 * but only if it fits inside the image bounds.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.ColorPaletteAdapter;

public final class TemplateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int action;

    public final TestTemplet templet;

    /**
     * An int[] of colors for action 0, and a TextView for any other action.
     */
    public final Object target;

    public TemplateLayoutListener(TestTemplet templet, Object target, int action) {
        this.action = action;
        this.templet = templet;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        int action = this.action;
        Object target = this.target;
        TestTemplet tmp = this.templet;

        switch (action) {

            // fill the color list once its height is known
            case 0: {
                // Removing the listener first means later layout passes don't add another adapter
                // and touch listener.
                tmp.colorPaletteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The height is nonzero only after layout, which is why this work waits for the
                // global layout callback.
                int h = tmp.colorPaletteView.getHeight();
                tmp.colorPaletteView.setLayoutManager(new LinearLayoutManager(tmp.colorPaletteView.getContext(), RecyclerView.VERTICAL, false));
                ColorPaletteAdapter adapter = new ColorPaletteAdapter(h, 0, (int[]) target);
                tmp.colorPaletteView.setAdapter(adapter);
                RecyclerView paletteView = tmp.colorPaletteView;
                ColorTouchListener touchListener = new ColorTouchListener(this);
                paletteView.addOnItemTouchListener(touchListener);
                break;
            }

            // center the text view over the image
            default: {
                TextView textView = (TextView) target;
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The image center is left plus half the width, and top plus half the height. For
                // example, left 100 and width 400 give center_x 300, so a text view 120 wide gets
                // x 240.
                int edge = tmp.imageView.getLeft();
                int half = tmp.imageView.getWidth() / 2;
                int center_x = edge + half;
                edge = tmp.imageView.getTop();
                half = tmp.imageView.getHeight() / 2;
                int center_y = edge + half;
                int textViewWidth = textView.getWidth();
                int textViewHeight = textView.getHeight();
                int textViewX = center_x - textViewWidth / 2;
                int textViewY = center_y - textViewHeight / 2;
                // The text view is moved only when its whole box at the new position lies within
                // the image's left, top, right and bottom. Otherwise its position is left
                // unchanged and a message is printed.
                if (textViewX >= tmp.imageView.getLeft() &&
                        textViewY >= tmp.imageView.getTop() &&
                        textViewX + textView.getWidth() <= tmp.imageView.getRight() &&
                        textViewY + textView.getHeight() <= tmp.imageView.getBottom()) {

                    textView.setX(textViewX);
                    textView.setY(textViewY);
                    System.out.println("تم تعيين موضع TextView: (" + textViewX + ", " + textViewY + ")");
                } else {
                    System.out.println("الموضع خارج نطاق الصورة");
                }
            }
        }
    }
}
