package com.zenredor.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Applies a typeface to text views; null views are skipped.
 */
public class FontContainer {

	public static void setFont(Typeface typeface, View... views) {
		if (typeface == null || views == null) return;
		for (View view : views)
			if (view instanceof TextView) ((TextView) view).setTypeface(typeface);
	}
}
