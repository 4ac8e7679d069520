/*
 * Holds an outside bank account's key, bank name, number and routing number, turned to and from
 * JSON by the converter that AppLog supplies.
 */
package com.zenrador.data;

import com.zenrador.util.AppLog;

import java.io.Serializable;

/**
 * A bank account outside the plan that a contribution is debited from.
 */
public class ExternalBankAccountInfo implements Serializable {
    public int ExternalBankAcctKey;
    public String BankName;
    public String BankAccountNumber;
    public String BankRoutingNumber;

    public static ExternalBankAccountInfo fromJson(String json) {
        return AppLog.getJsonConverter().fromJson(json, ExternalBankAccountInfo.class);
    }

    @Override
    public ExternalBankAccountInfo clone() {
        ExternalBankAccountInfo info = new ExternalBankAccountInfo();
        info.ExternalBankAcctKey = ExternalBankAcctKey;
        info.BankName = BankName;
        info.BankAccountNumber = BankAccountNumber;
        info.BankRoutingNumber = BankRoutingNumber;
        return info;
    }

    public String toJson() {
        return AppLog.getJsonConverter().toJson(this);
    }
}
