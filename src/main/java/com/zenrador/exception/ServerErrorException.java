/*
 * Carries the parsed error body and the HTTP status of the answer that failed.
 */
package com.zenrador.exception;

/**
 * An error answer that the service described; the message is its Description.
 */
public class ServerErrorException extends RuntimeException {

    private final ResponseData data;
    private final int statusCode;

    public ServerErrorException(ResponseData data, int statusCode) {
        // data must not be null here; a null Description gives a null message.
        super(data.getDescription());
        this.data = data;
        this.statusCode = statusCode;
    }

    public ResponseData getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
