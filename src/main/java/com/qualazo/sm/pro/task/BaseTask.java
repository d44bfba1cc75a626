package com.qualazo.sm.pro.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServiceException;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.util.Logger;

import java.lang.reflect.Array;

/**
 * Base of the background tasks: shows the progress text while the hook runs, and hands the result
 * to the callback as onItemEvent(getTaskId(), result). A failure is turned into a ServiceException
 * for handleError; the default relogs once on 407 and runs the hook again. A failed task shows the
 * server's message and does not call the callback.
 */
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {

	private final ItemCallback callback;
	protected Context context;
	protected Object result;
	private final int progressMessageId;
	private ProgressDialog dialog;
	private ServiceException error;
	private boolean offline;

	public BaseTask(ItemCallback callback) {
		this(callback, null);
	}

	public BaseTask(ItemCallback callback, Context context) {
		this(callback, context, -1);
	}

	/** A progressMessageId of -1 shows no progress. */
	public BaseTask(ItemCallback callback, Context context, int progressMessageId) {
		this.callback = callback;
		this.context = context;
		this.progressMessageId = progressMessageId;
	}

	protected abstract int getTaskId();

	/** The work of the task; the arguments come as an array of the type the caller passed. */
	protected void runTask(Object[] arguments) throws Exception {
	}

	protected void runInBackground(Object[] arguments) throws Exception {
		runTask(arguments);
	}

	protected void setResult(Object result) {
		this.result = result;
	}

	protected boolean needsNetwork() {
		return true;
	}

	protected void onNetworkUnavailable() {
		if (context != null) {
			Toast.makeText(context, R.string.net_error_info_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

	protected void showProgressDialog() {
		dialog = ProgressDialog.show(context, "", context.getText(progressMessageId), true, false);
	}

	protected ServiceException createError(Throwable e) {
		return new ServiceException(-1, e.getMessage());
	}

	/** True when the hook should run once more: after 407 and a successful relogin. */
	protected boolean handleError(ServiceException e) {
		return e instanceof ClientException && e.code == 407 && AccountManager.reloginIfNeeded();
	}

	@Override
	protected void onPreExecute() {
		if (context != null && progressMessageId != -1) {
			showProgressDialog();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (needsNetwork() && !AppUtil.isNetworkConnected()) {
			offline = true;
			return null;
		}
		Object[] arguments = typed(params);
		for (int attempt = 0; attempt < 2; attempt++) {
			error = null;
			try {
				runInBackground(arguments);
				break;
			} catch (Throwable e) {
				Logger.warn(getClass().getSimpleName(), "task failed", e);
				error = e instanceof ServiceException ? (ServiceException) e : createError(e);
				try {
					if (attempt > 0 || !handleError(error)) {
						break;
					}
				} catch (Throwable e2) {
					error = e2 instanceof ServiceException ? (ServiceException) e2 : createError(e2);
					break;
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object value) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (offline) {
			onNetworkUnavailable();
		} else if (error != null) {
			if (context != null && error.message != null && error.message.length() > 0) {
				Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
			}
		} else if (callback != null) {
			callback.onItemEvent(getTaskId(), result);
		}
	}

	/**
	 * execute(x) and execute() hand over an Object[]; the hooks cast to the array type of their
	 * arguments (MailAccount[], Void[]...), so such an array is copied into one of the arguments'
	 * common class.
	 */
	private static Object[] typed(Object[] params) {
		if (params == null || params.length == 0) {
			return new Void[0];
		}
		if (params.getClass() != Object[].class || params[0] == null) {
			return params;
		}
		Class type = params[0].getClass();
		for (Object p : params) {
			while (p != null && !type.isInstance(p)) {
				type = type.getSuperclass();
			}
		}
		Object[] copy = (Object[]) Array.newInstance(type, params.length);
		System.arraycopy(params, 0, copy, 0, params.length);
		return copy;
	}
}
