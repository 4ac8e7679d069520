package com.zenrador.transport;

import com.zenrador.data.Expense;

/**
 * Represents expense sending status
 */
public class ExpenseSendResult {

    /**
     * Status of upload
     */
    public final ExpenseSendStatus status;
    /**
     * Resulted expense
     */
    public Expense expense;

    /**
     * Only status is fixed here; expense stays null until assigned.
     */
    public ExpenseSendResult(ExpenseSendStatus result){
        status = result;
    }
}
