/*
 * COMPILE SKELETON (temporary): replaced by the barcode library stand-in of the logos issue.
 */
package com.onbarcode.barcode.android;

public class AndroidFont {
    public AndroidFont(String name, int style, int size) { }
}
