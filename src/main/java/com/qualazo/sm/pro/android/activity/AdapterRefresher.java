/*
 * Runnable that tells the list's adapter its data changed, and does nothing while no adapter
 * exists yet.
 */
package com.qualazo.sm.pro.android.activity;

class AdapterRefresher implements Runnable {
	final MessageList list;

	AdapterRefresher(MessageList l) {
		list = l;
	}

	public void run() {
		if (list.mailAdapter != null) {
			list.mailAdapter.notifyDataSetChanged();
		}
	}
}
