package com.prirara.lib.nads;

import android.widget.NumberPicker;

/**
 * Picker listener that ignores value changes.
 */
class AdManager$30 implements NumberPicker.OnValueChangeListener {
    final AdManager manager;

    AdManager$30(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
