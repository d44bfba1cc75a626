/*
 * Merges updated emails into the items of a MessageListAdapter and then redraws the list once.
 */
package com.qualazo.sm.pro.android.adapter;

import com.qualazo.sm.pro.model.MailSummary;

class UpdateEmailsRunnable implements Runnable {
    final MessageListAdapter adapter;
    final MailSummary[] emails;

    UpdateEmailsRunnable(MessageListAdapter messageListAdapter, MailSummary[] emails) {
        this.adapter = messageListAdapter;
        this.emails = emails;
    }

    @Override
    public void run() {
        int nCount = adapter.getCount();
        for (int i = 0; i < nCount; i++) {
            MailSummary email = adapter.getItem(i);
            for (int j = 0; j < emails.length; j++) {
                // An item matches an update equal to it or whose oldId equals the item's id, and
                // only the first match is applied; an item with id a takes an update whose oldId
                // is a.
                if (email.equals(emails[j]) || email.id.equals(emails[j].oldId)) {
                    email.update(emails[j]);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
