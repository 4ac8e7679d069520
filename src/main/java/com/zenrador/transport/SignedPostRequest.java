/*
 * Base for calls that bypass ApiRequest. execute sends to the subclass's endpoint with the header
 * from AppLog.buildAuthHeader and the subclass's body, using POST and JSON unless overridden. The
 * raw response is wrapped as a success. No claim segments or percent escaping are added, and
 * exceptions propagate to the caller instead of becoming a failed result.
 */
package com.zenrador.transport;

import com.zenrador.data.ContentType;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpClientHelper;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public abstract  class SignedPostRequest implements ServiceRequest
{
    protected final String tag;

    protected SignedPostRequest()
    {
        this.tag = this.getClass().getSimpleName();
    }

    @Override
    public RequestResult execute() throws InvalidKeyException, NoSuchAlgorithmException, JSONException
    {
    	String endpoint = getEndpoint();
    	   	
    	AppLog.debug(tag, "Request to " + endpoint);

        // Arguments are evaluated left to right, so the auth header is built before getBody runs.
        String resp = HttpClientHelper.request(endpoint, AppLog.buildAuthHeader(), getHttpMethod(), getBody(), getContentType());

        RequestResult result = new RequestResult();
        result.mSuccess = true;
        result.mMessage = resp;
        
        return result;
    }

    protected abstract String getEndpoint();
    protected abstract String getBody() throws JSONException;
    protected HttpMethod getHttpMethod() {return HttpMethod.POST;}
    protected ContentType getContentType() {return ContentType.JSON;}
}
