/*
 * Click handler for the choose-photo dialog's take-photo button, which UiUtils attaches only when
 * a camera app is reported. It starts the camera for the given request code and output path; if no
 * activity handles the intent, it logs, shows an error and resets the activity state. The dialog
 * is dismissed either way.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.cbi.fismobile.R;
import com.zenrador.fismobile.BaseActivity;

final class TakePhotoListener implements View.OnClickListener {
    final BaseActivity activity;
    final int requestCode;
    final String photoPath;
    final Dialog dialog;

    TakePhotoListener(BaseActivity activity, int requestCode, String photoPath, Dialog dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.photoPath = photoPath;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            UiUtils.startCamera(activity, requestCode, photoPath);
        } catch (ActivityNotFoundException e) {
            AppLog.logError(activity.getClass().getSimpleName(), "Photo Activity not found", e);
            activity.showError(R.string.open_camera_error);
            activity.resetState();
        }

        dialog.dismiss();
    }
}
