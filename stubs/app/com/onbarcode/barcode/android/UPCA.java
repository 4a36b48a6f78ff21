/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * UPC-A: 11 digits and the check digit, encoded by ZXing (as EAN-13 with a leading 0).
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.EAN13Writer;

public class UPCA extends LinearBarcode {
	@Override
	float[] encode(String data) {
		text = digits(data, 11) + mod10(data);
		return widths(new EAN13Writer().encode("0" + text));
	}
}
