package com.zenrador.transport;

/**
 * Represents status of expense sending
 */
public enum ExpenseSendStatus {
    /**
     * Expense and attached receipt have been sent successfully
     */
    SUCCESS,
    /**
     * Expense could not be sent
     */
    EXPENSE_WAS_NOT_SENT,
    /**
     * Expense was sent but receipt wasn't sent
     */
    RECEIPT_WAS_NOT_SENT,
    /**
     * Expense and receipt were sent but we couldn't get resulted expense from the server
     */
    ERROR_WHILE_LISTING_EXPENSES,
    /**
     * Expense was sent but we couldn't get resulted expense from the server AND receipt was not send
     */
    ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_NOT_SENT,
    /**
     * Expense and receipt were sent but we couldn't get resulted expense from the server
     */
    ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_SENT_SUCCESSFULLY

}
