/*
 * Gson adapter that writes a ReceiptToAdd as a JSON object built from AppLog.encodeBase64 of its
 * path, holding a file name, a content length and the encoded text itself.
 */
package com.zenrador.util.json.adapters;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.util.AppLog;

import java.lang.reflect.Type;

public class ReceiptToAddConverter extends JsonConverter<ReceiptToAdd> {
    @Override
    public JsonElement serialize(ReceiptToAdd receipt, Type type, JsonSerializationContext context) {
        String base64 = AppLog.encodeBase64(receipt.getPath());
        JsonObject object = new JsonObject();
        object.addProperty("FileFormat", 4096);
        // The name comes from the encoded text's hash, so equal text gives the same name; for a
        // hash of Integer.MIN_VALUE, Math.abs stays negative and the name gets a minus sign.
        object.addProperty("FileName", "image_" + Math.abs(base64.hashCode()) + ".jpg");
        // ContentLength counts characters of the Base64 text, not the bytes it encodes.
        object.addProperty("ContentLength", base64.length());
        object.addProperty("Base64", base64);
        return object;
    }

    /**
     * Always returns null. Delegated to from deserialize.
     */
    public ReceiptToAdd deserializeReceiptToAdd(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        return null;
    }

    @Override
    public ReceiptToAdd deserialize(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        return deserializeReceiptToAdd(jsonValue, type, context);
    }
}
