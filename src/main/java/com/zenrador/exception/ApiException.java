/*
 * An unchecked failure of an API call that carries only its message.
 */
package com.zenrador.exception;

public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
