/*
 * Fetches registration user info for an id with a GET, no query and an empty body.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class RegistrationUserInfo extends ApiRequest implements ServiceRequest {

	private String userId;
	
	public RegistrationUserInfo(String id) {
		userId = id;
	}
	
	@Override
	public RequestResult execute() throws InvalidKeyException, NoSuchAlgorithmException {
		// The auth header is built here and passed as the fifth argument; key or algorithm
		// exceptions from building it propagate to the caller.
		String auth =  AppLog.buildAuthHeader();
		return request(String.format("https://m.service.example/ServiceProvider/registration/userinfo/%s", userId), null, HttpMethod.GET, "", auth);
	}

}
