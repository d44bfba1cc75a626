/*
 * Stores error reports through MailTasks and sends them with an ErrorReportTask when the network
 * is up. One shared instance is reused, and each getInstance call overwrites its account id and
 * error info. sendPendingErrors sends either the current error info alone or the entries fetched
 * with a limit of 5 and then trimmed by total size. sendErrors saves each entry, calls execute on
 * a new task, then marks each entry sent and removes it through MailTasks.
 */
package com.qualazo.sm.pro.message;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.MailTasks;
import com.qualazo.sm.pro.model.DeviceProfile;
import com.qualazo.sm.pro.g.ErrorReportTask;
import com.qualazo.sm.pro.util.Logger;

import java.util.ArrayList;

public class ErrorManager {
	private final String tag = ErrorManager.class.getName();
	private final int maxCount = 5;
	private final int batchSize = 100;
	/**
	 * 512,000 bytes of content per batch, counted cumulatively in limitBatch.
	 */
	private final long maxBatchBytes = 500 * 1024;
	/**
	 * 1,048,576 bytes; saveError never stores a single error larger than this.
	 */
	private final long maxErrorBytes = 1024 * 1024;
	private DeviceProfile errorInfo;
	private int accountId;
	private static ErrorManager instance;

	public ErrorManager(final DeviceProfile errorInfo, final int accountId) {
		this.accountId = accountId;
		this.errorInfo = errorInfo;
	}

	public synchronized static ErrorManager getInstance(final DeviceProfile errorInfo, final int accountId) {
		if (instance == null) {
			instance = new ErrorManager(errorInfo, accountId);
		} else {
			instance.accountId = accountId;
			instance.errorInfo = errorInfo;
		}
		return instance;
	}

	private ArrayList limitBatch(final ArrayList errors) {
		ArrayList batchErrors = new ArrayList();
		long bytes = 0;
		for (Object obj : errors) {
			DeviceProfile error = (DeviceProfile) obj;
			bytes += error.content.getBytes().length;
			// The first error is always kept: with sizes 600,000 and 100 the batch is just the
			// first, and with 300,000 and 300,000 the running total of 600,000 exceeds the limit
			// and stops after one.
			if (bytes > maxBatchBytes && batchErrors.size() > 0) {
				break;
			}
			batchErrors.add(error);
		}

		return batchErrors;
	}

	private synchronized void sendErrors(final ArrayList errors) {
		if (errors != null && errors.size() != 0) {
			for (Object st : errors) {
				DeviceProfile error = (DeviceProfile) st;
				saveError(error);
			}
			// Entries are marked sent and removed right after execute returns, inside this same
			// call.
			new ErrorReportTask(errors, accountId).execute();

			for (Object st : errors) {
				DeviceProfile error = (DeviceProfile) st;
				error.sent = true;
				updateStatus(error);
			}
		}
	}

	public synchronized ArrayList getErrors(final int maxCount) {
		// The parameter shadows the field; sendPendingErrors passes the field's value of 5.
		ArrayList errors = MailTasks.getCachedMails(maxCount);
		// 这里可以限制获取的队列大小
		errors = limitBatch(errors);
		Logger.debug(tag, "Current Error count is :" + errors.size());
		return errors;
	}

	public synchronized void sendPendingErrors() {
		// 检查网络连接状况
		if (AppUtil.isNetworkConnected()) {
			ArrayList errors = null;
			if (errorInfo == null) {
				errors = getErrors(maxCount);
			} else {
				errors = new ArrayList();
				errors.add(errorInfo);
			}
			sendErrors(errors);
		}
	}

	public synchronized void saveError(final DeviceProfile errorInfo) {
		long bytes = errorInfo.content.getBytes().length;
		if (!hasError(errorInfo) && bytes <= maxErrorBytes) {
			Logger.debug(tag, "Save New Error");
			MailTasks.addMail(errorInfo);
		}
	}

	public DeviceProfile getErrorInfo() {
		return errorInfo;
	}

	public synchronized boolean hasError(final DeviceProfile errorInfo) {
		boolean ret = MailTasks.hasMail(errorInfo);
		Logger.debug(tag, "ErrorInfo exists ? =:" + ret);
		return ret;
	}

	public synchronized void updateStatus(final DeviceProfile errorInfo) {
		if (errorInfo != null) {
			Logger.debug(tag, "Update ErrorInfo Status");
			MailTasks.removeMail(errorInfo);
		}
	}
}
