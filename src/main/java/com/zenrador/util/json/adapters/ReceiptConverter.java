/*
 * Gson adapter registered for Receipt in the receipt Gson; serialize and deserializeReceipt both
 * return null, and deserialize returns whatever deserializeReceipt gives.
 */
package com.zenrador.util.json.adapters;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.zenrador.data.Receipt;

import java.lang.reflect.Type;

public class ReceiptConverter extends JsonConverter<Receipt> {
    @Override
    public JsonElement serialize(Receipt receipt, Type type, JsonSerializationContext context) {
        return null;
    }

    public Receipt deserializeReceipt(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        return null;
    }

    @Override
    public Receipt deserialize(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        return deserializeReceipt(jsonValue, type, context);
    }
}
