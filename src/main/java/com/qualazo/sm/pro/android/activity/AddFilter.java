/*
 * Manages one address filter list, either black or white, chosen by the Filter intent extra.
 * onCreate binds views, attaches a text watcher and the add listener, and then loads the list.
 * Adding an address goes through a blank check, a duplicate check and AddItemTask. Both add and
 * delete results come back through onItemEvent, which reloads the list.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.AddressAdapter;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.task.AddItemTask;
import com.qualazo.sm.pro.task.DeleteFolderTask;

import java.util.List;

public class AddFilter extends Activity implements ItemCallback {
	private EditText addressInput;
	private Button addButton;
	private TextWatcher addressWatcher;
	private ListView filterList;
	/**
	 * A value of 1 selects the black list title, and any other value from the extra shows the
	 * white list title. It stays 0 when the intent has no extras. It becomes -1 only when extras
	 * exist without Filter, and that case skips loading.
	 */
	private int filterType;
	private List filters;
	private TextView titleText; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.add_filter);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.message_list_title_bar);
		bindViews();
		setupWatcher();
		setupListeners();
		loadFilters();
	}

	private void setupWatcher() {
		addressWatcher = new FilterTextWatcher(this);
		addressInput.addTextChangedListener(addressWatcher);
	}

	private void setupListeners() {
		addButton.setOnClickListener(new AddFilterClickListener(this));
	}

	private void saveFilter(Recipient r) {
		new AddItemTask(this, this).execute(r);
	}

	/**
	 * Package-visible, so listeners in this package can call it. Blank input does nothing, and an
	 * address already stored under this filter type shows a toast instead of being saved. The
	 * address is saved as typed, without trimming.
	 */
	final void onAddClicked() {
		if (hasInput()) {
			if (isNotDuplicate()) {
				Recipient r = new Recipient();
				r.address = addressInput.getText().toString();
				r.type = filterType;
				saveFilter(r);
			} else {
				Toast.makeText(this, R.string.add_filter_exist, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Counts stored entries with this exact address and filter type; any count above zero means
	 * the address already exists.
	 */
	private boolean isNotDuplicate() {
		return MailManager.getMailCount(addressInput.getText().toString(), filterType) <= 0;
	}

	private boolean hasInput() {
		return addressInput.getText().toString().trim().length() > 0;
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.add_filter_title_text);
		addressInput = (EditText) findViewById(R.id.add_filter_input_address);
		addButton = (Button) findViewById(R.id.add_filter_btn_add);
		filterList = (ListView) findViewById(R.id.add_filter_list_list);
	}

	private void loadFilters() {
		Intent i = getIntent();
		if (i.getExtras() != null) {
			filterType = i.getIntExtra("Filter", -1);
			if (filterType == 1) {
				setTitle(R.string.black_list);
				titleText.setText(R.string.black_list);
			} else {
				setTitle(R.string.white_list);
				titleText.setText(R.string.white_list);
			}
		}
		// Rebuilds the adapter from storage on every call, so the reload after an add or delete
		// shows current data; an empty result hides the list view.
		if (filterType != -1) {
			filters = MailManager.getFiltersByType(filterType);
			AddressAdapter emailAdapter = new AddressAdapter(this,
					R.layout.add_filter_item, filters);
			filterList.setAdapter(emailAdapter);
			filterList.setVisibility(filters.size() > 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * Event 2500 clears the input, shows the add success toast and reloads. Event 2600 shows the
	 * delete success toast and reloads. Other events are ignored.
	 */
	@Override
	public void onItemEvent(int eventType, Object value) {
		switch (eventType) {
		case 2500:
			addressInput.setText("");
			Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT)
					.show();
			loadFilters();
			break;
		case 2600:
			Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT)
					.show();
			loadFilters();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the deletion task with this activity as its listener, so the result arrives in
	 * onItemEvent and triggers a reload.
	 */
	public void deleteFilter(Recipient r) {
		new DeleteFolderTask(this, this).execute(r);
	}
}
