/*
 * Turns a tap on a row of the account-type list into an activity launch. The row position picks an
 * entry of the guide's mailTypes array, which goes into the intent's "mail_type" extra, and the
 * guide then starts the activity. When the chosen entry equals the Exchange drawable id, the
 * intent is pointed at ExchangeDisplay first.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;

class AccountTypeItemClickListener implements AdapterView.OnItemClickListener {
    final AddEmailAccountGuide guide;

    AccountTypeItemClickListener(AddEmailAccountGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent("act_add_account_edit");
        // Only positions 0 to 5 add the extra. For example, a tap on the third row (position 2)
        // sends mailTypes[2].
        switch(position) {
        case 0:
            intent.putExtra("mail_type", this.guide.mailTypes[0]);
            break;
        case 1:
            intent.putExtra("mail_type", this.guide.mailTypes[1]);
            break;
        case 2:
            intent.putExtra("mail_type", this.guide.mailTypes[2]);
            break;
        case 3:
            intent.putExtra("mail_type", this.guide.mailTypes[3]);
            break;
        case 4:
            intent.putExtra("mail_type", this.guide.mailTypes[4]);
            break;
        case 5:
            intent.putExtra("mail_type", this.guide.mailTypes[5]);
        }

        // The Exchange type starts its own screen with the chosen mail type.
        if (this.guide.mailTypes[position].intValue() == R.drawable.mail_exchange) {
            Intent exchangeIntent = new Intent("com.qualazo.sm.pro.action_ACTIVITY_EXCHANGEDISPLAY");
            // setClass makes the intent explicit, so ExchangeDisplay opens rather than whatever
            // handles the "act_add_account_edit" action.
            intent.setClass(ShangMail.appContext, ExchangeDisplay.class);
            this.guide.startActivity(intent);
        } else {
            this.guide.startActivity(intent);
        }

    }
}
