/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * GS1-128 (UCC/EAN-128): "(AI)value" groups, or the element string without parentheses; each
 * group starts with FNC1 (the first marks GS1, the others separate). Encoded by ZXing's Code 128.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.Code128Writer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EAN128 extends Code128 {
	private static final char FNC1 = '\u00f1';
	private static final Pattern GROUP = Pattern.compile("\\((\\d{2,4})\\)([^()]+)");

	@Override
	float[] encode(String data) {
		text = processTilde ? tilde(data) : data;
		StringBuilder content = new StringBuilder();
		if (text.startsWith("(")) {
			Matcher group = GROUP.matcher(text);
			int end = 0;
			while (group.find() && group.start() == end) {
				content.append(FNC1).append(group.group(1)).append(group.group(2));
				end = group.end();
			}
			if (end != text.length())
				throw new IllegalArgumentException("GS1-128 data is (AI)value groups: " + text);
		} else {
			content.append(FNC1).append(text);
		}
		return widths(new Code128Writer().encode(content.toString()));
	}
}
