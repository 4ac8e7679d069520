/*
 * Holds an account's HSA id, header text and balance, all kept as strings.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The header, balance and HSA id of the account a transactions list belongs to.
 */
public class ShortAccountInfo implements Serializable {
    public String mProductPartnerId;
    public String mAccountDisplayHeader;
    public String mAccountBalance;
}
