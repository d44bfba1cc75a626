/*
 * Negative-button handler for the filter help dialog that FilterSummaryChangeListener builds.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
  * Listen to the action that cancel confirm filter help
  *
  */
class FilterHelpCancelListener implements OnClickListener {
    final FilterSummaryChangeListener owner;

    FilterHelpCancelListener(FilterSummaryChangeListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only closes the dialog and does not call openRegisterOrPayment. The new
        // filter type value was already accepted, so it stays in place.
        dialog.cancel();
    }
}
