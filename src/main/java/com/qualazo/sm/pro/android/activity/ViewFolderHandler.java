/*
 * Handler for ViewFolder that uses string resource ids as message codes. The updating code
 * reattaches the folder adapter, the error code hides the progress bar and clears checkingMail,
 * and the shutdown code closes the screen.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualazo.sm.pro.R;

class ViewFolderHandler extends Handler {
    final ViewFolder folder;

    ViewFolderHandler(ViewFolder folder) {
        this.folder = folder;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case R.string.updateing:
            // This is skipped while folderAdapter is still null, so no null adapter is set on the
            // list.
            if (this.folder.folderAdapter != null) {
                this.folder.setListAdapter(this.folder.folderAdapter);
            }
            break;
        case R.string.error:
            this.folder.progressBar.setVisibility(View.GONE);
            this.folder.checkingMail = false;
            break;
        case R.string.handler_message_type_system_shut_down:
            this.folder.finish();
            break;
        default:
            break;
        }

    }
}
