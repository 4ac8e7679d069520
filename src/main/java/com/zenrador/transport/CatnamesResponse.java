/*
 * Holds the picked security image category and name, copies them field by field, and writes them
 * as a JSON object keyed by the field names.
 */
package com.zenrador.transport;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The security image category and name that the user picked at enrollment.
 */
public class CatnamesResponse implements Serializable {
    public String Category;
    public String Name;

    @Override
    protected Object clone() {
        CatnamesResponse copy = new CatnamesResponse();
        copy.Category = Category;
        copy.Name = Name;
        return copy;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so an unset field is left out instead of being
        // written as null.
        json.put("Category", Category);
        json.put("Name", Name);
        return json;
    }
}
