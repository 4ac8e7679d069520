/*
 * Requests a new provider id from the pay-provider endpoint. It uses the six-argument request
 * overload with an explicit GET, null for the fourth and fifth arguments, and a single claim-type
 * string in the last array.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

/**
 * Request for new provider Id
 */
public class NewProviderIdRequest extends ApiRequest implements ServiceRequest {

    @Override
    public RequestResult execute(){
        RequestResult result = this.request("https://m.benefits-portal.example/ServiceProvider/services/payprovider/getnewproviderid/", "?decrypt=0", HttpMethod.GET, null, null,
                new String[]{"http://schema.bensoft.metavante.com/identity/claims/tpaid"});
        return result;
    }

}
