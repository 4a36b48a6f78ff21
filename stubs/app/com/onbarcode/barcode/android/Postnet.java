/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * USPS POSTNET, an own encoder: digits and the check digit, tall and short bars (two of five tall).
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Postnet extends LinearBarcode {
	// tall bars of each digit
	private static final String[] PATTERNS = { "11000", "00011", "00101", "00110", "01001", "01010",
			"01100", "10001", "10010", "10100" };
	private float shortTallRatio = 0.4f;
	private String tall;

	/** Height of a short bar to a tall one. */
	public void setShortTallRatio(float ratio) { shortTallRatio = ratio; }

	/** Planet is Postnet with short and tall swapped. */
	boolean inverted() { return false; }

	@Override
	float[] encode(String data) {
		int sum = 0;
		for (char c : digits(data, 0).toCharArray())
			sum += c - '0';
		text = data + (10 - sum % 10) % 10;
		StringBuilder bars = new StringBuilder("1");
		for (char c : text.toCharArray())
			for (char bar : PATTERNS[c - '0'].toCharArray())
				bars.append(inverted() ? (char) ('1' + '0' - bar) : bar);
		tall = bars.append('1').toString();
		float[] widths = new float[tall.length() * 2 - 1];
		java.util.Arrays.fill(widths, 1);
		return widths;
	}

	@Override
	void drawBars(Canvas canvas, float[] widths, float left, float top, float module, float height, Paint paint) {
		for (int i = 0; i < tall.length(); i++) {
			float barTop = tall.charAt(i) == '1' ? top : top + height * (1 - shortTallRatio);
			canvas.drawRect(left + 2 * i * module, barTop, left + (2 * i + 1) * module, top + height, paint);
		}
	}
}
