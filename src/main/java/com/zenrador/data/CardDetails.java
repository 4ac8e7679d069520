/*
 * Holds one card's full details and answers whether its status code is the lost-or-stolen one.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The details of one card, as the service writes them.
 */
public class CardDetails implements Serializable {
    public static final int STATUS_LOST_STOLEN = 5;

    public String CardProxyNumber;
    public String DependentID;
    public String CardholderName;
    public String CardLast4Digits;
    public String ExpirationDate;
    public int CardStatusCode;
    public String CardStatusDescription;

    public boolean isCardLostStolen() {
        // Only status code 5 counts; any other code, the default 0 included, reads as not lost or
        // stolen.
        return CardStatusCode == STATUS_LOST_STOLEN;
    }
}
