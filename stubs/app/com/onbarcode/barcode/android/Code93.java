/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Code 93, encoded by ZXing with its two check characters (full ASCII).
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.Code93Writer;

public class Code93 extends LinearBarcode {
	@Override
	float[] encode(String data) {
		text = data;
		return widths(new Code93Writer().encode(data));
	}
}
