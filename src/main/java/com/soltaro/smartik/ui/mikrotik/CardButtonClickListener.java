/*
 * Dismisses the snackbar of the Activity_card that the ActivityHolder holds as its owner. The
 * owner is cast at click time, so a holder whose owner is any other type throws ClassCastException
 * on the first click.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;

import app.ui.dispatch.ActivityHolder;

public final class CardButtonClickListener implements View.OnClickListener {
    public final ActivityHolder holder;
    public final int index;

    /**
     * The index is kept only to pick a branch in onClick. The activity is read through the holder
     * on each click rather than being stored here.
     */
    public CardButtonClickListener(ActivityHolder activityHolder, int i) {
        this.index = i;
        this.holder = activityHolder;
    }

    @Override
    public final void onClick(View view) {
        // Every index does the same thing: it dismisses the activity's snackbar with event 3.
        switch (this.index) {
            default:
                ((Activity_card) this.holder.owner).snackbar.dismiss(3);
                return;
            case 0:
                ((Activity_card) this.holder.owner).snackbar.dismiss(3);
                return;
        }
    }

}
