/*
 * Attaches a receipt to a card transaction with a PUT. The query names the transaction, settlement
 * date and sequence number, and the body is receipt JSON. The values are passed in directly or
 * read from a transaction JSONObject.
 */
package com.zenrador.transport;

import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosReceiptRequest extends ApiRequest implements ServiceRequest {

	private String seqNumber;
	private final String transactionId;
	private final String settlementDate;
	private String receiptsInfo;
	
	public PosReceiptRequest(String seqNumber, String transactionId, String settlementDate, String receiptsInfo) {
		this.seqNumber = seqNumber;
		this.transactionId = transactionId;
		this.settlementDate = settlementDate;
		this.receiptsInfo = receiptsInfo;
	}
	
	public PosReceiptRequest(JSONObject transaction) {
		// optString yields an empty string for a missing key, so ExternalSeqNumber is used when
		// SeqNumber is absent or empty.
		this.seqNumber = transaction.optString("SeqNumber"); 

		if(TextUtils.isEmpty(seqNumber))
		{
			seqNumber = transaction.optString("ExternalSeqNumber");
		}
		this.transactionId = transaction.optString("TransactionId");
		this.settlementDate = transaction.optString("SettlementDate");
		
		// only the first receipt is sent; if it can't be read, receiptsInfo stays unset
		try
		{
			// optJSONArray returns null when the key is missing, which gives a
			// NullPointerException here; an empty array throws JSONException. Both are caught.
			JSONArray receipts = transaction.optJSONArray("ReceiptsInfo");
			this.receiptsInfo = receipts.getJSONObject(0).toString();
		}
		catch(Exception e)
		{
			return;
		}
	}
	
	@Override
	public RequestResult execute()
    {
		String method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/receipts/pos/";
		// Values go in unencoded, and a null prints as the text null.
		String params = String.format("?transactionid=%s&setldate=%s&seqnum=%s%s", transactionId, settlementDate, seqNumber, "&decrypt=0");
		RequestResult result = request(method, params, HttpMethod.PUT, receiptsInfo);
		
    	if ( result != null && result.mMessage != null)
        {
    		AppLog.debug(getClass().getSimpleName(), result.mMessage);
        }
            
        return result;
    }
}
