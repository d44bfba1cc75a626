package com.qualazo.sm.pro.android.adapter;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MergeCursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.EmailDao;

/**
 * Recipient adapter based on the android.provider.ContactsContract API (Android 2.0 and later),
 * the counterpart of {@link LegacyRecipientAdapter}.
 *
 * @see RecipientAdapter
 */
public class ModernRecipientAdapter extends RecipientAdapter {

    /**
     * The column order must match the indexes used in convertToString and bindView.
     */
    private final static String[] PROJECTION = {
        Email._ID,
        Email.DISPLAY_NAME,
        Email.DATA,
               };

    @Override
    /*
     * Columns: id : 0, name : 1, address : 2
     */
    public final String convertToString(final Cursor cursor) {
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
            final String escapedDisplayName = DatabaseUtils.sqlEscapeString(constraint
                    .toString() + "%");
            selection = "(" + Email.DISPLAY_NAME + " LIKE " + escapedDisplayName + ") OR ("
            + Email.DATA + " LIKE " + escapedDisplayName + ")";
        }

        final Cursor contacts = this.resolver.query(Email.CONTENT_URI,
                PROJECTION, selection, null, Email.TIMES_CONTACTED + " DESC, "
                + Email.DISPLAY_NAME);

        final String keyword = constraint + "%";
        final String[] args = {keyword, keyword};
        final Cursor addresses = EmailDao.queryContacts(args);
        return new MergeCursor(new Cursor[] {contacts, addresses});
    }

}
