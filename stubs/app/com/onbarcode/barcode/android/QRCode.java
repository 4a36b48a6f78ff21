/*
 * COMPILE SKELETON (temporary): replaced by the barcode library stand-in of the logos issue.
 */
package com.onbarcode.barcode.android;

public class QRCode extends Skeleton {
    public static final int ECL_L = 0;
}
