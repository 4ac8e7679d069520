package com.zenrador.util;

import android.os.AsyncTask;

/**
 * Base implementation for background tasks.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Void>
{
	@Override
	protected Void doInBackground(final Void... params)
	{
		// Forwards to doWork, which subclasses override, and returns its result as the task
		// result.
		return this.doWork(params);
	}
	
	/**
	 * Executes the operation in a background thread.
	 * 
	 * @return null
	 */
	protected Void doWork(final Void... params)
	{
		AppLog.doBackgroundWork();
		
		return null;
	}
}
