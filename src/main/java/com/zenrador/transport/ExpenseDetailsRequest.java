package com.zenrador.transport;

/**
 * Expense request fixed to ExpenseAction.DETAILS for the given expense key and org.
 */
public class ExpenseDetailsRequest extends ExpenseRequest {

    public ExpenseDetailsRequest(int expKey, int org){
        super(expKey, org, ExpenseAction.DETAILS);
    }
}
