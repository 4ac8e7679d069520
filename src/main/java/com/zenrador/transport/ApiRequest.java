/*
 * Base for the service calls. It joins a base URL, claim values from the application instance and
 * a caller suffix into one URL. The URL is sent through HttpClientHelper as JSON with an
 * Authorization value, and the outcome is wrapped in a RequestResult. Each shorter request
 * overload fills one default and delegates, ending in the six-argument form. The defaults are GET,
 * no payload, the stored access token and the three standard claims.
 */
package com.zenrador.transport;

import android.text.TextUtils;

import com.zenrador.data.ContentType;
import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.exception.ApiException;
import com.zenrador.exception.BadRequestException;
import com.zenrador.exception.ServerException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpClientHelper;
import com.zenrador.util.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ApiRequest
{
	/**
	 * Simple name of the runtime subclass, so log lines name the concrete request.
	 */
	protected String tag = this.getClass().getSimpleName();
	
	protected RequestResult request(String method, String params)
	{
		// the standard request calls the standard call and passes on HttpMethod.GET
		return request(method, params, HttpMethod.GET, null, null);
	}

	protected RequestResult request(String method, String params, HttpMethod httpMethod)
	{
		return request(method, params, httpMethod, null, null);
	}

	protected RequestResult request(String method, String params, HttpMethod httpMethod, String payload)
	{
		return request(method, params, httpMethod, payload, null);
	}

	protected RequestResult request(String method, String params, HttpMethod httpMethod, String payload, String authToken)
	{
		return request(method, params, httpMethod, payload, authToken, null);
	}

	/**
	 * Claim values are joined with slashes straight after the base URL, then the suffix follows;
	 * e.g. claims T, E, P and suffix ?decrypt=0 on base .../summary/ give
	 * .../summary/T/E/P?decrypt=0.
	 */
	protected RequestResult request(String method, String params, HttpMethod httpMethod, String payload, String authToken, String[] query)
	{		
		RequestResult result = new RequestResult();

		// A null or empty token is replaced by the stored access token in WRAP form.
		if (TextUtils.isEmpty(authToken))
		{
			authToken = "WRAP access_token=" + FisApplication.getInstance().getAccessToken();
		}
		
		StringBuilder sb = new StringBuilder(method);
		Map<String,String> claims = FisApplication.getInstance().getClaims();
		
		try
		{
			// append the claim values as path segments
			if(query != null && query.length != 0)
			{
				for (int i=0; i < query.length; i++)
				{
					// Only index 0 is marked first, so only it is appended without a leading
					// slash.
					appendParam(sb, claims, query[i], i == 0);
				}
			}
			else
			{
				appendParam(sb, claims, "http://schema.bensoft.metavante.com/identity/claims/tpaid", true);
				appendParam(sb, claims, "http://schema.bensoft.metavante.com/identity/claims/employerid", false);
				appendParam(sb, claims, "http://schema.bensoft.metavante.com/identity/claims/employeeid", false);
			}
			
			if(!TextUtils.isEmpty(params))
				sb.append(params);
			
			// percent signs in the url are escaped before sending
			String resp = HttpClientHelper.request(sb.toString().replace("%", "%25"), authToken, httpMethod, payload, ContentType.JSON);

			result.mSuccess = true;
			result.mMessage = resp;
		}
		catch (Throwable ex)
		{
			result.mSuccess = false;
			result.mErrorInfo = new ErrorInfo(ex);

			// ErrorInfo is built from any throwable; only these API exceptions get their message
			// copied into mErrorMessage, and the first two are also logged.
			if(ex instanceof ServerException || ex instanceof BadRequestException)
			{
				AppLog.debug(tag, "ERROR: " + ex.getMessage());
				result.mErrorInfo.mErrorMessage = ex.getMessage();
			}
			else if(ex instanceof ApiException)
			{
				result.mErrorInfo.mErrorMessage = ex.getMessage();
			}
		}

		return result;
	}
	
	/**
	 * A claim missing from the map adds nothing, not even its slash, so if the first name is
	 * missing the next value found starts with a slash. Only '/' and '&' are percent-encoded, in
	 * lowercase; every other character, '%' included, is copied as is.
	 */
	void appendParam(StringBuilder builder, Map<String, String> claims, String name, boolean isFirst) throws UnsupportedEncodingException
	{
		
		String param = claims.get(name);
		if(param == null)
		{
			AppLog.info(tag, "Parameter not found:" + name);
		}
		else
		{
			if(!isFirst)
				builder.append("/");
			
			AppLog.debug(tag, "Param name:" + name);
			AppLog.debug(tag, "Param value:" + param);
			
			for (int i = 0; i < param.length(); i++) 
			{
				char c = param.charAt(i);
				if(c == '/' || c == '&') 
				{
					builder.append(URLEncoder.encode(String.valueOf(c), "UTF-8").toLowerCase());
				}
				else
				{
					builder.append(c);
				}
			}
			
			String encodedParam = URLEncoder.encode(param, "UTF-8");
			AppLog.debug(tag, "Param encoded value:" + encodedParam);
			AppLog.debug(tag, "Param double encoded value:" + URLEncoder.encode(encodedParam, "UTF-8"));
		}
	}
}
