/*
 * Logs a participant in and caches the session in the application singleton. The credentials are
 * posted to the logon service, and the access-token response is decoded and stored as logon data
 * and parameters. That response is then reused as a WRAP authorization header to fetch user info,
 * whose ids become user claims. Finally, the account summary for the configured plan year is
 * requested and stored on success. Any failure before the summary call comes back as an
 * unsuccessful result carrying the exception.
 */
package com.zenrador.transport;

import com.zenrador.config.AppConfig;
import com.zenrador.data.Consts;
import com.zenrador.data.ContentType;
import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpClientHelper;
import com.zenrador.util.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Logon extends ApiRequest implements ServiceRequest {
	public final static String TAG = Logon.class.getSimpleName();
	private String credentials;

	public Logon(String encodedData) {
		credentials = encodedData;
	}

	/**
	 * Missing fields do not fail: optString yields an empty string and optInt yields 0, so absent
	 * access rights are stored as '0'.
	 */
	private void storeUserInfo(String result) throws JSONException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject obj = new JSONObject(result);
		pairs.add(new BasicNameValuePair("http://schema.bensoft.metavante.com/identity/claims/tpaid", obj.optString("TpaId")));
		pairs.add(new BasicNameValuePair("http://schema.bensoft.metavante.com/identity/claims/employerid", obj.optString("EmployerId")));
		pairs.add(new BasicNameValuePair("http://schema.bensoft.metavante.com/identity/claims/employeeid", obj.optString("EmployeeId")));
		pairs.add(new BasicNameValuePair("http://schema.bensoft.metavante.com/identity/claims/userid", obj.optString("UserId")));
		pairs.add(new BasicNameValuePair(Consts.PARTICIPANT_ACCESS_RIGHTS, String.valueOf(obj.optInt(Consts.PARTICIPANT_ACCESS_RIGHTS))));

		FisApplication.getInstance().setUserClaims(pairs);
	}

	/**
	 * After the prefix is cut off, the rest is decoded once for the stored logon data and decoded
	 * a second time before parsing, so double-encoded parameters arrive in plain form.
	 */
	private void handleLogonResponse(String raw) throws UnsupportedEncodingException {
		final int offset = 18; // length of the "wrap_access_token=" prefix
		String result = raw.substring(offset);
		result = URLDecoder.decode(result, "UTF-8");
		FisApplication.getInstance().setLogonData(result);
		result = URLDecoder.decode(result, "UTF-8");

		List<NameValuePair> pairs = parseParameters(result);

		FisApplication.getInstance().setLogonParameters(pairs);
	}
	
	/**
	 * Example: in 'a/b/k1=v1&k2=v2' the first '=' is at index 6 and the last '/' before it is at
	 * 3, so parsing starts at 'k1=v1&k2=v2' and yields (k1, v1) and (k2, v2). Each value is split
	 * at its first '=' and may contain more. Every piece must contain '=', or substring throws.
	 */
	private List<NameValuePair> parseParameters(String input) {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		// parameters start after the last '/' that precedes the first '='
		int pos = input.indexOf('=');			
		pos = input.lastIndexOf('/', pos) + 1;
		input = input.substring(pos);
		String[] pieces = input.split("&");
		for (String s : pieces) {
			pos = s.indexOf("=");
			String key = s.substring(0, pos);
			String value = s.substring(pos + 1);
			result.add(new BasicNameValuePair(key, value));
		}
		
		return result;
	}

	@Override
	public RequestResult execute() {
		RequestResult result;
		String payload;
		String auth;
		String resp;
		try {
			auth = AppLog.buildAuthHeader();
			String raw = HttpClientHelper.request("https://m.service.example/ServiceProvider/services/logon/", auth, HttpMethod.POST, AppLog.encodeBody(credentials),
					ContentType.JSON);
			handleLogonResponse(raw);
			payload = URLDecoder.decode(raw, "UTF-8");
			// The user info call takes the once-decoded raw response, with its first
			// 'wrap_access_token' renamed, as its authorization value.
			payload = payload.replaceFirst("wrap_access_token", "WRAP access_token");
			final String url = "https://m.service.example/ServiceProvider/services/userinfo/?accessattributes=524287";
			resp = HttpClientHelper.request(url, payload, HttpMethod.GET, null, ContentType.JSON);
			AppLog.debug(TAG, "Data received after logon:" + resp);
			storeUserInfo(resp);
		} catch (Throwable e) {
			result = new RequestResult();
			result.mSuccess = false;
			result.mErrorInfo = new ErrorInfo(e);
			return result;
		}

		String query = "?planyear=" + AppConfig.filterOptions[1] + "&decrypt=0";
	
		result = request("https://m.service.example/ServiceProvider/services/participant/accounts/summary/", query);
		if (result.mSuccess) {
			FisApplication.getInstance().setAccountSummary(result.mMessage);
		}
		return result;
	}
}
