/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * the colours the app uses, opaque black and opaque white.
 */
package com.onbarcode.barcode.android;

public class AndroidColor {
	public static final AndroidColor black = new AndroidColor(0xFF000000);
	public static final AndroidColor white = new AndroidColor(0xFFFFFFFF);

	final int argb;

	private AndroidColor(int argb) {
		this.argb = argb;
	}
}
