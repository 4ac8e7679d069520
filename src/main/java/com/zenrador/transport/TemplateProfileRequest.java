/*
 * Fetches the claim entry template and, when asked, the employee profile, returning both raw
 * responses in a map under TEMPLATE and Consts.PROFILE. The first failing call's result is
 * returned unchanged, so a profile failure discards a fetched template.
 */
package com.zenrador.transport;

import com.zenrador.data.Consts;
import com.zenrador.data.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class TemplateProfileRequest extends ApiRequest implements ServiceRequest
{
	private boolean includeProfile;

	public TemplateProfileRequest(boolean includeProfile)
	{
		this.includeProfile = includeProfile;
	}

	@Override
	public RequestResult execute()
	{
		ClaimEntryTemplateRequest templateRequest = new ClaimEntryTemplateRequest();

		RequestResult result = templateRequest.execute();

		if (!result.mSuccess)
		{
			return result;
		}

		// get the profile info merged with the top response.
		Map<String, String> infoMap = new HashMap<String, String>();

		infoMap.put("TEMPLATE", result.mMessage);

		if (includeProfile)
		{
			String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/employee/";
			String params = "?decrypt=0";
			RequestResult profileResult = request(method, params);

			if (!profileResult.mSuccess)
			{
				return profileResult;
			}

			infoMap.put(Consts.PROFILE, profileResult.mMessage);
		}

		// The success result carries only the map; mMessage is left unset.
		result = new RequestResult();
		result.mSuccess = true;
		result.mAdditionalInfo = infoMap;

		return result;
	}
}
