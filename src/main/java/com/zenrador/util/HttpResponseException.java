/*
 * Unchecked exception that postEncoded throws for non-200 responses, carrying the reason phrase.
 */
package com.zenrador.util;

public class HttpResponseException extends RuntimeException {

    public HttpResponseException(String msg) {
        super(msg);
    }
}
