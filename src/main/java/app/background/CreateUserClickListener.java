/*
 * Handles two buttons of the single-user creation screen by action code. Code 0 clears the name
 * and password fields and opens the share sheet with the last submitted card's text. Any other
 * code asks for confirmation before creating. The dialog's buttons are CreateUserDialogListener
 * with code 1 to create and code 0 to cancel, and the command is built there.
 */
package app.background;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.CreateOneUserMan;

public final class CreateUserClickListener implements View.OnClickListener {
    public final int action;

    public final CreateOneUserMan activity;

    public CreateUserClickListener(CreateOneUserMan userMan, int opt) {
        this.action = opt;
        this.activity = userMan;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        CreateOneUserMan createOneUserMan = this.activity;
        switch (i) {
            case 0:
                // The inputs are cleared first, but the shared text comes from profileValue and
                // statusText. CreateUserDialogListener copied these from the fields on the last
                // submission.
                createOneUserMan.userNameEdit.setText((CharSequence) null);
                createOneUserMan.passwordEdit.setText((CharSequence) null);
                createOneUserMan.userNameEdit.requestFocus();
                Intent intent = new Intent("android.intent.action.SEND");
                String str =  createOneUserMan.profileValue;

                // A password longer than one character puts both name and password in the text;
                // otherwise only the name is shared. For example, name u1 with password 55 gives
                // two lines, while password 5 gives just u1.
                if (createOneUserMan.statusText.length() > 1) {
                    str = "Username = " + createOneUserMan.profileValue + "\n password = " + createOneUserMan.statusText;
                }
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "مشاركة وارسال هذا الكرت");
                intent.putExtra("android.intent.extra.TEXT", str);
                // createChooser always shows the app picker with this title instead of using a
                // remembered default app.
                createOneUserMan.startActivity(Intent.createChooser(intent, "ارسال عبر"));
                return;
            default:
                int i2 = CreateOneUserMan.REQUEST_CODE;
                createOneUserMan.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(createOneUserMan, R.style.MyAlertDialogTheme);
                builder.setTitle(createOneUserMan.getString(R.string.alirt_exits));

                builder.setMessage(createOneUserMan.getString(R.string.alirt_Conferm_ok))
                                        .setCancelable(true)
                                        .setPositiveButton(R.string.yes, new CreateUserDialogListener(createOneUserMan, 1))
                                        .setNegativeButton(R.string.No, new CreateUserDialogListener(createOneUserMan, 0));
                Dialog alert = builder.create();
                // Showing a dialog on a finishing activity fails because its window is going away,
                // so the dialog is skipped then.
                if (!createOneUserMan.isFinishing()) {
                    alert.show();
                }
                return;
        }
    }

}
