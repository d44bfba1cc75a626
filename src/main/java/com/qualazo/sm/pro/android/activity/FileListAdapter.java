/*
 * Shows each file in the browser's list as a row with its name and an icon: a folder icon for
 * directories, otherwise one picked from the file name by MimeIconProvider. Row views that are
 * passed in are reused, and a new row is inflated only when none is given.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.MimeIconProvider;

import java.io.File;

class FileListAdapter extends ArrayAdapter {

	final BrowseFile owner;
	private final LayoutInflater inflater;

	public FileListAdapter(BrowseFile owner, Context context, int textViewResourceId, File[] files) {
		super(context, textViewResourceId, files);
		this.owner = owner;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are Files because the adapter is built from a File array.
		File file = (File) getItem(position);
		if (convertView == null) {
			// Inflating with a null parent means the row's root layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.browse_item, null);
		}

		ImageView img = (ImageView) convertView.findViewById(R.id.img_browse_item);
		TextView name = (TextView) convertView.findViewById(R.id.tv_browse_item);
		name.setText(file.getName());
		if (file.isDirectory()) {
			img.setImageResource(R.drawable.ic_attach_folder);
		} else {
			img.setImageResource(MimeIconProvider.iconForFileName(file.getName()));
		}

		return convertView;
	}
}
