package com.zenrador.transport;

import com.zenrador.data.Consts;
import com.zenrador.data.Expense;
import com.zenrador.data.ExpensesList;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.json.adapters.GsonFactory;

/**
 * Responsible for performing all the network communication required to save an expense: create or update the
 * expense and add, replace or remove its receipt.
 */
public class ExpenseSender extends ApiRequest implements ServiceRequest
{
	/**
	 * Tag used for every message this sender logs.
	 */
	private static final String TAG = ExpenseSender.class.getSimpleName();
	
	private Expense expense;
	
	private HttpMethod httpMethod;
	
	/**
	 * Creates a sender for the expense passed.
	 * 
	 * @param expense information to be sent
	 * @param isNew true if it is a new expense, false otherwise
	 */
	public ExpenseSender(final Expense expense, final boolean isNew)
	{
		this.expense = expense;
		// POST creates the expense and PUT updates it; the choice is fixed for the life of this
		// sender.
		this.httpMethod = isNew ? HttpMethod.POST : HttpMethod.PUT;
	}
	
	/**
	 * Search the expense list passed for the most recently added manual expense.
	 * 
	 * @param expensesList list of expenses to search
	 * @return expense found
	 */
	private Expense findLatestManualExpense(final ExpensesList expensesList)
	{
		Expense theExpense = null;
		
		if ( expensesList != null && expensesList.participantExpenses != null )
		{
			// Starts below any valid key, so a list with no manual expense, or only keys of -1 or
			// less, returns null.
			long highestKey = -1;
			
			for ( Expense each : expensesList.participantExpenses )
			{
				// The manual expense with the highest key wins, and among equal keys the first one
				// listed is kept. Example: manual keys 5, 9, 7 give the expense with key 9.
				if ( each.isManuallyAdded() && highestKey < each.getExpenseKey() )
				{
					highestKey = each.getExpenseKey();
					theExpense = each;
				}
			}
		}
		
		return theExpense;
	}
	
	/**
	 * Search the expense list passed for the expense with the key passed.
	 * 
	 * @param expensesList list of expenses to search
	 * @param key of the expense to search for
	 * @return expense found
	 */
	private Expense findExpenseByKey(final ExpensesList expensesList, final int key)
	{
		Expense theExpense = null;
		
		// Unlike findLatestManualExpense, this expects a non-null list with non-null
		// participantExpenses. The first match wins, and null means no expense has the key.
		for ( Expense each : expensesList.participantExpenses )
		{
			if ( each.getExpenseKey() == key )
			{
				theExpense = each;
				break;
			}
		}
		
		return theExpense;
	}
	
