/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * QR Code, encoded by ZXing in byte mode (one byte a character, ISO-8859-1), at least the version
 * asked for; modules X by X.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCode extends Barcode {
	/** Error correction level L (7 %); M, Q and H are 1, 2 and 3. */
	public static final int ECL_L = 0;

	private int ecl = ECL_L;
	private int version = 1;

	/** Only 0, automatic, is drawn. */
	public void setDataMode(int mode) { only(mode); }
	/** Only 0, no FNC1, is drawn. */
	public void setFnc1Mode(int mode) { only(mode); }
	/** Only false is drawn. */
	public void setProcessTilde(boolean processTilde) { only(processTilde ? 1 : 0); }
	/** The smallest version to use, 1 to 40; a larger one is taken when the data needs it. */
	public void setVersion(int version) { this.version = version; }
	public void setEcl(int ecl) { this.ecl = ecl; }

	@Override
	public RectF drawBarcode(Canvas canvas, RectF rect) throws Exception {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.MARGIN, 0);
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.values()[ecl]);
		BitMatrix matrix = new QRCodeWriter().encode(data(), BarcodeFormat.QR_CODE, 0, 0, hints);
		if ((matrix.getWidth() - 17) / 4 < version) {
			hints.put(EncodeHintType.QR_VERSION, version);
			matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints);
		}
		return drawModules(canvas, rect, matrix, px(x), px(x));
	}
}
