/*
 * Builds Gson instances with preset type adapters, and each create call returns a new Gson. Every
 * builder starts from newBuilder, which returns a fresh builder with HTML escaping off, so
 * characters like < and & are written as-is. The receipt Gson adds the Date, ExpenseStatus and
 * Receipt converters, the receipt-to-add Gson adds only Date and ReceiptToAdd, and the default
 * Gson is the receipt one.
 */
package com.zenrador.util.json.adapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrador.data.ExpenseStatus;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;

import java.util.Date;

/** Factory class for {@link GsonBuilder JSON serializers} with preset attributes */
public class GsonFactory {
    private static GsonFactory instance;

    private GsonFactory() { }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static GsonFactory getInstance() {
        if (instance == null) {
            instance = new GsonFactory();
        }
        return instance;
    }

    private GsonBuilder newBuilderWithDates() {
        return newBuilder().registerTypeAdapter(Date.class, new DotNetDateConverter(DateFormatType.DOTNET_TIMEZONE_FORMAT));
    }

    public GsonBuilder newBuilder() {
        return new GsonBuilder().disableHtmlEscaping();
    }

    public Gson createPlainGson() {
        return newBuilder().create();
    }

    public Gson createReceiptGson() {
        return newBuilderWithDates()
                .registerTypeAdapter(ExpenseStatus.class, new ExpenseStatusConverter())
                .registerTypeAdapter(Receipt.class, new ReceiptConverter())
                .create();
    }

    public Gson createReceiptToAddGson() {
        return newBuilderWithDates()
                .registerTypeAdapter(ReceiptToAdd.class, new ReceiptToAddConverter())
                .create();
    }

    public Gson createDefaultGson() {
        return createReceiptGson();
    }
}
