package com.zenrador.transport;

import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

public class CardStatusUpdate extends ApiRequest implements ServiceRequest {
	
	private CardDetails cardDetails;
	
	public CardStatusUpdate(CardDetails cd) {
		cardDetails = cd;
	}

	@Override
	public RequestResult execute() {
		// Every call sends the same fixed status 5 for the given card proxy number, using PUT with
		// no body.
		String query =  "?card=" + cardDetails.CardProxyNumber + "&status=5&decrypt=0";
		return request("https://m.service.example/ServiceProvider/services/participant/cards/status/", query, HttpMethod.PUT, null);
	}
}
