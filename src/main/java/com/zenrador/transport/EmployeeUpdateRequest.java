/*
 * Sends the edited profile as JSON with PUT to the employee endpoint. If that succeeds, it
 * replaces the result with a fresh ProfileLoad, so the caller receives the reloaded profile rather
 * than the update response.
 */
package com.zenrador.transport;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

/**
 * Wrapper class handling employee profile update
 */
public class EmployeeUpdateRequest extends ApiRequest implements ServiceRequest {

    private ProfileItem profile;

    public EmployeeUpdateRequest(ProfileItem profile){
        this.profile = profile;
    }

    @Override
    public RequestResult execute(){
        RequestResult result = request("https://m.benefits-portal.example/ServiceProvider/services/participant/employee/",
                "?decrypt=0", HttpMethod.PUT, AppLog.getJsonConverter().toJson(profile));
        // On failure the PUT result is returned as is. On success the caller sees the second
        // request's result, whether or not that reload succeeded.
        if (result.mSuccess){
            result = new ProfileLoad().execute();
        }
        return result;
    }

}
