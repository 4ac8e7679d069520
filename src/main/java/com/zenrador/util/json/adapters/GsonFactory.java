package com.zenrador.util.json.adapters;

import com.a.a.k;
import com.a.a.r;
import com.zenrador.data.ExpenseStatus;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;

import java.util.Date;

/** Factory class for {@link com.a.a.r JSON serializers} with preset attributes */
public class GsonFactory {
    /**
     * Created lazily on first use. The factory has no fields besides this, so every method gives
     * the same result.
     */
    private static GsonFactory instance;

    private GsonFactory() { }

    public static GsonFactory getInstance() {
        if (instance == null) {
            instance = new GsonFactory();
        }
        return instance;
    }

    /**
     * Adds the date converter on top of a fresh base builder.
     */
    private r newBuilderWithDates() {
        return newBuilder().a(Date.class, new DotNetDateConverter(DateFormatType.DOTNET_TIMEZONE_FORMAT));
    }

    /**
     * Returns a new builder on each call, so setup from one factory method never carries into
     * another.
     */
    public r newBuilder() {
        return new r().a();
    }

    public k createPlainGson() {
        return newBuilder().b();
    }

    public k createReceiptGson() {
        return newBuilderWithDates()
                .a(ExpenseStatus.class, new ExpenseStatusConverter())
                .a(Receipt.class, new ReceiptConverter())
                .b();
    }

    public k createReceiptToAddGson() {
        return newBuilderWithDates()
                .a(ReceiptToAdd.class, new ReceiptToAddConverter())
                .b();
    }

    /**
     * Same as createReceiptGson, including its date, status and receipt converters.
     */
    public k createDefaultGson() {
        return createReceiptGson();
    }
}
