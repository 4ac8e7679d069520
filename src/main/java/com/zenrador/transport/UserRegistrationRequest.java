/*
 * Registers a user in steps. It records the user name, checks device identity with
 * DeviceIdentityUtils, posts a scope query to the issuer handshake endpoint and stores the
 * response. It then builds an auth header and POSTs the create-user JSON through
 * ApiRequest.request. Failures in the earlier steps are thrown from execute; only the last call's
 * failures come back as an unsuccessful result.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.exception.LogonException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppLog;
import com.zenrador.util.DeviceIdentityUtils;
import com.zenrador.util.HttpClientHelper;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class UserRegistrationRequest extends ApiRequest implements ServiceRequest
{
	private static final String TAG = UserRegistrationRequest.class.getSimpleName();
	protected CreateUserRequest request;
	private String hardwareId;

	public UserRegistrationRequest(CreateUserRequest request)
	{
		this.request = request;
		// Read here, so request.AnalyzeRequest must be non-null at construction.
		this.hardwareId = request.AnalyzeRequest.HardwareId;
	}

	@Override
	public RequestResult execute() throws LogonException, InvalidKeyException, NoSuchAlgorithmException
	{
		FisApplication.getInstance().setUserName(request.UserId);
		
		String deviceId = FisApplication.getInstance().getDeviceId(false);
		
		String url = String.format("https://m.wealthcareadmin.com/ServiceProvider/securelogon/analyze/%s", FisApplication.getInstance().getSessionId());

		AppLog.debug(TAG, "Request to " + url);

		DeviceIdentityUtils.verifyBootstrap(TAG, deviceId, hardwareId);
		
		String query = DeviceIdentityUtils.buildWrapScopeQuery(deviceId, hardwareId);
		
		if(query != null)
		{
			AppLog.debug(TAG, query);
		}

		// Overwrites UserId on the caller's object with the device id before it is serialised; the
		// original name was already stored above.
		request.UserId = deviceId;

		String handshake = HttpClientHelper.postEncoded("https://m.wealthcareadmin.com/issuer/handshake/", query);
		
		FisApplication.getInstance().setHandshakeResponse(handshake);
		
		// Built only after the handshake response has been stored in the application instance.
		String auth = AppLog.buildAuthHeader();
		
		return request("https://m.wealthcareadmin.com/ServiceProvider/registration/createuser", null, HttpMethod.POST, request.toJson(), auth);
	}
}
