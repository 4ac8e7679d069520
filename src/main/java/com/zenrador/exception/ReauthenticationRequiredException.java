/*
 * An unchecked exception whose message is always the same prompt.
 */
package com.zenrador.exception;

/**
 * The service asks the user to sign in again (code 12049).
 */
public class ReauthenticationRequiredException extends RuntimeException {

    public ReauthenticationRequiredException() {
        super("Please sign in again");
    }
}
