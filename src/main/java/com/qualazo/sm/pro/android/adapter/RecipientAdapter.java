/*
 * Keeps one process-wide recipient adapter, chosen by SDK level on first use. getInstance stores
 * the context before constructing, because both the constructor and the resolver field read it
 * through getAppContext. Later calls return the same adapter and ignore their context argument.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.ResourceCursorAdapter;

import com.qualazo.sm.pro.R;

/**
 * Base class for recipient adapters. {@link #getInstance(Context)} creates
 * the implementation that fits the running SDK version.
 */
public abstract class RecipientAdapter extends ResourceCursorAdapter {

    private static RecipientAdapter instance;
    private static Context appContext;
    private final static String TAG = RecipientAdapter.class.getSimpleName();

    protected ContentResolver resolver = getAppContext().getContentResolver();

    public RecipientAdapter() {
        // The adapter starts without a cursor.
        super(getAppContext(), R.layout.recipient_dropdown_item, null);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RecipientAdapter getInstance(final Context context) {
        if (instance == null) {
            appContext = context;
            // Build.VERSION.SDK is a string, so it is parsed to an int; level 4 or lower selects
            // the legacy adapter.
            final int relVersion = Integer.parseInt(Build.VERSION.SDK);
            
            Log.i(TAG, "Current SDK version is " + Build.VERSION.SDK);
            if (relVersion <= 4) { // up to 1.6
                instance = new LegacyRecipientAdapter();
            } else { // 2.0 and later
                instance = new ModernRecipientAdapter();
            }
        }

        return instance;

    }
}
