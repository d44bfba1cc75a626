package com.qualazo.sm.pro.android.adapter;

import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.qualazo.sm.pro.database2.EmailDao;

/**
 * Recipient adapter based on the android.provider.ContactsContract API (Android 2.0 and later),
 * the counterpart of {@link LegacyRecipientAdapter}, whose rows it shows the same way.
 *
 * @see RecipientAdapter
 */
public class ModernRecipientAdapter extends LegacyRecipientAdapter {

    /**
     * The column order matches the indexes that LegacyRecipientAdapter reads.
     */
    private final static String[] PROJECTION = {
        Email._ID,
        Email.DISPLAY_NAME,
        Email.DATA,
               };

    @Override
    public Cursor runQueryOnBackgroundThread(final CharSequence constraint) {
        final String keyword = (constraint == null ? "" : constraint) + "%";
        final String[] args = {keyword, keyword};
        final Cursor contacts = this.resolver.query(Email.CONTENT_URI, PROJECTION,
                constraint == null ? null : "(" + Email.DISPLAY_NAME + " LIKE ?) OR (" + Email.DATA + " LIKE ?)",
                constraint == null ? null : args, Email.TIMES_CONTACTED + " DESC, " + Email.DISPLAY_NAME);
        final Cursor addresses = EmailDao.queryContacts(args);
        return new MergeCursor(new Cursor[] {contacts, addresses});
    }

}
