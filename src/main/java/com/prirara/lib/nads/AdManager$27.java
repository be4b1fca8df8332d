package com.prirara.lib.nads;

import android.app.Activity;
import android.view.View;

/**
 * Tapping this view opens the date picker dialog for the age check.
 */
class AdManager$27 implements View.OnClickListener {
    final AdManager manager;
    final Activity context;

    AdManager$27(AdManager manager, Activity context) {
        super();
        this.manager = manager;
        this.context = context;
    }

    public void onClick(View v) {
        this.manager.showDateDialog(this.context);
    }
}
