/*
 * Holds a receipt bitmap and its caption, which starts empty rather than null.
 */
package com.zenrador.util;

import android.graphics.Bitmap;

public class ReceiptImage
{
	public Bitmap bitmap;
	public String caption = "";
}
