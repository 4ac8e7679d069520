package com.zenrador.util.json.adapters;

import com.a.a.ab;
import com.a.a.ac;
import com.a.a.u;
import com.a.a.w;
import com.zenrador.util.DateUtils;

import java.lang.reflect.Type;
import java.util.Date;

/** Provides conversion of {@link Date} objects with useful formatting */
public class DotNetDateConverter extends JsonConverter<Date> {
    private DateFormatType format;

    public DotNetDateConverter(DateFormatType format) {
        this.format = format;
    }

    /**
     * Only DOTNET_TIMEZONE_FORMAT produces output, and every other format returns null.
     */
    @Override
    public w a(Date date, Type type, ac context) {
        switch (format) {
            case DOTNET_TIMEZONE_FORMAT:
                return new ab(DateUtils.formatDateAsJson(date));
            default:
                return null;
        }
    }

    /**
     * Delegated to from b. Only DOTNET_TIMEZONE_FORMAT is parsed, and other formats return null.
     */
    public Date deserializeDate(w jsonValue, Type type, u context) {
        switch (format) {
            case DOTNET_TIMEZONE_FORMAT:
                return DateUtils.parseJsonDate(jsonValue.b());
            default:
                return null;
        }
    }

    @Override
    public Date b(w jsonValue, Type type, u context) {
        return deserializeDate(jsonValue, type, context);
    }
}
