/*
 * COMPILE SKELETON (temporary): replaced by the barcode library stand-in of the logos issue.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.RectF;

public class Skeleton {
    public void setAddCheckSum(boolean v) { }
    public void setBackColor(AndroidColor v) { }
    public void setBearerBarHori(float v) { }
    public void setBearerBarVert(float v) { }
    public void setBottomMargin(float v) { }
    public void setChecksumType(int v) { }
    public void setColumnCount(int v) { }
    public void setData(String v) { }
    public void setDataMode(int v) { }
    public void setEcl(int v) { }
    public void setExtension(boolean v) { }
    public void setFnc1Mode(int v) { }
    public void setForeColor(AndroidColor v) { }
    public void setFormatMode(int v) { }
    public void setI(float v) { }
    public void setLeftMargin(float v) { }
    public void setN(float v) { }
    public void setProcessTilde(boolean v) { }
    public void setResolution(int v) { }
    public void setRightMargin(float v) { }
    public void setRowCount(int v) { }
    public void setShortTallRatio(float v) { }
    public void setShowStartStopInText(boolean v) { }
    public void setShowText(boolean v) { }
    public void setStartChar(char v) { }
    public void setStopChar(char v) { }
    public void setTextColor(AndroidColor v) { }
    public void setTextFont(AndroidFont v) { }
    public void setTextMargin(float v) { }
    public void setTopMargin(float v) { }
    public void setTruncated(boolean v) { }
    public void setUom(int v) { }
    public void setUpceNumber(int v) { }
    public void setVersion(int v) { }
    public void setX(float v) { }
    public void setXtoYRatio(float v) { }
    public void setY(float v) { }
    public RectF drawBarcode(Canvas canvas, RectF rect) throws Exception { return rect; }
}
