/*
 * Asks for the HSA contribution withdrawal date of one account through the two-argument request
 * call, with every input carried in the query string.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public class HsaWithdrawalDate extends ApiRequest implements ServiceRequest {

	private int accountKey;
	private String contributionDate;
	private boolean priorYear;
	
	public HsaWithdrawalDate(int accountKey, String contributionDate, boolean priorYear) {
		super();
		this.accountKey = accountKey;
		this.contributionDate = contributionDate;
		this.priorYear = priorYear;
	}
	
	@Override
	public RequestResult execute() {
		
		// contributionDate is appended as given, without URL encoding. For account 42 with
		// priorYear true, the query is
		// '?flexaccountkey=42&contributiondate=<date>&prioryear=true&decrypt=0'.
		String query =  "?flexaccountkey=" + accountKey + "&contributiondate=" + contributionDate + "&prioryear=" + (priorYear ? "true" : "false") + "&decrypt=0";
		
		return request("https://m.service.example/ServiceProvider/services/participant/hsa/contributions/withdrawldate/", query);
	}
}
