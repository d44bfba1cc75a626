/*
 * Browses external storage and returns a path to the caller. When the intent's "type" extra is
 * 900, only directories are listed and a confirm button shows; otherwise non-files and .mp3/.wav
 * files are listed. onCreate splits the start path into its ancestor directories and pushes them
 * onto pathStack, so the deepest one sits on top. loadFiles lists the top directory and runs from
 * onResume, so the listing refreshes whenever the activity returns to the foreground. Tapping a
 * directory pushes it and lists it; tapping a file hands its absolute path to returnPath, which
 * sets it as the "url" result and finishes.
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
import com.qualazo.sm.pro.android.adapter.FileBrowseAdapter;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class BrowseFileOrDir extends ListActivity {
	private TextView emptyView = null;
	Button upButton = null;
	private Button cancelButton = null;
	private Button confirmButton = null;
	/**
	 * The starting path is the intent's "attachSavePlace" extra. When that extra is empty, it is
	 * the storage directory, plus a "shangmaildownload" folder outside the Chinese locale.
	 */
	String savePath = "";
	private String fileStackKey = "FILE_STACK";
	Stack pathStack = new Stack();
	private File[] files = null;
	private final String className = this.getClass().getSimpleName();
	/**
	 * Read from the intent in onCreate. The value 900 selects directory-only mode; any other value
	 * selects the sound-file filter.
	 */
	private int type = 0;
	File currentFile;
	private String currentPath;

	private void updateTitle() {
		if (type == 900) {
			setTitle(R.string.attach_save_place);
		} else {
			setTitle(R.string.notify_sound_place);
		}
	}

	/**
	 * A null or blank path is ignored and the activity stays open; otherwise the path goes back as
	 * the "url" extra with RESULT_OK.
	 */
	final void returnPath(String path) {
		Logger.debug(className, "path ==> " + path + "  type ==>" + type);
		if (path != null && path.trim().length() > 0) {
			Intent i = new Intent();
			i.putExtra("url", path);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	final void loadFiles() {
		// Without mounted storage only a toast shows; files and the list keep whatever the
		// previous call left.
		if (!AppUtil.isExternalStorageMounted()) {
			Toast.makeText(this, R.string.sdcard_not_available,
					Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = (File) pathStack.peek();
		// A missing top directory is created first, so the start path from onCreate exists before
		// it is listed. If mkdirs fails, listFiles returns null and the empty array below takes
		// over.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		files = dir.listFiles();
		if (files == null) {
			files = new File[0];
		}
		// Directory-only mode keeps just directories, so the list never offers a file to return.
		if (type == 900) {
			ArrayList newFiles = new ArrayList();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					newFiles.add(files[i]);
				}
			}// end for
			files = (File[]) newFiles.toArray(new File[newFiles.size()]);
		} else {
			// directories plus .mp3 / .wav sound files
			ArrayList newFiles = new ArrayList();
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName().toLowerCase();
				// Anything that is not a regular file is kept; otherwise the extension test
				// applies, so each entry is added at most once.
				if (files[i].isFile() == false) {
					newFiles.add(files[i]);
				} else if (fileName.endsWith(".mp3") || fileName.endsWith(".wav")) {
					newFiles.add(files[i]);
				}
			}
			files = (File[]) newFiles.toArray(new File[newFiles.size()]);
		}
		
		emptyView.setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);
		setListAdapter(new FileBrowseAdapter(this, R.layout.browse_item, files));
	}

	private void bindViews() {
		emptyView = (TextView) findViewById(R.id.browse_file_empty);
		upButton = (Button) findViewById(R.id.browse_button_up);
		cancelButton = (Button) findViewById(R.id.browse_button_cancel);
		confirmButton = (Button) findViewById(R.id.browse_button_confirm);
		// This depends on type, so onCreate must read the "type" extra before calling bindViews.
		confirmButton.setVisibility(type == 900 ? View.VISIBLE : View.GONE);

		// True when onCreate pushed more than one ancestor, so the user can go above the start
		// directory from the first screen.
		if (pathStack.size() > 1) {
			upButton.setEnabled(true);
		} else {
			upButton.setEnabled(false);
		}
		upButton.setOnClickListener(new BrowseFileOrDirUpListener(this));

		confirmButton
				.setOnClickListener(new BrowseFileOrDirConfirmListener(this));

		cancelButton.setOnClickListener(new BrowseFileOrDirCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.browse_file_or_dir);
		// A placeholder title; updateTitle replaces it once type is known.
		setTitle(R.string.attach_select);
		Logger.debug(this.className, "on Create" + savePath);
		Intent i = getIntent();
		String attachPlace = i.getStringExtra("attachSavePlace");
		if (attachPlace.length() != 0) {
			savePath = attachPlace;
		} else {
			File currentDir = AppUtil.getExternalStorageDir();
			savePath = currentDir.getAbsolutePath();
			if (!AppUtil.isChineseLocale()) {
				savePath = savePath + "/" + "shangmaildownload";
			}
		}
		// push every directory along the save path so "up" can walk back
		int start = 0;
		int end = savePath.indexOf("/", start);
		if (end != -1) {
			while (end != -1 && start <= savePath.length()) {
				String strPath = savePath.substring(0, end);
				if (strPath.length() != 0) {
					File file = new File(strPath);

					pathStack.push(file);
				}
				start = end + 1;
				end = savePath.indexOf("/", start);
				// Setting end to the length lets the loop run one last time, so the full path
				// itself is pushed on top.
				if (end == -1) {
					end = savePath.length();
				}
			}
		} else {
			File file = new File(savePath);
			pathStack.push(file);
		}

		type = getIntent().getIntExtra("type", 0);
		updateTitle();
		// No listing happens here; onResume, which follows onCreate, calls loadFiles.
		bindViews();
		Logger.debug(this.className, "on Create");

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		if (position < 0 || position >= files.length)
			return;
		currentFile = files[position];
		if (currentFile.isFile()) {
			returnPath(currentFile.getAbsolutePath());
		} else {
			pathStack.push(currentFile);
			// Any push leaves at least two entries on the stack, so there is always a directory to
			// go up to.
			upButton.setEnabled(true);
			loadFiles();
		}

	}

	@Override
	protected void onResume() {
		Logger.debug(className, "on Resume current Path :" + currentPath);
		loadFiles();
		super.onResume();
	}

}
