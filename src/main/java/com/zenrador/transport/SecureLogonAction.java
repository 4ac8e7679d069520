/*
 * Starts a secure-logon step for a token. An OTP_EMAIL action is sent as a GET with an empty body;
 * an OOB_SMS action is posted with the data converted to OOBSMSRequestData. Endpoint, body and
 * method all follow the action type, and execute adds the data to a successful OOB_SMS result.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class SecureLogonAction extends SignedPostRequest {
	private SecureLogonActionType actionType;
	private String token;
	private String data;
	
	public SecureLogonAction(String token, SecureLogonActionType actionType, String data) {
		this.actionType = actionType;
		this.token = token;
		this.data = data;
	}
	
	@Override
	public RequestResult execute() throws InvalidKeyException, NoSuchAlgorithmException, JSONException {
		RequestResult result = super.execute();
		
		// Only a successful OOB_SMS call returns data as additional info; in every other case the
		// field is cleared after super.execute returns.
		if(result.mSuccess && actionType == SecureLogonActionType.OOB_SMS) {
			result.mAdditionalInfo = data;	
		}  else
			data = null;
		
		return result;
	}

	@Override
	protected String getEndpoint() {
		switch (actionType) {
		case OTP_EMAIL:
			return String.format("https://m.service.example/ServiceProvider/securelogon/otptoken/%s", token);

		case OOB_SMS:
			return String.format("https://m.service.example/ServiceProvider/securelogon/oobsms/%s", token);
		}
		// Types other than OTP_EMAIL and OOB_SMS get a null endpoint, and getHttpMethod likewise
		// returns null for them.
		return null;
	}

	@Override
	protected String getBody() {
		String body = "";

		if (SecureLogonActionType.OOB_SMS == actionType) {
			OOBSMSRequestData smsRequestData = AppLog.toSmsRequestData(data);
			body = AppLog.getJsonConverter().toJson(smsRequestData);
		}
		return body;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		switch (actionType) {
		case OTP_EMAIL:
			return HttpMethod.GET;

		case OOB_SMS:
			return HttpMethod.POST;
		}
		return null;
	}
}
