/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * Deutsche Post Leitcode: as Identcode with 13 digits.
 */
package com.onbarcode.barcode.android;

public class Leitcode extends Identcode {
	@Override
	int length() { return 13; }
}
