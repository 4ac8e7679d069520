/*
 * Fetches the summary of the participant's cards with a GET under the standard claim segments and
 * logs the raw response at info level.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

public class CardSummaryRequest extends ApiRequest implements ServiceRequest
{
    @Override
    public RequestResult execute()
    {
    	String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/cards/summary/";
    	String params = "?decrypt=0";
        RequestResult result = request(method, params);
        if (result != null)
        {
            AppLog.info(tag, result.mMessage);
        }
            
        return result;
    }
}
