/*
 * Pairs labelled amounts with expenses; isEmpty looks only at the expenses, counting a null list
 * as empty.
 */
package com.zenrador.data;

import java.io.Serializable;
import java.util.List;

public class ExpensesList implements Serializable
{
    public List<LabelAmount> labelAmounts;
    public List<Expense> participantExpenses;

    public boolean isEmpty()
    {
        return this.participantExpenses == null || participantExpenses.size() == 0;
    }
}
