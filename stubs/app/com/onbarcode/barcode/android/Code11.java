/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Code 11, an own encoder: check digit C, and K too for ten characters or more.
 */
package com.onbarcode.barcode.android;

public class Code11 extends LinearBarcode {
	private static final String CHARS = "0123456789-";
	// bar, space, bar, space, bar of each character, 'w' wide
	private static final String[] PATTERNS = { "nnnnw", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn",
			"nwwnn", "nnnww", "wnnwn", "wnnnn", "nnwnn" };
	private static final String START_STOP = "nnwwn";

	@Override
	float[] encode(String data) {
		if (!data.matches("[0-9-]+"))
			throw new IllegalArgumentException("Code 11 takes digits and '-': " + data);
		String content = data + check(data, 10);
		if (data.length() >= 10)
			content += check(content, 9);
		text = content;
		StringBuilder elements = new StringBuilder(START_STOP).append('n');
		for (char c : content.toCharArray())
			elements.append(PATTERNS[CHARS.indexOf(c)]).append('n');
		return widths(elements.append(START_STOP).toString());
	}

	/** Weights 1 to max from the right, repeating; the sum modulo 11, 10 being '-'. */
	private static char check(String s, int max) {
		int sum = 0;
		for (int i = 0; i < s.length(); i++)
			sum += CHARS.indexOf(s.charAt(s.length() - 1 - i)) * (i % max + 1);
		return CHARS.charAt(sum % 11);
	}
}
