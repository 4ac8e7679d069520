/*
 * Sends the KBAAuthRequestData, serialized with the shared Gson converter, through
 * SignedPostRequest to the kbaauthenticate endpoint, with the id placed in the path.
 */
package com.zenrador.transport;

import com.zenrador.util.AppLog;

public class KbaAuthenticate extends SignedPostRequest {
	
	private KBAAuthRequestData requestData;
	private String id;
	
	public KbaAuthenticate(String id, KBAAuthRequestData data) {
		requestData = data;
		this.id = id;
	}

	@Override
	protected String getEndpoint() {
		return String.format("https://m.service.example/ServiceProvider/securelogon/kbaauthenticate/%s", id);
	}

	@Override
	protected String getBody() {
		return AppLog.getJsonConverter().toJson(requestData);
	}
}
