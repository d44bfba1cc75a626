/*
 * Handler for the mail view that maps message codes to UI actions: showing dialog -1, a no-preview
 * toast, passing attachment messages to the view, or hiding the floating buttons. Other codes are
 * ignored.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qualazo.sm.pro.R;

class MessageViewHandler extends Handler {
	final MessageView view;

	MessageViewHandler(MessageView v) {
		view = v;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		msg.getData().getString("shangmail.intent.extra.ATTACH_SUMMARY");
		switch (msg.what) {
		case -1:
			view.showDialog(-1);
			break;
		case R.string.email_preview_no:
			Toast.makeText(view, R.string.email_preview_no, Toast.LENGTH_SHORT)
					.show();
			break;
		// This literal code is matched as it stands, and the whole message goes to the view's
		// attachment handling.
		case -1412567291:
			view.handleAttachmentMessage(msg);
			break;
		case 2:
			view.floatingButtons.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
