/*
 * Lists the device's contact email addresses, sorted by address, and returns the ones selected in
 * ContactAdapter. The query runs through the legacy ContactMethods provider, and the activity
 * manages the cursor. Confirm puts adapter.takeSelectedAddresses() in the
 * "shangmail.intent.extra.CONTACT_ADDRESS" extra with RESULT_OK; cancel finishes without setting a
 * result.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts.ContactMethods;
import android.view.View;
import android.widget.Button;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.ContactAdapter;

public class Contacts extends ListActivity implements View.OnClickListener {

	private static final String logTag = Contacts.class.getSimpleName();
	private ContactAdapter adapter;
	private Button confirmButton;
	private Button cancelButton;

	private static final String[] projection = new String[] { ContactMethods._ID, ContactMethods.NAME,
			ContactMethods.DATA, };

	private void initList() {
		Cursor cur = queryContacts();
		// Managed cursors are deactivated, requeried and closed along with the activity's
		// lifecycle.
		startManagingCursor(cur);

		adapter = new ContactAdapter(this, cur);
		getListView().setAdapter(adapter);

	}

	private void bindViews() {
		confirmButton = (Button) findViewById(R.id.contact_list_bottom_btn_confirm);
		cancelButton = (Button) findViewById(R.id.contact_list_bottom_btn_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private Cursor queryContacts() {
		// For rows from the email URI, DATA holds the address, so sorting on it orders the list by
		// email address.
		return getContentResolver().query(ContactMethods.CONTENT_EMAIL_URI, projection, null, null, ContactMethods.DATA
				+ " ASC");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			Intent intent = new Intent();
			intent.putExtra("shangmail.intent.extra.CONTACT_ADDRESS", adapter.takeSelectedAddresses());
			setResult(RESULT_OK, intent);
			finish();

		} else if (v.getId() == cancelButton.getId()) {
			// No setResult is called here, so the caller receives RESULT_CANCELED.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);

		initList();
		bindViews();
	}

}
