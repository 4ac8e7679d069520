/*
 * Loads the participant's expense list, passing the date filter value straight into the query
 * string.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

/**
 * Utility to load expenses list
 */
public class ExpensesListRequest extends ApiRequest implements ServiceRequest {

    /**
     * Sent verbatim as dateFilter; for example, 2 gives ?dateFilter=2&decrypt=0.
     */
    final int dateFilter;

    public ExpensesListRequest(int dateFilter){
        this.dateFilter = dateFilter;
    }

    @Override
    public RequestResult execute(){
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/expenses/",
                "?dateFilter=" + this.dateFilter + "&decrypt=0");
        return result;
    }

}
