/*
 * Negative-button handler for the save place help dialog from GlobalSettingSavePlaceListener; it
 * cancels the dialog, so no file browser opens and openRegisterOrPayment is not called.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
  * Listen the action that user cancel
  * submiting save place
  *
  */
class SavePlaceCancelListener implements OnClickListener {
    final GlobalSettingSavePlaceListener owner;

    SavePlaceCancelListener(GlobalSettingSavePlaceListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
