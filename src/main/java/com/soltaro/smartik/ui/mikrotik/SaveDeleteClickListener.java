package com.soltaro.smartik.ui.mikrotik;

import android.view.View;
import android.widget.Toast;

import app.async.ErrorLogger;
import app.pos.PosItem;
import com.Soltaro.smartik.R;

/**
 * mode 0 saves the form as a new or edited item; every other mode deletes the checked item.
 */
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

                pos.suffixText = ErrorLogger.textOf(pos.suffixField);
                pos.nameText = ErrorLogger.textOf(pos.nameField);
                pos.addressText = ErrorLogger.textOf(pos.addressField);
                pos.prefixText = ErrorLogger.textOf(pos.prefixField);
                pos.idText = ErrorLogger.textOf(pos.idField);

                // A name of only whitespace is rejected; the other fields may be empty.
                if (!(pos.nameText.trim().length() >= 1)) {
                    Toast.makeText(pos.getApplicationContext(), R.string.muser, Toast.LENGTH_SHORT).show();
                    return;
                }

                PosItem posItem2 = new PosItem(pos.addressText, pos.suffixText, pos.nameText, pos.prefixText,pos.idText);

                // selectedIndex -1 means no item is being edited, so the item is appended;
                // otherwise it replaces that index and editing ends.
                if (pos.selectedIndex != -1) {
                    pos.items.set(pos.selectedIndex, posItem2);
                    pos.selectedIndex = -1;

                } else {

                    pos.items.add(posItem2);
                }

                Toast.makeText(pos.getApplicationContext(), "تم عملية الحفظ بنجاح", Toast.LENGTH_LONG).show();
                // Saving then reloading refreshes the list from stored preferences.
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
                // throws. Unlike saving, the removal is not written to preferences here.
                pos.items.remove(pos.listView.getCheckedItemPosition());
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

                pos.adapter.notifyDataSetChanged();
                break;
        }

    }  }
