/*
 * Item click handler for the GuideRegister mail type list. It reads the drawable id for the
 * clicked position from guideIcons, then opens ExchangeDisplay for the Exchange icon or starts the
 * anonymous register activity for a result.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;

class GuideRegisterItemClickListener implements OnItemClickListener {
    final GuideRegister register;

    GuideRegisterItemClickListener(GuideRegister register) {
        this.register = register;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One intent serves both branches; its action and target are set only after the icon check
        // below.
        Intent i = new Intent();
        // Each case copies the icon id at the clicked position into the intent. A position past 5
        // adds no extra but still indexes guideIcons below.
        switch (position) {
            case 0:
                i.putExtra("mail_type", this.register.guideIcons[0]);
                break;
            case 1:
                i.putExtra("mail_type", this.register.guideIcons[1]);
                break;
            case 2:
                i.putExtra("mail_type", this.register.guideIcons[2]);
                break;
            case 3:
                i.putExtra("mail_type", this.register.guideIcons[3]);
                break;
            case 4:
                i.putExtra("mail_type", this.register.guideIcons[4]);
                break;
            case 5:
                i.putExtra("mail_type", this.register.guideIcons[5]);
                break;
        }
        // The Exchange branch sets an explicit class through the application context, marks the
        // user as anonymous and starts without waiting for a result.
        if (this.register.guideIcons[position].intValue() == R.drawable.mail_exchange) {
            i.setAction("com.qualazo.sm.pro.action_ACTIVITY_EXCHANGEDISPLAY");
            i.putExtra("shangmail.intent.extra.USER_ANON", true);
            i.setClass(ShangMail.appContext, ExchangeDisplay.class);
            this.register.startActivity(i);
            return;
        }
        // Every other mail type goes to act_anonymousRegister with request code 3, so
        // GuideRegister receives the outcome through its activity result callback.
        i.setAction("act_anonymousRegister");
        this.register.startActivityForResult(i, 3);
    }
}
