package com.prirara.lib.nads;

import android.view.View;

/**
 * Puts the placeholder back into the date field, which blocks confirming until a new date is
 * chosen.
 */
class AdManager$29 implements View.OnClickListener {
    final AdManager manager;

    AdManager$29(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void onClick(View v) {
        this.manager.dateText.setText("MM/YYYY ");
    }
}
