/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Royal Mail 4-State Customer Code, an own encoder: digits and capitals and the check character;
 * each character four bars out of tracker, ascender, descender and full.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RM4SCC extends LinearBarcode {
	private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	// the bars with an ascender (by row) or a descender (by column) for values 1 to 6
	private static final String[] HALVES = { "0011", "0101", "0110", "1001", "1010", "1100" };
	private String ascenders;
	private String descenders;

	@Override
	float[] encode(String data) {
		if (!data.matches("[0-9A-Z]+"))
			throw new IllegalArgumentException("RM4SCC takes digits and capitals: " + data);
		int rows = 0, columns = 0;
		for (char c : data.toCharArray()) {
			rows += CHARS.indexOf(c) / 6 + 1;
			columns += CHARS.indexOf(c) % 6 + 1;
		}
		text = data + CHARS.charAt(((rows + 5) % 6) * 6 + (columns + 5) % 6);
		StringBuilder up = new StringBuilder("1"), down = new StringBuilder("0");
		for (char c : text.toCharArray()) {
			up.append(HALVES[CHARS.indexOf(c) / 6]);
			down.append(HALVES[CHARS.indexOf(c) % 6]);
		}
		ascenders = up.append('1').toString();
		descenders = down.append('1').toString();
		float[] widths = new float[ascenders.length() * 2 - 1];
		java.util.Arrays.fill(widths, 1);
		return widths;
	}

	@Override
	void drawBars(Canvas canvas, float[] widths, float left, float top, float module, float height, Paint paint) {
		// the tracker is the middle quarter, ascender and descender reach the top and the bottom
		for (int i = 0; i < ascenders.length(); i++)
			canvas.drawRect(left + 2 * i * module, top + height * (ascenders.charAt(i) == '1' ? 0 : 3 / 8f),
					left + (2 * i + 1) * module, top + height * (descenders.charAt(i) == '1' ? 1 : 5 / 8f), paint);
	}
}
