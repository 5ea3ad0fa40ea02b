package com.soltaro.smartik.ui.mikrotik;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.Soltaro.smartik.R;

public final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ActivityCardTemplets context;

    public CheckedToggleListener(ActivityCardTemplets cardTemplets, int i) {
        mode = i;
        context = cardTemplets;

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode){
            case 0:
                Log.e("TAG", "onCheckedChanged: Username "+b );

                if (b) {
                    context.usernameLayout.setVisibility(View.VISIBLE);
                    context.usernameSelector.setEnabled(true);
                    context.usernameSelector.setBackgroundColor(Color.RED);
                    context.usernameSelector.setSelection(3);
                    context.usernameSecondary.setEnabled(true);
                    context.usernameSecondary.setBackgroundColor(Color.RED);
                } else {
                    context.usernameSecondary.setEnabled(false);

                    context.usernameSecondary.setBackgroundResource(R.color.colorPrimary);

                    context.usernameSelector.setBackgroundResource(R.color.colorPrimary);

                    context.usernameLayout.setVisibility(View.GONE);
                    context.usernameSelector.setEnabled(false);
                }
                break;
            case 1:
                Log.e("TAG", "onCheckedChanged: Sn "+b );

                if (b) {
                    context.serialLayout.setVisibility(View.VISIBLE);

                    context.serialSelector.setEnabled(true);
                    context.serialSelector.setSelection(3);
                    context.serialSelector.setBackgroundColor(Color.RED);

                } else {
                    context.serialLayout.setVisibility(View.GONE);

                    context.serialSelector.setEnabled(false);
                    context.serialSelector.setBackgroundResource(R.color.colorPrimary);

                }
                break;
            default:
                Log.e("TAG", "onCheckedChanged: frist "+b );

                if (b) {
                    context.firstLayout.setVisibility(View.VISIBLE);
                    context.firstSelector.setEnabled(true);
                    context.firstSelector.setSelection(3);
                    context.firstSecondary.setEnabled(true);
                    context.firstSecondary.setBackgroundColor(Color.RED);
                    context.firstSelector.setBackgroundColor(Color.RED);


                } else {
                    context.firstSecondary.setEnabled(false);
                    context.firstSecondary.setBackgroundResource(R.color.colorPrimaryDark);

                    context.firstSelector.setBackgroundResource(R.color.colorPrimary);

                    context.firstLayout.setVisibility(View.GONE);
                    context.firstSelector.setEnabled(false);
                }
        }
    }
}
