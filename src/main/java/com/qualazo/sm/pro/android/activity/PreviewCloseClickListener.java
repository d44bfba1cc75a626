/*
 * Click handler that closes the Preview activity by calling finish on it for every click.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class PreviewCloseClickListener implements View.OnClickListener {
    final Preview preview;

    PreviewCloseClickListener(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {
        this.preview.finish();
    }
}
