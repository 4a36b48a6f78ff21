/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Deutsche Post Identcode: 11 digits and the check digit (weights 4 and 9 from the left), as
 * Interleaved 2 of 5 encoded by ZXing.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.ITFWriter;

public class Identcode extends LinearBarcode {
	public void setN(float n) { this.n = n; }

	int length() { return 11; }

	@Override
	float[] encode(String data) {
		int sum = 0;
		digits(data, length());
		for (int i = 0; i < data.length(); i++)
			sum += (data.charAt(i) - '0') * (i % 2 == 0 ? 4 : 9);
		text = data + (10 - sum % 10) % 10;
		return widen(widths(new ITFWriter().encode(text)));
	}
}
