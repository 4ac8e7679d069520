/*
 * Wraps an inflated EditText so it can take and show money amounts. While the editor has focus it
 * holds the plain "0.00" form, such as "1234.50". When focus leaves, formatView rewrites the text
 * through formatAmount. Both setText overloads choose between these two forms by checking focus.
 * The getters read the amount back by parsing whatever the editor currently holds.
 */
package com.zenrador.fismobile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cbi.fismobile.R;
import com.zenrador.util.AmountTextWatcher;
import com.zenrador.util.AppLog;
import com.zenrador.util.Formatter;

import java.text.DecimalFormat;

public class AmountView extends FrameLayout {

	/**
	 * Always gives at least one integer digit and exactly two decimals, so 1234.5 becomes
	 * "1234.50" and 0.5 becomes "0.50".
	 */
	private static final DecimalFormat amountFormat = new DecimalFormat("0.00");

	EditText editor;

	public AmountView(Context context) {
		this(context, null);
	}

	public AmountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AmountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.label_amount_editor, this);
		editor = this.findViewById(R.id.editor);

		initListeners();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AmountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		LayoutInflater.from(context).inflate(R.layout.label_amount_editor, this);
		editor = this.findViewById(R.id.editor);

		initListeners();
	}

	/**
	 * Returns "0.00" for a zero amount, for empty text, or for text that is only "." or ",";
	 * otherwise commas are stripped before formatting, so "1,234.5" is passed on as "1234.5".
	 */
	private String formatAmount(String text, double amount) {
		if (amount != 0
				&& !".".equals(text)
				&& !",".equals(text)
				&& !TextUtils.isEmpty(text))
			return AppLog.formatNumber(text.replaceAll(",", ""), false, false);
		else
			return "0.00";
	}

	public void addTextWatcher(TextWatcher textWatcher) {
		editor.addTextChangedListener(textWatcher);
	}

	private void initListeners() {
		editor.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus, the text is turned into the plain two-decimal form, for example
				// "1,234.5" becomes "1234.50"; setText is skipped when the text already matches,
				// so watchers do not fire needlessly.
				if (hasFocus) {
					String text = editor.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						text = text.replaceAll(",", "");
						double amount = Formatter.parseAmount(text);

						if (!editor.getText().toString().equals(amountFormat.format(amount)))
							setEditorText(amountFormat.format(amount));
					}
				} else {
					// On losing focus the display form is restored from the current text.
					formatView(editor, false);
				}
			}
		});

		editor.addTextChangedListener(new AmountTextWatcher());
	}

	/**
	 * mustStrip is unboxed, so it must not be null; a zero amount with mustStrip empties the field
	 * rather than showing "0.00".
	 */
	public void formatView(TextView amountView, Boolean mustStrip) {
		String amountText = AppLog.getText(amountView);
		double amount = Formatter.parseAmount(amountText);

		if(mustStrip && amount == 0){
			amountView.setText("");
			return;
		}

		if(!mustStrip)
			amountView.setText(formatAmount(amountText, amount));
		else
			amountView.setText(Formatter.stripFormatting(amountText));
	}

	private void setEditorText(final String text) {
		editor.setText(text);
		// The cursor move is posted so it runs after setText has finished, leaving the cursor at
		// the end of what the editor holds by then.
		post(new Runnable() {
			@Override
			public void run() {
				Selection.setSelection(editor.getText(), editor.getText().length());
			}
		});
	}

	/**
	 * Accepts 0.01 up to just below Integer.MAX_VALUE, so 0.005 fails and 0.01 passes.
	 */
	public boolean isValidAmount(){
		double amount = getAmountDouble();
		return amount >= 0.01 && amount < Integer.MAX_VALUE;
	}
	
	public boolean isZero(){
		return getAmountDouble() == 0;
	}
	
	public double getAmountDouble() {
		String text = editor.getText().toString();
		// Empty text counts as 0 without being parsed.
		return (TextUtils.isEmpty(text)) ? 0 : Formatter.parseAmount(text);
	}

	public String getAmountString() {
		// Uses Double's own form, so 12.5 gives "12.5", not "12.50".
		return String.valueOf(getAmountDouble());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The editor is disabled explicitly because View.setEnabled does not pass down to
		// children.
		editor.setEnabled(enabled);
	}

	public void setText(double amount) {
		String text = amountFormat.format(amount);
		if (editor.hasFocus()) {
			setEditorText(text);
		} else {
			// Unfocused, 1234.5 is first made "1234.50" and then formatted for display, while zero
			// shows "0.00" directly.
			setEditorText(amount == 0 ? "0.00" : AppLog.formatNumber(text, false, false));
		}
	}

	public void setText(String amount) {
		// Parses the text first so that the focused branch can rewrite it, for example "1,234.5"
		// into "1234.50".
		double value = Formatter.parseAmount(amount);
		if (editor.isFocused()) {
			setEditorText(amountFormat.format(value));
		} else {
			setEditorText(formatAmount(amount, value));
		}
	}

}
