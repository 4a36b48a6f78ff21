/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Codabar: start character, data (digits and "-$:/.+"), stop character; encoded by ZXing.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.CodaBarWriter;

public class Codabar extends LinearBarcode {
	private char startChar = 'A';
	private char stopChar = 'A';

	/** A, B, C or D. */
	public void setStartChar(char startChar) { this.startChar = startChar; }
	public void setStopChar(char stopChar) { this.stopChar = stopChar; }

	@Override
	float[] encode(String data) {
		if ("ABCD".indexOf(startChar) < 0 || "ABCD".indexOf(stopChar) < 0)
			throw new IllegalArgumentException("Codabar start and stop are A, B, C or D");
		text = data;
		return widths(new CodaBarWriter().encode(startChar + data + stopChar));
	}
}
