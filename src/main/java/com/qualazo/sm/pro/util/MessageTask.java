package com.qualazo.sm.pro.util;

/**
 * What a dialog's buttons do (see DialogFactory). The positive button confirms; confirming runs the
 * task and running it completes it, so a subclass overrides the step it cares about. The negative
 * button cancels.
 */
public abstract class MessageTask {

	public void onConfirm() {
		execute();
	}

	public void execute() {
		onComplete();
	}

	public void onComplete() {
	}

	public void onCancel() {
	}

	public void onPositiveClick() {
		onConfirm();
	}

	public void onNegativeClick() {
		onCancel();
	}

	public void onNeutralClick() {
	}

	/** An item of a dialog's list was picked (its index is in DialogFactory.selectedChoice). */
	public void onItemClick() {
	}
}
