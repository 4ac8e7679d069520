/*
 * Searches pay providers by posting the default search request, with no query string.
 */
package com.zenrador.transport;

import com.zenrador.data.PayProviderSearchRequest;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

public class PayProviderSearch extends ApiRequest implements ServiceRequest {

	@Override
	public RequestResult execute() {
		String body = AppLog.getJsonConverter().toJson(PayProviderSearchRequest.getDefaultRequest());
		// The last argument names the same claim under which Logon.storeUserInfo records TpaId.
		return request("https://m.service.example/ServiceProvider/services/payprovider/search/", null, HttpMethod.POST, body, null,
				new String[] { "http://schema.bensoft.metavante.com/identity/claims/tpaid" });
	}
}
