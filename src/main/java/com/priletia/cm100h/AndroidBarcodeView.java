/*
 * Paints one barcode onto the canvas Android passes to the view, with the barcode chosen and
 * styled by a BarcodeModel. onDraw reads the model's type constant and hands the canvas to one
 * builder method for that symbology. Each builder creates a fresh onbarcode symbol object, copies
 * the model's data, size, margins, resolution and text settings into it, fixes the colors to black
 * on white, and calls drawBarcode. Other methods paint from ZXing bit matrices turned into
 * Bitmaps, or from hard-coded sample data and geometry instead of the model. The only shared state
 * is the model reference set at construction, and no barcode object is kept between draws.
 */
package com.priletia.cm100h;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.priletia.cm100h.model.BarcodeModel;
import com.priletia.cm100h.utils.Constant;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.onbarcode.barcode.android.AndroidColor;
import com.onbarcode.barcode.android.AndroidFont;
import com.onbarcode.barcode.android.Codabar;
import com.onbarcode.barcode.android.Code11;
import com.onbarcode.barcode.android.Code128;
import com.onbarcode.barcode.android.Code25;
import com.onbarcode.barcode.android.Code39;
import com.onbarcode.barcode.android.Code93;
import com.onbarcode.barcode.android.DataMatrix;
import com.onbarcode.barcode.android.EAN128;
import com.onbarcode.barcode.android.EAN13;
import com.onbarcode.barcode.android.EAN8;
import com.onbarcode.barcode.android.ISBN;
import com.onbarcode.barcode.android.ISSN;
import com.onbarcode.barcode.android.ITF14;
import com.onbarcode.barcode.android.Identcode;
import com.onbarcode.barcode.android.Interleaved25;
import com.onbarcode.barcode.android.Leitcode;
import com.onbarcode.barcode.android.MSI;
import com.onbarcode.barcode.android.Onecode;
import com.onbarcode.barcode.android.PDF417;
import com.onbarcode.barcode.android.Planet;
import com.onbarcode.barcode.android.Postnet;
import com.onbarcode.barcode.android.QRCode;
import com.onbarcode.barcode.android.RM4SCC;
import com.onbarcode.barcode.android.UPCA;
import com.onbarcode.barcode.android.UPCE;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

public class AndroidBarcodeView extends View {
	/**
	 * The model is held by reference and read again on every draw, so a change to it appears the
	 * next time the view is redrawn. No method reassigns this field after the constructor sets it.
	 */
	private BarcodeModel barcodeModel;

	/**
	 * Stores the model without checking it. A null model is not rejected here; the resulting
	 * NullPointerException is raised inside onDraw's try block, where it is printed and nothing is
	 * drawn.
	 */
	public AndroidBarcodeView(Context context, BarcodeModel barcode_model) {		
		super(context);
		barcodeModel = barcode_model;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Dispatch uses the model's type constant. A value that matches no case falls through
			// the switch and leaves the canvas as super.onDraw left it. Each case calls exactly
			// one builder, and the break after each one stops a single draw from running the next
			// case's builder too.
			switch(barcodeModel.getBarcodeType()) {
			case Constant.CODE_39: 
				makeCode39(canvas);
			break;
			case Constant.CODE_11: 
				makeCode11(canvas);
			break;
			case Constant.CODE_93: 
				makeCode93(canvas);
			break;
			case Constant.CODE_128: 
				makeCode128(canvas);
			break;
			case Constant.CODE_EAN_8: 
				makeCodeEAN8(canvas);
			break;
			case Constant.CODE_EAN_13: 
				makeCodeEAN13(canvas);
			break;
			case Constant.CODE_EAN_128: 
				makeCodeEAN128(canvas);
			break;
			case Constant.CODE_ISBN:
				makeCodeISBN(canvas);
			break;
			case Constant.CODE_ISSN:
				makeCodeISSN(canvas);
			break;
			case Constant.CODE_CODABAR:
				makeCodeCODABAR(canvas);
			break;
			case Constant.CODE_2_OF_5_INDUSTRIAL: 
				makeCode2OF5(canvas);
			break;
			case Constant.CODE_ITF14: 
				makeCodeITF14(canvas);
			break;
			case Constant.CODE_INTERLEAVED_2_OF_5: 
				makeCodeInterleaved25(canvas);
			break;
			case Constant.CODE_IDENT: 
				makeCodeIdent(canvas);
			break;
			case Constant.CODE_UPC_A:
				makeCodeUPCA(canvas);
			break;
			case Constant.CODE_UPC_E:
				makeCodeUPCE(canvas);
			break;
			case Constant.CODE_QR:
				makeCodeQR(canvas);
			break;
			case Constant.DATA_MATRIX:
				makeDataMatrix(canvas);
			break;
			} //switch
		} catch (Exception e) {	
			// An exception from a builder, such as data the library rejects for the chosen
			// symbology, is printed and does not propagate out of onDraw. Anything the builder had
			// already painted stays on the canvas for this frame.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Only forwards to View, so a focus change has no effect on what this view draws.
		super.onWindowFocusChanged(hasWindowFocus);
	}

