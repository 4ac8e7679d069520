/*
 * A ServerException that also carries a numeric code, set after construction.
 */
package com.zenrador.exception;

/**
 * A server error with the code that HttpClientHelper recognised in its body (-1 when none).
 */
public class CodedServerException extends ServerException {

    /**
     * Stays -1 until setErrorCode is called.
     */
    private int errorCode = -1;

    public CodedServerException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
