/*
 * Holds, as final fields, the views of the hotspot user screen that its binder hands in, so the
 * screen reaches each view directly instead of searching the layout each time.
 */
package binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The views of activity_create_one_user_hotspot as HotspotSetting looks them up (its root is the
 * ScrollView).
 */
public final class HotspotSettingBinding {
    public final ScrollView rootView;
    public final Button SAVE;
    public final Button SaveSetting;
    public final EditText editTextUser;
    public final EditText editTpass;
    public final TextView headr;
    public final TextView nameuser;
    public final TextView password;
    public final CheckBox rBinde;
    public final CheckBox rZero;
    public final TextView serverPro;
    public final Spinner spinnerProfum;
    public final Spinner spinnerprofilehot;
    public final Spinner spinnerserverpro;
    public final TextView textView;
    public final TextView txtuserprofile;

    /**
     * Arguments are positional and many share a type: two Buttons, two EditTexts, two CheckBoxes,
     * three Spinners and six TextViews. Swapping two of the same type still compiles but wires the
     * wrong view to the field.
     */
    public HotspotSettingBinding(ScrollView rootView, Button SAVE, Button SaveSetting, EditText editTextUser,
                                 EditText editTpass, TextView headr, TextView nameuser, TextView password,
                                 CheckBox rBinde, CheckBox rZero, TextView serverPro, Spinner spinnerProfum,
                                 Spinner spinnerprofilehot, Spinner spinnerserverpro, TextView textView,
                                 TextView txtuserprofile) {
        this.rootView = rootView;
        this.SAVE = SAVE;
        this.SaveSetting = SaveSetting;
        this.editTextUser = editTextUser;
        this.editTpass = editTpass;
        this.headr = headr;
        this.nameuser = nameuser;
        this.password = password;
        this.rBinde = rBinde;
        this.rZero = rZero;
        this.serverPro = serverPro;
        this.spinnerProfum = spinnerProfum;
        this.spinnerprofilehot = spinnerprofilehot;
        this.spinnerserverpro = spinnerserverpro;
        this.textView = textView;
        this.txtuserprofile = txtuserprofile;
    }
}
