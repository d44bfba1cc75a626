/*
 * Shows the channels a user can subscribe to and lets them toggle each one. onCreate registers the
 * handler under "ChannelSelect" in HandlerRegistry and starts LoadChannelsTask with this activity
 * as the callback. The task's result comes back through onItemEvent with code 2300, which builds
 * the adapter; code 2400 reports that SubscribeTask finished. List clicks only flip a channel's
 * subscribed flag, and subscribe sends the whole channels list in one task.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.ChannelAdapter;
import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.task.LoadChannelsTask;
import com.qualazo.sm.pro.task.SubscribeTask;
import com.qualazo.sm.pro.util.HandlerRegistry;

import java.util.List;

public class ChannelSelect extends ListActivity implements ItemCallback {
	private Handler handler = new ChannelSelectHandler(this);
	private Button okButton;
	private Button cancelButton;
	private TextView titleView;
	private ChannelAdapter adapter;
	/**
	 * Null until a 2300 event delivers a list; subscribe passes it as it is.
	 */
	private List channels;

	private void setupAdapter() {
		adapter = new ChannelAdapter(this, R.layout.channel_item, channels);
		this.setListAdapter(adapter);
	}

	private void loadChannels() {
		new LoadChannelsTask(this, this).execute();
	}

	private void bindViews() {
		okButton = (Button) findViewById(R.id.channel_select_ok);
		cancelButton = (Button) findViewById(R.id.channel_select_cancel);
		titleView = (TextView) findViewById(R.id.message_list_title_bar_text);
		titleView.setText(R.string.email_information_subscription);
		bindListeners();
	}

	private void bindListeners() {
		okButton.setOnClickListener(new ChannelSelectRefreshListener(this));

		cancelButton.setOnClickListener(new ChannelSelectCloseListener(this));
	}

	final void subscribe() {
		new SubscribeTask(this, this).execute(channels);
	}

	public void showLoadFailed() {
		Toast.makeText(this, R.string.load_channel_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onItemEvent(int messageCode, Object object) {
		switch (messageCode) {
		case 2300:
			// A non-list payload leaves the current list and adapter untouched. An empty list
			// shows a toast and builds no adapter, so the screen shows no rows.
			if (object != null && object instanceof List) {
				channels = (List) object;
				if (channels.size() == 0)// means no channel available
				{
					Toast.makeText(this, R.string.no_channel,
							Toast.LENGTH_SHORT).show();
					return;
				}
				setupAdapter();
			}

			break;

		case 2400:

			// The subscription result closes the screen.
			Toast.makeText(this, R.string.subscription_set_success,
					Toast.LENGTH_SHORT).show();
			finish();

			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView; the title layout is set right
		// after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.channelselect);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.message_list_title_bar);
		HandlerRegistry.register("ChannelSelect", handler);
		bindViews();
		loadChannels();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FileItem ch = (FileItem) adapter.getItem(position);
		// The flag is flipped on the item object itself; the change is only sent when subscribe
		// runs.
		ch.subscribed = !ch.subscribed;
		super.onListItemClick(l, v, position, id);
	}

}
