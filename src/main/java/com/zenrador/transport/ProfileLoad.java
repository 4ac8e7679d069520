/*
 * Loads the participant profile in two sequential calls, employee first and then dependents. Both
 * are returned in one map, keyed by Consts.PROFILE and Consts.DEPENDANT_INFO, as the result's
 * additional info.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.zenrador.data.Consts;
import com.zenrador.data.Dependant;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

import java.util.HashMap;
import java.util.Map;

public class ProfileLoad extends ApiRequest implements ServiceRequest {

	@Override
	public RequestResult execute() {
		Gson gson = AppLog.getJsonConverter();
		
		Map<String, Object> result = new HashMap<String, Object>();
		
		RequestResult employeeInfo = request("https://m.service.example/ServiceProvider/services/participant/employee/", "?decrypt=0");
		// A failed call, or one with no message, is returned as it is. So dependents are never
		// fetched when the employee call fails, and a partial map is never returned.
		if(!employeeInfo.mSuccess || employeeInfo.mMessage == null)
			return employeeInfo;
		
		AppLog.debug(tag, employeeInfo.mMessage);
		ProfileItem profile = gson.fromJson(employeeInfo.mMessage, ProfileItem.class);
		result.put(Consts.PROFILE, profile);
			
		RequestResult dependants = request("https://m.service.example/ServiceProvider/services/participant/dependent/", "?decrypt=0");
		if(!dependants.mSuccess || dependants.mMessage == null)
			return dependants;
		
		AppLog.debug(tag, dependants.mMessage);
		Dependant[] deps = gson.fromJson(dependants.mMessage, Dependant[].class);
		result.put(Consts.DEPENDANT_INFO, deps);
		
		RequestResult finalResult = new RequestResult();
		finalResult.mSuccess = true;
		finalResult.mAdditionalInfo = result;
		
		return finalResult;
	}
}
