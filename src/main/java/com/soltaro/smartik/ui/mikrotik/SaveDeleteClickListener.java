/*
 * Handles the save and delete buttons of the POS list screen, chosen by mode: 0 saves and any
 * other value deletes. Both paths change pos.items and write it with saveToPreferences. Both then
 * return the form to its add state by hiding the delete button, restoring the save label and
 * resetting selectedIndex to -1.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.view.View;
import android.widget.Toast;

import app.async.ErrorLogger;
import app.model.PosItem;
import com.Soltaro.smartik.R;

public final class SaveDeleteClickListener implements View.OnClickListener {
    public final int mode;
    public final POS pos;

    public SaveDeleteClickListener(POS pos,int mode) {

        this.mode=mode;
        this.pos = pos;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:

                // All five fields are read into pos before the name check, so these values are
                // stored on pos even when the save is then refused.
                pos.suffixValue = ErrorLogger.textOf(pos.suffixField);
                pos.nameValue = ErrorLogger.textOf(pos.nameField);
                pos.addressValue = ErrorLogger.textOf(pos.addressField);
                pos.prefixValue = ErrorLogger.textOf(pos.prefixField);
                pos.idValue = ErrorLogger.textOf(pos.idField);

                // A name that is empty or only spaces stops the save with the R.string.muser
                // message, and the list is left unchanged.
                if (!(pos.nameValue.trim().length() >= 1)) {
                    Toast.makeText(pos.getApplicationContext(), R.string.muser, Toast.LENGTH_SHORT).show();
                    return;
                }

                PosItem posItem2 = new PosItem(pos.addressValue, pos.suffixValue, pos.nameValue, pos.prefixValue,pos.idValue);

                // A selectedIndex other than -1 marks an existing row being edited, and that row
                // is replaced in place: index 2 overwrites the third item. Otherwise the new item
                // is appended.
                if (pos.selectedIndex != -1) {
                    pos.items.set(pos.selectedIndex, posItem2);
                    pos.selectedIndex = -1;

                } else {

                    pos.items.add(posItem2);
                }

                Toast.makeText(pos.getApplicationContext(), "تم عملية الحفظ بنجاح", Toast.LENGTH_LONG).show();
                pos.saveToPreferences();
                pos.loadFromPreferences();
                pos.deleteButton.setVisibility(View.GONE);
                pos.saveButton.setText(R.string.save);
                pos.nameField.setText(null);
                pos.addressField.setText(null);
                pos.listView.clearChoices();
                pos.selectedIndex = -1;
                break;
            default:
                // getCheckedItemPosition returns -1 when nothing is checked, and remove(-1)
                // throws. As with saving, the removal is written to preferences.
                pos.items.remove(pos.listView.getCheckedItemPosition());
                pos.saveToPreferences();
                pos.deleteButton.setVisibility(View.GONE);
                pos.saveButton.setText(R.string.save);
                pos.addressField.setText(null);
                pos.nameField.setText(null);
                pos.suffixField.setText(null);
                pos.prefixField.setText(null);
                pos.idField.setText(null);
                    pos.selectedIndex = -1;
                pos.listView.clearChoices();
                pos.listView.clearFocus();

                // The delete path does not call loadFromPreferences, so the adapter is notified
                // directly to drop the removed row from the list view.
                pos.adapter.notifyDataSetChanged();
                break;
        }

    }  }
