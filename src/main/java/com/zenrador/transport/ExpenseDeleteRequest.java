package com.zenrador.transport;

/**
 * Expense request fixed to ExpenseAction.DELETE for the given expense key and org.
 */
public class ExpenseDeleteRequest extends ExpenseRequest {

    public ExpenseDeleteRequest(int expKey, int org){
        super(expKey, org, ExpenseAction.DELETE);
    }
}
