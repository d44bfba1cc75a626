/*
 * Multi-choice dialog listener that copies each toggled item into WorkDay.dayChecked, using the
 * item index as the array index.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;

class WorkDayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final WorkDay workDay;

    WorkDayChoiceListener(WorkDay workDay) {
        this.workDay = workDay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.workDay.dayChecked[which] = isChecked;
    }
}
