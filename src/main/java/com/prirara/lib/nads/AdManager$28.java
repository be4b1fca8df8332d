package com.prirara.lib.nads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;

/**
 * Confirms the age dialog and starts ad data setup, but only after a date has been picked.
 */
class AdManager$28 implements View.OnClickListener {
    final AdManager manager;
    final Dialog dialog;

    AdManager$28(AdManager manager, Dialog dialog) {
        super();
        this.manager = manager;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Placeholder text means no date was picked yet
        if("MM/YYYY ".equals(this.manager.dateText.getText())) {
            return;
        }

        this.dialog.dismiss();
        Constant.isShowAgePolicy = false;
        // The flag is saved to the cache so the age prompt is not shown again.
        AppStart.cache.putBoolean("age_policy", Constant.isShowAgePolicy);
        BaseAgent.setAge(this.manager.age);
        // Ad data setup runs only after the age has been set.
        NGAdsAgent.initData((Context) AppStart.mApp);
    }
}
