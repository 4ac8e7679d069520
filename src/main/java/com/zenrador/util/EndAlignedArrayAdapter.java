/*
 * Keeps ArrayAdapter's row building and only changes the gravity of rows that are TextViews, using
 * END where the platform has it.
 */
package com.zenrador.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An ArrayAdapter that aligns the text of each item to the end.
 * 
 * The arrays must be of String.
 */
class EndAlignedArrayAdapter extends ArrayAdapter<String>
{
	
	public EndAlignedArrayAdapter(Context context, int resource, List<String> objects)
	{
		super(context, resource, objects);
	}
	
	/**
	 * TargetApi keeps lint from flagging Gravity.END, which the SDK check below guards at run
	 * time.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View view = super.getView(position, convertView, parent);
		if ( view instanceof TextView )
		{
			final TextView textView = (TextView)view;
			final int gravity;
			// Gravity.END exists only from API 14. Older versions use RIGHT, which gives the same
			// alignment for left-to-right text.
			if ( android.os.Build.VERSION.SDK_INT >= 14 )
			{
				gravity = Gravity.END;
			}
			else
			{
				gravity = Gravity.RIGHT;
			}
			
			// Set on every call, so a recycled convertView gets it again and a newly inflated row
			// gets it the first time.
			textView.setGravity(gravity);
		}
		
		return view;
	}
}
