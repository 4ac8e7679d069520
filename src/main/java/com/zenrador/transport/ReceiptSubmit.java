/*
 * PUTs one receipt body to the submitted-receipts endpoint for a claim, the same call ClaimSubmit
 * makes for each extra receipt.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

public class ReceiptSubmit extends ApiRequest implements ServiceRequest {

	private final int claimKey;
	private final String receipt;

	public ReceiptSubmit(int claimKey, String receipt) {
		this.claimKey = claimKey;
		this.receipt = receipt;
	}

	@Override
	public RequestResult execute() {
		final String query = "&decrypt=0";
		// With claimKey 57 the query becomes '?claimkey=57&decrypt=0', and the receipt string is
		// sent unchanged as the body.
		RequestResult result = request("https://m.service.example/ServiceProvider/services/participant/receipts/submitted/", String.format("?claimkey=%d%s", claimKey, query), HttpMethod.PUT, receipt);		
		if (result != null && result.mMessage != null)
			AppLog.debug(getClass().getSimpleName(), result.mMessage);
		return result;
	}
}
