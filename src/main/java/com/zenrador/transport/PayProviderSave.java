/*
 * Saves a pay provider by posting its Gson serialization with the query '?decrypt=0', logging the
 * body first.
 */
package com.zenrador.transport;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

public class PayProviderSave extends ApiRequest implements ServiceRequest {

	private PayProvider payProvider;
	
	public PayProviderSave(PayProvider payProvider) {
		this.payProvider = payProvider;
	}
	
	@Override
	public RequestResult execute() {
		String body = AppLog.getJsonConverter().toJson(payProvider);
		AppLog.debug(tag, body);

		// The fifth argument is null and the last is a one-element array holding 'dummy'; both are
		// passed to request as they are.
		return request("https://m.service.example/ServiceProvider/services/payprovider/save", "?decrypt=0",
				HttpMethod.POST, body, null, new String[] { "dummy" });
	}
}
