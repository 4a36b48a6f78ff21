/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * the font of the text under a symbol. The name picks the system family it looks like (sans
 * serif, serif or monospace), the style is a Typeface style, the size is in pixels.
 */
package com.onbarcode.barcode.android;

import android.graphics.Typeface;

import java.util.Locale;

public class AndroidFont {
	final String name;
	final int style;
	final int size;

	public AndroidFont(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}

	Typeface typeface() {
		String s = name == null ? "" : name.toLowerCase(Locale.ROOT);
		Typeface family = Typeface.SANS_SERIF;
		if (s.contains("mono") || s.contains("courier") || s.contains("monaco"))
			family = Typeface.MONOSPACE;
		else if (s.contains("serif") || s.contains("times"))
			family = Typeface.SERIF;
		return Typeface.create(family, style);
	}
}