	/**
	 * Load the result from the fetch expense list into an {@link ExpensesList} object.
	 * 
	 * @param listExpenseResponseMessage expense list as a Json string
	 * @return expense list object
	 */
	private ExpensesList loadExpenses(final String listExpenseResponseMessage)
	{
		ExpensesList result =
			GsonFactory.getInstance().createDefaultGson().fromJson(listExpenseResponseMessage, ExpensesList.class);
		// A missing or empty list returns null, so callers treat "no expenses" the same as a
		// failed listing.
		if ( result.participantExpenses == null || result.participantExpenses.isEmpty() )
		{
			// No expenses returned, so report the issue and pretend none were returned.
			logMessage("Unable to load expenses");
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Send the create or update expense to the web service
	 * 
	 * @param expenseToSave to be sent and saved
	 * @return request execution result
	 */
	private RequestResult sendExpense(final Expense expenseToSave)
	{
		// Works on a clone so filling in the end date never changes localExpense, which execute()
		// still needs with its receipt fields as the user left them.
		Expense newExpense = expenseToSave.clone();
		
		// Use the start date when the end date is not provided.
		if ( newExpense.getServiceEndDte() == null )
		{
			newExpense.setServiceEndDte(newExpense.getServiceStartDte());
		}
		
		// The tree is built after the end date is filled in, so the start date is what gets sent
		// in its place.
		final com.google.gson.JsonElement jsonElement = newExpense.toJsonTree();
		
		if ( jsonElement.isJsonObject() )
		{
			// receiptChanged is never sent.
			final com.google.gson.JsonObject jsonObject = jsonElement.getAsJsonObject();
			jsonObject.remove("receiptChanged");
			
			// Keys below zero are not sent.
			if ( newExpense.DepKey < 0 )
			{
				jsonObject.remove("DepKey");
			}
			if ( newExpense.EmpeKey < 0 )
			{
				jsonObject.remove("EmpeKey");
			}
			if ( newExpense.ExpenseKey < 0 )
			{
				jsonObject.remove("ExpenseKey");
			}
			
		}
		
		// Perform the call to the server to save the expense.
		RequestResult postExpenseResult =
			request("https://m.service-host.example/ServiceProvider/services/participant/expenses/",
				"?decrypt=0",
				httpMethod,
				jsonElement
					.toString());
		
		// The status tells the caller the expense itself was not saved; execute() then skips every
		// receipt step.
		if ( !postExpenseResult.mSuccess )
		{
			logError(postExpenseResult);
			postExpenseResult.mAdditionalInfo = new ExpenseSendResult(ExpenseSendStatus.EXPENSE_WAS_NOT_SENT);
		}
		
		return postExpenseResult;
	}
	
	/**
	 * Builds the result of execution, in the case it failed.
	 * 
	 * @param status the failure enum
	 * @param theExpense to be assigned in case it is retrieved
	 * @return execution result with failure
	 */
	private RequestResult buildFailureResult(final ExpenseSendStatus status, final Expense theExpense)
	{
		// The expense is attached so the caller keeps the data the user entered even though the
		// save did not complete.
		final ExpenseSendResult expenseSendResult = new ExpenseSendResult(status);
		expenseSendResult.expense = theExpense;
		final RequestResult result = new RequestResult();
		result.mAdditionalInfo = expenseSendResult;
		result.mSuccess = false;
		return result;
	}
	
	/**
	 * Log the message in the request result, if not null
	 * 
	 * @param requestResult object containing a message to be logged
	 */
	private void logError(final RequestResult requestResult)
	{
		// When mErrorInfo is null, nothing is logged.
		if ( requestResult.mErrorInfo != null )
		{
			AppLog.logError(TAG, requestResult.mErrorInfo.mErrorMessage);
		}
	}
	
	/**
	 * Fetch the expenses again to retrieve the saved expense
	 * 
	 * @param expenseToSave the expense entered by the user
	 * @return the expense after it was saved, or null if not retrieved
	 */
	private Expense fetchServerExpense(final Expense expenseToSave)
	{
		Expense result = null;
		// Any failure, whether a failed request, an empty list or no matching key, ends as null,
		// so callers can't tell these apart.
		final RequestResult listExpensesResult = this.fetchExpenseList();
		if ( !listExpensesResult.mSuccess )
		{
			logError(listExpensesResult);
		}
		else
		{
			// If no expenses were returned, this already was reported in loadExpenses
			final ExpensesList expenses = loadExpenses(listExpensesResult.mMessage);
			
			if ( expenses == null )
			{
				logMessage("Unable to find expenses");
			}
			else
			{
				
				// Without a key, pick the most recent manual expense; otherwise look it up by its key.
				if ( expenseToSave.getExpenseKey() == Consts.INVALID_EXPENSE_KEY )
				{
					result = findLatestManualExpense(expenses);
				}
				else
				{
					result = findExpenseByKey(expenses, expenseToSave.getExpenseKey());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Fetch the expense list
	 * 
	 * @return request execution result
	 */
	private RequestResult fetchExpenseList()
	{
		final ExpensesListRequest expensesListRequest = new ExpensesListRequest(3);
		return expensesListRequest.execute();
	}
	
	/**
	 * Quick method for logging a message
	 * 
	 * @param message to be logged
	 */
	private void logMessage(final String message)
	{
		// Plain messages are logged at error level too.
		AppLog.logError(TAG, message);
	}
	
	/**
	 * Determines what has to be done with the receipt of the expense.
	 * 
	 * @param localExpense expense to be checked
	 * @return receipt action
	 */
	private ChangeAction getReceiptAction(final Expense localExpense)
	{
		// ReceiptToAdd means a new image: ADD if the expense has no file (-1), REPLACE if it has
		// one. Without a new image, an existing file is removed only when receiptChanged is
		// explicitly true; a null flag gives NONE.
		ChangeAction action = ChangeAction.NONE;
		if ( localExpense.getReceipt() instanceof ReceiptToAdd )
		{
			if ( localExpense.getFileKey() == Consts.INVALID_FILE_KEY )
			{
				action = ChangeAction.ADD;
			}
			else
			{
				action = ChangeAction.REPLACE;
			}
		}
		else if ( localExpense.getFileKey() != Consts.INVALID_FILE_KEY
			&& localExpense.receiptChanged != null
			&& localExpense.receiptChanged )
		{
			action = ChangeAction.REMOVE;
		}
		return action;
	}
	
	/**
	 * Builds the result returned when successful
	 * 
	 * @param serverExpense expense retrieved from the server
	 * @return execution result with success
	 */
	private RequestResult buildSuccessResult(final Expense serverExpense)
	{
		final ExpenseSendResult expenseSendResult = new ExpenseSendResult(ExpenseSendStatus.SUCCESS);
		expenseSendResult.expense = serverExpense;
		final RequestResult result = new RequestResult();
		result.mAdditionalInfo = expenseSendResult;
		result.mSuccess = true;
		return result;
	}
	
	@Override
	public RequestResult execute()
	{
		// Work on a copy so the original expense is left unchanged.
		final Expense localExpense = this.expense.clone();
		
		// Determine the receipt action before sending.
		final ChangeAction receiptChangeAction = getReceiptAction(localExpense);
		
		RequestResult result = sendExpense(localExpense);
		
		if ( result.mSuccess )
		{
			// The saved expense is read back because the receipt calls need its key and origin
			// code as the server holds them, and a new expense has key -1 locally.
			Expense serverExpense = fetchServerExpense(localExpense);
			
			if ( serverExpense == null )
			{
				final ExpenseSendStatus expenseSendStatus;
				// If a receipt change was pending, it has not been sent either, and the status
				// says so.
				if ( receiptChangeAction == ChangeAction.NONE )
				{
					expenseSendStatus = ExpenseSendStatus.ERROR_WHILE_LISTING_EXPENSES;
				}
				else
				{
					expenseSendStatus = ExpenseSendStatus.ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_NOT_SENT;
				}
				// localExpense is returned so the caller still holds the receipt the user chose.
				result = buildFailureResult(expenseSendStatus, localExpense);
			}
			else if ( receiptChangeAction == ChangeAction.NONE )
			{
				result = buildSuccessResult(serverExpense);
			}
			else
			{
				// Delete the existing receipt, unless adding.
				if ( receiptChangeAction != ChangeAction.ADD )
				{
					// REPLACE and REMOVE both delete first. A failed delete returns at once, so no
					// new receipt is posted over the old one.
					result =
						ReceiptRequest.createDelete(
							serverExpense.getExpenseKey(),
							serverExpense.getOriginCde()).execute();
					if ( !result.mSuccess )
					{
						logError(result);
						result.mAdditionalInfo = new ExpenseSendResult(ExpenseSendStatus.RECEIPT_WAS_NOT_SENT);
						return result;
					}
				}
				
				// Save the receipt next, if not removing
				if ( receiptChangeAction != ChangeAction.REMOVE )
				{
					// ADD and REPLACE post the local receipt under the server's key.
					result =
						ReceiptRequest.createPost(
							serverExpense.getExpenseKey(),
							serverExpense.getOriginCde(),
							localExpense.getReceipt())
							.execute();
					
					if ( !result.mSuccess )
					{
						logError(result);
						result.mAdditionalInfo = new ExpenseSendResult(ExpenseSendStatus.RECEIPT_WAS_NOT_SENT);
						return result;
					}
				}
				
				// Fetch the expense again after the receipt change.
				Expense latestServerExpense = fetchServerExpense(serverExpense);
				if ( latestServerExpense == null )
				{
					// Return the local receipt with the expense.
					serverExpense.receipt = localExpense.receipt;
					// Both the expense and its receipt were saved; only the refresh failed.
					// serverExpense holds the server state from before the receipt change, plus
					// the local receipt.
					result =
						buildFailureResult(
							ExpenseSendStatus.ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_SENT_SUCCESSFULLY,
							serverExpense);
				}
				else
				{
					result = buildSuccessResult(latestServerExpense);
				}
			}
		}
		// If sendExpense failed, its result, marked EXPENSE_WAS_NOT_SENT, is returned as is.
		return result;
	}
}
