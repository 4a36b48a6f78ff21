/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * PDF417, encoded by ZXing with the given error correction level, rows and columns; modules X
 * wide and X / XtoYRatio high.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.zxing.common.BitMatrix;

public class PDF417 extends Barcode {
	private int ecl = 2;
	private int rowCount = 0;
	private int columnCount = 0;
	private boolean truncated;
	private boolean processTilde;
	private float xtoYRatio = 0.3333f;

	/** Error correction level, 0 to 8. */
	public void setEcl(int ecl) { this.ecl = ecl; }
	/** Rows, 3 to 90; 0 lets the encoder choose. */
	public void setRowCount(int rowCount) { this.rowCount = rowCount; }
	/** Data columns, 1 to 30; 0 lets the encoder choose. */
	public void setColumnCount(int columnCount) { this.columnCount = columnCount; }
	/** Only 0, automatic compaction, is drawn. */
	public void setDataMode(int mode) { only(mode); }
	/** Truncated (compact) PDF417, without the right row indicators. */
	public void setTruncated(boolean truncated) { this.truncated = truncated; }
	public void setProcessTilde(boolean processTilde) { this.processTilde = processTilde; }
	/** Module width to row height. */
	public void setXtoYRatio(float ratio) { xtoYRatio = ratio; }

	@Override
	public RectF drawBarcode(Canvas canvas, RectF rect) throws Exception {
		com.google.zxing.pdf417.encoder.PDF417 encoder = new com.google.zxing.pdf417.encoder.PDF417(truncated);
		encoder.setDimensions(columnCount > 0 ? columnCount : 30, columnCount > 0 ? columnCount : 1,
				rowCount > 0 ? rowCount : 90, rowCount > 0 ? rowCount : 3);
		encoder.generateBarcodeLogic(processTilde ? tilde(data()) : data(), ecl);
		// ZXing's rows come bottom row first
		byte[][] rows = encoder.getBarcodeMatrix().getMatrix();
		BitMatrix matrix = new BitMatrix(rows[0].length, rows.length);
		for (int j = 0; j < rows.length; j++)
			for (int i = 0; i < rows[j].length; i++)
				if (rows[j][i] == 1)
					matrix.set(i, rows.length - 1 - j);
		return drawModules(canvas, rect, matrix, px(x), px(x) / xtoYRatio);
	}
}
