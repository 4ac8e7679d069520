/*
 * Loads the accounts summary for a plan year chosen by index into AppConfig.filterOptions. On
 * success it records that index in the result's mAdditionalInfo.
 */
package com.zenrador.transport;

import com.zenrador.config.AppConfig;
import com.zenrador.data.RequestResult;

/**
 * Get Accounts Summary info
 */
public class AccountSummaryRequest extends ApiRequest implements ServiceRequest {

    /**
     * Index into AppConfig.filterOptions; an out-of-range value throws when execute builds the
     * query.
     */
    private final int planYearIndex;

    public AccountSummaryRequest(int planYearIndex){
        this.planYearIndex = planYearIndex;
    }

    @Override
    public RequestResult execute(){
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/accounts/summary/",
                "?" + String.format("planyear=%s", AppConfig.filterOptions[planYearIndex]) + "&decrypt=0");
        // The index is attached only on success; a failed result leaves mAdditionalInfo as
        // request() returned it.
        if (result.mSuccess) {
            result.mAdditionalInfo = planYearIndex;
        }
        return result;
    }

}
