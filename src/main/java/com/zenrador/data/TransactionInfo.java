/*
 * Holds a card transaction's id, settlement date and sequence number, all as strings.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The three values that together name one card transaction.
 */
public class TransactionInfo implements Serializable {
    public String mTransactionId;
    public String mSettlementDate;
    public String mSeqNumber;
}
