/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * USPS PLANET: Postnet with tall and short bars swapped.
 */
package com.onbarcode.barcode.android;

public class Planet extends Postnet {
	@Override
	boolean inverted() { return true; }
}
