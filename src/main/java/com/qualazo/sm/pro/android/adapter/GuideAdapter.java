/*
 * Shows a list of drawable resource ids as images, one per row. Each item is itself the image to
 * show, and the switch only accepts the nine ids it lists.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.qualazo.sm.pro.R;

/**
 * Custom ArrayAdapter to display guide list.
 */
public class GuideAdapter extends ArrayAdapter {

	private final LayoutInflater inflater;
	private final Context context;

	public GuideAdapter(final Context context, final int textViewResourceId, final Integer[] objects) {
		super(context, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Switching on the Integer unboxes it, so a null item throws NullPointerException.
		final Integer imgResourcesId = (Integer) this.getItem(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.guide_item, null);
		}
		
		final ImageView imgView = (ImageView) convertView.findViewById(R.id.guide_mail_account_img);
		
		// Each case shows the same id it matched; an id not listed leaves the image unchanged, so
		// a recycled row keeps its previous picture.
		switch (imgResourcesId) {
		case R.drawable.mail_qq:
			imgView.setImageResource(R.drawable.mail_qq);
			break;
		case R.drawable.mail_163:
			imgView.setImageResource(R.drawable.mail_163);
			break;
		case R.drawable.mail_others_cn:
			imgView.setImageResource(R.drawable.mail_others_cn);
			break;
		case R.drawable.mail_gmail:
			imgView.setImageResource(R.drawable.mail_gmail);
			break;
		case R.drawable.mail_aol:
			imgView.setImageResource(R.drawable.mail_aol);
			break;
		case R.drawable.mail_hotmail:
			imgView.setImageResource(R.drawable.mail_hotmail);
			break;
		case R.drawable.mail_comcast:
			imgView.setImageResource(R.drawable.mail_comcast);
			break;
		case R.drawable.mail_others_en:
			imgView.setImageResource(R.drawable.mail_others_en);
			break;
		case R.drawable.mail_exchange:
			imgView.setImageResource(R.drawable.mail_exchange);
			break;
		}

		return convertView;
	}

}
