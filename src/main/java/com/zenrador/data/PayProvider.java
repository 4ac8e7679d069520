/*
 * One directly paid provider's id, name, address and account number, Serializable so it can be
 * stored in a Bundle.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * A provider that the plan pays directly.
 */
public class PayProvider implements Serializable {
    public String ProviderId;
    public String Name;
    public String AddressLine1;
    public String City;
    public String State;
    public String ZipCode;
    public String AccountNumber;
}
