/*
 * Fetches the contributions of one flex account with a GET, passing the account key in the query.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

public class HsaContributionsRequest extends ApiRequest implements ServiceRequest
{
	public static final String TAG = HsaContributionsRequest.class.getSimpleName();

	private final int flexAccountKey;

	public HsaContributionsRequest(int flexAccountKey)
	{
		this.flexAccountKey = flexAccountKey;
	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/hsa/contributions/";
		String params = "?flexaccountkey=" + String.valueOf(flexAccountKey) + "&decrypt=0";
		// Logged through AppLog, e.g. ?flexaccountkey=7&decrypt=0 for key 7.
		AppLog.debug(TAG, "Contributions request with params: "  + params);
		return request(method, params);
	}
}
