/*
 * Submits a token for an id to one of two authenticate endpoints, chosen by useSms, with an empty
 * body.
 */
package com.zenrador.transport;

public class OtpAuthenticate extends SignedPostRequest {
	private String id;
	private String token;
	private boolean useSms;
	
	public OtpAuthenticate(String id, String token, boolean useSms) {
		this.id = id;
		this.token = token;
		this.useSms = useSms;
	}

	@Override
	protected String getEndpoint() {
		// Both id and token go in unescaped. With useSms true, id 'abc' and token '123', the path
		// ends in 'oobsmsauthenticate/abc?token=123'.
		return String.format(useSms
				? "https://m.service.example/ServiceProvider/securelogon/oobsmsauthenticate/%s?token=%s"
				: "https://m.service.example/ServiceProvider/securelogon/otpemailauthenticate/%s?token=%s", id, token);
	}

	@Override
	protected String getBody() {
		return "";
	}

}
