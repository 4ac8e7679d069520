/*
 * Unchecked, and its message is always the same text.
 */
package com.zenrador.exception;

/**
 * The session token is no longer accepted by the service.
 */
public class TokenExpiredException extends RuntimeException {

    public TokenExpiredException() {
        super("Your session has expired");
    }
}
