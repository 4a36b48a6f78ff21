/*
 * COMPILE SKELETON (temporary): replaced by the barcode library stand-in of the logos issue.
 */
package com.onbarcode.barcode.android;

public class AndroidColor {
    public static final AndroidColor black = new AndroidColor();
    public static final AndroidColor white = new AndroidColor();
}
