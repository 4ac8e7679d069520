/*
 * Fetches one dependant's record by id with a GET.
 */
package com.zenrador.transport;

import com.zenrador.data.Dependant;
import com.zenrador.data.RequestResult;

public class DependantRequest extends ApiRequest implements ServiceRequest
{
	private Dependant dependant;

	public DependantRequest(Dependant dependant)
	{
		this.dependant = dependant;
	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/dependent/";
		// The id follows the claim segments, e.g. id 42 gives .../T/E/P/42?decrypt=0.
		String params = "/" + dependant.DepId + "?decrypt=0";

		RequestResult result = request(method, params);

		return result;
	}

}
