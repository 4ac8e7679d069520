/*
 * Lists the two delivery channels for the one-time code: e-mail and SMS.
 */
package com.zenrador.data;

/**
 * How the one-time sign-in code reaches the user.
 */
public enum SecureLogonActionType {
    OTP_EMAIL,
    OOB_SMS
}
