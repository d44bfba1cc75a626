/*
 * Positive-button handler for the save place help dialog: it reaches GlobalSetting through the
 * GlobalSettingSavePlaceListener that built it and calls openRegisterOrPayment, the same step the
 * filter help confirm takes.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
  * Listen the action that user confirm
  * submiting save place
  *
  */
class SavePlaceConfirmListener implements OnClickListener {
    final GlobalSettingSavePlaceListener owner;

    SavePlaceConfirmListener(GlobalSettingSavePlaceListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.owner.setting.openRegisterOrPayment();
    }
}
