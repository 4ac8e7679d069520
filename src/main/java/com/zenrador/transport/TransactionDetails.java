/*
 * Fetches the details of one transaction, identified by its id, settlement date and sequence
 * number, through the two-argument request call.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.TransactionInfo;

public class TransactionDetails extends ApiRequest implements ServiceRequest {
	final TransactionInfo transaction;
	
	public TransactionDetails(TransactionInfo transaction) {
		this.transaction = transaction;
	}
	
	@Override
	public RequestResult execute() {
		// The three values are appended as their string forms without encoding, followed by
		// '&decrypt=0'.
		String query =  "?transactionid=" + transaction.mTransactionId + "&setldate=" + transaction.mSettlementDate + "&seqnum=" + transaction.mSeqNumber + "&decrypt=0";
		return request("https://m.service.example/ServiceProvider/services/participant/transactions/detailsex/", query);
	}
}
