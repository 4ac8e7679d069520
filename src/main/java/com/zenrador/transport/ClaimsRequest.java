/*
 * Fetches the participant's claims and, only if that succeeds, also fetches the claim entry
 * template and caches it in the application instance. The claims result is returned either way,
 * and a failed template fetch is dropped without notice.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppLog;

public class ClaimsRequest extends ApiRequest implements ServiceRequest
{
	public ClaimsRequest()
	{

	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/claims/";
		String params = "?decrypt=0";

		RequestResult result = request(method, params);
		if (result.mSuccess)
		{
			method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/claims/claimentrytemplate/";
			RequestResult templateResult = request(method, params);
			// cache the template if it came back
			if (templateResult.mSuccess)
			{
				FisApplication.getInstance().setClaimTemplate(templateResult.mMessage);
			}
		}

		// Logs the message even when the claims request failed.
		AppLog.debug(getClass().getSimpleName(), result.mMessage);

		return result;
	}
}
