/*
 * Unchecked, so callers are not forced to catch it.
 */
package com.zenrador.exception;

/**
 * A 400 answer: the message is the service's Description.
 */
public class BadRequestException extends RuntimeException {

    public BadRequestException(String description) {
        super(description);
    }
}
