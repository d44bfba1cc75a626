/*
 * Handler for Preview that dispatches on the message code. The attachment code passes the whole
 * message to handleAttachMessage, while the no-preview string id shows that string as a short
 * toast and closes the screen; other codes are ignored.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualazo.sm.pro.R;

class PreviewHandler extends Handler {
    final Preview preview;

    PreviewHandler(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case -1412567291:
            this.preview.handleAttachMessage(message);
            break;
        case R.string.email_preview_no:
            Toast.makeText(this.preview, R.string.email_preview_no, Toast.LENGTH_SHORT).show();
            this.preview.finish();
            break;
        default:
            break;
        }

    }
}
