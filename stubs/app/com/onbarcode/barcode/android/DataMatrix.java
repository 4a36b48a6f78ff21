/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Data Matrix (ECC 200), encoded by ZXing: the smallest square symbol that holds the data, one
 * byte a character; modules X by X.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.EnumMap;
import java.util.Map;

public class DataMatrix extends Barcode {
	/** Only 0, automatic, is drawn. */
	public void setDataMode(int mode) { only(mode); }
	/** Only 0, the smallest square format that holds the data, is drawn. */
	public void setFormatMode(int mode) { only(mode); }
	/** Only false is drawn. */
	public void setProcessTilde(boolean processTilde) { only(processTilde ? 1 : 0); }
	/** Only 0, no FNC1, is drawn. */
	public void setFnc1Mode(int mode) { only(mode); }

	@Override
	public RectF drawBarcode(Canvas canvas, RectF rect) throws Exception {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
		return drawModules(canvas, rect, new DataMatrixWriter().encode(data(), BarcodeFormat.DATA_MATRIX, 0, 0, hints),
				px(x), px(x));
	}
}
