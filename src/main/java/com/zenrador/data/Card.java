/*
 * Carries one card's proxy number, holder, last four digits and status; it is Serializable so a
 * list of cards can be stored in fragment arguments.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * One card of the participant's card summary, as the service writes it.
 */
public class Card implements Serializable {
    public String CardProxyNumber;
    public String CardholderName;
    public String CardLast4Digits;
    public int CardStatusCode;
    public String CardStatusDescription;

    /**
     * Two cards are the same card when their proxy numbers match.
     */
    public boolean areNumbersEquals(Card other) {
        // False when either proxy number is null, even when both are.
        return other != null && CardProxyNumber != null && CardProxyNumber.equals(other.CardProxyNumber);
    }
}
