/*
 * Holds the chosen image's info and content, and writes them as a two-key JSON object.
 */
package com.zenrador.data.communication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The security image that an enrollment sends.
 */
public class FakeUserSelectImage {
    public String ImageInfo;
    public String ImageStream;

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // A null field leaves its key out, because put with a null value removes the key.
        json.put("ImageInfo", ImageInfo);
        json.put("ImageStream", ImageStream);
        return json;
    }
}
