/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * EAN-13: 12 digits and the check digit, encoded by ZXing.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.EAN13Writer;

public class EAN13 extends LinearBarcode {
	@Override
	float[] encode(String data) {
		return ean13(digits(data, 12));
	}

	float[] ean13(String twelve) {
		text = twelve + mod10(twelve);
		return widths(new EAN13Writer().encode(text));
	}
}
