/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served.
 * This is the shared base of its linear (1D) symbologies: bar height Y, the text under the symbol
 * and the drawing. A subclass checks the data, adds its check digits and gives the widths of the
 * bars and spaces in modules.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class LinearBarcode extends Barcode {
	float y = 50;
	boolean showText = true;
	AndroidColor textColor = AndroidColor.black;
	AndroidFont textFont = new AndroidFont("Arial", 0, 12);
	float textMargin = 6;
	/** Wide to narrow ratio of the two-width symbologies. */
	float n = 2;
	boolean addCheckSum;
	/** The text under the symbol, set by encode. */
	String text;

	public void setY(float y) { this.y = y; }
	public void setShowText(boolean showText) { this.showText = showText; }
	public void setTextColor(AndroidColor color) { textColor = color; }
	public void setTextFont(AndroidFont font) { textFont = font; }
	/** Space between the bars and the text. */
	public void setTextMargin(float margin) { textMargin = margin; }

	/**
	 * Checks the data (throws on what the symbology refuses), adds the check digits, sets the
	 * text and returns the widths of the bars and spaces in modules, a bar first.
	 */
	abstract float[] encode(String data) throws Exception;

	@Override
	public RectF drawBarcode(Canvas canvas, RectF rect) throws Exception {
		float[] widths = encode(data());
		float module = px(x);
		float height = px(y);
		float symbol = 0;
		for (float w : widths)
			symbol += w * module;
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor.argb);
		textPaint.setTypeface(textFont.typeface());
		textPaint.setTextSize(textFont.size);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float width = showText ? Math.max(symbol, textPaint.measureText(text)) : symbol;
		float textHeight = showText ? px(textMargin) + metrics.descent - metrics.ascent : 0;

		float left = rect.left + px(leftMargin);
		float top = rect.top + px(topMargin);
		RectF area = new RectF(rect.left, rect.top, left + width + px(rightMargin),
				top + height + textHeight + px(bottomMargin));
		canvas.drawRect(area, paint(backColor));
		drawBars(canvas, widths, left + (width - symbol) / 2, top, module, height, paint(foreColor));
		if (showText)
			canvas.drawText(text, left + width / 2, top + height + px(textMargin) - metrics.ascent, textPaint);
		return area;
	}

	void drawBars(Canvas canvas, float[] widths, float left, float top, float module, float height, Paint paint) {
		for (int i = 0; i < widths.length; i++) {
			if (i % 2 == 0)
				canvas.drawRect(left, top, left + widths[i] * module, top + height, paint);
			left += widths[i] * module;
		}
	}

	/** The runs of a module pattern from ZXing (true for a bar), as widths. */
	static float[] widths(boolean[] modules) {
		int runs = 1;
		for (int i = 1; i < modules.length; i++)
			if (modules[i] != modules[i - 1])
				runs++;
		float[] widths = new float[runs];
		int run = 0;
		for (int i = 0; i < modules.length; i++) {
			if (i > 0 && modules[i] != modules[i - 1])
				run++;
			widths[run]++;
		}
		return widths;
	}

	/** Widths from a string of elements, 'n' narrow and 'w' wide (n modules). */
	float[] widths(String elements) {
		float[] widths = new float[elements.length()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = elements.charAt(i) == 'w' ? n : 1;
		return widths;
	}

	/** Redraws the wide elements of a two-width pattern n modules wide. */
	float[] widen(float[] widths) {
		for (int i = 0; i < widths.length; i++)
			if (widths[i] > 1)
				widths[i] = n;
		return widths;
	}

	static String digits(String data, int length) {
		if (!data.matches(length > 0 ? "\\d{" + length + "}" : "\\d+"))
			throw new IllegalArgumentException((length > 0 ? length + " digits" : "Digits") + " only: " + data);
		return data;
	}

	/** The GS1 (EAN, UPC, ITF) check digit: weights 3 and 1 from the rightmost digit. */
	static int mod10(String digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++)
			sum += (digits.charAt(digits.length() - 1 - i) - '0') * (i % 2 == 0 ? 3 : 1);
		return (10 - sum % 10) % 10;
	}
}
