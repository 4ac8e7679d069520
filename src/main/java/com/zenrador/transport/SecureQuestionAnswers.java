/*
 * Posts answers to security questions to the issuer answers endpoint for an id, as a JSON array
 * built from the SecureQuestion list.
 */
package com.zenrador.transport;

import com.zenrador.data.SecureQuestion;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecureQuestionAnswers extends SignedPostRequest  {	
	private List<SecureQuestion> answers;
	private String id;
	
	public SecureQuestionAnswers(String id, List<SecureQuestion> answers) {
		this.id = id;
		this.answers = answers;
	}

	@Override
	protected String getEndpoint() {
		return "https://m.service.example/issuer/challenge/questions/answers/" + id;
	}
	
	@Override
	protected String getBody() throws JSONException {
		// Each entry pairs an Answer object (answer text and id) with a Question object (question
		// text and id), repeating QuestionId in both. An empty list produces '[]'.
		JSONArray array = new JSONArray();
		for(SecureQuestion sq : answers) {
			JSONObject answer = new JSONObject();
			answer.put("Content", sq.Answer);
			answer.put("QuestionId", sq.QuestionId);
			
			JSONObject question = new JSONObject();
			question.put("Content", sq.Content);
			question.put("QuestionId", sq.QuestionId);
			
			JSONObject entry = new JSONObject();
			entry.put("Answer", answer);
			entry.put("Question", question);
			
			array.put(entry);
		}
		
		return array.toString();
	}
}
