/*
 * An immutable label and value pair, compared by both strings so that the same field read twice
 * counts as one.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * One label and value of an account that the service asks to show.
 */
public class DisplayableField implements Serializable {
    public final String mLabel;
    public final String mValue;

    public DisplayableField(String label, String value) {
        mLabel = label;
        mValue = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DisplayableField that = (DisplayableField) o;
        // Null-safe on both fields: two fields with null labels and equal values are equal.
        return (mLabel != null ? mLabel.equals(that.mLabel) : that.mLabel == null)
                && (mValue != null ? mValue.equals(that.mValue) : that.mValue == null);
    }

    @Override
    public int hashCode() {
        // A field whose label and value are both null hashes to 0.
        return 31 * (mLabel != null ? mLabel.hashCode() : 0) + (mValue != null ? mValue.hashCode() : 0);
    }
}
