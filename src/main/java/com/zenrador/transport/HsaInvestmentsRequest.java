/*
 * Fetches the HSA investments summary for one flex account key. It logs the server message at warn
 * level before returning the result.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

/**
 * Represents request to receive HSA investments summary information
 */
public class HsaInvestmentsRequest extends ApiRequest implements ServiceRequest {

    final int accountKey;

    public HsaInvestmentsRequest(int accountKey){
        this.accountKey = accountKey;
    }

    @Override
    public RequestResult execute(){
        // %s formats the int key as plain digits; key 1057 gives ?flexaccountkey=1057&decrypt=0.
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/accounts/hsainvestments/",
                "?" + String.format("flexaccountkey=%s", this.accountKey) + "&decrypt=0");
        AppLog.warn(tag, result.mMessage);
        return result;
    }


}
