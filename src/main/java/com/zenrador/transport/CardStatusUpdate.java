package com.zenrador.transport;

import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

public class CardStatusUpdate extends ApiRequest implements ServiceRequest {
	
	private CardDetails cardDetails;
	
	public CardStatusUpdate(CardDetails cardDetails) {
		this.cardDetails = cardDetails;
	}

	@Override
	public RequestResult execute() {
		// Every call marks the given card proxy number lost or stolen (status 5), using PUT with no
		// body.
		String query =  "?card=" + cardDetails.CardProxyNumber + "&status=" + CardDetails.STATUS_LOST_STOLEN + "&decrypt=0";
		return request("https://m.service.example/ServiceProvider/services/participant/cards/status/", query, HttpMethod.PUT, null);
	}
}
