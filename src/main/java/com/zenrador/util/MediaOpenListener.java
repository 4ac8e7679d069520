/*
 * Click handler that starts image picking for the stored activity and request code; if no activity
 * can handle that, it logs the exception, shows an error and tells the activity the media open
 * failed.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.cbi.fismobile.R;
import com.zenrador.fismobile.BaseActivity;

final class MediaOpenListener implements View.OnClickListener
{
	final BaseActivity activity;
	final int requestCode;
	final Dialog dialog;
	
	MediaOpenListener(final BaseActivity activity, final int requestCode, final Dialog dialog)
	{
		this.activity = activity;
		this.requestCode = requestCode;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			UiUtils.startPickImage(activity, requestCode);
		}
		catch (ActivityNotFoundException e)
		{
			AppLog.logException(activity.getClass().getSimpleName(), "Media Activity not found", e);
			
			activity.showError(R.string.open_media_error);
			activity.onMediaOpenFailed();
		}
		// Reached after both the started and the not-found path, so either way the dialog closes.
		dialog.dismiss();
	}
}
