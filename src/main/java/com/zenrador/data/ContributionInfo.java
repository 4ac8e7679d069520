/*
 * Models one pending contribution and converts it to and from the server's JSON, where booleans
 * travel as integers converted through AppLog helpers. contributionFromJSON builds an instance
 * through the private constructor and the setters. toJSONString writes the full record and leaves
 * out most numeric keys that are zero, while toShortJSON writes a smaller fixed set with zeros
 * included. An optional ExternalBankAccountInfo is nested as its own JSON, and clone gives the
 * copy the result of cloning that account rather than sharing it.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.AppLog;
import com.zenrador.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionInfo implements Serializable, Cloneable {
	
	/**
	 * Static and not final, so every instance sees the same value; it only sets the starting
	 * status of objects created after it changes.
	 */
	private static int defaultPendingContribStatus = 1;
	
	private boolean accessRolloverBucketsBoolean;
	private boolean cardholderDisplayBoolean;
	/**
	 * Strings start empty rather than null, so the JSON writers emit them as empty values;
	 * org.json drops a key whose value is null.
	 */
	private String confirmationNumber = "";
	private double depositAmtEmpe;
	private double depositAmtTotal;
	private int depositTypeCdeEnumeration;
	private String displayDte = "";
	private boolean duplicateDepCheckBoolean;
	private String effectiveDte = "";
	private String externalAccountDebitDte = "";
	private int externalBankAcctKey;
	
	private int flexAcctKey;
	private String notes = "";
	private int pendingContribStatusEnumeration = defaultPendingContribStatus;
	private int pendingContributionKey;
	// 2 = current year, 1 = prior year
	private int pendingContributionYearEnumeration = 2;
	private long txnOptionsEnumeration;
	private String tpaId = "";
	private ExternalBankAccountInfo bankAccountInfo;
	
	/**
	 * Used only by contributionFromJSON and clone, which set every field themselves.
	 */
	private ContributionInfo() {
	}
	
	/**
	 * Every other field keeps its initializer: status defaultPendingContribStatus, year 2, empty
	 * strings, zero amounts and no bank account.
	 */
	public ContributionInfo(int flexAcctKey) {
		setFlexAcctKey(flexAcctKey);
	}
	
	/**
	 * Skipping zero means a zero value and a missing key read back the same, since optInt and
	 * optLong return 0 for a missing key.
	 */
	private void putNonZeroDouble(JSONObject json, String key, double value) throws JSONException {
		if(value != 0) {
			json.put(key, value);
		}
	}
	
	private void putNonZeroInt(JSONObject json, String key, int value) throws JSONException {
		if(value != 0) {
			json.put(key, value);
		}
	}	
	
	public static ContributionInfo contributionFromJSON(String JSONString) throws JSONException {
		return contributionFromJSON(new JSONObject(JSONString));
	}

	public static ContributionInfo contributionFromJSON(JSONObject json) throws JSONException {
		ContributionInfo info = new ContributionInfo();
		info.setAccessRolloverBucketsBoolean(AppLog.intToBoolean(json.optInt("AccessRolloverBucketsBoolean")));
		info.setCardholderDisplayBoolean(AppLog.intToBoolean(json.optInt("CardholderDisplayBoolean")));
		info.setConfirmationNumber(json.optString("ConfirmationNumber"));
		info.setDepositAmtEmpe(AppLog.getDouble(json, "DepositAmtEmpe"));
		info.setDepositAmtTotal(AppLog.getDouble(json, "DepositAmtTotal"));
		info.setDepositTypeCdeEnumeration(json.optInt("DepositTypeCdeEnumeration"));
		info.setDisplayDte(json.optString("DisplayDte"));
		info.setDuplicateDepCheckBoolean(AppLog.intToBoolean(json.optInt("DuplicateDepCheckBoolean")));
		info.setEffectiveDte(json.optString("EffectiveDte"));
		// Unlike the opt calls, getString throws JSONException when ExternalAccountDebitDte is
		// missing, so that key is required on input.
		info.setExternalAccountDebitDte(json.getString("ExternalAccountDebitDte"));
		
		// The nested account arrives through optString as text and is parsed by
		// ExternalBankAccountInfo.fromJson. An absent or empty value, such as the "" that
		// toJSONString writes when there is no account, leaves the account null.
		String extBankAcc = json.optString("ExternalBankAccount");
		if(extBankAcc != null && !TextUtils.isEmpty(extBankAcc)) {
			info.setBankAccountInfo(ExternalBankAccountInfo.fromJson(extBankAcc));
		} else {
			info.setBankAccountInfo(null);
		}
		
		
		info.setExternalBankAcctKey(json.optInt("ExternalBankAcctKey"));
		info.setFlexAcctKey(json.optInt("FlexAcctKey"));
		info.setNotes(json.optString("Notes"));
		// A missing key yields 0 here and overrides the constructor defaults: status becomes 0
		// instead of 1, and year becomes 0, for which isCurrentYear returns false.
		info.setPendingContribStatusEnumeration(json.optInt("PendingContribStatusEnumeration"));
		info.setPendingContributionKey(json.optInt("PendingContributionKey"));
		info.setPendingContributionYearEnumeration(json.optInt("PendingContributionYearEnumeration"));		
		info.setTpaId(json.optString("TpaId"));
		info.setTxnOptionsEnumeration(json.optLong("TxnOptionsEnumeration"));
		return info;
	}

	@Override
	public ContributionInfo clone() {
		// Builds the copy field by field instead of calling super.clone, so no
		// CloneNotSupportedException can arise; the strings are shared references.
		ContributionInfo info = new ContributionInfo();
		info.accessRolloverBucketsBoolean = accessRolloverBucketsBoolean;
		info.cardholderDisplayBoolean = cardholderDisplayBoolean;
		info.confirmationNumber = confirmationNumber;
		info.depositAmtEmpe = depositAmtEmpe;
		info.depositAmtTotal = depositAmtTotal;
		info.depositTypeCdeEnumeration = depositTypeCdeEnumeration;
		info.displayDte = displayDte;
		info.duplicateDepCheckBoolean = duplicateDepCheckBoolean;
		info.effectiveDte = effectiveDte;
		info.externalAccountDebitDte = externalAccountDebitDte;
		info.externalBankAcctKey = externalBankAcctKey;
		info.flexAcctKey = flexAcctKey;
		info.notes = notes;
		info.pendingContribStatusEnumeration = pendingContribStatusEnumeration;
		info.pendingContributionKey = pendingContributionKey;
		info.pendingContributionYearEnumeration = pendingContributionYearEnumeration;
		info.tpaId = tpaId;
		info.txnOptionsEnumeration = txnOptionsEnumeration;
		info.bankAccountInfo = bankAccountInfo == null ? null : bankAccountInfo.clone();
		return info;
	}

	public ExternalBankAccountInfo getBankAccountInfo() {
		return bankAccountInfo;
	}

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public double getDepositAmtEmpe() {
		return depositAmtEmpe;
	}

	public double getDepositAmtTotal() {
		return depositAmtTotal;
	}

	public int getDepositTypeCdeEnumeration() {
		return depositTypeCdeEnumeration;
	}

	public String getDisplayDte() {
		return displayDte;
	}

	public String getEffectiveDte() {
		return effectiveDte;
	}

	public String getExternalAccountDebitDte() {
		return externalAccountDebitDte;
	}

	public int getExternalBankAcctKey() {
		return externalBankAcctKey;
	}

	public int getFlexAcctKey() {
		return flexAcctKey;
	}

	public String getNotes() {
		return notes;
	}

	public int getPendingContribStatusEnumeration() {
		return pendingContribStatusEnumeration;
	}

	public int getPendingContributionKey() {
		return pendingContributionKey;
	}

	public int getPendingContributionYearEnumeration() {
		return pendingContributionYearEnumeration;
	}

	public String getTpaId() {
		return tpaId;
	}

	public long getTxnOptionsEnumeration() {
		return txnOptionsEnumeration;
	}

	public boolean isAccessRolloverBucketsBoolean() {
		return accessRolloverBucketsBoolean;
	}

	public boolean isCardholderDisplayBoolean() {
		return cardholderDisplayBoolean;
	}

	public boolean isCurrentYear() {
		// Only 2 counts as current; 1, 0 or any other value reads as not current.
		return pendingContributionYearEnumeration == 2;
	}

	public boolean isDuplicateDepCheckBoolean() {
		return duplicateDepCheckBoolean;
	}

	public void setAccessRolloverBucketsBoolean(
			boolean accessRolloverBucketsBoolean) {
		this.accessRolloverBucketsBoolean = accessRolloverBucketsBoolean;
	}

	public void setBankAccountInfo(ExternalBankAccountInfo bankAccountInfo) {
		this.bankAccountInfo = bankAccountInfo;
	}

	public void setCardholderDisplayBoolean(boolean cardholderDisplayBoolean) {
		this.cardholderDisplayBoolean = cardholderDisplayBoolean;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

	public void setDepositAmtEmpe(double depositAmtEmpe) {
		this.depositAmtEmpe = depositAmtEmpe;
	}

	public void setDepositAmtTotal(double depositAmtTotal) {
		this.depositAmtTotal = depositAmtTotal;
	}

	public void setDepositTypeCdeEnumeration(int depositTypeCdeEnumeration) {
		this.depositTypeCdeEnumeration = depositTypeCdeEnumeration;
	}

	public void setDisplayDte(String displayDte) {
		this.displayDte = displayDte;
	}

	public void setDuplicateDepCheckBoolean(boolean duplicateDepCheckBoolean) {
		this.duplicateDepCheckBoolean = duplicateDepCheckBoolean;
	}

	public void setEffectiveDte(String effectiveDte) {
		this.effectiveDte = effectiveDte;
	}

	public void setExternalAccountDebitDte(String externalAccountDebitDte) {
		this.externalAccountDebitDte = externalAccountDebitDte;
	}
	
	public void setExternalBankAcctKey(int externalBankAcctKey) {
		this.externalBankAcctKey = externalBankAcctKey;
	}
	
	public void setFlexAcctKey(int flexAcctKey) {
		this.flexAcctKey = flexAcctKey;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public void setPendingContribStatusEnumeration(
			int pendingContribStatusEnumeration) {
		this.pendingContribStatusEnumeration = pendingContribStatusEnumeration;
	}

	public void setPendingContributionKey(int pendingContributionKey) {
		this.pendingContributionKey = pendingContributionKey;
	}

	public void setPendingContributionYearEnumeration(
			int pendingContributionYearEnumeration) {
		this.pendingContributionYearEnumeration = pendingContributionYearEnumeration;
	}
	
	/**
	 * true stores 2 and false stores 1, the two values that isCurrentYear tells apart.
	 */
	public void setPendingContributionYearEnumeration(boolean isCurrentYear) {
		this.pendingContributionYearEnumeration = isCurrentYear ? 2
				: 1;
	}
	
	public void setTpaId(String tpaId) {
		this.tpaId = tpaId;
	}

	public void setTxnOptionsEnumeration(long txnOptionsEnumeration) {
		this.txnOptionsEnumeration = txnOptionsEnumeration;
	}
	
	public String toJSONString() throws JSONException {
		JSONObject json = new JSONObject();
		
		// Booleans are written as integers through AppLog.booleanToInt, the counterpart of the
		// intToBoolean reads in contributionFromJSON.
		json.put("AccessRolloverBucketsBoolean", AppLog.booleanToInt(accessRolloverBucketsBoolean));
		json.put("CardholderDisplayBoolean", AppLog.booleanToInt(cardholderDisplayBoolean));
		json.put("ConfirmationNumber", confirmationNumber);
		
		putNonZeroDouble(json, "DepositAmtEmpe", depositAmtEmpe);
		putNonZeroDouble(json, "DepositAmtTotal", depositAmtTotal);
		putNonZeroInt(json, "DepositTypeCdeEnumeration", depositTypeCdeEnumeration);
		json.put("DisplayDte", displayDte);
		
		json.put("DuplicateDepCheckBoolean", AppLog.booleanToInt(duplicateDepCheckBoolean));
		json.put("EffectiveDte", effectiveDte);
		// An empty or null debit date is replaced by the current time formatted by DateUtils,
		// taken at each call, so two serialisations of the same object can differ; the stored
		// field stays unchanged.
		json.put("ExternalAccountDebitDte", TextUtils.isEmpty(externalAccountDebitDte)
				? DateUtils.formatCalendarAsJson(Calendar.getInstance()) 
				: externalAccountDebitDte);
		
		if(bankAccountInfo != null) {
			json.put("ExternalBankAccount", bankAccountInfo.toJson());
		} else {
			// Writing "" instead of omitting the key keeps ExternalBankAccount present, and
			// contributionFromJSON reads it as no account.
			json.put("ExternalBankAccount", "");
		}
		
		putNonZeroInt(json, "ExternalBankAcctKey", externalBankAcctKey);
		// FlexAcctKey is always written, even when 0, unlike the keys that go through
		// putNonZeroInt.
		json.put("FlexAcctKey", flexAcctKey);
		json.put("Notes", notes);
		putNonZeroInt(json, "PendingContribStatusEnumeration", pendingContribStatusEnumeration);
		putNonZeroInt(json, "PendingContributionKey", pendingContributionKey);
		putNonZeroInt(json, "PendingContributionYearEnumeration", pendingContributionYearEnumeration);
		json.put("TpaId", tpaId);
		// The long widens to double to reuse putNonZeroDouble, so a zero options value is left out
		// like the other numeric fields.
		putNonZeroDouble(json, "TxnOptionsEnumeration", txnOptionsEnumeration);
				
		return json.toString();
	}
	
	public String toShortJSON() throws JSONException {
		JSONObject json = new JSONObject();
		
		// Unlike toJSONString, every numeric value here is written even when zero. Booleans,
		// notes, the confirmation number, PendingContributionKey and the bank account object are
		// left out.
		json.put("DepositAmtTotal", depositAmtTotal);
		json.put("DepositAmtEmpe", depositAmtEmpe);
		json.put("DisplayDte", displayDte);
		json.put("EffectiveDte", effectiveDte);
		json.put("ExternalAccountDebitDte", TextUtils.isEmpty(externalAccountDebitDte)
				? DateUtils.formatCalendarAsJson(Calendar.getInstance()) 
				: externalAccountDebitDte);
		json.put("ExternalBankAcctKey", externalBankAcctKey);
		json.put("FlexAcctKey", flexAcctKey);
		json.put("PendingContribStatusEnumeration", pendingContribStatusEnumeration);
		json.put("PendingContributionYearEnumeration", pendingContributionYearEnumeration);
		json.put("TpaId", tpaId);
		
		return json.toString();
	}
	
	
}
