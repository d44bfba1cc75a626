/*
 * Positive-button handler for the filter help dialog: it reaches GlobalSetting through the
 * FilterSummaryChangeListener that created it and calls openRegisterOrPayment.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
  * Listen to the action that confirm the filter help
  *
  */
class FilterHelpConfirmListener implements OnClickListener {
    final FilterSummaryChangeListener owner;

    FilterHelpConfirmListener(FilterSummaryChangeListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The button id is not checked; any press routed here takes this path.
        this.owner.setting.openRegisterOrPayment();
    }
}
