/*
 * Package-private base for expense calls. Subclasses fix the expense key, org and action when
 * constructed. execute sends the same query either as a GET to the details path or as a DELETE to
 * the expenses path.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

abstract class ExpenseRequest extends ApiRequest implements ServiceRequest
{

	private final int org;
	private final int expKey;
	private final ExpenseAction action;

	protected ExpenseRequest(int expKey, int org, ExpenseAction action)
	{
		this.expKey = expKey;
		this.org = org;
		this.action = action;
	}

	@Override
	public RequestResult execute()
	{
		// E.g. expKey 12 and org 3 give ?expKey=12&org=3&decrypt=0.
		String params = "?expKey=" + expKey + "&org=" + org + "&decrypt=0";
		String method = null;

		RequestResult result = null;
		// A null action fails here with a NullPointerException.
		switch (action)
		{
			case DETAILS:
				method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/expenses/details/";
				result = request(method, params);
				break;
			case DELETE:
				method = "https://m.wealthcareadmin.com/ServiceProvider/services/participant/expenses/";
				result = request(method, params, HttpMethod.DELETE);
				break;
			default:
				throw new IllegalStateException("Unknown type");
		}
		return result;
	}
}
