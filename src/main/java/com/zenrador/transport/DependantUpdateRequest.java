/*
 * Updates one dependant with a PUT of its details as JSON, then reloads the profile through
 * ProfileLoad. On success the caller gets the profile result, not the update response. A failed
 * profile load replaces the successful update result.
 */
package com.zenrador.transport;

import com.zenrador.data.Consts;
import com.zenrador.data.DependantDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

import java.util.Map;

public class DependantUpdateRequest extends ApiRequest implements ServiceRequest
{
	private final DependantDetails dependantDetails;
		
	public DependantUpdateRequest(DependantDetails dependantDetails)
	{
		this.dependantDetails = dependantDetails;
	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/dependent/";
		String params = "/" + dependantDetails.DependentID + "?decrypt=0";

		String json = AppLog.getJsonConverter().toJson(dependantDetails);
		
		RequestResult result = request(method, params, HttpMethod.PUT, json);

		if (result.mSuccess)
		{
			// Parsed before the reload so the updated dependant can still be attached after result
			// is replaced by the profile result.
			DependantDetails dep = AppLog.getJsonConverter().fromJson(result.mMessage, DependantDetails.class);
			
			ProfileLoad profileLoad = new ProfileLoad();
			result = profileLoad.execute();
						
			//inject dependant details for easy access elsewhere.
			if(result.mSuccess && result.mAdditionalInfo instanceof Map<?,?>)
			{
				// Unchecked cast: the map is assumed to take String keys.
				Map<String, Object> additionalInfo = (Map<String, Object>)result.mAdditionalInfo;
				
				additionalInfo.put(Consts.UPDATED_DEPENDANT_INFO, dep);
			}
		}

		return result;
	}
}
