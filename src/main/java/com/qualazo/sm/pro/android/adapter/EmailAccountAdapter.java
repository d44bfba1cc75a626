/*
 * Fills a row per mail account with its display name, address, a provider icon and a
 * default-account marker. Accounts whose type is 3 or 5 get the fixed Exchange logo and never show
 * the marker; all others get an icon looked up from the address's domain and show the marker only
 * when the account is the default. Every branch sets both the icon and the marker's visibility,
 * which recycled rows depend on.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.util.AttachmentUtils;
import com.qualazo.sm.pro.util.Logger;

import java.util.List;

/**
 * Custom ArrayAdapter to display existing mail accounts.
 */
public class EmailAccountAdapter extends ArrayAdapter {

	public static final String TAG = EmailAccountAdapter.class.getSimpleName();

	private final LayoutInflater inflater;

	public EmailAccountAdapter(final Context context, final int textViewResourceId, final List objects) {
		super(context, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final MailAccount email = (MailAccount) this.getItem(position);
		// Logged on every bind of a row.
		Logger.log(TAG, "address:" + email.address + " pos:" + position);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.email_account_item, null);
		}

		final ImageView accountTypeView = (ImageView) convertView.findViewById(R.id.email_account_item_email_type);
		final TextView accountDisplayTextView = (TextView) convertView.findViewById(R.id.email_account_item_display);
		final TextView accountEmailTextView = (TextView) convertView.findViewById(R.id.email_account_item_address);
		final TextView defaultAccountEmailTextView = (TextView) convertView.findViewById(R.id.email_account_item_default_mail_box);

		accountDisplayTextView.setText(email.displayName);
		accountEmailTextView.setText(email.address);
		
		if (email.type != 3 && email.type != 5) { // Not Exchange
			int imgRes = AttachmentUtils.getDomainIcon(email.address.replaceFirst("(.+)@(.+)", "$2"));
			accountTypeView.setImageResource(Integer.valueOf(imgRes));
			// For Exchange accounts the indicator is hidden in the branch below, so a recycled row
			// does not keep its earlier state.
			defaultAccountEmailTextView.setVisibility(email.isDefault ? View.VISIBLE : View.GONE);
		} else {
			accountTypeView.setImageResource(R.drawable.email_logo_exchange);
			defaultAccountEmailTextView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
