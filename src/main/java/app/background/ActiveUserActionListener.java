/*
 * Routes clicks on the active-user screen by an action code fixed at construction. Code 0 starts a
 * fresh ActiveUserLoadTask for the fragment. Codes 1 to 4 pass the shared
 * AppState.ACTIVE_USER_CARD_DISPLAY list to one of the sort methods on the fragment's loadTask.
 * Any other code gathers the list view's checked rows and asks for confirmation before removal. On
 * that path the positions, cards and id strings collected here go to the dialog's yes button.
 */
package app.background;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.HotspotConfirmClickListener;

import com.Soltaro.smartik.R;

import java.util.ArrayList;
import java.util.List;

import background.ActiveUserLoadTask;
import app.mikrotik.AppState;
import app.utils.CheckedItem;
import app.active.ActiveUserCard;

public final class ActiveUserActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The fragment passes 0 for refresh, 1 to 4 for column headers
     * and 5 for the remove button.
     */
    public final int action;

    public final ActiveUserFragment fragment;

    public ActiveUserActionListener(ActiveUserFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i=this.action;
        ActiveUserFragment activeUserFragment=this.fragment;
        switch (i) {
            case 0: {
                // Each refresh builds a new task because an AsyncTask instance can execute only
                // once. The fragment's own loadTask field is not used for this.
                AsyncTask sortAndNotifyTask = new ActiveUserLoadTask(0, activeUserFragment);
                activeUserFragment.getClass();
                sortAndNotifyTask.execute();
                return;
            }
            case 1: {
                ActiveUserLoadTask loadTask = activeUserFragment.loadTask;
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int type = ActiveUserLoadTask.DEFAULT_TYPE;
                // Sorting goes through the fragment's long-lived loadTask and works on the shared
                // display list, the same list the fragment builds its adapter from.
                loadTask.sortCardsByKey(list);
                return;
            }
            case 2: {
                ActiveUserLoadTask loadTask = activeUserFragment.loadTask;
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int type = ActiveUserLoadTask.DEFAULT_TYPE;
                loadTask.sortCardsByName(list);
                return;
            }
            case 3: {
                ActiveUserLoadTask loadTask = activeUserFragment.loadTask;
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int type = ActiveUserLoadTask.DEFAULT_TYPE;
                loadTask.sortCardsSafelyByBytes(list);
                return;
            }
            case 4: {
                ActiveUserLoadTask loadTask = activeUserFragment.loadTask;
                List<ActiveUserCard> list = AppState.ACTIVE_USER_CARD_DISPLAY;
                int type = ActiveUserLoadTask.DEFAULT_TYPE;
                loadTask.sortCardsSafely(list);
                return;
            }
            default:
                // Any code other than 0 to 4 lands here. Three parallel lists are filled: checked
                // positions (arrayList3), their cards (arrayList2) and the card ids as strings
                // (arrayList).
                ArrayList arrayList = new ArrayList();
                SparseBooleanArray checkedItemPositions = activeUserFragment.listView.getCheckedItemPositions();
                ArrayList arrayList2 = new ArrayList();
                // getCheckedItemPositions returns null when the list is in no choice mode. In that
                // case only the toast at the end is shown.
                if (checkedItemPositions != null) {
                    Log.e("TAG:", "onClick:  check size " + checkedItemPositions.size());
                    CheckedItem[] checkedItemArr = new CheckedItem[checkedItemPositions.size()];
                    ArrayList arrayList3 = new ArrayList();
                    for (int i2 = 0; i2 < checkedItemPositions.size(); i2++) {
                        int keyAt = checkedItemPositions.keyAt(i2);
                        // The sparse array can keep rows that were checked and then unchecked,
                        // with value false, so only true entries are collected. For example, keys
                        // 1, 2 and 4 with 2 unchecked gather only positions 1 and 4. Each key is
                        // an adapter position.
                        if (checkedItemPositions.valueAt(i2)) {
                            arrayList3.add(Integer.valueOf(keyAt));
                            ActiveUserCard activeUserCard = (ActiveUserCard) activeUserFragment.adapter.getItem(keyAt);
                            arrayList2.add(activeUserCard);
                            arrayList.add(activeUserCard.id.toString());
                            Log.e("TAG", " onClick:   Name  remove " + activeUserCard.userName);
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activeUserFragment.getActivity(), R.style.MyAlertDialogTheme);
                    builder.setTitle(activeUserFragment.getString(R.string.alirt_exits));
                    // Yes hands the three lists to HotspotConfirmClickListener with code 1. No
                    // uses DialogCancelListener code 0, which cancels the dialog.
                    builder.setMessage(activeUserFragment.getString(R.string.alirt_Conferm_ok))
                            .setCancelable(false).setPositiveButton(R.string.yes, new HotspotConfirmClickListener(this, arrayList3, arrayList2, arrayList, 1))
                            .setNegativeButton(R.string.No, new DialogCancelListener(0,this));
                    Dialog create = builder.create();
                    // This overrides the builder's setCancelable(false) on the created dialog.
                    // With the outside-touch setting below, back press or a tap outside closes the
                    // dialog without either button.
                    create.setCancelable(true); // set cancelable to true
                    create.setCanceledOnTouchOutside(true);
                    create.show();
                    // show() does not wait for an answer, so these logs run before any removal and
                    // report the list as it was.
                    Log.e("TAG", " onClick:   size after " + AppState.ACTIVE_USER_CARD_DISPLAY.size());
                    Log.e("TAG", " onClick:   size after  positions " + arrayList3.size());
                    Log.e("TAG", " deleted:  قبل التاكيد الطباعه Itimes " + arrayList);
                    return;
                }
                Toast.makeText(activeUserFragment.getActivity(), "should Selected Items ", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
