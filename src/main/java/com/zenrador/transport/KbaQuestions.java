/*
 * Requests kbaquestions for an id by sending identity and address fields taken from UserInfo
 * through SignedPostRequest.
 */
package com.zenrador.transport;

import com.zenrador.data.UserInfo;
import com.zenrador.util.AppLog;

public class KbaQuestions extends SignedPostRequest {
	private UserInfo userInfo;
	private String id;

	public KbaQuestions(String id, UserInfo userInfo) {
		this.id = id;
		this.userInfo = userInfo;
	}

	@Override
	protected String getEndpoint() {
		return String.format("https://m.service.example/ServiceProvider/securelogon/kbaquestions/%s", id);
	}

	@Override
	protected String getBody() {
		// The request is built fresh on each call from the stored userInfo reference.
		// UserInfo.Address maps to AddressLine1, and any field not set here stays at its default.
		KBAQuestionsRequestData req = new KBAQuestionsRequestData();
		req.AddressLine1 = userInfo.Address;
		req.City = userInfo.City;
		req.FirstName = userInfo.FirstName;
		req.LastName = userInfo.LastName;
		req.Country = userInfo.Country;
		req.MiddleName = userInfo.MiddleName;
		req.SSN = userInfo.SSN;
		req.State = userInfo.State;
		req.ZipCode = userInfo.ZipCode;		
		return AppLog.getJsonConverter().toJson(req);
	}

}
