/*
 * Gson adapter that writes an ExpenseStatus as a JSON primitive of its status field and reads it
 * back from an integer through ExpenseStatus.fromInt. GsonFactory registers it in the receipt
 * Gson.
 */
package com.zenrador.util.json.adapters;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.zenrador.data.ExpenseStatus;

import java.lang.reflect.Type;

class ExpenseStatusConverter extends JsonConverter<ExpenseStatus> {
    @Override
    public JsonElement serialize(ExpenseStatus expenseStatus, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(expenseStatus.status);
    }

    /**
     * Delegated to from deserialize. Reading goes through ExpenseStatus.fromInt.
     */
    public ExpenseStatus deserializeStatus(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        // getAsInt also parses numeric strings such as "2"; non-numeric text throws
        // NumberFormatException.
        return ExpenseStatus.fromInt(jsonValue.getAsInt());
    }

    @Override
    public ExpenseStatus deserialize(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        return deserializeStatus(jsonValue, type, context);
    }
}
