/*
 * Fetches the claim entry template with a GET and returns the raw result; TemplateProfileRequest
 * builds on it.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public class ClaimEntryTemplateRequest extends ApiRequest implements ServiceRequest
{
	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/claims/claimentrytemplate/";
		String params = "?decrypt=0";
		return request(method, params);
	}
}
