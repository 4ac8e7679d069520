/*
 * Holds one enrollment security question with its id and answer, copies it field by field, and
 * writes it as a JSON object keyed by the field names.
 */
package com.zenrador.transport;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One security question chosen at enrollment, with the user's answer.
 */
public class ChallengeQs implements Serializable {
    public String QuestionId;
    public String QuestionString;
    public String Answer;

    @Override
    protected Object clone() {
        // The copy is built directly instead of through Object.clone, so the class needs no
        // Cloneable; the original and the copy share the same strings.
        ChallengeQs copy = new ChallengeQs();
        copy.QuestionId = QuestionId;
        copy.QuestionString = QuestionString;
        copy.Answer = Answer;
        return copy;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("QuestionId", QuestionId);
        json.put("QuestionString", QuestionString);
        json.put("Answer", Answer);
        return json;
    }
}
