/*
 * Maps expense statuses to int codes and back through fromInt.
 */
package com.zenrador.data;

public enum ExpenseStatus
{
    EXPENSE_STATUS_NONE( 0 ),
    EXPENSE_STATUS_CARD_SWIPE( 2 ),
    EXPENSE_STATUS_IN_PROCESS( 6 ),
    EXPENSE_STATUS_PROCESSED( 3 ),
    EXPENSE_STATUS_UNKNOWN_4( 4 ),
    EXPENSE_STATUS_UNKNOWN_5( 5 ),
    EXPENSE_STATUS_REIMBURSABLE( 0 );

    public final int status;

    ExpenseStatus( int status )
    {
        this.status = status;
    }

    /**
     * Returns the first constant in declaration order whose code matches, else
     * EXPENSE_STATUS_NONE; so fromInt(0) gives EXPENSE_STATUS_NONE, and fromInt(1) does too.
     */
    public static ExpenseStatus fromInt( int status )
    {
        for (ExpenseStatus type : ExpenseStatus.values())
        {
            if (type.status == status)
            {
                return type;
            }
        }
        return EXPENSE_STATUS_NONE;
    }
}
