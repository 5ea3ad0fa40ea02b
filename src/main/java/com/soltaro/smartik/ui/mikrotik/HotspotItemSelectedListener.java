/*
 * Reacts to spinner selections on a CreateMoreUserHotspot screen, and the mode field decides which
 * spinner an instance serves. Mode 0 handles a template pick: it reads the chosen CardRequest
 * type, refills the card-name adapter from buildCardModeList, enables or disables the generate,
 * name-mode and password-mode controls, and stores the type in cardIndex. Mode 1 reads that
 * cardIndex and, for types 3 and 5, sets the shared AppState flags username_same_password and
 * username_different_password. Any other mode refreshes the card-name list from the template
 * spinner's current item. The listener keeps no state of its own, so every effect lands on the
 * hotspot object or on AppState.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.mikrotik.AppState;

import app.model.CardRequest;

public final class HotspotItemSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Chooses the branch in onItemSelected: 0 for a template pick, 1 for the same-or-different
     * password choice, and any other value for the fallback refresh.
     */
    public final int mode;

    /**
     * The screen whose templates, adapters, spinners and cardIndex this listener reads and
     * changes.
     */
    public final CreateMoreUserHotspot hotspot;

    public HotspotItemSelectedListener(CreateMoreUserHotspot hotspot, int mode) {
        this.mode = mode;
        this.hotspot = hotspot;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (mode) {

            case 0: {

                // Both flags are cleared before the type branches run, so types 1 and 4 leave them
                // false, while types 3 and 5 set username_same_password back to true.
                AppState.username_same_password = AppState.username_different_password = false;

                Log.e("TAG", ":sp_card_templete" + "() username_same_password" + "  " + AppState.username_same_password.toString() + "\t" + "username_different_password " + AppState.username_different_password);

                // With a null or empty template list nothing more happens, and both flags stay
                // false.
                if (hotspot.templates != null && hotspot.templates.size() > 0) {
                    hotspot.cardNameModeSpinner.setEnabled(true);
                    hotspot.cardNameTypeSpinner.setEnabled(true);

                    // The position indexes templates directly, so the spinner items must be in the
                    // same order as that list. A type other than 1, 3, 4 or 5 only enables the two
                    // name spinners.
                    int n = ((CardRequest) hotspot.templates.get(position)).type;

                    if (n == 1 && hotspot.cardNameAdapter != null) {

                        hotspot.buildCardModeList(n);
                        hotspot.cardNameAdapter.clear();
                        hotspot.cardNameAdapter.addAll(hotspot.buildCardModeList(n));
                        hotspot.cardNameAdapter.notifyDataSetChanged();
                        hotspot.generateButton.setEnabled(true);
                        hotspot.passwordModeSpinner.setEnabled(false);
                        // cardIndex stores the type so that a later mode 1 selection can tell
                        // whether the password choice applies.
                        hotspot.cardIndex = 1;

                    }
                    // Type 5, like type 3 below, disables the password-mode spinner and defaults
                    // to a password equal to the username; a later mode 1 selection at position 1
                    // can switch this.
                    if (n == 5 && hotspot.cardNameAdapter != null) {

                        hotspot.buildCardModeList(n);
                        hotspot.cardNameAdapter.clear();
                        hotspot.cardNameAdapter.addAll(hotspot.buildCardModeList(n));
                        hotspot.cardNameAdapter.notifyDataSetChanged();
                        hotspot.generateButton.setEnabled(true);
                        hotspot.passwordModeSpinner.setEnabled(false);
                        hotspot.cardIndex = 5;
                        hotspot.passwordModeSpinner.setEnabled(false);
                        AppState.username_different_password = false;
                        AppState.username_same_password = true;

                        Log.e("CreateMoreUserHotspot", "pass same username type >>>>>>>>> " + hotspot.cardIndex + "\t");

                    }
                    if (n == 3 && hotspot.cardNameAdapter != null) {

                        hotspot.cardNameAdapter.clear();
                        hotspot.cardNameAdapter.addAll(hotspot.buildCardModeList(n));
                        hotspot.cardNameAdapter.notifyDataSetChanged();
                        hotspot.generateButton.setEnabled(true);
                        hotspot.cardNameModeSpinner.setEnabled(true);
                        hotspot.cardIndex = 3;
                        hotspot.passwordModeSpinner.setEnabled(false);
                        AppState.username_different_password = false;
                        AppState.username_same_password = true;

                        Log.e("CreateMoreUserHotspot", "pass same username type >>>>>>>>> " + hotspot.cardIndex + "\t");

                    }
                    // Type 4 leaves the password spinner and the flags alone, so both flags stay
                    // false as reset above.
                    if (n == 4 && hotspot.cardNameAdapter != null) {

                        hotspot.cardNameAdapter.clear();
                        hotspot.cardNameAdapter.addAll(hotspot.buildCardModeList(n));
                        hotspot.cardNameAdapter.notifyDataSetChanged();
                        hotspot.generateButton.setEnabled(true);
                        hotspot.cardNameModeSpinner.setEnabled(true);
                        hotspot.cardIndex = 4;
                    }

                }
                break;
            }


            case 1: {
                // Because && binds tighter than ||, each position and cardIndex pair is tested as
                // one unit. For example, cardIndex 3 at position 1 enables the password spinner
                // and sets username_different_password to true. Any other cardIndex or position
                // changes nothing.
                if (position == 0 && hotspot.cardIndex == 3 || position == 0 && hotspot.cardIndex == 5) {

                    hotspot.passwordModeSpinner.setEnabled(false);
                    AppState.username_different_password = false;
                    AppState.username_same_password = true;
                    Log.e("CreateMoreUserHotspot", "pass same username type >>>>>>>>> " + hotspot.cardIndex + "\t");

                } else if (position == 1 && hotspot.cardIndex == 3 || position == 1 && hotspot.cardIndex == 5) {

                    hotspot.passwordModeSpinner.setEnabled(true);
                    AppState.username_different_password = true;
                    AppState.username_same_password = false;
                    Log.e("CreateMoreUserHotspot", "pass diffrents username type >>>>>!!!>>> " + hotspot.cardIndex + "\t");

                }
                break;
            }


            default: {

                // Unlike mode 0, this branch takes the item from templateSpinner.getSelectedItem
                // rather than from the position it is given. Only type 1 rebuilds the list;
                // spinners, cardIndex and the flags are left untouched.
                if (hotspot.templates != null && hotspot.templates.size() > 0) {
                    Log.e("CreateMoreUserHotspot", "onItemSelected: " + position);
                    Log.e("CreateMoreUserHotspot", ":onItemSelected" + "  templeteDates.size() " + hotspot.templates.size());
                    CardRequest sp_templete_data = (CardRequest) hotspot.templateSpinner.getSelectedItem();
                    int n = sp_templete_data.type;
                    if (n == 1 && hotspot.cardNameAdapter != null) {

                        hotspot.buildCardModeList(n);
                        hotspot.cardNameAdapter.clear();
                        hotspot.cardNameAdapter.addAll(hotspot.buildCardModeList(sp_templete_data.type));
                        hotspot.cardNameAdapter.notifyDataSetChanged();


                    }

                }

                break;
            }
        }


    }

    /**
     * When the selection is cleared, the screen and the flags keep their last values.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }


}
