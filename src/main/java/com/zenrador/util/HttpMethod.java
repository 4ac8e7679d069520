/*
 * Four HTTP request methods; ExpenseSender uses POST for a new expense and PUT for an existing
 * one.
 */
package com.zenrador.util;

public enum HttpMethod
{
	POST, GET, PUT, DELETE
}
