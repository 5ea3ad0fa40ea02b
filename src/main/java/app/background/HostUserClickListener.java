/*
 * Handles taps on the host-user screen's buttons and column headers, choosing its behavior by the
 * action code each listener was built with. Codes 1 to 7 reorder the shared
 * AppState.HOST_USER_CARD list in place and redraw the adapter that shows it. Most of these read
 * the fragment's loadTask, both to learn whether the list belongs to the fragment or to
 * HostUserActivity and to share one reversed flag, so repeated taps alternate between ascending
 * and descending. Codes 0 and 4 can start a fresh ActiveUserLoadTask. Any other code collects the
 * checked rows and asks for confirmation before handing them to HotspotConfirmClickListener.
 */
package app.background;

import android.app.AlertDialog;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.HotspotConfirmClickListener;

import background.ActiveUserLoadTask;
import app.adapter.MultiTypeAdapter;
import app.mikrotik.AppState;
import app.model.HostUserCard;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.ui.mikrotik.HostUserActivity;
import com.soltaro.smartik.ui.mikrotik.ProfileComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HostUserClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick; HostUserFragment.onViewCreated wires 0 to refresh, 1 to 7 to
     * the column headers and 8 to the remove button.
     */
    public final int action;
    /**
     * Source of the list view, adapter, loadTask and sortReversed flag that the branches read and
     * change.
     */
    public final HostUserFragment fragment;

    public HostUserClickListener(HostUserFragment hostUserFragment, int action) {
        this.action = action;
        this.fragment = hostUserFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // A new task is built here instead of reusing fragment.loadTask, since an
                // AsyncTask instance can be executed only once.
                new ActiveUserLoadTask(1, fragment).execute();
                return;
            case 1:
                fragment.loadTask.sortCardsByName(AppState.HOST_USER_CARD);
                return;
            case 2: {
                // task.reversed is one flag shared by the MAC, authorized, bytes-in and bytes-out
                // columns, so switching columns continues the alternation: tapping MAC (ascending,
                // flag becomes true) then bytes-in gives bytes-in sorted and then reversed, that
                // is descending.
                ActiveUserLoadTask task = fragment.loadTask;
                List<HostUserCard> list = AppState.HOST_USER_CARD;
                // The task's owner is either this fragment (mode 1) or the host user activity
                switch (task.taskType) {
                    case 1: {
                        // Field 0 of HostUserFieldComparator is the MAC address.
                        Collections.sort(list, new HostUserFieldComparator(0));
                        HostUserFragment owner = (HostUserFragment) task.target;
                        BaseAdapter ownerAdapter = owner.adapter;
                        // While the flag is false, the fresh ascending sort is shown and the flag
                        // is set. The next tap sorts ascending again and then reverses, so the
                        // result is descending whatever order the list was in before.
                        if (ownerAdapter != null && !task.reversed) {
                            ownerAdapter.notifyDataSetChanged();
                            task.reversed = true;
                            break;
                        }
                        // With a null adapter neither branch runs, so the list is sorted but not
                        // redrawn and the flag keeps its value.
                        if (ownerAdapter != null && task.reversed) {
                            task.reversed = false;
                            Collections.reverse(list);
                            owner.adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    default: {
                        Collections.sort(list, new ProfileComparator(0));
                        HostUserActivity activity = (HostUserActivity) task.target;
                        BaseAdapter activityAdapter = activity.hostAdapter;
                        // Same alternation as the fragment path, but HostUserActivity's
                        // hostAdapter is the one redrawn.
                        if (activityAdapter != null && !task.reversed) {
                            activityAdapter.notifyDataSetChanged();
                            task.reversed = true;
                            break;
                        }
                        if (activityAdapter != null && task.reversed) {
                            task.reversed = false;
                            Collections.reverse(list);
                            activity.hostAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
                return;
            }
            case 3: {
                ActiveUserLoadTask task = fragment.loadTask;
                List<HostUserCard> list = AppState.HOST_USER_CARD;
                // Authorized is always sorted on the fragment path; task.taskType is not checked here.
                Collections.sort(list, new HostUserFieldComparator(1));
                HostUserFragment owner = (HostUserFragment) task.target;
                BaseAdapter ownerAdapter = owner.adapter;
                // Same ascending then descending toggle as the other columns, driven by the shared
                // task.reversed flag.
                if (ownerAdapter != null && !task.reversed) {
                    ownerAdapter.notifyDataSetChanged();
                    task.reversed = true;
                } else if (ownerAdapter != null && task.reversed) {
                    task.reversed = false;
                    Collections.reverse(list);
                    owner.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 4: {
                MultiTypeAdapter adapter = fragment.adapter;
                // Uptime uses the fragment's own sortReversed flag, not task.reversed. Because it
                // starts true, the first tap reverses the current list, the second starts a reload
                // and sets the flag, and the third reverses again.
                if (adapter != null && !fragment.sortReversed) {
                    new ActiveUserLoadTask(1, fragment).execute();
                    fragment.sortReversed = true;
                } else if (adapter != null && fragment.sortReversed) {
                    fragment.sortReversed = false;
                    // The reversed order is redrawn at once, so the checked positions that remove
                    // reads match the rows on screen.
                    Collections.reverse(AppState.HOST_USER_CARD);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 5: {
                ActiveUserLoadTask task = fragment.loadTask;
                List<HostUserCard> list = AppState.HOST_USER_CARD;
                switch (task.taskType) {
                    case 1: {
                        // Field 4 is bytes in, compared as numbers when both values parse.
                        Collections.sort(list, new HostUserFieldComparator(4));
                        HostUserFragment owner = (HostUserFragment) task.target;
                        BaseAdapter ownerAdapter = owner.adapter;
                        if (ownerAdapter != null && !task.reversed) {
                            ownerAdapter.notifyDataSetChanged();
                            task.reversed = true;
                            break;
                        }
                        if (ownerAdapter != null && task.reversed) {
                            task.reversed = false;
                            Collections.reverse(list);
                            owner.adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    default: {
                        Collections.sort(list, new ProfileComparator(3));
                        HostUserActivity activity = (HostUserActivity) task.target;
                        BaseAdapter activityAdapter = activity.hostAdapter;
                        if (activityAdapter != null && !task.reversed) {
                            activityAdapter.notifyDataSetChanged();
                            task.reversed = true;
                            break;
                        }
                        if (activityAdapter != null && task.reversed) {
                            task.reversed = false;
                            Collections.reverse(list);
                            activity.hostAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
                return;
            }
            case 6: {
                ActiveUserLoadTask task = fragment.loadTask;
                List<HostUserCard> list = AppState.HOST_USER_CARD;
                switch (task.taskType) {
                    case 1: {
                        // Field 3 is bytes out, compared the same way as bytes in.
                        Collections.sort(list, new HostUserFieldComparator(3));
                        HostUserFragment owner = (HostUserFragment) task.target;
                        BaseAdapter ownerAdapter = owner.adapter;
                        if (ownerAdapter != null && !task.reversed) {
                            ownerAdapter.notifyDataSetChanged();
                            task.reversed = true;
                            break;
                        }
                        if (ownerAdapter != null && task.reversed) {
                            task.reversed = false;
                            Collections.reverse(list);
                            owner.adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    default: {
                        Collections.sort(list, new ProfileComparator(2));
                        HostUserActivity activity = (HostUserActivity) task.target;
                        BaseAdapter activityAdapter = activity.hostAdapter;
                        if (activityAdapter != null && !task.reversed) {
                            activityAdapter.notifyDataSetChanged();
                            task.reversed = true;
                            break;
                        }
                        if (activityAdapter != null && task.reversed) {
                            task.reversed = false;
                            Collections.reverse(list);
                            activity.hostAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
                return;
            }
            case 7:
                fragment.loadTask.sortCardsByKey(AppState.HOST_USER_CARD);
                return;
            default: {

                // For each checked row, its position, its card and the card's id text go into
                // three parallel lists in the same order, which are handed together to the confirm
                // listener.
                ArrayList<String> Host_macAddressRemove = new ArrayList<String>();
                // The array is null while the list's choice mode is none, and onViewCreated sets
                // multiple-choice mode only together with an adapter. Rows that were checked and
                // then unchecked stay in the array with a false value.
                SparseBooleanArray checkedPositions = fragment.listView.getCheckedItemPositions();

                final ArrayList<Integer> positions = new ArrayList<Integer>();
                ArrayList<HostUserCard> selectObject = new ArrayList<HostUserCard>();

                // A non-null but empty array still opens the dialog, with three empty lists.
                if (checkedPositions != null) {
                    Log.e("TAG:", "onClick:  check size " + checkedPositions.size());
                    HostUserCard[] cards = new HostUserCard[checkedPositions.size()];

                    for (int i = 0; i < checkedPositions.size(); i++) {
                        int position = checkedPositions.keyAt(i);

                        // Skips entries whose value is false, so only rows that are currently
                        // checked are collected.
                        if (checkedPositions.valueAt(i)) {

                            positions.add(position);
                            // The card is looked up by its position in the adapter, so the
                            // adapter's order must still match the rows shown when they were
                            // checked.
                            HostUserCard hostUserCard = (HostUserCard) fragment.adapter.getItem(position);

                            selectObject.add(hostUserCard);
                            // The card's id, not its macAddress, is what goes into the list passed
                            // on for removal.
                            Host_macAddressRemove.add(hostUserCard.id.toString());
                            Log.e("TAG", " onClick:   Name  remove " + hostUserCard.macAddress);

                        }

                    }
                    // setCancelable(false) stops Back from closing the dialog. It ends only
                    // through Yes, which passes the lists with code 2 to
                    // HotspotConfirmClickListener, or through No.
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(fragment.getActivity(), R.style.MyAlertDialogTheme);
                    builder.setTitle(fragment.getString(R.string.alirt_exits));
                    builder.setMessage(fragment.getString(R.string.alirt_Conferm_ok)).setCancelable(false)
                            .setPositiveButton(R.string.yes, new HotspotConfirmClickListener(this, positions, selectObject, Host_macAddressRemove, 2));
                    builder.setNegativeButton(R.string.No, new DialogCancelListener(1, this));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    // show() returns at once, so these log lines run before the user answers and
                    // report sizes from before any removal.
                    Log.e("TAG", " onClick:   size after " + AppState.ACTIVE_USER_CARD_DISPLAY.size());
                    Log.e("TAG", " onClick:   size after  positions " + positions.size());
                    Log.e("TAG", " deleted:  قبل التاكيد الطباعه Itimes " + Host_macAddressRemove);


                } else {

                    // Reached only when the list has no checked-item array at all.
                    Toast.makeText(fragment.getActivity(), "should Selected Items ", Toast.LENGTH_SHORT).show();

                }


                return;
            }
        }

    }


}
