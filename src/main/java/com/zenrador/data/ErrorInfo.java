/*
 * Pairs a failure with the text to show for it.
 */
package com.zenrador.data;

/**
 * What went wrong in a request: the exception and the message shown to the user.
 */
public class ErrorInfo {
    public final Throwable mThrowable;
    public String mErrorMessage;

    public ErrorInfo(Throwable throwable) {
        mThrowable = throwable;
        // Without a message, toString gives the text, for example just the class name for new
        // RuntimeException().
        mErrorMessage = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
    }
}
