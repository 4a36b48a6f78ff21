/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Interleaved 2 of 5 (ITF), encoded by ZXing: digits, the optional GS1 check digit, a leading 0
 * when the count is odd; wide elements N modules wide.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.ITFWriter;

public class Interleaved25 extends LinearBarcode {
	public void setAddCheckSum(boolean addCheckSum) { this.addCheckSum = addCheckSum; }
	public void setN(float n) { this.n = n; }

	@Override
	float[] encode(String data) {
		String content = addCheckSum ? digits(data, 0) + mod10(data) : digits(data, 0);
		text = content.length() % 2 == 1 ? "0" + content : content;
		return widen(widths(new ITFWriter().encode(text)));
	}
}
