/*
 * Fetches the participant's communication items with a GET under the standard claim segments.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public class CommunicationItemsRequest extends ApiRequest implements ServiceRequest
{
	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/communications/items/";
		String params = "?decrypt=0";
		return request(method, params);
	}
}
