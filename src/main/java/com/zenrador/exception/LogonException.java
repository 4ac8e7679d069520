/*
 * A checked exception with a fixed message, so callers of sign-in must handle it.
 */
package com.zenrador.exception;

/**
 * Sign-in cannot go on: the service reports a newer version than this app speaks.
 */
public class LogonException extends Exception {

    public LogonException() {
        super("This version of the app is no longer supported");
    }
}
