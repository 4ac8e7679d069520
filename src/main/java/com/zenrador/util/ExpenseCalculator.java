package com.zenrador.util;

import com.zenrador.data.Expense;
import com.zenrador.data.ExpenseStatus;

public abstract class ExpenseCalculator
{
	
	/**
	 * Compute the current balance of the expense.
	 * 
	 * @param allowed 0 or negative if not defined, in which case the billed amount is used as the allowed balance;
	 *            positive otherwise
	 * @param paid amount paid by insurance
	 * @param billed amount billed
	 * @return current balance
	 */
	public static double computeBalance(final double allowed, final double paid, final double billed)
	{
		// If allowed amount is defined, then the balance is defined against allowed amount, otherwise the balance
		// is defined by what you paid against what was billed.
		final double result = allowed > 0 ? allowed - paid : billed - paid;
		// Example: allowed 100 and paid 30 give 70. With allowed 0, billed 120 and paid 30, the
		// result is 90.
		return result;
	}
	
	/**
	 * Compute the net balance of the expense: the current balance less the amount the employee paid and the amount
	 * previously reimbursed.
	 * 
	 * @param allowed 0 or negative if not defined, in which case the billed amount is used as the allowed balance;
	 *            positive otherwise
	 * @param paid amount paid by insurance
	 * @param billed amount billed
	 * @param reimbursed amount previously reimbursed
	 * @param empePaid amount employee paid
	 * @return net balance
	 */
	public static double computeNetBalance(
		final double allowed,
		final double paid,
		final double billed,
		final double reimbursed,
		final double empePaid)
	{
		// Example: allowed 100, paid 30, employee paid 20 and reimbursed 10 give 70 - 20 - 10 =
		// 40. The result can be negative.
		final double result =
			computeBalance(allowed, paid, billed) - empePaid
				- reimbursed;
		return result;
	}
	
	/**
	 * Compute the current balance of the expense.
	 * 
	 * @return current balance
	 */
	public static double computeAllowedBalance(final Expense expense)
	{
		// Same as computeBalance, using the expense's allowed, paid and billed amounts.
		return computeBalance(
			expense.getInsAmtAllowed(),
			expense.getInsAmtPaid(),
			expense.getBilledAmt());
	}
	
	/**
	 * Derives the status of the expense, based on the reimbursable amount. If the expense status is
	 * EXPENSE_STATUS_NONE and the reimbursable amount is positive, the status is EXPENSE_STATUS_REIMBURSABLE;
	 * otherwise the expense status is kept.
	 * 
	 * @param reimbursableAmt reimbursable amount
	 * @return expense status
	 */
	public static ExpenseStatus deriveStatus(
		final Expense expense,
		final double reimbursableAmt)
	{
		// First collects the cases that keep the current status: nothing left to reimburse, or a
		// status of UNKNOWN_5 or UNKNOWN_4.
		boolean resetStatus =
			reimbursableAmt <= 0.0d
				|| expense.geteClaimUIStatus() == ExpenseStatus.EXPENSE_STATUS_UNKNOWN_5
				|| expense.geteClaimUIStatus() == ExpenseStatus.EXPENSE_STATUS_UNKNOWN_4;
		
		// Only a NONE status outside those cases becomes REIMBURSABLE; every other status is
		// returned unchanged. Example: NONE with 40 reimbursable gives REIMBURSABLE, and NONE with
		// 0 stays NONE.
		resetStatus =
			!resetStatus
				&& expense.geteClaimUIStatus() == ExpenseStatus.EXPENSE_STATUS_NONE;
		
		final ExpenseStatus status;
		if ( resetStatus )
		{
			status = ExpenseStatus.EXPENSE_STATUS_REIMBURSABLE;
		}
		else
		{
			status = expense.geteClaimUIStatus();
		}
		return status;
	}
	
	/**
	 * Compute the amount reimbursed to employee.
	 */
	public static double computeReimbursable(final Expense expense)
	{
		// Takes off the total already reimbursed and the employee-paid amount, so a fully covered
		// expense gives 0 or less.
		return computeNetBalance(
			expense.getInsAmtAllowed(),
			expense.getInsAmtPaid(),
			expense.getBilledAmt(),
			expense.getTotalReimbAmt(),
			expense.getEmpePaidAmt());
	}
	
	/**
	 * Compute the reimbursable amount and call {@link ExpenseCalculator#deriveStatus} to derive the status of the
	 * expense.
	 * 
	 * @param expense to be checked
	 * @return expense status code
	 */
	public static ExpenseStatus resolveStatus(final Expense expense)
	{
		final double reimbursableAmt = computeReimbursable(expense);
		final ExpenseStatus result = deriveStatus(expense, reimbursableAmt);
		return result;
	}
}
