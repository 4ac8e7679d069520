/*
 * Holds one claim's fields: fill reads them from the service's claim JSON, and toAddClaimJson
 * writes them back wrapped as a one-entry Claims array. A key of -1 stands for a claim without a
 * ClaimKey, and receipts travel as raw JSON objects kept in their order.
 */
package com.zenrador.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A claim for reimbursement, as a claim screen hands it on and as the service takes it.
 */
public class Claim {
    /**
     * Stays -1 until fill reads a ClaimKey, and fill also falls back to -1 when that key is
     * absent.
     */
    public int mClaimKey = -1;
    public int mFlexAccountKey;
    public String mAccountType;
    public int mClaimantKey;
    public String mServiceStartDate;
    public String mServiceEndDate;
    public double mAmount;
    public int mServiceCategoryCode;
    public String mProviderName;
    public String mNotes;
    public String mReimbursementMethod;
    public final List<JSONObject> mReceipts = new ArrayList<JSONObject>();

    /**
     * Reads the claim's JSON; its ReceiptsInfo entries (objects, or their JSON text) only when
     * withReceipts. FlexAccountKey and Amount are required.
     */
    public void fill(String json, boolean withReceipts) throws JSONException {
        JSONObject claim = new JSONObject(json);
        mClaimKey = claim.optInt("ClaimKey", -1);
        mFlexAccountKey = claim.getInt("FlexAccountKey");
        mAccountType = claim.optString("AccountType");
        mClaimantKey = claim.optInt("ClaimantKey");
        mServiceStartDate = claim.optString("ServiceStartDate");
        // A claim without a ServiceEndDate takes its start date, so a one-day service needs only
        // the start.
        mServiceEndDate = claim.optString("ServiceEndDate", mServiceStartDate);
        mAmount = claim.getDouble("Amount");
        mServiceCategoryCode = claim.optInt("ServiceCategoryCode");
        mProviderName = claim.optString("ProviderName");
        mNotes = claim.optString("Notes");
        mReimbursementMethod = claim.optString("ReimbursementMethod");
        // Cleared even when withReceipts is false, so a refilled claim never keeps the receipts of
        // an earlier fill.
        mReceipts.clear();
        JSONArray receipts = claim.optJSONArray("ReceiptsInfo");
        if (withReceipts && receipts != null) {
            for (int i = 0; i < receipts.length(); i++) {
                Object entry = receipts.get(i);
                // An entry given as JSON text, such as a string holding {"Id":1}, is parsed into
                // an object; text that is not a JSON object throws JSONException.
                mReceipts.add(entry instanceof JSONObject ? (JSONObject) entry : new JSONObject(entry.toString()));
            }
        }
    }

    /**
     * {"Claims":[{...,"ReceiptsInfo":[...]}]}; the ClaimKey is written only when withClaimKey.
     */
    public String toAddClaimJson(boolean withClaimKey) throws JSONException {
        JSONObject claim = new JSONObject();
        if (withClaimKey) {
            claim.put("ClaimKey", mClaimKey);
        }
        // Fields left null, as on a Claim that was never filled, drop out, because JSONObject.put
        // removes a key whose value is null; fill itself sets empty strings instead.
        claim.put("FlexAccountKey", mFlexAccountKey);
        claim.put("AccountType", mAccountType);
        claim.put("ClaimantKey", mClaimantKey);
        claim.put("ServiceStartDate", mServiceStartDate);
        claim.put("ServiceEndDate", mServiceEndDate);
        claim.put("Amount", mAmount);
        claim.put("ServiceCategoryCode", mServiceCategoryCode);
        claim.put("ProviderName", mProviderName);
        claim.put("Notes", mNotes);
        claim.put("ReimbursementMethod", mReimbursementMethod);
        claim.put("ReceiptsInfo", new JSONArray(mReceipts));
        return new JSONObject().put("Claims", new JSONArray().put(claim)).toString();
    }
}
