/*
 * Sends secure-logon enrollment data through SignedPostRequest. Names, question text, answers,
 * phone number, password, mode and action type are first stripped from a copy, so none of them
 * reach the request body.
 */
package com.zenrador.transport;

import com.zenrador.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollRequest extends SignedPostRequest {

	private EnrollRequestData data;
	
	public EnrollRequest(EnrollRequestData data) {
		super();
		this.data = data.clone(); // we'll clear personal data, so we need a copy
		clearPersonalData();
	}
	
	private void clearPersonalData() {
		data.FirstName = null;
		data.LastName = null;
		data.CatnamesResponse = null;
		data.questions = null;
		
		data.mode = null;
		data.secureLogonActionType = null;
		data.phoneNumber = null;
		data.password = null;

		if (data.ChallengeQs != null) {
			for (ChallengeQs qs : data.ChallengeQs) {
				qs.QuestionString = null;
			}
		}
	}

	@Override
	protected String getEndpoint() {
		return "https://m.service.example/ServiceProvider/securelogon/enroll";
	}

	@Override
	protected String getBody() {
		// Serializes with the data's own toJSON, and falls back to Gson serialization of the whole
		// object if that throws JSONException.
		String jsondata;
		try {
			JSONObject data = this.data.toJSON();
			jsondata = data.toString();
		} catch (JSONException e) {
			jsondata = AppLog.getJsonConverter().toJson(this.data);
		}
		return jsondata;
	}
}
