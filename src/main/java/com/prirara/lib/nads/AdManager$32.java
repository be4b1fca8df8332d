package com.prirara.lib.nads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Toast;

class AdManager$32 implements android.view.View.OnClickListener
{
    final AdManager adManager;
    final NumberPicker yearPicker;
    final NumberPicker monthPicker;
    final Activity activity;
    final Button confirm;
    final Dialog dialog;
    
    AdManager$32(final AdManager adManager, final NumberPicker yearPicker, final NumberPicker monthPicker, final Activity activity, final Button confirm, final Dialog dialog) {
        this.adManager = adManager;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.activity = activity;
        this.confirm = confirm;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        // Picker values are 1-based while the years and months lists are 0-based, so each value is
        // shifted down by one before lookup.
        final int y = this.yearPicker.getValue();
        final int m = this.monthPicker.getValue();
        final String sYear = (String) this.adManager.years.get(y - 1);
        final String sMonth = (String) this.adManager.months.get(m - 1);
        // Picker positions 96 (year) and 6 (month) count as an empty selection
        if (y != 96 && m != 6) {
            // Enabling confirm only after a valid pick means parseInt below runs on list entries
            // rather than the empty-slot placeholder.
            this.confirm.setEnabled(true);
            final int year = Integer.parseInt(sYear);
            final int month = Integer.parseInt(sMonth);
            // With no birthday field bound, the dialog still closes but neither the text nor the
            // age is updated.
            if (this.adManager.birthdayText != null) {
                this.adManager.birthdayText.setText(AdManager.getTimeOfYMD(year, month) + " ");
                // Age is computed from a fixed day 13 of the chosen month, since the dialog
                // collects no day; e.g. 2000 and 5 become "2000-5-13".
                this.adManager.age = AdManager.getAgeFromBirthTime(AdManager.converToDate(year + "-" + month + "-13"));
            }
            this.dialog.dismiss();
        }
        else {
            // The 0 duration is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, " Year or month cannot be empty \uff01", 0).show();
        }
    }
}
