/*
 * Handles the buttons of the active-user screen, with the constructor's action code choosing what
 * a click does. Code 0 empties the shared display list and starts a new ActiveUserLoadTask. Codes
 * 1 to 4 sort that same list in place through the activity's statusTask, then make the list
 * adapter redraw. Any other code gathers the checked rows and asks for confirmation in a dialog.
 * It hands the positions, cards and ids to the dialog's yes-button listener.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.Soltaro.smartik.R;

import app.async.ErrorLogger;
import app.background.DialogCancelListener;
import background.ActiveUserLoadTask;
import app.active.ActiveUserCard;
import app.mikrotik.AppState;
import selection.CheckedItem;

import java.util.ArrayList;
import java.util.List;

public final class ActiveUserButtonListener implements View.OnClickListener {
    /**
     * Selects the branch taken in onClick; it is fixed when the listener is built, so one class
     * serves several buttons.
     */
    public final int action;
    public final ActiveUserActivity activity;

    public ActiveUserButtonListener(ActiveUserActivity activity, int i) {
        super();
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The display list is emptied before the reload task is started, so the task
                // begins from an empty list.
                AppState.ACTIVE_USER_CARD_DISPLAY.clear();
                ActiveUserActivity screen = activity;
                // The first argument, 2, is the task's mode; the screen is passed as the second
                // argument.
                AsyncTask syncTask = new ActiveUserLoadTask(2, screen);
                activity.getClass();
                syncTask.execute();
                return;
            case 1:
                ActiveUserLoadTask task = activity.statusTask;
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int i2 = ActiveUserLoadTask.DEFAULT_TYPE;
                // The sort works on the shared list itself, so no new list is built;
                // notifyDataSetChanged after it makes the new order appear.
                task.sortCardsByKey(list);
                activity.activeUserHelper.notifyDataSetChanged();
                return;
            case 2:
                 task = activity.statusTask;
                 list = AppState.ACTIVE_USER_CARD_DISPLAY;
                 i2 = ActiveUserLoadTask.DEFAULT_TYPE;
                task.sortCardsByName(list);
                activity.activeUserHelper.notifyDataSetChanged();
                return;
            case 3:
                 task = activity.statusTask;
                 list = AppState.ACTIVE_USER_CARD_DISPLAY;
                 i2 = ActiveUserLoadTask.DEFAULT_TYPE;
                task.sortCardsSafelyByBytes(list);
                activity.activeUserHelper.notifyDataSetChanged();
                return;
            case 4:
                 task = activity.statusTask;
                 list = AppState.ACTIVE_USER_CARD_DISPLAY;
                 i2 = ActiveUserLoadTask.DEFAULT_TYPE;
                task.sortCardsSafely(list);
                activity.activeUserHelper.notifyDataSetChanged();
                return;
            default:
                // Collect the checked rows and ask for confirmation before removing them
                List<String> userIds = new ArrayList<>();
                // getCheckedItemPositions keeps an entry for each position whose checked state was
                // ever set, so valueAt is tested below; it returns null when the list's choice
                // mode is none.
                SparseBooleanArray sparseBooleanArray = activity.activeUsersList.getCheckedItemPositions();
                ArrayList selectedCards = new ArrayList();
                if (sparseBooleanArray != null) {
                    Log.e("TAG:", "onClick:  check size " + sparseBooleanArray.size());
                    CheckedItem[] checkedItems = new CheckedItem[sparseBooleanArray.size()];
                    ArrayList positions = new ArrayList();
                    for (int i3 = 0; i3 < sparseBooleanArray.size(); i3++) {
                        int keyAt = sparseBooleanArray.keyAt(i3);
                        // Only entries whose value is true are taken: entries {2:true, 5:false,
                        // 7:true} yield positions [2, 7] and two cards.
                        if (sparseBooleanArray.valueAt(i3)) {
                            positions.add(Integer.valueOf(keyAt));
                            // The card is read through the adapter at the checked position, so
                            // positions must still match the adapter's current order.
                            ActiveUserCard itemAtPosition = (ActiveUserCard) activity.activeUserHelper.getItem(keyAt);
                            selectedCards.add(itemAtPosition);
                            userIds.add(itemAtPosition.id.toString());
                            ErrorLogger.logAppended(new StringBuilder(" onClick:   Name  remove "), itemAtPosition.userName, "TAG");
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                    ActiveUserActivity screen2 = activity;
                    builder.setTitle(screen2.getString(R.string.alirt_exits));
                    ActiveUserActivity screen3 = activity;
                    // setCancelable(false) keeps the dialog up until a button is pressed; yes
                    // passes positions, cards and ids with code 3, no goes to DialogCancelListener
                    // with code 2.
                    builder.setMessage(screen3.getString(R.string.alirt_Conferm_ok)).setCancelable(false).setPositiveButton(R.string.yes, new androidx.appcompat.widget.HotspotConfirmClickListener(this, positions, selectedCards, userIds, 3)).setNegativeButton(R.string.No, new DialogCancelListener(2, this));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // show() returns without waiting for an answer, so these logged sizes are the
                    // ones before the user confirms or declines.
                    Log.e("TAG", " onClick:   size after " + AppState.ACTIVE_USER_CARD_DISPLAY.size());
                    Log.e("TAG", " onClick:   size after  positions " + positions.size());
                    Log.e("TAG", " deleted:  قبل التاكيد الطباعه Itimes " + userIds);

                } else {
                    // Reached only when no checked-position array exists; an array with nothing
                    // checked still opens the dialog with empty lists.
                    Toast.makeText(activity.getApplicationContext(), "should Selected Items ", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
