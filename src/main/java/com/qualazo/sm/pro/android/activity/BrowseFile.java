/*
 * Lets the user pick a single file, starting at the external storage directory returned by
 * AppUtil. Directories opened so far sit on pathStack, and refresh lists whichever one is on top.
 * Tapping a directory pushes it and lists it again; tapping a file measures it and returns its
 * path and size to the caller as the activity result. pathStack must hold at least one directory
 * before refresh runs, which onCreate ensures by pushing before it calls refresh.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Stack;

public class BrowseFile extends ListActivity {

	private TextView emptyView = null;
	Button upButton = null;
	private Button cancelButton = null;
	/**
	 * Holds File objects with the start directory at the bottom; it is a raw type, so each peek
	 * needs a cast. It is package-private, like upButton, so other classes in this package can
	 * reach it.
	 */
	final Stack pathStack = new Stack();
	private File[] files = null;
	private final String className = this.getClass().getSimpleName();

	final void refresh() {
		// listFiles returns null for an unreadable directory or a non-directory; the empty view
		// then shows and the adapter gets an empty list.
		files = ((File) pathStack.peek()).listFiles();
		emptyView.setVisibility((files != null && files.length > 0) ? View.GONE
				: View.VISIBLE);
		setListAdapter(new FileListAdapter(this, this, R.layout.browse_item,
				files != null ? files : new File[0]));
	}
	

	private void bindViews() {
		emptyView = (TextView) findViewById(R.id.browse_file_empty);
		upButton = (Button) findViewById(R.id.browse_button_up);
		cancelButton = (Button) findViewById(R.id.browse_button_cancel);

		// Up starts disabled because the stack holds only the start directory; onListItemClick
		// enables it on each descent.
		upButton.setEnabled(false);
		upButton.setOnClickListener(new BrowseFileUpListener(this));

		cancelButton.setOnClickListener(new BrowseFileCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.browsefile);
		setTitle(R.string.attach_select);
		File currentDir = AppUtil.getExternalStorageDir();
		pathStack.push(currentDir);
		bindViews();
		refresh();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// files mirrors the adapter built by the last refresh, so the position is checked against
		// it before indexing.
		if (position < 0 || position >= files.length)
			return;
		File file = files[position];
		if (file.isFile()) {
			String path = file.getPath();
			int size = 0;
			try {
				// The size is what available reports for a fresh stream, so it is an int.
				FileInputStream in = new FileInputStream(file);
				try {
					size = in.available();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Toast.makeText(
						this,
						this.getString(R.string.file_not_found_or_io_err),
						Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("Attachment", path);
			// Extras: "Attachment" is the path string and "size" a boxed Long. A file whose stream
			// cannot be opened ends with a toast and no result.
			intent.putExtra("size", new Long(size));
			setResult(RESULT_OK, intent);
			finish();
		} else {
			pathStack.push(file);
			upButton.setEnabled(true);
			refresh();
		}
	}

}
