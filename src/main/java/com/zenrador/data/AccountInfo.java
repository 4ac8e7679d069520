/*
 * Holds one account's data read from JSON, adding balances, type, header, partner id, opt-in and
 * external-funding flags, external bank accounts text, a claims date and a list of displayable
 * fields on top of the base account data. Callers pass raw JSON text or a parsed object to fill,
 * which lets the base class read its part first and then sets every field here. equals and
 * hashCode cover the same eleven fields plus the base class's. isHSAAccount and
 * isZeroPortfolioBalance read the stored strings.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo extends BaseAccountInfo {
    public String mType;
    public String mBalance;
    public String mDisplayHeader;
    public String mPayments;
    public String mPortfolioBalance;
    // HSA acct id
    public String mProductPartnerId;
    /**
     * The list object is final and only its contents are replaced, so a list returned earlier by
     * getDisplayableFields reflects later fills.
     */
    private final List<DisplayableField> displayableFields = new ArrayList<>();
    public boolean mOptInStatus;
    public boolean mExternalFunded;
    public String mExternalBankAccountsJson;
    public String mSubmitClaimsLastDate;

    /**
     * A null argument leaves the current contents as they are; otherwise the contents are cleared
     * and the entries copied in, so this field never becomes the caller's list.
     */
    private void setDisplayableFields(List<DisplayableField> displayableFields) {
        if (displayableFields != null) {
            this.displayableFields.clear();
            this.displayableFields.addAll(displayableFields);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals an
        // AccountInfo; base-class equality is checked next.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        AccountInfo accountInfo = (AccountInfo) o;

        if (mExternalFunded != accountInfo.mExternalFunded) {
            return false;
        }
        if (mOptInStatus != accountInfo.mOptInStatus) {
            return false;
        }
        if (displayableFields != null ? !displayableFields.equals(accountInfo.displayableFields)
                : accountInfo.displayableFields != null) {
            return false;
        }
        // Each string is compared null-safely: two nulls count as equal, and null against a value
        // does not.
        if (mBalance != null ? !mBalance.equals(accountInfo.mBalance) : accountInfo.mBalance != null) {
            return false;
        }
        if (mDisplayHeader != null ? !mDisplayHeader.equals(accountInfo.mDisplayHeader)
                : accountInfo.mDisplayHeader != null) {
            return false;
        }
        if (mExternalBankAccountsJson != null
                ? !mExternalBankAccountsJson.equals(accountInfo.mExternalBankAccountsJson)
                : accountInfo.mExternalBankAccountsJson != null) {
            return false;
        }
        if (mPayments != null ? !mPayments.equals(accountInfo.mPayments)
                : accountInfo.mPayments != null) {
            return false;
        }
        if (mPortfolioBalance != null ? !mPortfolioBalance.equals(accountInfo.mPortfolioBalance)
                : accountInfo.mPortfolioBalance != null) {
            return false;
        }
        if (mProductPartnerId != null ? !mProductPartnerId.equals(accountInfo.mProductPartnerId)
                : accountInfo.mProductPartnerId != null) {
            return false;
        }
        if (mSubmitClaimsLastDate != null
                ? !mSubmitClaimsLastDate.equals(accountInfo.mSubmitClaimsLastDate)
                : accountInfo.mSubmitClaimsLastDate != null) {
            return false;
        }
        return mType != null ? mType.equals(accountInfo.mType) : accountInfo.mType == null;
    }

    /**
     * Malformed text throws JSONException before any field is changed.
     */
    public void fill(String accountJson) throws JSONException {
        JSONObject accountInfoObj = new JSONObject(accountJson);
        fill(accountInfoObj);
    }

    @Override
    public void fill(JSONObject account) throws JSONException {
        super.fill(account);
        // Only these two keys fall back to "0" when absent; the other optString calls here give an
        // empty string, and optBoolean gives false.
        mPortfolioBalance = account.optString("PortfolioBalance", "0");
        mPayments = account.optString("Payments", "0");
        mBalance = account.optString("Balance");
        mDisplayHeader = account.optString("AccountDisplayHeader");
        mProductPartnerId = account.optString("ProductPartnerId");
        mType = account.optString("AccountType");
        mOptInStatus = account.optBoolean("OptInStatus");
        mExternalFunded = account.optBoolean("ExternalFunded", false);
        mExternalBankAccountsJson = account.optString("ExternalBankAccounts");
        mSubmitClaimsLastDate = account.optString("SubmitClaimsLastDate");

        // getJSONArray throws JSONException when the key is missing or not an array, after all
        // fields above are already set, so a failed fill leaves the object partly updated.
        List<DisplayableField> displayableFields = AppLog
                .parseDisplayableFields(account.getJSONArray("DisplayableFields"));

        setDisplayableFields(displayableFields);
    }

    public List<DisplayableField> getDisplayableFields() {
        return displayableFields;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with the usual multiply-by-31 mixing, so objects that are
        // equal hash alike.
        int result = super.hashCode();
        result = 31 * result + (mBalance != null ? mBalance.hashCode() : 0);
        result = 31 * result + (mPortfolioBalance != null ? mPortfolioBalance.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mDisplayHeader != null ? mDisplayHeader.hashCode() : 0);
        result = 31 * result + (mPayments != null ? mPayments.hashCode() : 0);
        result = 31 * result
                + (mExternalBankAccountsJson != null ? mExternalBankAccountsJson.hashCode() : 0);
        result = 31 * result + (mProductPartnerId != null ? mProductPartnerId.hashCode() : 0);
        result = 31 * result + (mSubmitClaimsLastDate != null ? mSubmitClaimsLastDate.hashCode() : 0);
        result = 31 * result + (mOptInStatus ? 1 : 0);
        result = 31 * result + (mExternalFunded ? 1 : 0);
        result = 31 * result + (displayableFields != null ? displayableFields.hashCode() : 0);
        return result;
    }

    /**
     * Indicate if this account is HSA account or not based on whether it has non-empty hsa member
     * id or not.
     *
     * @return true if this account has hsa member id and not empty, false it's otherwise.
     */
    public boolean isHSAAccount() {
        // A missing key gives an empty string from fill, so such an account is not treated as HSA.
        return !TextUtils.isEmpty(mProductPartnerId);
    }

    /**
     * Check if portfolio balance is empty, zero or less, or cannot be parsed.
     *
     * @return true if portfolio balance is empty, zero or less, or cannot be parsed
     */
    public boolean isZeroPortfolioBalance() {
        // Examples: "" gives true, "12.5" gives false, "-3" gives true.
        if (TextUtils.isEmpty(mPortfolioBalance)) {
            return true;
        } else {
            double portfolioBalance = 0;
            try {
                portfolioBalance = Double.parseDouble(mPortfolioBalance);
            } catch (NumberFormatException nfe) {
                // An unparsable value such as "abc" is printed, stays at 0 and so counts as zero.
                nfe.printStackTrace();
            }
            return portfolioBalance <= 0;
        }
    }
}
