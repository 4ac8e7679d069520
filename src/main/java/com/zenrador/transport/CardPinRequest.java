/*
 * Fetches one card's PIN data with a GET, naming the card by its proxy number; the card must be
 * non-null when execute runs.
 */
package com.zenrador.transport;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;

public class CardPinRequest extends ApiRequest implements ServiceRequest
{
	private Card card;

	public CardPinRequest(Card card)
	{
		this.card = card;
	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/cards/pin/";
		String params = "?card=" + card.CardProxyNumber + "&decrypt=0";
		RequestResult result = request(method, params);
		return result;
	}

}
