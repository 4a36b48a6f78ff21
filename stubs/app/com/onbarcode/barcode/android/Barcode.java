/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served.
 * This is the shared base of its barcode classes: the members every symbology has (data, module
 * width X, margins, resolution, colours, unit) and the drawing of a 2D module matrix.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.common.BitMatrix;

public abstract class Barcode {
	String data;
	float x = 1;
	float leftMargin, rightMargin, topMargin, bottomMargin;
	int resolution = 72;
	int uom = 0;
	AndroidColor foreColor = AndroidColor.black;
	AndroidColor backColor = AndroidColor.white;

	public void setData(String data) { this.data = data; }
	public void setX(float x) { this.x = x; }
	public void setLeftMargin(float margin) { leftMargin = margin; }
	public void setRightMargin(float margin) { rightMargin = margin; }
	public void setTopMargin(float margin) { topMargin = margin; }
	public void setBottomMargin(float margin) { bottomMargin = margin; }
	/** Dots per inch; it only matters when the unit is centimetres or inches. */
	public void setResolution(int resolution) { this.resolution = resolution; }
	/** Unit of X, Y and the margins: 0 pixels, 1 centimetres, 2 inches. */
	public void setUom(int uom) { this.uom = uom; }
	public void setForeColor(AndroidColor color) { foreColor = color; }
	public void setBackColor(AndroidColor color) { backColor = color; }

	/**
	 * Draws the symbol with its margins, the top left corner at the rectangle's left and top, and
	 * paints the background only over that area. Returns the area. Throws on data the symbology
	 * refuses, before anything is drawn.
	 */
	public abstract RectF drawBarcode(Canvas canvas, RectF rect) throws Exception;

	/** A length in the chosen unit, in pixels. */
	float px(float v) {
		return uom == 1 ? v * resolution / 2.54f : uom == 2 ? v * resolution : v;
	}

	String data() {
		if (data == null || data.length() == 0)
			throw new IllegalArgumentException("No data to encode");
		return data;
	}

	/** For the modes of which only the default, 0, is drawn. */
	static void only(int mode) {
		if (mode != 0)
			throw new IllegalArgumentException("Only the default mode is drawn");
	}

	static Paint paint(AndroidColor color) {
		Paint paint = new Paint();
		paint.setColor(color.argb);
		return paint;
	}

	/** With tilde processing, "~ddd" stands for the character of decimal code ddd (0 to 255). */
	static String tilde(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '~' && i + 3 < s.length() && s.substring(i + 1, i + 4).matches("[01]\\d\\d|2[0-4]\\d|25[0-5]")) {
				out.append((char) Integer.parseInt(s.substring(i + 1, i + 4)));
				i += 3;
			} else {
				out.append(s.charAt(i));
			}
		}
		return out.toString();
	}

	/** Draws a matrix of w x h pixel modules inside the margins, on the background colour. */
	RectF drawModules(Canvas canvas, RectF rect, BitMatrix matrix, float w, float h) {
		float left = rect.left + px(leftMargin);
		float top = rect.top + px(topMargin);
		RectF area = new RectF(rect.left, rect.top, left + matrix.getWidth() * w + px(rightMargin),
				top + matrix.getHeight() * h + px(bottomMargin));
		canvas.drawRect(area, paint(backColor));
		Paint fore = paint(foreColor);
		for (int j = 0; j < matrix.getHeight(); j++)
			for (int i = 0; i < matrix.getWidth(); i++)
				if (matrix.get(i, j))
					canvas.drawRect(left + i * w, top + j * h, left + (i + 1) * w, top + (j + 1) * h, fore);
		return area;
	}
}
