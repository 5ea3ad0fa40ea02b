/*
 * Dismisses the message bar of the CreateMoreUserHotspot activity reached through the given
 * ActivityHolder, whatever the action value. The holder's owner must be that activity, or the cast
 * throws ClassCastException.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;

// Closes the message bar of the hotspot creation screen.
public final class HotspotActionClickListener implements View.OnClickListener {

    public final int action;
    public final app.ui.dispatch.ActivityHolder owner;

    public HotspotActionClickListener(app.ui.dispatch.ActivityHolder owner, int action) {
        this.owner  = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            ((CreateMoreUserHotspot) owner.owner).messageBar.dismiss(3);
        } else {
            ((CreateMoreUserHotspot) owner.owner).messageBar.dismiss(3);
        }
    }
}
