/*
 * Carries one request's outcome back to its callback.
 */
package com.zenrador.data;

/**
 * The outcome of one service request: the answer's text on success, the error otherwise, and
 * whatever the request adds for its caller.
 */
public class RequestResult {
    /**
     * False by default, so a new result counts as failed until this is set.
     */
    public boolean mSuccess;
    public String mMessage;
    public ErrorInfo mErrorInfo;
    public Object mAdditionalInfo;
}
