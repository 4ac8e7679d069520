/*
 * Positive-button handler of the sign-off confirmation: dismisses the dialog, then calls
 * AppLog.signOut with the context given at construction.
 */
package com.zenrador.util;

import android.content.Context;
import android.content.DialogInterface;

final class SignOffListener implements DialogInterface.OnClickListener {
    final Context context;

    SignOffListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppLog.signOut(context);
    }
}
