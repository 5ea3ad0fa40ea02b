/*
 * Rewrites each edit in one of two text fields on CreateMoreUserHotspot through
 * CreateMoreUserHotspot.normalizeDigits. Mode 0 drives prefixText and any other mode drives
 * suffixText. The watcher detaches itself around its own setText, so the rewrite it makes is not
 * fed back into onTextChanged.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.text.Editable;
import android.text.TextWatcher;

public final class HotspotTextWatcher implements TextWatcher {
    public final int mode;
    public final CreateMoreUserHotspot hotspot;

    public HotspotTextWatcher(CreateMoreUserHotspot hotspot, int mode) {
        this.mode = mode;
        this.hotspot = hotspot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                String normalizedPrefix = CreateMoreUserHotspot.normalizeDigits(this.hotspot, s.toString());
                // Removing this watcher first keeps setText from calling onTextChanged again,
                // which would recurse without end; the suffix branch below does the same.
                this.hotspot.prefixText.removeTextChangedListener(this);
                this.hotspot.prefixText.setText(normalizedPrefix);
                // setText resets the cursor, so it is moved back to the end of the normalized
                // text.
                this.hotspot.prefixText.setSelection(normalizedPrefix.length());
                this.hotspot.prefixText.addTextChangedListener(this);
                return;
            default:
                String normalizedSuffix = CreateMoreUserHotspot.normalizeDigits(this.hotspot, s.toString());
                this.hotspot.suffixText.removeTextChangedListener(this);
                this.hotspot.suffixText.setText(normalizedSuffix);
                this.hotspot.suffixText.setSelection(normalizedSuffix.length());
                this.hotspot.suffixText.addTextChangedListener(this);
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
