/*
 * Requests recent transactions for one account with a record count of 40. On success, it attaches
 * the caller's display header, balance and partner id as a ShortAccountInfo, so the result carries
 * them alongside the response.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.ShortAccountInfo;

public class RecentTransactions extends ApiRequest implements ServiceRequest {
	
	final int accountKey;
	final String displayHeader;
	final String balance;
	final String partnerId;
	
	public RecentTransactions(int accountKey, String displayHeader, String balance, String partnerId) {
		this.accountKey = accountKey;
		this.displayHeader = displayHeader;
		this.balance = balance;
		this.partnerId = partnerId;
	}

	@Override
	public RequestResult execute() {
		String query =  "?flexaccountkey=" + accountKey + "&recordcount=40&decrypt=0";
		RequestResult result = request("https://m.service.example/ServiceProvider/services/participant/transactions/recent/", query);
		// A failed result is returned without additional info, so only successful results carry
		// the ShortAccountInfo.
		if(result.mSuccess) {
			ShortAccountInfo sai = new ShortAccountInfo();
			sai.mProductPartnerId = partnerId;
			sai.mAccountDisplayHeader = displayHeader;
			sai.mAccountBalance = balance;
			result.mAdditionalInfo = sai;
		}
		return result;
	}
}
