/*
 * Checks a user name against the registration validateuser endpoint through SignedPostRequest. The
 * name is sent encoded by AppLog.encodeBody, the same encoding Logon applies to credentials, and
 * no content type is given.
 */
package com.zenrador.transport;

import com.zenrador.data.ContentType;
import com.zenrador.util.AppLog;

public class ValidateUser extends SignedPostRequest {

	private String userName;
	
	public ValidateUser(String name) {
		super();
		this.userName = name;
	}

	@Override
	protected String getEndpoint() {
		return "https://m.service.example/ServiceProvider/registration/validateuser";
	}
	
	@Override
	protected ContentType getContentType() {
		return null;
	}

	@Override
	protected String getBody() {
		 return AppLog.encodeBody(userName);
	}
}
