package com.zenrador.util.json.adapters;

import com.a.a.ac;
import com.a.a.u;
import com.a.a.w;
import com.zenrador.data.Receipt;

import java.lang.reflect.Type;

/**
 * Both directions return null for every input. Registered for Receipt in createReceiptGson.
 */
public class ReceiptConverter extends JsonConverter<Receipt> {
    @Override
    public w a(Receipt receipt, Type type, ac context) {
        return null;
    }

    public Receipt deserializeReceipt(w jsonValue, Type type, u context) {
        return null;
    }

    @Override
    public Receipt b(w jsonValue, Type type, u context) {
        return deserializeReceipt(jsonValue, type, context);
    }
}
