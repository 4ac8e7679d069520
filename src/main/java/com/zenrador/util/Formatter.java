package com.zenrador.util;

import android.util.Log;
import android.view.View;

import com.zenrador.fismobile.ListDialog;
import com.zenrador.fismobile.view.ListDialogAdapter;

import java.util.List;

public class Formatter
{
	public static int toVisibility(final boolean value)
	{
		return value ? View.VISIBLE : View.GONE;
	}
	
	/**
	 * Strip the format from the amount passed.
	 * <p>
	 * Supports: 1) 1,000.00 2) $1,000.00 3) (1,000.00)
	 * 
	 * @param amountAsString to be stripped
	 * @return unformatted amount
	 */
	public static String stripFormatting(String amountAsString)
	{
		// Null becomes "", which parseAmount then cannot parse and turns into 0.0.
		if ( amountAsString == null )
		{
			amountAsString = "";
		}
		else
		{
			// Parentheses mark a negative only when both are present: "(1,000.00)" becomes
			// "-1,000.00" and then "-1000.00". A single parenthesis is left in place.
			if ( amountAsString.contains("(") && amountAsString.contains(")") )
			{
				amountAsString = amountAsString.replaceAll("\\(", "");
				amountAsString = amountAsString.replaceAll("\\)", "");
				amountAsString = "-" + amountAsString;
			}
	
			// "$" and "," are removed wherever they appear, so "$1,000.00" becomes "1000.00".
			amountAsString = amountAsString.replaceAll("\\$", "");
			amountAsString = amountAsString.replaceAll(",", "");
		}
		return amountAsString;
	}
	
	/**
	 * Populates the list dialog with the items in the array passed and shows it, selecting the position passed if it
	 * is not negative.
	 */
	public static void populateList(
		android.support.v4.app.FragmentActivity activity,
		ListDialog listDialog,
		final List<String> items,
		int position)
	{
		// First check if a list is already showing, and get rid of the existing one.
		if ( listDialog.isShowing() )
			listDialog.dismiss();
		
		listDialog.setAdapter(new ListDialogAdapter(activity, items));
		// A negative position shows the list with nothing selected.
		if ( position >= 0 )
			listDialog.setSelection(position);
		listDialog.show();
	}
	
	public static boolean isSpecialCode(int code)
	{
		// True only for the ten listed codes; any other value, including zero or a negative, gives
		// false.
		boolean
			isSpecial =
				(120 == code || 130 == code || 140 == code || 150 == code
					|| 160 == code || 170 == code || 310 == code || 320 == code
					|| 410 == code || 420 == code);
		return isSpecial;
	}
	
	/**
	 * Unformats the numeric string, and then parses it to return the double. If the string is null, empty or not a
	 * number, returns 0.0.
	 * 
	 * @param inputAmountString containing a numeric value to be parsed
	 * @return the double value for the text
	 */
	public static double parseAmount(String inputAmountString)
	{
		double result = 0.0d;
		
		// Any exception, for example on "abc" or "", is logged and returns 0.0 instead of
		// propagating.
		try
		{
			inputAmountString = Formatter.stripFormatting(inputAmountString);
			result = Double.valueOf(inputAmountString);
		}
		catch (Exception e)
		{
			Log.e("FORMATTER", "Error while unformatting the double fiels "
				+ inputAmountString, e);
		}
		return result;
	}
}
