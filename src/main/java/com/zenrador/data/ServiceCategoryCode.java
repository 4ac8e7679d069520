/*
 * Reads one service category from its JSON text into a code and a description for a claim.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One service category a claim can be for: its code and description.
 */
public class ServiceCategoryCode implements Serializable {
    public int mCode;
    public String mDescription;

    /**
     * Reads one entry of the template's ServiceCategoryCodes, an object with Code and Description.
     */
    public void fill(String json) throws JSONException {
        JSONObject entry = new JSONObject(json);
        // Code must be present and numeric, or getInt throws; a missing Description becomes an
        // empty string.
        mCode = entry.getInt("Code");
        mDescription = entry.optString("Description");
    }
}
