package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.soltaro.smartik.CreateOneUserMan;
import com.soltaro.smartik.ui.mikrotik.ActivityCardTemplets;
import com.soltaro.smartik.ui.mikrotik.DataObserver;
import com.soltaro.smartik.ui.mikrotik.DisplayHotspot;
import com.soltaro.smartik.ui.mikrotik.DisplayUserman;
import com.soltaro.smartik.ui.mikrotik.DisplayUsermanDB;
import com.soltaro.smartik.ui.mikrotik.ProfileAddEdit;
import com.soltaro.smartik.ui.mikrotik.SearchUserman;
import com.soltaro.smartik.ui.mikrotik.TransferReportActivity;

import app.mikrotik.AppState;

/**
 * Text watcher of the screens' name and search fields; kind picks the screen owner is. Every field
 * gets Arabic-Indic digits turned into ASCII digits as it is typed (router names and numbers are
 * ASCII); the search fields then filter their list: 3 DisplayHotspot, 4 DisplayUserman and
 * 8 TransferReportActivity through their adapter's filter, 5 DisplayUsermanDB through a database
 * search shown by DataObserver 0. Kinds 1 CreateOneUserMan, 2 ActivityCardTemplets,
 * 6 ProfileAddEdit and 7 SearchUserman (which searches on its button) only fix the digits.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public FieldTextWatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public static String toAsciiDigits(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            out.append(c >= '\u0660' && c <= '\u0669' ? (char) ('0' + (c - '\u0660')) : c);
        }
        return out.toString();
    }

    /**
     * Puts the converted text back only when it differs, with this watcher off meanwhile so the
     * change does not call it again, and keeps the cursor at the end.
     */
    private String fix(EditText field, String text, String fixed) {
        if (!fixed.equals(text)) {
            field.removeTextChangedListener(this);
            field.setText(fixed);
            field.setSelection(fixed.length());
            field.addTextChangedListener(this);
        }
        // Returns the fixed text even when nothing changed, so searches always use ASCII digits.
        return fixed;
    }

    private static void filter(ListAdapter adapter, String text) {
        // A null or non-Filterable adapter is left unfiltered.
        if (adapter instanceof Filterable) {
            ((Filterable) adapter).getFilter().filter(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        switch (kind) {
            case 1: {
                CreateOneUserMan screen = (CreateOneUserMan) owner;
                fix(screen.userNameEdit, text, toAsciiDigits(text));
                break;
            }
            case 2: {
                ActivityCardTemplets screen = (ActivityCardTemplets) owner;
                fix(screen.nameInput, text, toAsciiDigits(text));
                break;
            }
            case 3: {
                DisplayHotspot screen = (DisplayHotspot) owner;
                filter(screen.listView.getAdapter(), fix(screen.searchEditText, text, toAsciiDigits(text)));
                break;
            }
            case 4: {
                DisplayUserman screen = (DisplayUserman) owner;
                filter(screen.USERLstDisplayUserMan1.getAdapter(),
                        fix(screen.SearchEdsearchview, text, DisplayUserman.normalizeDigits(screen, text)));
                break;
            }
            case 5: {
                DisplayUsermanDB screen = (DisplayUsermanDB) owner;
                String search = fix(screen.searchEditText, text, toAsciiDigits(text));
                // Every text change starts a new search and attaches a new observer to its result.
                AppState.mViewModel.repository.loader.searchUsers(AppState.URL_BASE, search)
                        .observe(screen, new DataObserver(0, this));
                break;
            }
            case 6: {
                ProfileAddEdit screen = (ProfileAddEdit) owner;
                fix(screen.nameEdit, text, toAsciiDigits(text));
                break;
            }
            case 7: {
                SearchUserman screen = (SearchUserman) owner;
                fix(screen.searchEdit, text, screen.toEnglishDigits(text));
                break;
            }
            // Kind 8 and any unknown kind fall to default.
            default: {
                TransferReportActivity screen = (TransferReportActivity) owner;
                filter(screen.transferList.getAdapter(), fix(screen.searchInput, text, toAsciiDigits(text)));
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
