/*
 * Builds dialog 11200 from three DialogParams shapes and checks that each shows confirm and cancel
 * labels and reaches its listener. clickBoth shows the dialog and checks both button labels. It
 * then clicks cancel and confirm in that order, draining the main looper after each click, and
 * compares the recorded calls before clearing them for the next shape.
 */
package com.qualazo.sm.pro.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.DialogParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)

public class DialogFactoryTest {

	/**
	 * Shared log of callback calls; clickBoth clears it after each comparison.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final MessageTask confirmTask = new MessageTask() {
		@Override
		public void onConfirm() {
			calls.add("confirm");
		}

		@Override
		public void onCancel() {
			calls.add("cancel");
		}
	};

	/**
	 * Declared as MessageTask, so DialogCallback is a MessageTask type; this one records only
	 * onComplete.
	 */
	private final MessageTask completeTask = new DialogCallback() {
		@Override
		public void onComplete() {
			calls.add("complete");
		}
	};

	private void clickBoth(Activity activity, DialogParams params, String... expected) {
		AlertDialog dialog = (AlertDialog) DialogFactory.createDialog(11200, activity, params);
		dialog.show();
		assertEquals(activity.getString(R.string.confirm), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(activity.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Clicking a button dismisses the dialog, so it is shown again before the second click.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(java.util.Arrays.asList(expected), calls);
		calls.clear();
	}

	@Test
	public void confirmDialogsOfEachScreenShowBothLabelsAndReachTheirCallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		DialogParams list = new DialogParams(); // as MessageList sets it
		list.message = "Quit?";
		list.buttonIds = new int[] { R.string.confirm, R.string.cancel };
		list.showPositive = true;
		list.showNegative = true;
		list.listener = confirmTask;
		// This shape records cancel and then confirm, one call per click.
		clickBoth(activity, list, "cancel", "confirm");

		DialogParams view = new DialogParams(); // as MessageView sets it: labels only
		view.titleId = R.string.confirm;
		view.buttonIds = new int[] { R.string.confirm, R.string.cancel };
		view.clickListener = confirmTask;
		clickBoth(activity, view, "cancel", "confirm");

		DialogParams edit = new DialogParams(); // as MessageEdit sets it
		edit.messageRes = R.string.cancel;
		edit.buttonLabels = new int[] { R.string.confirm, R.string.cancel };
		edit.callback = completeTask;
		// The two clicks on this shape record complete only once in total.
		clickBoth(activity, edit, "complete");
	}
}
