/*
 * Builds each attachment row for two screens: in the message editor a row shows a delete button,
 * while in the message viewer it shows download/open and browse buttons whose listeners call back
 * into that viewer. getView first resets the recycled row's button visibility, then hides buttons
 * according to the item's content id, the viewer's current email status and the hosting context,
 * and finally fills the icon, name and size. Listeners are created on every bind, so each one
 * carries the item and position now shown.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.MessageEdit;
import com.qualazo.sm.pro.android.activity.MessageView;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.util.MimeIconProvider;

import java.util.List;

public class AttachmentAdapter extends ArrayAdapter {

	private final LayoutInflater inflater;
	/**
	 * Also read by AttachmentDeleteListener, which casts it to MessageEdit.
	 */
	final Context context;

	public AttachmentAdapter(final Context context,
			final int textViewResourceId, final List objects) {
		super(context, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final EmailMessage item = (EmailMessage) this.getItem(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.attach_item, null);
		}

		final ImageView imgView = (ImageView) convertView
				.findViewById(R.id.attach_img);

		final TextView nameTextView = (TextView) convertView
				.findViewById(R.id.attach_name);
		final TextView sizeTextView = (TextView) convertView
				.findViewById(R.id.attach_size);
		
		Button deleteBtn = (Button) convertView
				.findViewById(R.id.btn_attach_delete);
		Button downloadBtn = (Button) convertView
				.findViewById(R.id.btn_attach_download);
		Button browseBtn = (Button) convertView
				.findViewById(R.id.btn_attach_browse);
		
		// Rows are recycled, so both buttons are made visible first; otherwise a row that hid them
		// for an earlier item would keep them hidden.
		downloadBtn.setVisibility(View.VISIBLE);
		browseBtn.setVisibility(View.VISIBLE);
		// a blank content id means there is nothing to download
		if(item.contentId!= null && item.contentId.trim().length() == 0){
			downloadBtn.setVisibility(View.GONE);
			browseBtn.setVisibility(View.GONE);
		}
		
		if(context instanceof MessageView){
			// A viewer whose current email has status 2 shows neither download nor browse for any
			// of its attachments.
			if(((MessageView)this.context).currentEmail.status == 2){
				downloadBtn.setVisibility(View.GONE);
				browseBtn.setVisibility(View.GONE);
			}
		}

		if (context instanceof MessageEdit) {
			downloadBtn.setVisibility(View.GONE);
			browseBtn.setVisibility(View.GONE);

			deleteBtn.setVisibility(View.VISIBLE);
			// The position captured here is the one the editor removes when delete is tapped.
			deleteBtn.setOnClickListener(new AttachmentDeleteListener(this, position));

			// The icon is picked from the local path when present, then from the file name, then
			// from "default".
			if (item.localPath != null) {
				imgView.setImageResource(MimeIconProvider.getIconResource(item.localPath));
			} else if (item.fileName != null) {
				imgView.setImageResource(MimeIconProvider.getIconResource(item.fileName));
			} else {
				imgView.setImageResource(MimeIconProvider.getIconResource("default"));
			}

			// A blank name is filled in from the last path segment and written back into the item,
			// e.g. "/sdcard/att/report.pdf" gives "report.pdf"; a path without "/" gives
			// lastIndexOf -1 and so the whole path.
			if(item.fileName == null || item.fileName.trim().length() == 0){
				final int slash = item.localPath.lastIndexOf("/");
				item.fileName = item.localPath.substring(slash + 1);
			}
			nameTextView.setText(item.fileName);
		} else {
			deleteBtn.setVisibility(View.GONE);

			imgView.setImageResource(MimeIconProvider.getIconResource(item.fileName));
			nameTextView.setText(item.fileName);

			final MessageView messageView = (MessageView) context;

			// A non-blank local path means the file is already on the device, so the button reads
			// Open instead of Download; AttachmentOpenListener makes the same test on click.
			if (item.localPath != null && item.localPath.trim().length() != 0) {
				downloadBtn.setText(R.string.btnOpen);
			} else {
				downloadBtn.setText(R.string.btnDownload);
			}

			downloadBtn.setOnClickListener(new AttachmentOpenListener(this, item, messageView, position));
			browseBtn.setOnClickListener(new AttachmentBrowseListener(this, messageView, item, convertView));
		}

		// The size is narrowed to int before it is formatted.
		sizeTextView.setText(DateFormatter.formatSize((int) item.size));
		// The row's tag holds the item currently bound to it.
		convertView.setTag(item);

		return convertView;
	}

}
