/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Code 128, encoded by ZXing (ASCII; "~ddd" for a character code with tilde processing).
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.Code128Writer;

public class Code128 extends LinearBarcode {
	boolean processTilde;

	public void setProcessTilde(boolean processTilde) { this.processTilde = processTilde; }

	@Override
	float[] encode(String data) {
		text = processTilde ? tilde(data) : data;
		return widths(new Code128Writer().encode(text));
	}
}
