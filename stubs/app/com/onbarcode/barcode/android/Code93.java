/*
 * COMPILE SKELETON (temporary): replaced by the barcode library stand-in of the logos issue.
 */
package com.onbarcode.barcode.android;

public class Code93 extends Skeleton {
}
