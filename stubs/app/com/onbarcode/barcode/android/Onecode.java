/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * USPS Intelligent Mail (OneCode): a plain stand-in that draws nothing; only an unused test method
 * of the app reaches it.
 */
package com.onbarcode.barcode.android;

public class Onecode extends LinearBarcode {
	@Override
	float[] encode(String data) {
		throw new UnsupportedOperationException("Intelligent Mail barcodes are not drawn by this stand-in");
	}
}
