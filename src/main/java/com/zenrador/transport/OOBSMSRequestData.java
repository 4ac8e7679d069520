/*
 * A plain holder of one phone number; AppLog.toSmsRequestData builds it.
 */
package com.zenrador.transport;

/**
 * The phone number a one-time code is sent to by SMS.
 */
public class OOBSMSRequestData {
    public String PhoneNumber;
}
