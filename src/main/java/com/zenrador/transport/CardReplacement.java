/*
 * Replaces a payment card. If the card is not yet flagged lost or stolen, it is first marked that
 * way through CardStatusUpdate; otherwise the card passed in is used as it is. A new card is then
 * requested for the dependent, and both cards are returned together in the result's additional
 * info.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class CardReplacement extends ApiRequest implements ServiceRequest {
	
	private CardDetails cardDetails;
	private Card card;
	
	public CardReplacement(CardDetails cardDetails, Card card) {
		this.cardDetails = cardDetails;
		this.card = card;
	}
	
	@Override
	public RequestResult execute() {
		Gson gson = AppLog.getJsonConverter();
		Card lost = null;
		// A failed status update is returned at once, so no new card is requested for a card that
		// could not be marked lost.
		if (!cardDetails.isCardLostStolen()) {
			CardStatusUpdate cardRequest = new CardStatusUpdate(cardDetails);
			RequestResult result = cardRequest.execute();
			
			if(result.mSuccess) {
				lost = gson.fromJson(result.mMessage, Card.class);
			} else
				return result;
		} else
			lost = card;
		
		String query =  "?dep=" + cardDetails.DependentID + "&decrypt=0";
		RequestResult result = request("https://m.service.example/ServiceProvider/services/participant/cards/new/", query, HttpMethod.POST, "");
				
		if(result.mSuccess) {
			Card newCard = gson.fromJson(result.mMessage, Card.class);
			
			// The map is the only payload, because the final result leaves mMessage unset; the
			// keys are 'lost' and 'newCard'.
			Map<String, Object> additionalInfo = new HashMap<String, Object>();
			additionalInfo.put("lost", lost);
			additionalInfo.put("newCard", newCard);
			
			RequestResult finalResult = new RequestResult();
			finalResult.mSuccess = true;
			finalResult.mAdditionalInfo = additionalInfo;
			
			return finalResult;
		} else
			return result;
	}
}
