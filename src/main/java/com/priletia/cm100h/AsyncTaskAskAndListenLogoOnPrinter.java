/*
 * Asks the printer for the logo stored at a given position and shows it as a preview with its size
 * in pixels, millimetres and inches. doInBackground clears the shared Global byte buffer and ready
 * flag, sends "^1L01CS" followed by the position, and waits up to about fifteen seconds for the
 * flag. It then reads the width and height from the reply header and expands the 1-bit image data
 * into ARGB pixels. Those pixels and sizes are kept in fields that onPostExecute reads on the UI
 * thread to build, rotate and display the bitmap, or else to clear the preview and show an error
 * dialog.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.apache.commons.lang3.ArrayUtils;

public class AsyncTaskAskAndListenLogoOnPrinter extends
		AsyncTask<Void, Void, Integer> {

	private Context mContext;
	private ProgressDialog pDialog;
	
	private int logoPosition = 0;
	private int NOT_CONNECT = 0;
	private int RESPONSE = 1;
	private int NOT_RESPONSE = 2;
	private int timeDelay = 1000;
	/**
	 * Expanded pixels, one ARGB int per bit, row by row at the padded width; stays null when the
	 * reply is missing, too short or gives an out-of-range size.
	 */
	private int[] pixel_arr = null;
	/**
	 * Width rounded up to a multiple of 8, used as the row stride when copying pixels into the
	 * bitmap.
	 */
	private int width_logo = 0;
	private int height_logo = 0;
	/**
	 * Real image width; the bitmap is created this wide so the padding columns are left out.
	 */
	private int width_no_padding = 0;
	
	public AsyncTaskAskAndListenLogoOnPrinter(Context context, int logo_pos) {
		this.mContext = context;
		this.logoPosition = logo_pos;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		pDialog = new ProgressDialog(mContext);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.setMessage(((Activity) mContext).getString(R.string.loading_image_from_printer));
		pDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = NOT_CONNECT;
		if (Global.mConnectedThread != null) {
			
			Global.dataLogoFromPrinter = new byte[0];
			Global.dataLogoFromPrinterReadyReading = false;
			// The position is appended as decimal text, e.g. position 3 sends "^1L01CS3" plus a
			// NUL terminator.
			String str_command_ask_logo = "^1L01CS" + String.valueOf(logoPosition) +  '\0'; 
			
			SendUDPCommand.send_message(str_command_ask_logo);
			
			// Poll for the printer's reply, once per timeDelay
			for (int i = 0; i < 15; i++) {
				if (Global.dataLogoFromPrinterReadyReading) {
					result = RESPONSE;
					break;
				} else {
					result = NOT_RESPONSE;
				}
				SystemClock.sleep(timeDelay);
			}
			
			if (result == RESPONSE) {
				Log.d("AsyncTaskAskAndListenLogoOnPrinter","Dung Hinh");
				// The height bytes sit at index 9 and 10. If the reply is shorter than 18 bytes,
				// the fields keep their previous values, which are 0 and null for a new task, and
				// onPostExecute shows the none text.
				if (Global.dataLogoFromPrinter.length >= 18) {
					int width = Convert2BytesToInt(new byte[]{Global.dataLogoFromPrinter[7], Global.dataLogoFromPrinter[8]});
					int height = Convert2BytesToInt(new byte[]{Global.dataLogoFromPrinter[9], Global.dataLogoFromPrinter[10]});
					// Sizes outside 1..1999 are treated as bad data and clear all four fields.
					if (width > 0 && height > 0 && width < 2000 && height < 2000) {
						// Each printer row is stored in whole bytes, so a width of 10 pads to 16
						// and each row takes 2 bytes.
						int width_padding_on_printer = (int) Math.ceil(width/8f)*8;
						height_logo = height;
						width_logo = width_padding_on_printer;
						width_no_padding = width;
						
						Log.d("AsyncTaskAskAndListenLogoOnPrinter","Bat Dau Dung Hinh");
						pixel_arr = ConvertByteArrayToIntPixelArray(Global.dataLogoFromPrinter, width_padding_on_printer, height);
						Log.d("AsyncTaskAskAndListenLogoOnPrinter","Ket Thuc Dung Hinh");

					} else {
						height_logo = 0;
						width_logo = 0;
						width_no_padding = 0;
						pixel_arr = null;
					}
				}
			}
		} else {
			result = NOT_CONNECT;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}

		final Activity parent = (Activity) mContext;
		// The hosting activity's layout must contain these four views; findViewById returns null
		// otherwise and the calls below would throw.
		ImageView imageview_ImagePreview = (ImageView) parent.findViewById(R.id.imageview_ImagePreview);
		TextView tv_ImageInPixel = (TextView) parent.findViewById(R.id.tv_ImageInPixel);			
		TextView tv_ImageInMillimeter = (TextView) parent.findViewById(R.id.tv_ImageInMillimeter);
		TextView tv_ImageInInches = (TextView) parent.findViewById(R.id.tv_ImageInInches);

		if (result == NOT_CONNECT) {
			new AlertDialog.Builder(mContext)
			.setTitle(parent.getString(R.string.connecting_status))
			.setMessage(parent.getString(R.string.cannot_send_command_to_printer))
			.setCancelable(false)
			.setPositiveButton(parent.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							parent.finish();	
						}
					}).create().show();
			
			// Both failure branches clear the preview and reset the three size labels while the
			// dialog waits for OK, which closes the activity.
			imageview_ImagePreview.setImageBitmap(null);
			tv_ImageInPixel.setText(parent.getString(R.string.none));	
			tv_ImageInMillimeter.setText(parent.getString(R.string.none));
			tv_ImageInInches.setText(parent.getString(R.string.none));
			
		} else if (result == NOT_RESPONSE) {
			new AlertDialog.Builder(mContext)
			.setTitle(parent.getString(R.string.connecting_status))
			.setMessage(parent.getString(R.string.printer_not_response))
			.setCancelable(false)
			.setPositiveButton(parent.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							parent.finish();	
						}
					}).create().show();
			
			imageview_ImagePreview.setImageBitmap(null);
			tv_ImageInPixel.setText(parent.getString(R.string.none));	
			tv_ImageInMillimeter.setText(parent.getString(R.string.none));
			tv_ImageInInches.setText(parent.getString(R.string.none));
			
		} else if (result == RESPONSE) {
			// pixel_arr is null when the data is too short for the size in the header, so a reply
			// with a valid size can still end in the none display.
			if (pixel_arr != null && width_logo > 0 && height_logo > 0) {
				Bitmap bitmap_make = Bitmap.createBitmap(width_no_padding, height_logo, Bitmap.Config.ARGB_8888);			
				// The stride width_logo steps over whole padded rows while only width_no_padding
				// pixels are copied per row: for width 10 each row holds 16 pixels and columns 10
				// to 15 are skipped.
				bitmap_make.setPixels(pixel_arr, 0, width_logo, 0, 0, width_no_padding, height_logo);
				
				// Turning by -90 degrees swaps width and height, so the sizes below come from the
				// rotated bitmap, whose width is the printer height.
				Bitmap bitmap_rotate = RotateBitmap(bitmap_make, -90f);
				
				imageview_ImagePreview.setImageBitmap(bitmap_rotate);
				tv_ImageInPixel.setText(String.valueOf(bitmap_rotate.getWidth()) + " x " + String.valueOf(bitmap_rotate.getHeight()) + " pixel");
				
				// Each pixel counts as 0.08466666 mm and 0.0033333334 inch: 300 pixels give
				// 25.399998 mm, formatted as "25.4", and 1.0 inch, formatted as "1".
				float heightMillimeter = bitmap_rotate.getHeight()*0.08466666f;
				float widthtMillimeter = bitmap_rotate.getWidth()*0.08466666f;
				
				float heightInches = bitmap_rotate.getHeight()*0.0033333334f;
				float widthInches = bitmap_rotate.getWidth()*0.0033333334f;
				
				DecimalFormat df = new DecimalFormat("#.##");
				tv_ImageInMillimeter.setText(df.format(widthtMillimeter) + " x " + df.format(heightMillimeter) + " mm");
				tv_ImageInInches.setText(df.format(widthInches) + " x " + df.format(heightInches) + " inches");
			} else {
				imageview_ImagePreview.setImageBitmap(null);
				tv_ImageInPixel.setText(parent.getString(R.string.none));
				tv_ImageInMillimeter.setText(parent.getString(R.string.none));
				tv_ImageInInches.setText(parent.getString(R.string.none));
			}
		}
	}

	// Little-endian: first byte is the low byte
	public int Convert2BytesToInt(byte[] byte_arr) {
		int result = 0;
		// Bytes are masked with 0xFF so negative Java bytes count as 0..255; {0x40, 0x01} gives
		// 0x0140 = 320, and an array shorter than two bytes gives 0.
		if (byte_arr.length >= 2) {
			result = (byte_arr[0] & 0xFF) | (byte_arr[1] & 0xFF) << 8 |
					result;
		}
		return result;
	}

	public int[] ConvertByteArrayToIntPixelArray(byte[] byte_array, int width_padding_on_printer, int height_on_printer) {
		
		// Because the width is padded to a multiple of 8, the pixel count divides evenly into
		// bytes: 16 x 3 gives 48 pixels from 6 bytes, so at least 23 bytes (17 header plus 6) are
		// needed, else null is returned.
		int length_array_pixel = width_padding_on_printer * height_on_printer;
		int length_data_require_byte_array = length_array_pixel / 8;
		int number_of_bytes_header = 17;
		if (byte_array.length >= length_data_require_byte_array + number_of_bytes_header) {
			
			// One pixel per bit, most significant bit first
			int[] pixels = new int[0];
			
			byte[] byte_array_data_receive_printer = ArrayUtils.subarray(byte_array, number_of_bytes_header, length_data_require_byte_array + number_of_bytes_header);
			for (int i = 0; i < byte_array_data_receive_printer.length; i++) {
				int value_byte = byte_array_data_receive_printer[i] & 0xFF;
				// Left-padding with zeros keeps eight digits, e.g. 5 becomes "00000101", so bit 7
				// lands at index 0; a 1 bit becomes black and a 0 bit white.
				String str_binary = String.format("%8s", Integer.toBinaryString(value_byte)).replace(" ", "0");
				
				int[] pixel_of_byte = new int[8];
				for (int j = 0; j < str_binary.length(); j++) {
					if (str_binary.substring(j, j+1).equals("1")) {
						pixel_of_byte[j] = Color.BLACK;
					} else {
						pixel_of_byte[j] = Color.WHITE;
					}
				}
				// Each byte appends eight pixels, so the result length is exactly eight times the
				// number of data bytes.
				pixels = ArrayUtils.addAll(pixels, pixel_of_byte);	
			}
			return pixels;
		
		}
		return null;
	}
	
	public boolean[] ConvertByteArrayToBooleanArray(byte[] byte_array, int width_on_printer, int height_on_printer) {
		
		// Unlike the int version, this one derives the padded width itself and also overwrites
		// height_logo and width_logo, but not width_no_padding or pixel_arr.
		int width_padding_on_printer = (int) Math.ceil(width_on_printer/8f)*8;
		height_logo = height_on_printer;
		width_logo = width_padding_on_printer;
		
		
		int length_array_boolean = width_padding_on_printer * height_on_printer;
		int length_data_require_byte_array = length_array_boolean / 8;
		int number_of_bytes_header = 17;
		if (byte_array.length >= length_data_require_byte_array + number_of_bytes_header) {
			
			// One flag per bit, most significant bit first
			boolean[] bits = new boolean[0];
			
			byte[] byte_array_data_receive_printer = ArrayUtils.subarray(byte_array, number_of_bytes_header, length_data_require_byte_array + number_of_bytes_header);
			for (int i = 0; i < byte_array_data_receive_printer.length; i++) {
				int value_byte = byte_array_data_receive_printer[i] & 0xFF;
				String str_binary = Integer.toBinaryString(value_byte);
				
				// Same zero padding as the int version, done by prepending "0" until there are
				// eight digits; true stands for a 1 bit.
				if (str_binary.length() < 8) {
					int leng = 8 - str_binary.length();
					for (int j = 0; j < leng; j++) {
						str_binary = "0" + str_binary;
					}
				}
				
				boolean[] binary_of_byte = new boolean[8];
				for (int j = 0; j < str_binary.length(); j++) {
					if (str_binary.substring(j, j+1).equals("1")) {
						binary_of_byte[j] = true;
					} else {
						binary_of_byte[j] = false;
					}
				}
				bits = ArrayUtils.addAll(bits, binary_of_byte);	
			}
			return bits;
		
		}
		return null;
	}
	
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
	      Matrix matrix = new Matrix();
	      matrix.postRotate(angle);
	      // Returns a new bitmap with filtering on; for -90 a 10 x 3 source becomes 3 x 10.
	      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
