/*
 * Rebuilds the field's text after each edit from the characters an amount may hold, and writes the
 * result back only when it differs.
 */
package com.zenrador.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount field to what an amount can hold: one leading minus, digits, grouping commas and
 * one decimal point with at most two digits after it. Anything else typed is taken out again.
 */
public class AmountTextWatcher implements TextWatcher {

    private boolean editing;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below fires this watcher again; the flag makes that nested call return at
        // once.
        if (editing) {
            return;
        }
        StringBuilder clean = new StringBuilder();
        int point = -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // point is the decimal point's index in the cleaned text, and a digit is kept only
            // while it would be at most the second after it. For example, "12.345" keeps 1, 2, the
            // point at index 2, 3 and 4, then drops 5, giving "12.34". A second point, a comma
            // after the point and a minus anywhere but the first position are dropped.
            if (c == '.' && point < 0) {
                point = clean.length();
                clean.append(c);
            } else if ((Character.isDigit(c) && (point < 0 || clean.length() - point <= 2))
                    || (c == ',' && point < 0) || (c == '-' && i == 0)) {
                clean.append(c);
            }
        }
        if (!clean.toString().contentEquals(s)) {
            editing = true;
            s.replace(0, s.length(), clean);
            editing = false;
        }
    }
}
