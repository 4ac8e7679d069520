/*
 * Runs the analyze step of secure logon for a username and password. It records the user name,
 * calls verifyBootstrap, posts a wrap scope built from the session id and hardware id to the
 * issuer handshake, and stores the token response. Only then does it build the auth header and
 * post the device id, password and remember flag to the analyze endpoint for the session. The raw
 * response is returned as a successful result with the username as additional info; nothing here
 * converts errors into a failed result.
 */
package com.zenrador.transport;

import com.zenrador.data.ContentType;
import com.zenrador.data.RequestResult;
import com.zenrador.exception.LogonException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppLog;
import com.zenrador.util.DeviceIdentityUtils;
import com.zenrador.util.HttpClientHelper;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class LogonAnalyze implements ServiceRequest {

	private static final String TAG = LogonAnalyze.class.getSimpleName();
	private String username;
	private String password;
	private boolean rememberDevice;
		
	public LogonAnalyze(String username, String password, boolean rememberDevice) {
		this.username = username;
		this.password = password;
		this.rememberDevice = rememberDevice;
	}

	@Override
	public RequestResult execute() throws  LogonException , InvalidKeyException, NoSuchAlgorithmException {
		FisApplication.getInstance().setUserName(username);
		
		String id = FisApplication.getInstance().getSessionId();
		LogonRequestData requestData = new LogonRequestData(FisApplication.getInstance().getDeviceId(false), password, rememberDevice);
		
		String url = String.format("https://m.service.example/ServiceProvider/securelogon/analyze/%s", id);
		
		AppLog.debug(TAG, "Request to " + url);
		
		DeviceIdentityUtils.verifyBootstrap(TAG, username, password);

		// wrap scope
		String scope = DeviceIdentityUtils.buildWrapScopeQuery(id, requestData.getHardwareId());
		// The scope is logged only when it is non-null, but it is posted to the handshake either
		// way.
		if (null != scope) {
			AppLog.debug(TAG, scope);
		}
		String tokenResponse = HttpClientHelper.postEncoded("https://m.service.example/issuer/handshake/", scope);
		FisApplication.getInstance().setHandshakeResponse(tokenResponse);

		String auth = AppLog.buildAuthHeader();
		String response = HttpClientHelper.request(url, auth, HttpMethod.POST, AppLog.getJsonConverter().toJson(requestData), ContentType.JSON);

		RequestResult result = new RequestResult();
		result.mSuccess = true;
		result.mMessage = response;
		result.mAdditionalInfo = username;
		
		return result;
	}
}
