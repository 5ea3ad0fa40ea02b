/*
 * Handles list item clicks in one of two ways chosen by kind. Kind 0 forwards the clicked position
 * to an AlertParams listener together with the dialog held by a ProfileCountCallback. Any other
 * kind selects the position on state, an r0_2, and then dismisses it.
 */
package app.ui.dispatch;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.r0_2;

public final class ItemClickDispatcher
        implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object state;
    public final Object holder;

    public ItemClickDispatcher(Object owner, int i, Object holder) {
        super();
        this.kind = i;
        this.state = owner;
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                AlertParams alertParams = (AlertParams) this.state;
                alertParams.listener.onClick(((ProfileCountCallback) this.holder).dialog, i);
                // The dialog is dismissed only when cancelable is false; with cancelable true it
                // stays open after the click.
                if (!alertParams.cancelable) {
                    ((ProfileCountCallback) this.holder).dialog.dismiss();
                }
                return;
            default:
                r0_2 popup = (r0_2) this.state;
                popup.H.setSelection(i);
                // performItemClick is called only when H has a click listener, and it is given the
                // item id that E returns for position i.
                if (popup.H.getOnItemClickListener() != null) {
                    popup.H.performItemClick(view, i, popup.E.getItemId(i));
                }
                popup.dismiss();
                return;
        }
    }
}
