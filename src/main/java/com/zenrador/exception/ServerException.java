/*
 * An unchecked server failure that carries only its message.
 */
package com.zenrador.exception;

public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
