/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * UPC-E: number system, 6 digits and the check digit of the UPC-A it stands for; ZXing encodes.
 */
package com.onbarcode.barcode.android;

import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.UPCEWriter;

public class UPCE extends LinearBarcode {
	private int upceNumber;

	/** Number system, 0 or 1. */
	public void setUpceNumber(int upceNumber) { this.upceNumber = upceNumber; }

	@Override
	float[] encode(String data) {
		if (upceNumber != 0 && upceNumber != 1)
			throw new IllegalArgumentException("UPC-E number system is 0 or 1: " + upceNumber);
		String seven = upceNumber + digits(data, 6);
		text = seven + mod10(UPCEReader.convertUPCEtoUPCA(seven));
		return widths(new UPCEWriter().encode(text));
	}
}