	///////////////////////////////////////////////////////////////////////
	// 1D
	///////////////////////////////////////////////////////////////////////
	
	public void makeCode39(Canvas canvas) throws Exception
	{
		// Builds a Code 39 symbol from the model. Every property has to be set before drawBarcode
		// runs, because that call draws with whatever settings the object holds at that moment.
		// The model supplies the data, the width and height for setX and setY, the resolution, the
		// text visibility, the four margins, the font and the text margin. Compared with the other
		// model-driven 1D builders, this one also fixes the extension, checksum and
		// start/stop-in-text flags, and passes fixed values 3 and 1 to setN and setI.
		Code39 barcode = new Code39();

		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		// Text, bar and background colors are fixed here and ignore anything in the model. Every
		// builder in this class uses the same black-on-white scheme.
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		// The AndroidFont is built from the model's font name, style and size on every draw. Each
		// model-driven 1D builder uses the same three-argument form.
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setExtension(false);
		// Checksum generation is off, so the symbol encodes only the model's data and appends no
		// check character.
		barcode.setAddCheckSum(false);
		barcode.setN(3F);
		barcode.setI(1F);
		// Keeps the start and stop characters out of the human-readable line when setShowText is
		// true.
		barcode.setShowStartStopInText(false);
		
		// Every builder in this class passes 0 here, so the X, Y, margin and text-margin values
		// all share one unit across symbologies.
		barcode.setUom(0);
		
		// Every model-driven builder leaves the bounds rectangle at all zeros, while the sample
		// methods further down pass 30 for left and top.
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * Code 11 builder. It uses the same model-to-symbol mapping as Code 39 but sets no
	 * symbology-specific options, so the library's defaults apply to everything not set here.
	 */
	public void makeCode11(Canvas canvas) throws Exception
	{
		Code11 barcode = new Code11();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * Code 93 builder. It has the same shape as the Code 11 builder; only the symbol class
	 * differs.
	 */
	public void makeCode93(Canvas canvas) throws Exception
	{
		Code93 barcode = new Code93();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * Code 128 builder. It uses the common mapping with one extra setting, tilde processing.
	 */
	public void makeCode128(Canvas canvas) throws Exception
	{
		Code128 barcode = new Code128();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		// With tilde processing off, a '~' in the model's data is encoded as a literal character.
		// The EAN-128 builder turns it on, so the same input can produce different symbols in the
		// two formats.
		barcode.setProcessTilde(false);
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * EAN-8 builder with the common mapping and no extra options. If the library raises an
	 * exception for data that does not fit EAN-8, onDraw's catch handles it.
	 */
	public void makeCodeEAN8(Canvas canvas) throws Exception
	{
		EAN8 barcode = new EAN8();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * EAN-13 builder. The settings are identical to EAN-8; only the symbol class and its data
	 * rules differ.
	 */
	public void makeCodeEAN13(Canvas canvas) throws Exception
	{

		EAN13 barcode = new EAN13();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);	
	}

	/**
	 * EAN-128 builder. It matches the Code 128 builder except for the tilde setting.
	 */
	public void makeCodeEAN128(Canvas canvas) throws Exception
	{

		EAN128 barcode = new EAN128();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		// Tilde processing is on, so the library interprets tilde sequences in the model's data
		// instead of encoding them literally as Code 128 does above.
		barcode.setProcessTilde(true);
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);	
	}
	
	/**
	 * ISBN builder with the common mapping and no options of its own.
	 */
	public void makeCodeISBN(Canvas canvas) throws Exception
	{
		ISBN barcode = new ISBN();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * ISSN builder. It is configured exactly like the ISBN builder.
	 */
	public void makeCodeISSN(Canvas canvas) throws Exception
	{
		ISSN barcode = new ISSN();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * Codabar builder. It adds fixed start and stop characters to the common mapping.
	 */
	public void makeCodeCODABAR(Canvas canvas) throws Exception
	{
		Codabar barcode = new Codabar();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		// Both the start and stop characters are fixed to 'A' whatever the data is, so the model's
		// data supplies only the body between them.
		barcode.setStartChar('A');
		barcode.setStopChar('A');
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * Builder for the industrial 2 of 5 constant. It passes the same fixed 3 to setN as Code 39
	 * and sets nothing else beyond the common mapping.
	 */
	public void makeCode2OF5(Canvas canvas) throws Exception
	{
		Code25 barcode = new Code25();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setN(3F);
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * ITF-14 builder. It adds setN and bearer-bar settings to the common mapping.
	 */
	public void makeCodeITF14(Canvas canvas) throws Exception
	{
		ITF14 barcode = new ITF14();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setN(3F);
		// Both bearer-bar setters receive 1, in the same unit chosen by setUom(0). This fixes the
		// frame around the symbol independently of the model.
		barcode.setBearerBarHori(1F);
		barcode.setBearerBarVert(1F);
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * Interleaved 2 of 5 builder. Unlike Code 39 above, it has checksum generation turned on.
	 */
	public void makeCodeInterleaved25(Canvas canvas) throws Exception
	{
		Interleaved25 barcode = new Interleaved25();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		// Interleaved 2 of 5 encodes digits in pairs, so an appended check digit changes the digit
		// count. For example, 5 data digits plus 1 check digit gives 6, an even count.
		barcode.setAddCheckSum(true);
		barcode.setN(3F);
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * Identcode builder. It passes the same fixed 3 to setN as the 2 of 5 builders.
	 */
	public void makeCodeIdent(Canvas canvas) throws Exception
	{
		Identcode barcode = new Identcode();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setN(3F);
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * UPC-A builder with the common mapping and no options of its own.
	 */
	public void makeCodeUPCA(Canvas canvas) throws Exception
	{
		UPCA barcode = new UPCA();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	/**
	 * UPC-E builder. It adds a fixed number-system value to the common mapping.
	 */
	public void makeCodeUPCE(Canvas canvas) throws Exception
	{
		UPCE barcode = new UPCE();
		barcode.setData( barcodeModel.getBarcodeData() );
		barcode.setX ( barcodeModel.getBarcodeWidth() ); //width
		barcode.setY( barcodeModel.getBarcodeHeight() ); //height
		barcode.setLeftMargin( barcodeModel.getBarcodeMarginLeft() );
		barcode.setRightMargin( barcodeModel.getBarcodeMarginRight() );
		barcode.setTopMargin( barcodeModel.getBarcodeMarginTop() );
		barcode.setBottomMargin( barcodeModel.getBarcodeMarginBottom() );
		barcode.setResolution( barcodeModel.getBarcodeResolution() ); //resolution
		barcode.setShowText( barcodeModel.isBarcodeShowText() );
		barcode.setTextFont( new AndroidFont( barcodeModel.getBarcodeFont(), barcodeModel.getBarcodeFontStyle(), barcodeModel.getBarcodeFontSize() ) );
		barcode.setTextMargin( barcodeModel.getBarcodeTextMargin() );
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		// setUpceNumber receives a fixed 0, so the model has no way to choose a different value
		// for it.
		barcode.setUpceNumber(0);
		barcode.setUom(0);
		
		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}	
	
	///////////////////////////////////////////////////////////////////////
	// 2D
	///////////////////////////////////////////////////////////////////////
	
	public void makeCodeQR(Canvas canvas) throws Exception {
		// QR builder through onbarcode. It reads only the data, width, margins and resolution from
		// the model. Height, text visibility and font are never set, because this symbol has no
		// human-readable line here.
		QRCode barcode = new QRCode();
		// The text is first turned into UTF-8 bytes, then each byte is read back as one ISO-8859-1
		// character, a one-to-one byte-to-char mapping. When a library encodes one byte per
		// character, it then emits the original UTF-8 bytes. For example, "é" becomes bytes C3 A9
		// and then a two-character string with those code points.
		byte[] byte_data = barcodeModel.getBarcodeData().getBytes(Charset.forName("UTF-8"));
		String data = new String(byte_data, Charset.forName("ISO-8859-1"));
		barcode.setData(data);
		barcode.setX(barcodeModel.getBarcodeWidth()); // width
		barcode.setLeftMargin(barcodeModel.getBarcodeMarginLeft());
		barcode.setRightMargin(barcodeModel.getBarcodeMarginRight());
		barcode.setTopMargin(barcodeModel.getBarcodeMarginTop());
		barcode.setBottomMargin(barcodeModel.getBarcodeMarginBottom());
		barcode.setResolution(barcodeModel.getBarcodeResolution()); // resolution
		barcode.setForeColor(AndroidColor.black);
		barcode.setBackColor(AndroidColor.white);
		barcode.setProcessTilde(false);
		barcode.setDataMode(0);
		// The version, error correction level L, data mode 0 and FNC1 mode 0 are all fixed. Only
		// the content and the size settings change from one draw to the next.
		barcode.setVersion(1);
		barcode.setEcl(QRCode.ECL_L);
		barcode.setFnc1Mode(0);
		barcode.setUom(0);

		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}
	
	/**
	 * Renders a QR code with ZXing instead of onbarcode. ZXing encodes the model's text directly
	 * under the UTF-8 CHARACTER_SET hint and returns a BitMatrix. The matrix is expanded to ARGB
	 * pixels and drawn as a Bitmap at the canvas origin.
	 */
	public void makeQRCodeUnicode(Canvas canvas) throws Exception {
	      Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
	      hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
	      // A margin of 0 asks ZXing for no quiet zone, so dark modules can reach the edge of the
	      // bitmap and any white border has to come from outside.
	      hints.put(EncodeHintType.MARGIN, 0);

	      float barcodeWidth = barcodeModel.getBarcodeWidth();
	      
	      // An IllegalArgumentException from encoding is swallowed here, and the canvas gets no QR
	      // code. Other exceptions leave the method as its throws clause allows.
	      try {
	    	  // The cast truncates before the multiply. A width of 2.7 gives 2 * 40 = 80 pixels,
	    	  // and any width below 1 gives 0.
	    	  int qr_size = (int)(barcodeWidth) * 40;
	    	  BitMatrix result = new MultiFormatWriter().encode(barcodeModel.getBarcodeData(), BarcodeFormat.QR_CODE, qr_size, qr_size, hints);

	          int WHITE = 0xFFFFFFFF;
	          int BLACK = 0xFF000000;

	          // The bitmap's size comes from the returned matrix rather than from qr_size, so the
	          // pixel array always matches what ZXing produced.
	          int w = result.getWidth();
	          int h = result.getHeight();
	          // The pixels are stored row by row: pixel (x, y) sits at y * w + x, the layout
	          // setPixels expects with a stride of w.
	          int[] pixels = new int[w * h];
	          for (int y = 0; y < h; y++) {
	             int offset = y * w;
	             for (int x = 0; x < w; x++) {
	                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
	             }
	          }
	            
	          // ARGB_8888 keeps the opaque black and white values exactly as they were written.
	          Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	          bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

	          canvas.drawBitmap(bitmap, 0, 0, null);			
			
	      } catch (IllegalArgumentException iae) {
	      } //catch
	}

	/**
	 * Renders a square Data Matrix with ZXing, then scales each module into a fixed 300 by 300
	 * bitmap that is drawn at the canvas origin.
	 */
	public void makeDataMatrixUnicode(Canvas canvas) throws Exception {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
				EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 4);
		// FORCE_SQUARE restricts ZXing to square Data Matrix symbol sizes.
		hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

		// An IllegalArgumentException from encoding is swallowed, leaving the canvas without the
		// symbol.
		try {
			// 14 is the requested width and height passed to encode. The real dimensions are read
			// back from the result before scaling.
			int matrix_size = 14;
			
			// Applies the same UTF-8-bytes-to-ISO-8859-1 mapping as makeCodeQR before handing the
			// string to ZXing.
			byte[] byte_data = barcodeModel.getBarcodeData().getBytes(Charset.forName("UTF-8"));
			String data = new String(byte_data, Charset.forName("ISO-8859-1"));
			
			BitMatrix result = new MultiFormatWriter().encode(
							data, 
							BarcodeFormat.DATA_MATRIX, 
							matrix_size, matrix_size, hints);
			
			// Prepare parameters
	        int WHITE = 0xFFFFFFFF;
	        int BLACK = 0xFF000000;
	        // The output size is fixed at 300 by 300 pixels and ignores the model's width.
	        int requestedWidth = 300;
	        int requestedHeight = 300;

			int width = result.getWidth();
			int height = result.getHeight();
			// The scale per module is the smaller of the two integer ratios, so modules stay
			// square and the image fits the bitmap. A 22-module matrix gives 300 / 22 = 13 and
			// fills 286 pixels. A matrix wider than 300 gives 0, and no pixels are written.
			int pixelsize = requestedWidth / width;
			if (pixelsize > requestedHeight / height) {
				pixelsize = requestedHeight / height;
			} //if

	        // scale each matrix module up to a pixelsize x pixelsize block
	        int[] pixels = new int[requestedWidth * requestedHeight];
	        // The pixel array starts as all zeros, which in ARGB is fully transparent, so any area
	        // past width*pixelsize or height*pixelsize stays transparent rather than white. Module
	        // row y starts at y * 300 * pixelsize and is written pixelsize times, one bitmap row
	        // per pass.
	        for (int y = 0; y < height; y++) {
	            int offset = y * requestedWidth * pixelsize;
	            for (int ysize = 0; ysize < pixelsize; ysize++) {
	                for (int x = 0; x < width; x++) {
	                    int color = result.get(x, y) ? BLACK : WHITE;
	                    for (int xsize = 0; xsize < pixelsize; xsize++) {
	                        // Matrix column x covers pixels x*pixelsize through
	                        // x*pixelsize+pixelsize-1 within the current row. With pixelsize 13,
	                        // for example, column 2 fills pixels 26 to 38.
	                        pixels[offset + (x*pixelsize) + xsize] = color;
	                    } //for xsize
	                } //for x
	                // Stepping by requestedWidth rather than width*pixelsize keeps the stride
	                // equal to the row length that setPixels is given.
	                offset += requestedWidth;
	            } //for ysize 
	        } //for y
	        
	        Bitmap bitmap = Bitmap.createBitmap(requestedWidth, requestedHeight, Bitmap.Config.ARGB_8888);
	        bitmap.setPixels(pixels, 0, requestedWidth, 0, 0, requestedWidth, requestedHeight);
	        // The bitmap is drawn at the canvas origin with no Paint.
	        canvas.drawBitmap(bitmap, 0, 0, null);			
			
		} catch (IllegalArgumentException iae) {
			
		} //catch
	}
	
	///////////////////////////////////////////////////////////////////////
	// 1D ext
	///////////////////////////////////////////////////////////////////////
	
	public void testLEITCODE(Canvas canvas) throws Exception
	{
		// Draws a Leitcode sample and ignores the model entirely. It uses hard-coded data and
		// fixed geometry: width 1, height 75, margins 10, resolution 72, Arial 12 text with a text
		// margin of 6, and bounds at 30,30.
		Leitcode barcode = new Leitcode();
		barcode.setData( "0123456789012" );
		barcode.setN(3F);
		barcode.setUom(0);
		barcode.setX(1F); //width
		barcode.setY(75F); //height
		barcode.setLeftMargin(10);
		barcode.setRightMargin(10);
		barcode.setTopMargin(10);
		barcode.setBottomMargin(10);
		barcode.setResolution(72); //resolution
		barcode.setShowText(true);
		barcode.setTextFont( new AndroidFont("Arial", Typeface.NORMAL, 12) );
		barcode.setTextMargin(6);
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		
		RectF bounds = new RectF(30, 30, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	public void testMSI(Canvas canvas) throws Exception
	{
		// MSI sample using the same fixed geometry and text settings as the Leitcode sample.
		MSI barcode = new MSI();
		barcode.setData( "112233445566" );
		// With checksum type 0 and checksum generation on, a check digit of that type is appended
		// to "112233445566" before drawing.
		barcode.setChecksumType( 0 );
		barcode.setAddCheckSum( true );
		barcode.setUom(0);
		barcode.setX(1F); //width
		barcode.setY(75F); //height
		barcode.setLeftMargin(10);
		barcode.setRightMargin(10);
		barcode.setTopMargin(10);
		barcode.setBottomMargin(10);
		barcode.setResolution(72); //resolution
		barcode.setShowText(true);
		barcode.setTextFont( new AndroidFont("Arial", Typeface.NORMAL, 12) );
		barcode.setTextMargin(6);
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		
		RectF bounds = new RectF(30, 30, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	public void testONECODE(Canvas canvas) throws Exception
	{
		// OneCode sample with 20 hard-coded digits and the shared fixed geometry.
		Onecode barcode = new Onecode();
		barcode.setData( "01234567890123456789" );
		barcode.setUom(0);
		barcode.setX(1F); //width
		barcode.setY(75F); //height
		barcode.setLeftMargin(10);
		barcode.setRightMargin(10);
		barcode.setTopMargin(10);
		barcode.setBottomMargin(10);
		barcode.setResolution(72); //resolution
		barcode.setShowText(true);
		barcode.setTextFont( new AndroidFont("Arial", Typeface.NORMAL, 12) );
		barcode.setTextMargin(6);
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		
		RectF bounds = new RectF(30, 30, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}		
	
	public void testPLANET(Canvas canvas) throws Exception
	{
		// PLANET sample with hard-coded data and the shared fixed geometry.
		Planet barcode = new Planet();
		barcode.setData( "01234567890" );
		// A short-to-tall ratio of 0.4 against a height of 75 sets the short bars to 0.4 of the
		// tall ones, which would be 30 if the ratio applies to Y.
		barcode.setShortTallRatio(0.4F);
		barcode.setUom(0);
		barcode.setX(1F); //width
		barcode.setY(75F); //height
		barcode.setLeftMargin(10);
		barcode.setRightMargin(10);
		barcode.setTopMargin(10);
		barcode.setBottomMargin(10);
		barcode.setResolution(72); //resolution
		barcode.setShowText(true);
		barcode.setTextFont( new AndroidFont("Arial", Typeface.NORMAL, 12) );
		barcode.setTextMargin(6);
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		
		RectF bounds = new RectF(30, 30, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	public void testPOSTNET(Canvas canvas) throws Exception
	{
		// POSTNET sample with five hard-coded digits. It uses the same 0.4 short-to-tall ratio and
		// fixed geometry as PLANET.
		Postnet barcode = new Postnet();
		barcode.setData( "01234" );
		barcode.setShortTallRatio(0.4F);
		barcode.setUom(0);
		barcode.setX(1F); //width
		barcode.setY(75F); //height
		barcode.setLeftMargin(10);
		barcode.setRightMargin(10);
		barcode.setTopMargin(10);
		barcode.setBottomMargin(10);
		barcode.setResolution(72); //resolution
		barcode.setShowText(true);
		barcode.setTextFont( new AndroidFont("Arial", Typeface.NORMAL, 12) );
		barcode.setTextMargin(6);
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		
		RectF bounds = new RectF(30, 30, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}

	public void testRM4SCC(Canvas canvas) throws Exception
	{
		// RM4SCC sample with hard-coded data "123" and the shared fixed geometry.
		RM4SCC barcode = new RM4SCC();
		barcode.setData( "123" );
		barcode.setUom(0);
		barcode.setX(1F); //width
		barcode.setY(75F); //height
		barcode.setLeftMargin(10);
		barcode.setRightMargin(10);
		barcode.setTopMargin(10);
		barcode.setBottomMargin(10);
		barcode.setResolution(72); //resolution
		barcode.setShowText(true);
		barcode.setTextFont( new AndroidFont("Arial", Typeface.NORMAL, 12) );
		barcode.setTextMargin(6);
		barcode.setTextColor( AndroidColor.black );
		barcode.setForeColor( AndroidColor.black );
		barcode.setBackColor( AndroidColor.white );
		
		RectF bounds = new RectF(30, 30, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}	
	
	///////////////////////////////////////////////////////////////////////
	// 2D ext
	///////////////////////////////////////////////////////////////////////
	
	public void makeDataMatrix(Canvas canvas) throws Exception
	{
		// Model-driven Data Matrix built with onbarcode. It applies the same UTF-8-to-ISO-8859-1
		// mapping as makeCodeQR. Only the width, margins and resolution come from the model; data
		// mode, format mode, tilde processing and FNC1 mode are all fixed. It sets no height and
		// no text, and draws from all-zero bounds like the other model-driven builders.
		DataMatrix barcode = new DataMatrix();
		
		byte[] byte_data = barcodeModel.getBarcodeData().getBytes(Charset.forName("UTF-8"));
		String data = new String(byte_data, Charset.forName("ISO-8859-1"));
		barcode.setData(data);
		
		barcode.setDataMode(0);
		
		barcode.setFormatMode(0);
		
		barcode.setProcessTilde(false);
		
		barcode.setFnc1Mode(0);
		
		barcode.setUom(0);
		
		barcode.setX(barcodeModel.getBarcodeWidth()); // width
		
		barcode.setLeftMargin(barcodeModel.getBarcodeMarginLeft());
		barcode.setRightMargin(barcodeModel.getBarcodeMarginRight());
		barcode.setTopMargin(barcodeModel.getBarcodeMarginTop());
		barcode.setBottomMargin(barcodeModel.getBarcodeMarginBottom());
		barcode.setResolution(barcodeModel.getBarcodeResolution()); // resolution
		
		barcode.setForeColor(AndroidColor.black);
		barcode.setBackColor(AndroidColor.white);

		RectF bounds = new RectF(0, 0, 0, 0);
		barcode.drawBarcode(canvas, bounds);		
	}
	
	public void testPDF417(Canvas canvas) throws Exception
	{
		// PDF417 sample with hard-coded data, error correction level 2, 30 rows by 5 columns, and
		// tilde processing on. It sets module width 1 with an X-to-Y ratio of 0.3, fixed margins
		// and resolution, and bounds at 30,30. It sets no text properties.
		PDF417 barcode = new PDF417();
		barcode.setData( "112233445566" );
		barcode.setEcl( 2 );
		barcode.setRowCount(30);
		barcode.setColumnCount(5);		
		barcode.setDataMode(0);
		barcode.setTruncated(false);
		barcode.setProcessTilde(true);
		
		barcode.setUom(0);
		barcode.setX(1F); // width
		barcode.setXtoYRatio(0.3f);
		barcode.setLeftMargin(10);
		barcode.setRightMargin(10);
		barcode.setTopMargin(10);
		barcode.setBottomMargin(10);
		barcode.setResolution(72); // resolution
		barcode.setForeColor(AndroidColor.black);
		barcode.setBackColor(AndroidColor.white);
		RectF bounds = new RectF(30, 30, 0, 0);
		barcode.drawBarcode(canvas, bounds);
	}	

}
