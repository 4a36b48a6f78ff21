/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * EAN-8: 7 digits and the check digit, encoded by ZXing.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.EAN8Writer;

public class EAN8 extends LinearBarcode {
	@Override
	float[] encode(String data) {
		text = digits(data, 7) + mod10(data);
		return widths(new EAN8Writer().encode(text));
	}
}
