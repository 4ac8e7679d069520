/*
 * Click handler for the edit-photo dialog's replace button: it dismisses the dialog and then
 * invokes the replace callback.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

final class ReplaceActionListener implements View.OnClickListener {
    final Dialog dialog;
    final TaskCallback callback;

    ReplaceActionListener(Dialog dialog, TaskCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onFinished();
    }
}
