/*
 * Stand-in for the commercial barcode library com.onbarcode.barcode.android, which is not served:
 * MSI Plessey, an own encoder: digits and the modulo 10 (Luhn) check digit; each bit three modules.
 */
package com.onbarcode.barcode.android;

public class MSI extends LinearBarcode {
	private int checksumType;

	/** 0: modulo 10, the only one drawn. */
	public void setChecksumType(int checksumType) { this.checksumType = checksumType; }
	public void setAddCheckSum(boolean addCheckSum) { this.addCheckSum = addCheckSum; }

	@Override
	float[] encode(String data) {
		if (checksumType != 0)
			throw new IllegalArgumentException("Only the modulo 10 check sum is drawn");
		text = digits(data, 0);
		if (addCheckSum) {
			int sum = 0;
			for (int i = 0; i < data.length(); i++) {
				int d = (data.charAt(data.length() - 1 - i) - '0') * (i % 2 == 0 ? 2 : 1);
				sum += d > 9 ? d - 9 : d;
			}
			text += (10 - sum % 10) % 10;
		}
		// n = 2: a 1 bit is a wide bar and a narrow space, a 0 bit the other way round
		StringBuilder elements = new StringBuilder("wn");
		for (char c : text.toCharArray())
			for (int bit = 3; bit >= 0; bit--)
				elements.append(((c - '0') >> bit & 1) == 1 ? "wn" : "nw");
		return widths(elements.append("nwn").toString());
	}
}
