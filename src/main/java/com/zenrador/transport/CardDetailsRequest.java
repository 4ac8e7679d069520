/*
 * Fetches one card's details with a GET, naming the card by its proxy number in the query after
 * the standard claim segments.
 */
package com.zenrador.transport;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;

public class CardDetailsRequest extends ApiRequest implements ServiceRequest
{
	private Card card;

	public CardDetailsRequest(Card card)
	{
		this.card = card;
	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/cards/details/";
		String params = "?card=" + card.CardProxyNumber + "&decrypt=0";
		RequestResult result = request(method, params);
		return result;
	}
}
