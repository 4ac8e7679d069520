/*
 * Sends a caller-built contributions body to the contributions path, with POST for a new entry and
 * PUT otherwise.
 */
package com.zenrador.transport;

import android.util.Log;

import com.zenrador.config.AppConfig;
import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

public class HsaContributionsUpdateRequest extends ApiRequest implements ServiceRequest
{
	public static final String TAG = HsaContributionsUpdateRequest.class.getSimpleName();

	private String body;
	private HttpMethod httpMethod;

	public HsaContributionsUpdateRequest(String body, boolean isNew)
	{
		this.body = body;
		this.httpMethod = isNew ? HttpMethod.POST : HttpMethod.PUT;
	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/hsa/contributions/";
		// The leading slash yields .../T/E/P/?decrypt=0 after the claim segments.
		String params = "/?decrypt=0";

		// Logs through android.util.Log directly, only when AppConfig.debugEnabled is set, and
		// with fixed text.
		if (AppConfig.debugEnabled)
		{
			Log.d(TAG, "Contributions request with params: ?decrypt=0");
		}


		return request(method, params, httpMethod, body);
	}
}
