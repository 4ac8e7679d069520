package com.zenrador.exception;

/**
 * A 400 answer: the message is the service's Description, and the whole body is kept.
 */
public class BadRequestException extends RuntimeException {

    private final String body;

    public BadRequestException(String description, String body) {
        super(description);
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
