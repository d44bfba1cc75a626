/*
 * Supplies recipient suggestions by matching the typed prefix against contact names and email
 * addresses from the old Contacts provider, then appending rows from EmailDao.queryContacts into
 * one MergeCursor. bindView and convertToString read columns by position, so both merged cursors
 * must put the name at 1 and the address at 2.
 */
package com.qualazo.sm.pro.android.adapter;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MergeCursor;
import android.provider.Contacts.ContactMethods;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.EmailDao;

/**
 * Recipient adapter based on the android.provider.Contacts API.
 *
 * @see RecipientAdapter
 *
 */
public class LegacyRecipientAdapter extends RecipientAdapter {

    /**
     * This column order fixes the positions 0, 1 and 2 that the methods below read.
     */
    private final static String[] PROJECTION = {
        "_id",
        ContactMethods.NAME,
        ContactMethods.DATA,
               };

    @Override
    /*
     * Columns: id : 0, name : 1, address : 2
     */
    public final String convertToString(final android.database.Cursor cursor) {
        // The address is what a chosen suggestion turns into, since CursorAdapter uses
        // convertToString for the text of a picked row.
        return cursor.getString(2);
    }

    @Override
    public final void bindView(final android.view.View view, final android.content.Context context, final Cursor c) {
        final TextView nameTextView = (TextView) view.findViewById(R.id.name);
        final TextView addressTextView = (TextView) view.findViewById(R.id.address);
        nameTextView.setText(c.getString(1));
        addressTextView.setText(c.getString(2));
    }

    @Override
    public Cursor runQueryOnBackgroundThread(final CharSequence constraint) {
        String selection = null;
        if (constraint != null) {
            // Typing "jo" gives the quoted literal 'jo%', and sqlEscapeString doubles any single
            // quote in the input, so the selection becomes (name LIKE 'jo%') OR (data LIKE 'jo%');
            // a null constraint leaves the selection null and matches every email entry.
            final String escapedDisplayName = DatabaseUtils.sqlEscapeString(constraint
                    .toString() + "%");
            selection = "(" + ContactMethods.NAME + " LIKE " + escapedDisplayName + ") OR ("
            + ContactMethods.DATA + " LIKE " + escapedDisplayName + ")";
        }

        // The most contacted entries come first, then the rest by name.
        final Cursor contacts = this.resolver.query(ContactMethods.CONTENT_EMAIL_URI,
                PROJECTION, selection, null, ContactMethods.TIMES_CONTACTED + " DESC, "
                + ContactMethods.NAME);

        // With a null constraint, the keyword is "%" alone and matches every address.
        final String keyword = (constraint == null ? "" : constraint.toString()) + "%";
        final String[] args = {keyword, keyword};
        final Cursor addresses = EmailDao.queryContacts(args);
        // Provider rows come before the EmailDao rows in the merged result.
        return new MergeCursor(new Cursor[] {contacts, addresses});
    }

}
