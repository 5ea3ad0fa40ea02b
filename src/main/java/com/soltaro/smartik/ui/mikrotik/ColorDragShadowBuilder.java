/*
 * Sizes a view's drag shadow to the view and holds the touch point at its centre, recording that
 * offset in the activity that started the drag. The constructor used fixes the mode, and the mode
 * decides which activity type the stored activity is cast to. Android calls onProvideShadowMetrics
 * before onDrawShadow, so the bounds set on the red drawable are in place when the shadow is
 * drawn.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.soltaro.smartik.Api.BaseActivity;

public final class ColorDragShadowBuilder extends View.DragShadowBuilder {

    public final ColorDrawable redBackground;
    public final ColorDrawable blackBackground;
    public final int mode;
    public final BaseActivity activity;

    /**
     * Mode 1 pairs this builder with a FinalTouchText activity.
     */
    public ColorDragShadowBuilder(FinalTouchText activity, View view) {
        super(view);
        this.redBackground = new ColorDrawable(0xffff0000);
        this.blackBackground = new ColorDrawable(0xff000000);
        mode = 1;
        this.activity = activity;
    }

    /**
     * Mode 0 pairs this builder with an ActivityCardTemplets activity.
     */
    public ColorDragShadowBuilder(ActivityCardTemplets activity, View view) {
        super(view);
        this.redBackground = new ColorDrawable(0xffff0000);
        this.blackBackground = new ColorDrawable(0xff000000);
        mode = 0;
        this.activity = activity;
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        ColorDrawable backgroundRed = this.redBackground;
        ColorDrawable backgroundBlack = this.blackBackground;
        switch (mode) {
            case 1:
                backgroundRed.draw(canvas);
                backgroundBlack.draw(canvas);
                break;
            default:
                backgroundRed.draw(canvas);
                backgroundBlack.draw(canvas);
                break;
        }
    }

    @Override
    public final void onProvideShadowMetrics(Point shadowSize, Point cursorOffset) {
        BaseActivity activity = this.activity;
        Drawable redBackground = this.redBackground;
        switch (mode) {
            case 1:
                int width = getView().getWidth();
                int height = getView().getHeight();
                redBackground.setBounds(0, 0, width, height);
                shadowSize.set(width, height);
                // Integer division rounds down: a 201 by 80 view gives a 201 by 80 shadow with the
                // touch point at (100, 40).
                int cursorOffsetX = width / 2;
                int cursorOffsetY = height / 2;
                // The centre is also stored on the activity; the cast to FinalTouchText holds
                // because only that constructor sets mode 1.
                cursorOffset.set(cursorOffsetX, cursorOffsetY);
                ((FinalTouchText) activity).touchSlotO = cursorOffsetX;
                ((FinalTouchText) activity).touchSlotP = cursorOffsetY;
                break;
            default:
                // Mode 0 repeats the computation and writes dragOffsetX and dragOffsetY on the
                // ActivityCardTemplets activity.
                int widthcaardTemplet = getView().getWidth();
                int heightcardTemplet = getView().getHeight();
                redBackground.setBounds(0, 0, widthcaardTemplet, heightcardTemplet);
                shadowSize.set(widthcaardTemplet, heightcardTemplet);
                int cursorOffsetXTepmplet = widthcaardTemplet / 2;
                int cursorOffsetYTemplet = heightcardTemplet / 2;
                cursorOffset.set(cursorOffsetXTepmplet, cursorOffsetYTemplet);
                ((ActivityCardTemplets) activity).dragOffsetX = cursorOffsetXTepmplet;
                ((ActivityCardTemplets) activity).dragOffsetY = cursorOffsetYTemplet;
                break;
        }
    }
}
