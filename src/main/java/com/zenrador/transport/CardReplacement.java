package com.zenrador.transport;

import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class CardReplacement extends ApiRequest implements ServiceRequest {
	
	private CardDetails cardDetails;
	private com.zenrador.data.Card card;
	
	public CardReplacement(CardDetails cd, com.zenrador.data.Card c) {
		cardDetails = cd;
		card = c;
	}
	
	@Override
	public RequestResult execute() {
		com.google.gson.Gson pb = AppLog.getJsonConverter();
		com.zenrador.data.Card lost = null;
		// A card already flagged lost or stolen skips the status update and is reported as the
		// lost card as given. Otherwise the update's response is parsed as the lost card.
		if (!cardDetails.isCardLostStolen()) {
			CardStatusUpdate cardRequest = new CardStatusUpdate(cardDetails);
			RequestResult result = cardRequest.execute();
			
			if(result.mSuccess) {
				lost = pb.fromJson(result.mMessage, com.zenrador.data.Card.class);
			} else
				return result;
		} else
			lost = card;
		
		String query =  "?dep=" + cardDetails.DependentID + "&decrypt=0";
		// The new card is requested only after the old one is handled. A failure at either step
		// returns that step's result unchanged.
		RequestResult result = request("https://m.service.example/ServiceProvider/services/participant/cards/new/", query, HttpMethod.POST, "");
				
		if(result.mSuccess) {
			com.zenrador.data.Card newCard = pb.fromJson(result.mMessage, com.zenrador.data.Card.class);
			
			// On success the result carries both cards, under the keys "lost" and "newCard", and
			// no message.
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
