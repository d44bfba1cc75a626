/*
 * A settings dialog with two checkboxes whose state lives in selections. Index 0 resets the system
 * through InitAppTask, and index 1 deletes the downloaded attachment files of stored mails. The
 * persisted int is read back into selections when the preference is set up, and the same array is
 * handed to the dialog builder for the checked states. On a positive close, currentOption folds
 * the array into one int, which is persisted before the clean runs. The hosting context must be a
 * GlobalSetting, since the constructor casts it.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.EmailSender;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.task.InitAppTask;

import java.io.File;
import java.util.List;

/**
 * Preference dialog that resets the system and/or deletes downloaded
 * attachment files. The choice is persisted as -1 (none), 0 (both),
 * 1 (reset only) or 2 (files only).
 */
public class CleanData extends DialogPreference implements ItemCallback  {
	/**
	 * Index 0 is the reset and index 1 is file deletion; the dialog builder gets this same array.
	 */
	boolean[] selections = new boolean[]{false,false};
	/**
	 * These are compile-time constants, which is what lets the switch in restoreSelections use
	 * them as case labels.
	 */
	private final int noneOption = -1;
	private final int resetOption = 1;
	private final int fileOption = 2;
	private final int allOption = 0;
	private final String className = CleanData.class.getSimpleName();
	private final GlobalSetting setting;

	public CleanData(Context context, AttributeSet attrs) {
		super(context, attrs);
		setting = (GlobalSetting) context;
	}

	private void restoreSelections() {
		int choice = getPersistedInt(noneOption);
		// A stored value outside -1..2 matches no case and leaves selections as they were.
		switch (choice) {
		case allOption:
			selections[0] = true;
			selections[1] = true;
			break;
		case resetOption:
			selections[0] = true;
			selections[1] = false;
			break;
		case fileOption:
			selections[0] = false;
			selections[1] = true;
			break;
		case noneOption:
			selections[0] = false;
			selections[1] = false;
			break;
		}

	}

	private void saveChoice() {
		persistInt(currentOption());
		performClean();
	}

	private void performClean() {
		ProgressDialog dialog = new ProgressDialog(setting);
		// The dialog is shown and dismissed within the same call, with file deletion running
		// between them on the calling thread. The reset is only started through execute and is not
		// awaited here.
		dialog.show();
		if (selections[0]) {// first item is checked
			resetSystem();
		}
		if (selections[1]) { // second item is checked
			deleteCachedFiles();
		}
		dialog.dismiss();
	}

	private void deleteCachedFiles() {
		List<EmailMessage> emails = (List<EmailMessage>) EmailSender.getAllMail();
		for (EmailMessage email : emails) {
			String filePath = email.localPath;
			// Mails without a local path are skipped; the file deleted is the attachment name
			// inside that directory.
			if(filePath!=null&&filePath.trim().length()>0){
				File attach = new File(email.localPath, email.fileName);
				if(attach.isFile()&&attach.exists()&&attach.isFile()){
					attach.delete();
				}
			}
			
		}// next email
	}

	private void resetSystem() {
		InitAppTask initTask = new InitAppTask(setting,setting,R.string.system_reset);
		initTask.execute();
	}


	/**
	 * Example: with both boxes checked, current first becomes resetOption, then fileOption, and
	 * the last test turns it into allOption (0).
	 */
	private int currentOption() {
		int current = noneOption;
		if (selections[0]) {
			current = resetOption;
		}
		if (selections[1]) {
			current = fileOption;
		}
		if (selections[0] && selections[1]) {
			current = allOption;
		}
		return current;
	}

	@Override
	public void onItemEvent(int eventCode, Object object) {

	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// The change listener may veto the change; then nothing is persisted or cleaned.
			if (this.callChangeListener(currentOption())) {
				saveChoice();
			}
		}

	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setMultiChoiceItems(R.array.reset_data_display, selections,
				new CleanDataChoiceListener(this));
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When no value is restored, selections stay as initialised, with both false.
		if (restoreValue) {
			restoreSelections();
		}
	}

}
