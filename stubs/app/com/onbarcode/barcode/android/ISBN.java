/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * ISBN as EAN-13 (Bookland): 12 digits starting 978 or 979, and the check digit.
 */
package com.onbarcode.barcode.android;

public class ISBN extends EAN13 {
	@Override
	float[] encode(String data) {
		if (!digits(data, 12).startsWith("978") && !data.startsWith("979"))
			throw new IllegalArgumentException("An ISBN starts with 978 or 979: " + data);
		return ean13(data);
	}
}
