/*
 * Handles drops on a card-template editor: it moves one label to the drop point and records the
 * new position in the activity. Mode 0 serves an ActivityCardTemplets screen with three labels;
 * any other mode serves a FinalTouchText screen with two. In each case an activity field set
 * before the drag (touchdView or dragSource) says which label is moving, and the activity's offset
 * fields are subtracted from the drop point. The result is clamped to the container, written as
 * margins that follow the layout direction, and stored back into the activity's coordinate fields.
 * Only ACTION_DROP changes anything.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.soltaro.smartik.Api.BaseActivity;

public final class DragPositionListener implements View.OnDragListener {
    /**
     * 0 selects the ActivityCardTemplets branch; every other value selects the FinalTouchText
     * branch.
     */
    public final int mode;
    /**
     * Cast in onDrag to the subclass the mode expects, so the activity passed in must match the
     * mode.
     */
    public final BaseActivity activity;
    public DragPositionListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (mode) {

            case 0: {
                switch (event.getAction()) {
                    // Returning true for this event (done at the end of onDrag) is what lets the
                    // view go on to receive location and drop events for this drag.
                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                    case DragEvent.ACTION_DRAG_EXITED:
                        event.getX();
                        event.getY();
                        break;
                    case DragEvent.ACTION_DROP:
                        // Drop coordinates are relative to the view this listener is attached to,
                        // truncated to int.
                        int x_cord1 = (int) event.getX();
                        int y_cord1 = (int) event.getY();

                        ActivityCardTemplets activityCardTemplets = (ActivityCardTemplets) activity;

                        // touchdView picks the label: 1 is cardLabel, 0 is passLabel, any other
                        // value is snLabel.
                        int logField = activityCardTemplets.touchdView;

                        View selectedField;
                        int newX;
                        int newY;
                        // All three branches compute the same shifted point; only the label
                        // differs. E.g. a drop at (200, 150) with offsets (30, 10) gives newX 170
                        // and newY 140.
                        if(logField ==1 ) {
                            newY = y_cord1 - activityCardTemplets.dragOffsetY;
                            newX = x_cord1 - activityCardTemplets.dragOffsetX;
                            selectedField = activityCardTemplets.cardLabel;

                        }else if(logField == 0){
                            newX = x_cord1 - activityCardTemplets.dragOffsetX;
                            newY = y_cord1 - activityCardTemplets.dragOffsetY;
                            selectedField = activityCardTemplets.passLabel;


                        }else {

                                newX = x_cord1 - activityCardTemplets.dragOffsetX;
                                newY = y_cord1 - activityCardTemplets.dragOffsetY;
                                selectedField = activityCardTemplets.snLabel;


                        }
                        Log.e("TAG", "getposionNew: ");

                        // The cast requires the label's parent to give it margin-based layout
                        // params.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) selectedField.getLayoutParams();
                        // Keeps the label's right edge inside the container: with container width
                        // 600 and label width 120, any newX of 480 or more becomes 480.
                        if (newX >= activityCardTemplets.container.getWidth() - selectedField.getWidth()) {
                            newX = activityCardTemplets.container.getWidth() - selectedField.getWidth();

                        }else if (newX >=  activityCardTemplets.container.getWidth() -  selectedField.getWidth()) {
                            newX = activityCardTemplets.container.getWidth() -  selectedField.getWidth();
                        }

                        // Same bound vertically: with container height 400 and label height 50,
                        // any newY of 350 or more becomes 350.
                        int selectionY = activityCardTemplets.container.getHeight() - selectedField.getHeight();
                        if (newY >= selectionY) newY = selectionY;

                        // If the label is larger than the container, the upper clamp turns
                        // negative (container 100, label 150 gives -50), and these checks bring it
                        // back to 0.
                        if(newY < 0) newY = 0;

                        if(newX < 0) newX = 0;

                        // Direction 0 is left-to-right, so newX becomes the left margin. In
                        // right-to-left layouts the same spot is given as a right margin: width
                        // 600, label 120 and newX 170 give a right margin of 310.
                        if (activityCardTemplets.container.getLayoutDirection() == 0) {
                            layoutParams.setMargins(newX, newY, 0, 0);
                        } else {
                            layoutParams.setMargins(0, newY, activityCardTemplets.container.getWidth() - (selectedField.getWidth() + newX), 0);
                        }


                        // The left-based newX is stored, not the margin, so saved coordinates stay
                        // in left-to-right terms even in an RTL layout.
                        if(activityCardTemplets.touchdView == 1){
                            activityCardTemplets.cardX = newX;
                            activityCardTemplets.cardY = newY;
                        }else if(activityCardTemplets.touchdView == 0){
                            activityCardTemplets.passX = newX;
                            activityCardTemplets.passY = newY;
                        }else{
                            activityCardTemplets.snX = newX;
                            activityCardTemplets.snY = newY;
                        }
                        // Needed for the changed margins to take effect on screen.
                        selectedField.requestLayout();

                        break;




                    case DragEvent.ACTION_DRAG_LOCATION:
                        event.getX();
                        event.getY();
                }
                break;
            }
            // Same steps for FinalTouchText: dragSource 1 moves cardText and any other value moves
            // passText, both shifted by touchSlotO and touchSlotP.
            default: {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                    case DragEvent.ACTION_DRAG_EXITED:
                        event.getX();
                        event.getY();
                        break;
                    case DragEvent.ACTION_DROP:
                        View selectedField;
                        int x_cord1 = (int) event.getX();
                        int y_cord1 = (int) event.getY();

                        FinalTouchText finalTouchText = (FinalTouchText) activity;
                        int newX,newY;
                        if(finalTouchText.dragSource ==1) {
                            newX = x_cord1 - finalTouchText.touchSlotO;
                            newY = y_cord1 - finalTouchText.touchSlotP;
                            selectedField = finalTouchText.cardText;
                        }else{

                            newX = x_cord1 - finalTouchText.touchSlotO;
                            newY = y_cord1 - finalTouchText.touchSlotP;
                            selectedField = finalTouchText.passText;

                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) selectedField.getLayoutParams();

                        if (newX >=  finalTouchText.parentLayout.getWidth() - selectedField.getWidth()) {
                            newX =  finalTouchText.parentLayout.getWidth() - selectedField.getWidth();

                        }else if (newX >=  finalTouchText.parentLayout.getWidth() - selectedField.getWidth()) {
                            newX =  finalTouchText.parentLayout.getWidth() - selectedField.getWidth();
                        }

                        // As in mode 0, lower bounds are applied after the upper clamps, so a drop
                        // near the top or left edge ends at 0 rather than a negative margin.
                        int selectionY = finalTouchText.parentLayout.getHeight() - selectedField.getHeight();
                        if (newY >= selectionY) newY = selectionY;

                        if(newY < 0) newY = 0;

                        if(newX < 0) newX = 0;

                        if(finalTouchText.parentLayout.getLayoutDirection() == 0) {
                            layoutParams.setMargins(newX, newY, 0, 0);
                        } else {
                            // Same RTL conversion as in mode 0: the right margin is the parent
                            // width minus the label's width and newX.
                            layoutParams.setMargins(0, newY, finalTouchText.parentLayout.getWidth() - (selectedField.getWidth() + newX), 0);
                        }

                        // dragSlotA/B hold the card text position and dragSlotC/D the pass text
                        // position. Only the pair for the moved view changes, though the logs
                        // below print all four.
                        if(finalTouchText.dragSource == 1){
                            finalTouchText.dragSlotA = newX;
                            finalTouchText.dragSlotB = newY;
                        }else{
                            finalTouchText.dragSlotC = newX;
                            finalTouchText.dragSlotD = newY;
                        }


                        Log.e("TAG", "onTouch: xcoordTxtCard TextView x " + finalTouchText.dragSlotA);

                        Log.e("TAG", "onTouch: ycoordTxtCard TextView x " + finalTouchText.dragSlotB);

                        Log.e("TAG", "onTouch: xcoordTxtPass TextView x " + finalTouchText.dragSlotC);

                        Log.e("TAG", "onTouch: ycoordTxtPass TextView x " + finalTouchText.dragSlotD);


                        // Applies the new margins, as in mode 0.
                        selectedField.requestLayout();

                        break;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        event.getX();
                        event.getY();
                }
                break;
            }

        }


        // True for every action and mode, including the actions not handled above.
        return true;
    }
}
