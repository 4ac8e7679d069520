package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the edit-photo or choose-photo dialog, and nothing else happens.
 */
final class CancelDialogListener implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
