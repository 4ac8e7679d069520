/*
 * Holds one claimant record read from a JSON object with PascalCase keys and written back with the
 * same keys by toJson. Both constructors end in fill, so a JSON string first becomes a JSONObject,
 * and malformed text throws JSONException before any field is set. equals and hashCode cover the
 * same ten fields, so equal claimants hash alike.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claimant object describes information about claimants (other dependants).
 */
public class Claimant implements Serializable {

	public String cardNum;
	public int cardholderKey;
	public String cardholderTypeCde;
	public String emprId;
	public String firstName;
	public String initial;
	public String lastName;
	public String namePrefix;

	public String socSecNum;
	public String tpaId;

	public Claimant(String jsonString) throws JSONException {
		this(new JSONObject(jsonString));
	}

	public Claimant(JSONObject json) {
		fill(json);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Claimant claimant = (Claimant) o;

		// Each field is compared null-safely: two nulls count as equal, and a null against any
		// string does not.
		if (cardNum != null ? !cardNum.equals(claimant.cardNum)
				: claimant.cardNum != null)
			return false;
		if (cardholderKey != claimant.cardholderKey)
			return false;
		if (cardholderTypeCde != null ? !cardholderTypeCde
				.equals(claimant.cardholderTypeCde) : claimant.cardholderTypeCde != null)
			return false;
		if (emprId != null ? !emprId.equals(claimant.emprId)
				: claimant.emprId != null)
			return false;
		if (firstName != null ? !firstName.equals(claimant.firstName)
				: claimant.firstName != null)
			return false;
		if (initial != null ? !initial.equals(claimant.initial)
				: claimant.initial != null)
			return false;
		if (lastName != null ? !lastName.equals(claimant.lastName)
				: claimant.lastName != null)
			return false;
		if (namePrefix != null ? !namePrefix.equals(claimant.namePrefix)
				: claimant.namePrefix != null)
			return false;
		if (socSecNum != null ? !socSecNum.equals(claimant.socSecNum)
				: claimant.socSecNum != null)
			return false;
		if (tpaId != null ? !tpaId.equals(claimant.tpaId) : claimant.tpaId != null)
			return false;

		return true;
	}

	public void fill(JSONObject json) {
		// CardNum and SocSecNum fall back to null when the key is absent, while the other string
		// fields fall back to the empty string; a missing CardholderKey becomes 0.
		this.cardNum = json.optString("CardNum", null);
		this.cardholderKey = json
				.optInt("CardholderKey");
		this.cardholderTypeCde = json
				.optString("CardholderTypeCde");
		this.emprId = json
				.optString("EmprId");
		this.firstName = json
				.optString("FirstName");
		this.initial = json
				.optString("Initial");
		this.lastName = json
				.optString("LastName");
		this.namePrefix = json
				.optString("NamePrefix");
		this.socSecNum = json
				.optString("SocSecNum", null);
		this.tpaId = json
				.optString("TpaId");
	}

	public int getCardholderKey() {
		return cardholderKey;
	}

	public String getDisplayName() {
		// A null name prints as the text null, and trim only removes the space left by an empty
		// part, so firstName "" and lastName "Lee" give "Lee".
		return String.format("%s %s", firstName, lastName).trim();
	}

	@Override
	public int hashCode() {
		// Folds the same ten fields that equals compares, in a different order, multiplying by 31
		// at each step; a null string contributes 0.
		int result = tpaId != null ? tpaId.hashCode() : 0;
		result = 31 * result + (emprId != null ? emprId.hashCode() : 0);
		result = 31 * result + (initial != null ? initial.hashCode() : 0);
		result = 31 * result + (cardNum != null ? cardNum.hashCode() : 0);
		result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
		result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
		result = 31 * result + (socSecNum != null ? socSecNum.hashCode() : 0);
		result = 31 * result + (namePrefix != null ? namePrefix.hashCode() : 0);
		result = 31 * result + cardholderKey;
		result = 31 * result
				+ (cardholderTypeCde != null ? cardholderTypeCde.hashCode() : 0);
		return result;
	}

	public boolean isBaseCardholder() {
		// Comparing from the literal side makes a null type code return false instead of throwing.
		return "1"
				.equalsIgnoreCase(cardholderTypeCde);
	}

	public void setCardholderKey(int cardholderKey) {
		this.cardholderKey = cardholderKey;
	}

	public JSONObject toJson() throws JSONException {
		final JSONObject json = new JSONObject();
		// org.json drops a key whose value is null, so a claimant whose CardNum or SocSecNum was
		// absent on input is written without those keys.
		json.put("CardNum", this.cardNum);
		json.put("CardholderKey", this.cardholderKey);
		json.put("CardholderTypeCde",
				this.cardholderTypeCde);
		json.put("EmprId", this.emprId);
		json.put("FirstName", this.firstName);
		json.put("Initial", this.initial);
		json.put("LastName", this.lastName);
		json.put("NamePrefix", this.namePrefix);
		json.put("SocSecNum", this.socSecNum);
		json.put("TpaId", this.tpaId);
		return json;
	}

}
