/*
 * Gives every screen one way to show an error dialog, plus a flag that is set when a picker or the
 * camera starts and cleared when its result or a failure arrives.
 */
package com.zenrador.fismobile;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zenrador.util.UiUtils;

/**
 * The base of the app's screens: shows errors, and knows while a picture picker or the camera
 * it started is open.
 */
public class BaseActivity extends FragmentActivity {

    private boolean pickerOpen;

    public void showError(int messageId) {
        showError(getString(messageId));
    }

    public void showError(String message) {
        UiUtils.createActionDialog(this, message, null).show();
    }

    /**
     * Called before a picker or the camera is started.
     */
    public void prepareForPicker() {
        pickerOpen = true;
    }

    public void onMediaOpenFailed() {
        resetState();
    }

    public void resetState() {
        pickerOpen = false;
    }

    public boolean isPickerOpen() {
        return pickerOpen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared after any result, whatever its request code, so one flag covers every picker and
        // the camera.
        resetState();
    }
}
