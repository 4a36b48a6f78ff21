/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Industrial 2 of 5 (standard 2 of 5), an own encoder: digits, two of five bars wide, narrow spaces.
 */
package com.onbarcode.barcode.android;

public class Code25 extends LinearBarcode {
	// the five bars of each digit
	static final String[] PATTERNS = { "nnwwn", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn", "nwwnn",
			"nnnww", "wnnwn", "nwnwn" };

	public void setN(float n) { this.n = n; }

	@Override
	float[] encode(String data) {
		text = digits(data, 0);
		StringBuilder elements = new StringBuilder("wnwnnn");
		for (char c : data.toCharArray())
			for (char bar : PATTERNS[c - '0'].toCharArray())
				elements.append(bar).append('n');
		return widths(elements.append("wnnnw").toString());
	}
}
