/*
 * Handles a button of the template dialog. The which value given at construction, not the one
 * passed to onClick, decides whether the button only cancels the dialog or deletes the checked
 * template.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.DialogInterface;

public final class TemplateDialogListener implements DialogInterface.OnClickListener {


    public final int which;
    public final ActivityCardTemplets activity;

    public TemplateDialogListener(ActivityCardTemplets activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCardTemplets activity = this.activity;

        switch (this.which) {
            case 0:
                dialog.cancel();
                return;




            default:
                // The checked position is read before clearChoices below resets it. The form is
                // then cleared, and the shortened list is saved to preferences last so the stored
                // copy matches the screen.
                activity.templates.remove(activity.templateList.getCheckedItemPosition());
                activity.adapter.notifyDataSetChanged();
                activity.templateList.setAdapter(activity.adapter);
                activity.nameInput.setText("");
                activity.templateList.clearChoices();
                activity.cardCheck.setChecked(false);
                activity.passCheck.setChecked(false);
                activity.snCheck.setChecked(false);
                activity.saveTemplatesToPrefs();
                return;


        }
    }
}
