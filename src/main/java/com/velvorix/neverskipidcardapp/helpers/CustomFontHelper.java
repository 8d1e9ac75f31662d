/*
 * Reads a font name from a view's XML attributes and sets the cached Typeface on a TextView.
 * Nothing changes when no name is given or the cache returns no font.
 */
package com.velvorix.neverskipidcardapp.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.utils.FontCache;

/**
 * Helper that applies the font defined by the ButtonWithFont styleable
 */
public class CustomFontHelper {

	public static void setCustomFont(TextView textView, Context ctx,
			AttributeSet attrs) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs,
				R.styleable.ButtonWithFont);
		// It is null when the view sets no font.
		String customFont = typedArray.getString(R.styleable.ButtonWithFont_customFont);
		setCustomFont(textView, customFont, ctx);
		// Recycled only after the string has been read, because a recycled TypedArray must not be
		// read again.
		typedArray.recycle();

	}

	public static void setCustomFont(TextView textView, String customFont,
			Context ctx) {
		if (customFont == null) {
			return;
		}

		Typeface tf = FontCache.get(customFont, ctx);
		// A null typeface leaves the view's current font unchanged.
		if (tf != null) {
			textView.setTypeface(tf);
		}
	}

}
