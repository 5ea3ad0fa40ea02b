/*
 * Dispatches button and header clicks on the active-user screen by a fixed action code. Code 0
 * replays a click on the fragment's refresh button. Codes 1 and 2 sort the shared
 * AppState.ACTIVE_USER_CARD_DISPLAY list by uptime or license through the fragment's loadTask, and
 * every other code sorts it by limit. It uses the same list and task as ActiveUserActionListener.
 */
package app.background;

import android.view.View;

import background.ActiveUserLoadTask;
import app.mikrotik.AppState;
import app.active.ActiveUserCard;

import java.util.List;

public final class ActiveUserClickListener implements View.OnClickListener {
    public final int action;

    public final ActiveUserFragment fragment;

    public ActiveUserClickListener(ActiveUserFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ActiveUserFragment activeUserFragment = this.fragment;
        switch (i) {
            case 0:
                // callOnClick runs the refresh button's own listener directly, so the active
                // button reuses the refresh path and starts a new load task.
                activeUserFragment.refreshButton.callOnClick();
                return;
            case 1: {
                int i2 = ActiveUserFragment.defaultMode;
                activeUserFragment.getClass();
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int type = ActiveUserLoadTask.DEFAULT_TYPE;
                activeUserFragment.loadTask.sortCardsByUptime(list);
                return;
            }
            case 2: {
                int i3 = ActiveUserFragment.defaultMode;
                activeUserFragment.getClass();
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int type = ActiveUserLoadTask.DEFAULT_TYPE;
                activeUserFragment.loadTask.sortCardsByLicense(list);
                return;
            }
            // Codes 3 and above land here. The fragment passes 3 from the IP address header.
            default: {
                int i4 = ActiveUserFragment.defaultMode;
                activeUserFragment.getClass();
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int type = ActiveUserLoadTask.DEFAULT_TYPE;
                activeUserFragment.loadTask.sortCardsByLimit(list);
                return;
            }
        }
    }
}
