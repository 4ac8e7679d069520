/*
 * Fetches the HSA summary for one account, passing Consts.MAX_HSA_RECORD_COUNT as recordcount. It
 * logs the server message when a result comes back.
 */
package com.zenrador.transport;

import com.zenrador.data.BaseAccountInfo;
import com.zenrador.data.Consts;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

/**
 * Represents request to receive HSA Summary
 */
public class HsaSummaryRequest extends ApiRequest implements ServiceRequest {

    private BaseAccountInfo accountInfo;

    public HsaSummaryRequest(BaseAccountInfo accountInfo){
        this.accountInfo = accountInfo;
    }

    @Override
    public RequestResult execute(){
        // The query is ?flexaccountkey=K&recordcount=N&decrypt=0, with both values formatted by
        // %d. The flex key comes from the account and the count from the shared constant.
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/accounts/hsasummary/", String.format("?flexaccountkey=%d&recordcount=%d", accountInfo.mFlexAccountKey, Consts.MAX_HSA_RECORD_COUNT) + "&decrypt=0");
        // The null check guards only the log call; a null result is passed back unchanged.
        if(result != null) {
            AppLog.info(tag,result.mMessage);
        }
        return result;
    }
}
