/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * ISSN as EAN-13: 977, the 7 ISSN digits without their check digit, a 2 digit issue number,
 * and the EAN check digit.
 */
package com.onbarcode.barcode.android;

public class ISSN extends EAN13 {
	@Override
	float[] encode(String data) {
		return ean13("977" + digits(data, 9));
	}
}
