/*
 * Fetches extended details for one account. It calls the inherited request helper with the
 * account's flex key and account type code in the query string, and logs the server message when a
 * result comes back.
 */
package com.zenrador.transport;

import com.zenrador.data.BaseAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

/**
 * Represents request to receive extended account information
 */
public class AccountDetailsRequest extends ApiRequest implements ServiceRequest {

    private BaseAccountInfo accountInfo;

    public AccountDetailsRequest(BaseAccountInfo accountInfo){
        this.accountInfo = accountInfo;
    }

    /**
     * Execute current request against the server
     */
    @Override
    public RequestResult execute(){
        // The query has the form ?flexaccountkey=K&accttypecode=T&decrypt=0. With key 42 and type
        // 3 it reads ?flexaccountkey=42&accttypecode=3&decrypt=0.
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/accounts/details/", String.format("?flexaccountkey=%d&accttypecode=%d", accountInfo.mFlexAccountKey, accountInfo.mAccountTypeOptions) + "&decrypt=0");
        // The null check guards only the log call; a null result is still handed back to the
        // caller.
        if(result != null) {
            AppLog.info(tag,result.mMessage);
        }
        return result;
    }
}
