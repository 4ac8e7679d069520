package com.zenrador.util.json.adapters;

import com.a.a.ac;
import com.a.a.u;
import com.a.a.w;
import com.a.a.z;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.util.AppLog;

import java.lang.reflect.Type;

public class ReceiptToAddConverter extends JsonConverter<ReceiptToAdd> {
    @Override
    public w a(ReceiptToAdd receipt, Type type, ac context) {
        String base64 = AppLog.encodeBase64(receipt.getPath());
        z object = new z();
        object.a("FileFormat", 4096);
        // Math.abs of the hash, e.g. hash -123 gives "image_123.jpg", so equal content gives the
        // same name.
        object.a("FileName", "image_" + Math.abs(base64.hashCode()) + ".jpg");
        // Counts Base64 characters, not raw bytes: 3 bytes encode to 4 characters.
        object.a("ContentLength", base64.length());
        object.a("Base64", base64);
        return object;
    }

    /**
     * Always returns null. Delegated to from b.
     */
    public ReceiptToAdd deserializeReceiptToAdd(w jsonValue, Type type, u context) {
        return null;
    }

    @Override
    public ReceiptToAdd b(w jsonValue, Type type, u context) {
        return deserializeReceiptToAdd(jsonValue, type, context);
    }
}
