/*
 * Submits a claim together with its receipts. The raw claim data is converted to add-claim JSON,
 * the first receipt is embedded in the claim as 'Receipt', and any further receipts are set aside.
 * After the claim POST succeeds, the claim key from the response is used to PUT each set-aside
 * receipt to the submitted-receipts endpoint, one call per receipt.
 */
package com.zenrador.transport;

import com.zenrador.data.Claim;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimSubmit extends ApiRequest implements ServiceRequest {

	private final String claimData;

	public ClaimSubmit(String data) {
		claimData = data;
	}

	private String toClaimJson(String data) throws JSONException {
		Claim claim = new Claim();
		claim.fill(data, true);
		return claim.toAddClaimJson(false);
	}

	/**
	 * Returns claimJson untouched when the first claim has no ReceiptsInfo array or its first
	 * entry is missing. The input must hold a Claims array whose first element is an object.
	 * Example: ReceiptsInfo [r0, r1, r2] gives Receipt = r0 and appends r1 and r2 to
	 * postSubmitReceipts.
	 */
	private String attachReceipts(String claimJson, List<JSONObject> postSubmitReceipts) throws JSONException {
		String json = claimJson;

		JSONObject rootObject = new JSONObject(json);

		JSONObject rootClaimObject = rootObject.optJSONArray("Claims").getJSONObject(0);
		final String receiptsKey = "ReceiptsInfo";
		JSONArray receipts = rootClaimObject.optJSONArray(receiptsKey);
		if (receipts != null) {
			Object firstEntry = receipts.opt(0);
			if (firstEntry != null) {
				rootClaimObject.remove(receiptsKey);
				// Entries may be JSON text or objects; string entries are parsed before use.
				if (firstEntry instanceof String) {
					JSONObject receiptItem = new JSONObject((String) firstEntry);
					rootClaimObject.put("Receipt", receiptItem);
				} else {
					JSONObject receiptItem = receipts.getJSONObject(0);
					rootClaimObject.put("Receipt", receiptItem);
				}

				// The rebuilt Claims array holds only the first claim, which now carries its
				// single Receipt.
				JSONArray claims = new JSONArray();
				claims.put(rootClaimObject);
				rootObject.remove("Claims");
				rootObject.put("Claims", claims);

				for (int i = 1; i < receipts.length(); i++) {
					Object item = receipts.opt(i);
					if (item != null) {
						JSONObject receipt = null;
						if (item instanceof String) {
							receipt = new JSONObject((String) item);
						} else if (item instanceof JSONObject) {
							receipt = (JSONObject) item;
						}

						if (receipt != null)
							postSubmitReceipts.add(receipt);
					}
				}
				
				json = rootObject.toString();
			}
		}
		return json;
	}

	@Override
	public RequestResult execute() throws JSONException {
		List<JSONObject> postSubmitReceipts = new ArrayList<JSONObject>();

		final String convertedClaim = toClaimJson(claimData);
		final String json = attachReceipts(convertedClaim, postSubmitReceipts);

		RequestResult result = request("https://m.service.example/ServiceProvider/services/participant/claims/", "?decrypt=0", HttpMethod.POST, json);

		// The returned result is the claim POST's result only when there are no extra receipts;
		// otherwise it is the result of the last receipt PUT. With claim key 57, each call uses
		// the query '?claimkey=57&decrypt=0'.
		if (!postSubmitReceipts.isEmpty() && result.mSuccess) {
			JSONArray arr = new JSONArray(result.mMessage);
			int claimKey = arr.getJSONObject(0).getInt("ClaimKey");

			final String query = "&decrypt=0";
			for (JSONObject receipt : postSubmitReceipts) {
				result = request("https://m.service.example/ServiceProvider/services/participant/receipts/submitted/", String.format("?claimkey=%d%s", claimKey, query), HttpMethod.PUT, receipt.toString());
				if (result != null && result.mMessage != null)
					AppLog.debug(getClass().getSimpleName(), result.mMessage);
			}
		}

		return result;
	}
}
