/*
 * Chooses what ExpenseRequest does with an expense: load its details or delete it.
 */
package com.zenrador.transport;

public enum ExpenseAction
{
	DETAILS, 
	DELETE
}
