/*
 * Posts to the issuer challenge endpoint for one challenge id, with a freshly built auth header
 * and no body, calling HttpClientHelper directly rather than going through ApiRequest.
 */
package com.zenrador.transport;

import com.zenrador.data.ContentType;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpClientHelper;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class IssuerChallenge implements ServiceRequest {

	private String challengeId;

	public IssuerChallenge(String id) {
		super();
		this.challengeId = id;
	}

	@Override
	public RequestResult execute() throws InvalidKeyException,	NoSuchAlgorithmException {
		RequestResult result = new RequestResult();
		String auth =  AppLog.buildAuthHeader();
		String response = HttpClientHelper.request("https://m.service.example/issuer/challenge/" + challengeId,
				auth, HttpMethod.POST, null, ContentType.JSON);
		// The result is marked successful whenever the helper returns, whatever the response text
		// holds.
		result.mSuccess = true;
		result.mMessage = response;
		return result;
	}
}
