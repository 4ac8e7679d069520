package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the choose-photo dialog, and nothing else happens.
 */
final class CancelDialogListener2 implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
