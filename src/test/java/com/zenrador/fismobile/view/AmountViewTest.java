/*
 * Drives an AmountView inside a real activity to check several behaviours. It filters typed text,
 * formats the text on losing focus, shows it raw again when focused, accepts amounts set as
 * numbers or strings, validates, and formats other TextViews. Focus is moved by requesting it on a
 * second EditText in the same layout. The main looper is idled before the cursor checks, since the
 * selection is only placed after the looper runs.
 */
package com.zenrador.fismobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cbi.fismobile.R;
import com.zenrador.StandInTest;

import org.junit.Test;

public class AmountViewTest extends StandInTest {

    @Test
    public void editingSettingAndValidating() throws Exception {
        // cardsScreen supplies a started activity to host the views; its content is then replaced
        // by this two-field form.
        CardsFragmentActivity screen = cardsScreen();
        LinearLayout form = new LinearLayout(screen);
        AmountView amount = new AmountView(screen);
        EditText other = new EditText(screen);
        form.addView(amount);
        form.addView(other);
        screen.setContentView(form);
        EditText editor = (EditText) amount.findViewById(R.id.editor);

        editor.requestFocus();
        editor.setText("1234.5x");
        // While the field is focused, characters that are not part of a number are dropped as
        // typed: '1234.5x' keeps '1234.5'.
        assertEquals("1234.5", editor.getText().toString());
        other.requestFocus();
        // Losing focus adds grouping and pads to two decimals.
        assertEquals("1,234.50", editor.getText().toString());
        editor.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // Regaining focus gives the plain form with the decimals kept and the cursor at the end: 7
        // is the length of '1234.50'.
        assertEquals("1234.50", editor.getText().toString());
        assertEquals(7, editor.getSelectionStart());
        amount.setText(1500);
        // A string with a dollar sign is accepted while focused. The second value replaces the
        // first, and the cursor ends at 4, the length of '7.50'.
        amount.setText("$7.5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, editor.getSelectionStart());

        other.requestFocus();
        // Unfocused, a number is shown in the grouped display form. A string is padded to two
        // decimals, and '12.30' needs no separator.
        amount.setText(9876.5);
        assertEquals("9,876.50", editor.getText().toString());
        amount.setText("$12.3");
        assertEquals("12.30", editor.getText().toString());
        amount.setText(-12.5);
        shadowOf(Looper.getMainLooper()).idle();
        // A negative amount keeps a leading minus sign.
        assertEquals("-12.50", editor.getText().toString());

        editor.setText("");
        // Empty text and 0.004 are refused and 0.01 is accepted, so the smallest valid amount lies
        // above 0.004 and no higher than one cent.
        assertFalse(amount.isValidAmount());
        editor.setText("0.004");
        assertFalse(amount.isValidAmount());
        editor.setText("0.01");
        assertTrue(amount.isValidAmount());

        TextView shown = new TextView(screen);
        shown.setText("1234.5");
        amount.formatView(shown, false);
        // With false, formatView gives the grouped display form. With true, it turns a bracketed
        // dollar amount into a plain signed number and renders zero as empty text.
        assertEquals("1,234.50", shown.getText().toString());
        shown.setText("($1,234.50)");
        amount.formatView(shown, true);
        assertEquals("-1234.50", shown.getText().toString());
        shown.setText("0.00");
        amount.formatView(shown, true);
        assertEquals("", shown.getText().toString());
    }
}
