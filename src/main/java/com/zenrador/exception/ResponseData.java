/*
 * Holds the parsed fields of a service error body; build reads them once and the setters change
 * them later. The token-expired flag is not part of the body.
 */
package com.zenrador.exception;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of an error answer: Code, Description, Id and Module.
 */
public class ResponseData {

    private String code;
    private String description;
    private String id;
    private String module;
    /**
     * False unless setTokenExpired is called; build leaves it alone.
     */
    private boolean tokenExpired;

    /**
     * Reads a JSON error body; keys that are absent stay null.
     */
    public static ResponseData build(String json) throws JSONException {
        // Text that is not a JSON object makes this constructor throw JSONException.
        JSONObject obj = new JSONObject(json);
        ResponseData data = new ResponseData();
        // optString returns a non-string value as its text, so a numeric Code such as 12049 reads
        // as "12049".
        data.code = obj.optString("Code", null);
        data.description = obj.optString("Description", null);
        data.id = obj.optString("Id", null);
        data.module = obj.optString("Module", null);
        return data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }
}
