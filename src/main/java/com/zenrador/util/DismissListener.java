/*
 * Dialog-button handler that only dismisses its dialog, as the sign-off cancel button.
 */
package com.zenrador.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
