package com.qualazo.sm.pro.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.DialogParams;

/**
 * A class which handles Dialog creation. It creates a {@link AlertDialog}, a
 * {@link ProgressDialog} or a simple {@link Dialog}. {@link DialogParams} holds
 * the dialog parameters.
 * 
 */
public class DialogFactory {
	/**
	 * Holds the last choice made in the most recent dialog; -1 means none yet. Reset by every
	 * createDialog call, so only one dialog's state is tracked at a time.
	 */
	public static int selectedChoice = -1;
	
	private static Context context;
	/**
	 * Listeners read the params of the last created dialog, so creating a second dialog changes
	 * what an open first dialog's buttons call.
	 */
	static DialogParams options;
	static int defaultChoice;
	private static final ObjectPool objectPool = ObjectPool.getInstance();

	/**
	 * Returns a {@link Dialog} instance based on the supplied parameters. When
	 * creating a {@link Dialog}, set some parameters and the {@link Dialog} will
	 * be created based on the parameter's type.
	 * 
	 * @param type
	 *            11200 for an alert dialog, 11100 for a progress dialog
	 *            or 11300 for a simple dialog.
	 * @param ctx
	 *            the Context.
	 * @param params
	 *            the parameters.
	 * @return a {@link Dialog} instance based on the supplied parameters.
	 */
	public static Dialog createDialog(int type, Context ctx, DialogParams params) {
		// Unknown types produce a plain Dialog that uses none of params.
		selectedChoice = -1;
		
		context = ctx;
		params.resolve();
		options = params;

		// Selects the appropriate dialog type.
		Dialog dialog = null;
		switch (type) {
		case 11200:
			dialog = buildAlertDialog();
			break;
		case 11100:
			dialog = buildProgressDialog();
			break;
		case 11300:
			dialog = buildSimpleDialog();
			break;
		default:
			dialog = new Dialog(ctx);
			break;
		}
		
		return dialog;
	}

	/**
	 * Creates an {@link AlertDialog} based on {@link DialogParams}.
	 * 
	 * @return the {@link AlertDialog}.
	 */
	private static Dialog buildAlertDialog() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		if (options.iconResId != -1) {
			dialog.setIcon(options.iconResId);
		}

		if (options.titleResId != -1) {
			dialog.setTitle(options.titleResId);
		}

		// Labels are indexed positive=0, neutral=1, negative=last. When any button is enabled without
		// labels, all three default to the same string.
		if ((options.negativeEnabled || options.neutralEnabled || options.positiveEnabled) && options.buttonLabelResIds == null) {
			// Default labels for the buttons will be shown
			options.buttonLabelResIds = new int[] { R.string.gone, R.string.gone, R.string.gone };
		}

		// Only the first non-null choice source is used. Clearing message here happens before
		// setMessage, so the message does not hide the choice list.
		if (options.hasChoices) {
			if (options.choiceItems != null) {
				// Preselects item 0 in the list and seeds selectedChoice to match it.
				dialog.setSingleChoiceItems(options.choiceItems, 0, new SingleChoiceListener());
				options.message = null;
				selectedChoice = 0;
			} else if (options.choiceItemsAlt != null) {
				dialog.setSingleChoiceItems(options.choiceItemsAlt, 0, new ListChoiceListener());
				options.message = null;
				selectedChoice = 0;
			} else if (options.choiceItemsResId != -1){
				// Preselects the last choice remembered from a previous dialog, and seeds
				// selectedChoice so that accepting without a click still reports it.
				dialog.setSingleChoiceItems(options.choiceItemsResId, defaultChoice, new DefaultChoiceListener());
				options.message = null;
				selectedChoice = defaultChoice;
			}
			
			if (options.itemsResId != -1) {
				dialog.setItems(options.itemsResId, new ItemClickListener());
			}
		}
		

		// Displays the dialog's message, if there is any.
		if (options.message != null && options.message instanceof String) {
			dialog.setMessage(String.valueOf(options.message));
		} else if (options.message != null && options.message instanceof Integer) {
			dialog.setMessage((Integer) options.message);
		}

		// Creates dialog buttons.
		if (options.negativeEnabled) {
			dialog.setNegativeButton(options.buttonLabelResIds[options.buttonLabelResIds.length - 1], new NegativeClickListener());
		}
		if (options.neutralEnabled) {
			dialog.setNeutralButton(options.buttonLabelResIds[1], new NeutralClickListener());
		}
		if (options.positiveEnabled) {
			dialog.setPositiveButton(options.buttonLabelResIds[0], new PositiveClickListener());
		}
		
		dialog.setCancelable(options.cancelable);

		return dialog.create();
	}

	/**
	 * Creates a {@link Dialog} based on {@link DialogParams}.
	 * 
	 * @return the {@link Dialog}.
	 */
	private static Dialog buildSimpleDialog() {
		Dialog dialog;

		// -1 means no theme, title or resource throughout DialogParams.
		if (options.themeResId != -1) {
			dialog = new Dialog(context, options.themeResId);
		} else {
			dialog = new Dialog(context);
		}

		if (options.titleResId != -1) {
			dialog.setTitle(options.titleResId);
		}

		if (options.hasContentView) {
			dialog.setContentView(options.contentViewId);
		}
		
		dialog.setCancelable(options.cancelable);

		return dialog;
	}

	/**
	 * Creates a {@link ProgressDialog} based on {@link DialogParams}.
	 * 
	 * @return the {@link ProgressDialog}.
	 */
	private static Dialog buildProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		
		if (options.titleResId != -1) {
			dialog.setTitle(options.titleResId);
		}
		
		if (options.message != null && options.message instanceof String) {
			dialog.setMessage(String.valueOf(options.message));
		} else if (options.message != null && options.message instanceof Integer) {
			// An Integer message is a string resource ID.
			dialog.setMessage(context.getString((Integer) options.message));
		}
		
		dialog.setCancelable(options.cancelable);
		
		return dialog;
	}
}
