/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Code 39; the bars are ZXing's, redrawn with wide elements N and character gaps I modules wide.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.Code39Writer;

public class Code39 extends LinearBarcode {
	private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
	private boolean extension;
	private float i = 1;
	private boolean showStartStopInText;

	/** Full ASCII (extended) Code 39; without it only digits, capitals and "-. $/+%" are taken. */
	public void setExtension(boolean extension) { this.extension = extension; }
	/** Adds the modulo 43 check character. */
	public void setAddCheckSum(boolean addCheckSum) { this.addCheckSum = addCheckSum; }
	public void setN(float n) { this.n = n; }
	/** Gap between characters, in modules. */
	public void setI(float i) { this.i = i; }
	public void setShowStartStopInText(boolean show) { showStartStopInText = show; }

	@Override
	float[] encode(String data) {
		int sum = 0;
		for (char c : data.toCharArray()) {
			if (CHARS.indexOf(c) < 0 && (!extension || c > 127 || addCheckSum))
				throw new IllegalArgumentException("Not a Code 39 character: " + c);
			sum += CHARS.indexOf(c);
		}
		String content = addCheckSum ? data + CHARS.charAt(sum % 43) : data;
		text = showStartStopInText ? "*" + content + "*" : content;
		float[] widths = widths(new Code39Writer().encode(content));
		// ZXing draws nine elements a character, then a one module gap
		for (int k = 0; k < widths.length; k++)
			widths[k] = k % 10 == 9 ? i : widths[k] > 1 ? n : 1;
		return widths;
	}
}
