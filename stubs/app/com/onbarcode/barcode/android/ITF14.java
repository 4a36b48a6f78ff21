/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * ITF-14: 13 digits and the GS1 check digit as Interleaved 2 of 5 (ZXing), with quiet zones of
 * 10 modules inside a bearer bar frame (widths in modules).
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.oned.ITFWriter;

public class ITF14 extends LinearBarcode {
	private float bearerBarHori;
	private float bearerBarVert;

	public void setN(float n) { this.n = n; }
	public void setBearerBarHori(float width) { bearerBarHori = width; }
	public void setBearerBarVert(float width) { bearerBarVert = width; }

	@Override
	float[] encode(String data) {
		text = digits(data, 13) + mod10(data);
		float[] bars = widen(widths(new ITFWriter().encode(text)));
		float[] widths = new float[bars.length + 4];
		System.arraycopy(bars, 0, widths, 2, bars.length);
		widths[0] = widths[widths.length - 1] = bearerBarVert;
		widths[1] = widths[widths.length - 2] = 10;
		return widths;
	}

	@Override
	void drawBars(Canvas canvas, float[] widths, float left, float top, float module, float height, Paint paint) {
		super.drawBars(canvas, widths, left, top, module, height, paint);
		float width = 0;
		for (float w : widths)
			width += w * module;
		canvas.drawRect(left, top, left + width, top + bearerBarHori * module, paint);
		canvas.drawRect(left, top + height - bearerBarHori * module, left + width, top + height, paint);
	}
}
