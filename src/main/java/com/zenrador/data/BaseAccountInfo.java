/*
 * Holds one account's key, type code and type name, read from a service JSON object through the
 * constructor or fill, and compared by value so that equal accounts match in lists and hash sets.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keys of one account: its flex account key, type code and type name.
 */
public class BaseAccountInfo implements Serializable {
    public int mFlexAccountKey;
    public int mAccountTypeOptions;
    public String mAccountType;

    public BaseAccountInfo() {
    }

    public BaseAccountInfo(JSONObject account) throws JSONException {
        fill(account);
    }

    /**
     * FlexAccountKey is required; a missing key throws JSONException.
     */
    public void fill(JSONObject account) throws JSONException {
        mFlexAccountKey = account.getInt("FlexAccountKey");
        // Absent keys here fall back to 0 and an empty string, so only the FlexAccountKey read can
        // throw.
        mAccountTypeOptions = account.optInt("AccountTypeOptions");
        mAccountType = account.optString("AccountType");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseAccountInfo that = (BaseAccountInfo) o;
        return mFlexAccountKey == that.mFlexAccountKey && mAccountTypeOptions == that.mAccountTypeOptions
                && (mAccountType != null ? mAccountType.equals(that.mAccountType) : that.mAccountType == null);
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares; for key 7, options 2 and a null type:
        // (7 * 31 + 2) * 31 + 0 = 6789.
        int result = mFlexAccountKey;
        result = 31 * result + mAccountTypeOptions;
        result = 31 * result + (mAccountType != null ? mAccountType.hashCode() : 0);
        return result;
    }
}
