/*
 * Fetches one communication message by its numeric id, sent as the id query value with decrypt=0.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public class MessageRequest extends ApiRequest implements ServiceRequest
{

	final int messageId;

	public MessageRequest(int messageId)
	{
		this.messageId = messageId;
	}

	@Override
	public RequestResult execute()
	{
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/communications/message/";
		String params = "?id=" + messageId + "&decrypt=0";
		return request(method, params);
	}
}
