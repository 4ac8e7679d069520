/*
 * Either attaches a receipt to an expense with POST or removes it with DELETE, both against one
 * endpoint keyed by expKey and org. The private constructor is reached only through createPost and
 * createDelete, which fix the method. execute() serializes the receipt with a receipt-specific
 * Gson only for POST.
 */
package com.zenrador.transport;

import com.zenrador.data.Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.json.adapters.GsonFactory;

/**
 * Request to post a receipt to an expense or to remove it.
 */
public class ReceiptRequest extends ApiRequest implements ServiceRequest {

    private Receipt receipt;
    private HttpMethod method;
    private int expenseKey;
    private int organization;

    /**
     * All four fields are set once here and never changed, so a request's method and target stay
     * fixed after creation.
     */
    private ReceiptRequest(HttpMethod method, int expenseKey, int organization, Receipt receipt){
        this.receipt = receipt;
        this.method = method;
        this.expenseKey = expenseKey;
        this.organization = organization;
    }

    public static ReceiptRequest createDelete(int expenseKey, int organization){
        // The receipt is null for deletes; execute never reads it on that path.
        return new ReceiptRequest(HttpMethod.DELETE, expenseKey, organization, null);
    }

    public static ReceiptRequest createPost(int expenseKey, int organization, Receipt receipt){
        return new ReceiptRequest(HttpMethod.POST, expenseKey, organization, receipt);
    }

    @Override
    public RequestResult execute(){
        String payload = null;

        // Only POST carries a body; for DELETE the payload stays null.
        if (method == HttpMethod.POST){
            payload = GsonFactory.getInstance().createReceiptToAddGson().toJson(receipt);
        }

        // With expenseKey 12 and organization 3 the query is ?expKey=12&org=3&decrypt=0.
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/receipts/expense/",
                "?expKey=" + this.expenseKey + "&org=" + this.organization + "&decrypt=0", this.method, payload);
        return result;
    }


}
