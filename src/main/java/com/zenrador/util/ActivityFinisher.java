/*
 * When onFinished is called, records the activity's finishing with AppLog, then finishes the
 * activity.
 */
package com.zenrador.util;

import android.app.Activity;

final class ActivityFinisher implements TaskCallback
{
	final Activity activity;
	
	ActivityFinisher(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFinished()
	{
		AppLog.onActivityFinishing(activity);
		
		activity.finish();
	}
}
