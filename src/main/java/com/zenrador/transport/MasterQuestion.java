/*
 * Fetches the masterquestion resource for an id through SignedPostRequest, overriding the method
 * to GET and sending an empty body.
 */
package com.zenrador.transport;

import com.zenrador.util.HttpMethod;

public class MasterQuestion extends SignedPostRequest {
	private String id;
	
	public MasterQuestion(String id) {
		this.id = id;
	}

	@Override
	protected String getEndpoint() {
		return String.format("https://m.service.example/ServiceProvider/securelogon/masterquestion/%s", id);
	}

	@Override
	protected String getBody() {
		return "";
	}
	
	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}
}
