/*
 * Holds the settings for one barcode as plain mutable values: its type code, encoded data, size,
 * resolution, whether its text is shown, four outer margins, and the font, style, size and spacing
 * of that text. Nothing is checked or derived. The constructor copies each argument into its
 * field, and each getter and setter reads or replaces a single field. Callers must therefore
 * supply values in whatever units and codes the rest of the program expects.
 */
package com.priletia.cm100h.model;

public class BarcodeModel {
    /**
     * These initial values never survive construction, because the only constructor assigns every
     * field, so a new instance always reflects its arguments.
     */
    private int barcodeType = 0;
    private String barcodeData = "";
    private float barcodeWidth = 0;
    private float barcodeHeight = 0;
    private int barcodeResolution = 0;
    /**
     * Stored apart from the font fields below, which keep their values even when this flag is
     * false.
     */
    private boolean barcodeShowText = false;
    private float barcodeMarginLeft = 0;
    private float barcodeMarginRight = 0;
    private float barcodeMarginTop = 0;
    private float barcodeMarginBottom = 0;
    private String barcodeFont = "";
    private int barcodeFontStyle = 0;
    private int barcodeFontSize = 0;
    /**
     * Kept separate from the four outer margins above; no setter changes one when another changes.
     */
    private float barcodeTextMargin = 0;

    /**
     * Arguments map to fields in the order they are listed; a null data or font string is stored
     * as is, so getBarcodeData and getBarcodeFont can then return null.
     */
    public BarcodeModel(int type, String data, float width, float height, int resolution, boolean show_text, float margin_left, float margin_right, float margin_top, float margin_bottom,
                        String font, int font_style, int font_size, float text_margin) {
        this.barcodeType = type;
        this.barcodeData = data;
        this.barcodeWidth = width;
        this.barcodeHeight = height;
        this.barcodeResolution = resolution;
        this.barcodeShowText = show_text;
        this.barcodeMarginLeft = margin_left;
        this.barcodeMarginRight = margin_right;
        this.barcodeMarginTop = margin_top;
        this.barcodeMarginBottom = margin_bottom;
        this.barcodeFont = font;
        this.barcodeFontStyle = font_style;
        this.barcodeFontSize = font_size;
        this.barcodeTextMargin = text_margin;
    }


    public int getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public float getBarcodeWidth() {
        return barcodeWidth;
    }

    public void setBarcodeWidth(float barcodeWidth) {
        this.barcodeWidth = barcodeWidth;
    }

    public float getBarcodeHeight() {
        return barcodeHeight;
    }

    public void setBarcodeHeight(float barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    public int getBarcodeResolution() {
        return barcodeResolution;
    }

    public void setBarcodeResolution(int barcodeResolution) {
        this.barcodeResolution = barcodeResolution;
    }

    public boolean isBarcodeShowText() {
        return barcodeShowText;
    }

    public void setBarcodeShowText(boolean barcodeShowText) {
        this.barcodeShowText = barcodeShowText;
    }

    public float getBarcodeMarginLeft() {
        return barcodeMarginLeft;
    }

    public void setBarcodeMarginLeft(float barcodeMarginLeft) {
        this.barcodeMarginLeft = barcodeMarginLeft;
    }

    public float getBarcodeMarginRight() {
        return barcodeMarginRight;
    }

    public void setBarcodeMarginRight(float barcodeMarginRight) {
        this.barcodeMarginRight = barcodeMarginRight;
    }

    public float getBarcodeMarginTop() {
        return barcodeMarginTop;
    }

    public void setBarcodeMarginTop(float barcodeMarginTop) {
        this.barcodeMarginTop = barcodeMarginTop;
    }

    public float getBarcodeMarginBottom() {
        return barcodeMarginBottom;
    }

    public void setBarcodeMarginBottom(float barcodeMarginBottom) {
        this.barcodeMarginBottom = barcodeMarginBottom;
    }

    public String getBarcodeFont() {
        return barcodeFont;
    }

    public void setBarcodeFont(String barcodeFont) {
        this.barcodeFont = barcodeFont;
    }

    public int getBarcodeFontStyle() {
        return barcodeFontStyle;
    }

    public void setBarcodeFontStyle(int barcodeFontStyle) {
        this.barcodeFontStyle = barcodeFontStyle;
    }

    public int getBarcodeFontSize() {
        return barcodeFontSize;
    }

    public void setBarcodeFontSize(int barcodeFontSize) {
        this.barcodeFontSize = barcodeFontSize;
    }

    public float getBarcodeTextMargin() {
        return barcodeTextMargin;
    }

    public void setBarcodeTextMargin(float barcodeTextMargin) {
        this.barcodeTextMargin = barcodeTextMargin;
    }
}
