/*
 * Fetches a receipt by file key, logs any server message, and stamps the file key into the
 * result's mAdditionalInfo.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

/**
 * Utility to get receipt
 */
public class ReceiptFetchRequest extends ApiRequest implements ServiceRequest  {

    private final int fileKey;

    public ReceiptFetchRequest(int fileKey){
        this.fileKey = fileKey;
    }

    @Override
    public RequestResult execute(){
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/receipts/", String.format("?filekey=%d", this.fileKey) + "&decrypt=0");

        // A null result is returned as is. Otherwise the key is attached whether or not the call
        // succeeded, unlike AccountSummaryRequest, which tags only successes.
        if(result != null){
            if (result.mMessage != null){
                AppLog.warn(getClass().getSimpleName(), result.mMessage);
            }
            result.mAdditionalInfo = this.fileKey;
        }
        return result;
    }

}
