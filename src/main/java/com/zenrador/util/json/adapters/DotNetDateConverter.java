/*
 * Gson adapter that writes and reads java.util.Date as a JSON string in the format chosen at
 * construction. DateUtils.formatDateAsJson and DateUtils.parseJsonDate do the text work.
 * GsonFactory registers it for Date with DOTNET_TIMEZONE_FORMAT.
 */
package com.zenrador.util.json.adapters;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.zenrador.util.DateUtils;

import java.lang.reflect.Type;
import java.util.Date;

/** Provides conversion of {@link Date} objects with useful formatting */
public class DotNetDateConverter extends JsonConverter<Date> {
    private DateFormatType format;

    public DotNetDateConverter(DateFormatType format) {
        this.format = format;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        // DateFormatType has one constant, so default is not reached for a non-null format; a null
        // format makes the switch throw NullPointerException.
        switch (format) {
            case DOTNET_TIMEZONE_FORMAT:
                return new JsonPrimitive(DateUtils.formatDateAsJson(date));
            default:
                return null;
        }
    }

    /**
     * Delegated to from deserialize. Only DOTNET_TIMEZONE_FORMAT is parsed, and other formats return null.
     */
    public Date deserializeDate(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        switch (format) {
            case DOTNET_TIMEZONE_FORMAT:
                // getAsString also accepts a JSON number, passing it on as its text.
                return DateUtils.parseJsonDate(jsonValue.getAsString());
            default:
                return null;
        }
    }

    @Override
    public Date deserialize(JsonElement jsonValue, Type type, JsonDeserializationContext context) {
        return deserializeDate(jsonValue, type, context);
    }
}
