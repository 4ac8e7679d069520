/*
 * Asks for the earliest contribution date of one flex account twice, with prioryear=true and then
 * false. The second call runs only if the first succeeds. If both succeed, the result has no
 * message, only a map of the two raw responses under prioryearTrue and prioryearFalse. Otherwise
 * the failing call's result is returned.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class EarliestContributionDateRequest extends ApiRequest implements ServiceRequest
{
	private int flexAccountKey;

	public EarliestContributionDateRequest(int flexAccountKey)
	{
		this.flexAccountKey = flexAccountKey;
	}

	@Override
	public RequestResult execute()
	{
    	String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/hsa/contributions/earliestdate/";
    	// For key 7 this gives ?flexaccountkey=7&prioryear=true&decrypt=0.
    	String params = String.format("?flexaccountkey=%d&prioryear=%b", flexAccountKey, true)+"&decrypt=0";
    	RequestResult result = request(method, params);
    	
    	if(result.mSuccess)
    	{
    		params = String.format("?flexaccountkey=%d&prioryear=%b", flexAccountKey, false)+"&decrypt=0";
        	RequestResult currentYearResult = request(method, params);
        	
        	if(!currentYearResult.mSuccess)
        	{
        		result = currentYearResult;
        	}
        	else
        	{
        		Map<String, String> infoMap = new HashMap<String, String>();
        		infoMap.put("prioryearTrue", result.mMessage);
        		infoMap.put("prioryearFalse", currentYearResult.mMessage);
        		result = new RequestResult();
                result.mSuccess = true;
                result.mAdditionalInfo = infoMap;
        	}
    	}

        return result;
	}
}
