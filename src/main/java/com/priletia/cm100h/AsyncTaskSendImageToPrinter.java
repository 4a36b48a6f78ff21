/*
 * Converts a bitmap into a 1-bit image and uploads it to a printer memory slot in numbered packets
 * while showing progress. doInBackground rotates the image 90 degrees and pads its width to a
 * multiple of 8 with white. It then marks each pixel whose low byte is zero as set, packs eight
 * pixels per byte, sends a stop command, and sends 600-byte chunks, each behind the same header.
 * onProgressUpdate advances the horizontal dialog by bytes sent, and onPostExecute closes it with
 * a toast. Nothing is sent without a bitmap or a connection object.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.commons.lang3.ArrayUtils;

public class AsyncTaskSendImageToPrinter extends AsyncTask<Void, Integer, Void> {
	private Context mContext;
	private ProgressDialog pDialog;
	/**
	 * Dialog maximum supplied by the caller; progress arrives as counts of bytes sent, in steps of
	 * 600.
	 */
	private int valueMaxProgressBar = 0;
	private Bitmap mBitmap;
	/**
	 * Slot number sent as a single byte in every packet header; the byte cast keeps only its low 8
	 * bits.
	 */
	private int memoryPositionLogo = 0;
	public AsyncTaskSendImageToPrinter(Context context, Bitmap bitmap, int memory_pos, int maxvalue){
		mContext = context;
		mBitmap = bitmap;
		memoryPositionLogo = memory_pos;
		valueMaxProgressBar = maxvalue;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
    	pDialog = new ProgressDialog(mContext);
    	pDialog.setIndeterminate(false);
    	pDialog.setCancelable(false);
    	pDialog.setMessage(((Activity) mContext).getString(R.string.sending));
    	pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	pDialog.setProgress(0);
    	pDialog.setMax(valueMaxProgressBar);
    	pDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		if(mBitmap != null){
			if(Global.mConnectedThread != null){
				Bitmap bitmap_rotate = RotateBitmap(mBitmap, 90);
				Bitmap bitmap_padding = CreateBitmapPaddingWidth(bitmap_rotate);
				if(bitmap_padding != null){
					int[] pixels = new int[bitmap_padding.getWidth() * bitmap_padding.getHeight()];
					bitmap_padding.getPixels(pixels, 0, bitmap_padding.getWidth(), 0, 0, bitmap_padding.getWidth(), bitmap_padding.getHeight());
					boolean[] boolean_array = GetPixelsOfBitmap(pixels);
					byte[] byte_array = convertBoolArrayToByteArray(boolean_array);
					/*stop printing*/
					SendUDPCommand.send_message("^1R01CS0"+'\0');
					// Pauses after the stop command before any picture data goes out.
					Global.wait_a_moment(3);
					/*picture data*/
					int MAX_BYTE_DATA_ON_PACKET = 600;
					byte[] command_array = new byte[]{};
					command_array = ArrayUtils.addAll(command_array, "^1y01CS".getBytes());
					command_array = ArrayUtils.addAll(command_array, (byte) memoryPositionLogo);
					// Example: a 104 x 100 padded image packs into 1300 bytes, giving
					// ceil(1300/600) = 3 packets of 600, 600 and 100 bytes.
					int number_of_packet =  (int) Math.ceil((float)byte_array.length/MAX_BYTE_DATA_ON_PACKET);
					// Width and height come from the unpadded rotated bitmap, with the height sent
					// minus one, while column counts bytes per padded row. A rotated width of 100
					// sends 100 as the width and 13 as the column count of the 104-pixel rows.
					byte[] byte_width = ConvertIntTo2bytesHexaFormat(bitmap_rotate.getWidth());
					byte[] byte_height = ConvertIntTo2bytesHexaFormat(bitmap_rotate.getHeight() - 1);
					int column = bitmap_padding.getWidth() / 8;
					byte[] byte_column = ConvertIntTo2bytesHexaFormat(column);
					int dot_num = GetNumberPixelBlack(boolean_array);
					byte[] byte_dot_num = ConvertIntTo4bytesHexaFormat(dot_num);
					byte[][] packet_data = new byte[number_of_packet][];
					for(int i=0; i < packet_data.length; i++){
						// Full chunks take 600 bytes and the last takes whatever remains, so no
						// chunk is empty.
						if(byte_array.length >= i*MAX_BYTE_DATA_ON_PACKET +MAX_BYTE_DATA_ON_PACKET){
							packet_data[i] = ArrayUtils.subarray(
									byte_array, i*MAX_BYTE_DATA_ON_PACKET, 
									i*MAX_BYTE_DATA_ON_PACKET +MAX_BYTE_DATA_ON_PACKET);
						}else{
							packet_data[i] = ArrayUtils.subarray(
									byte_array, i*MAX_BYTE_DATA_ON_PACKET, 
									byte_array.length);
						}
					}
					// Each packet carries, in order: the command bytes, the slot byte, then the
					// little-endian packet index, width, height minus one, columns and 4-byte
					// black-dot count, followed by that packet's data.
					for(int i=0; i < packet_data.length; i++){
						byte[] packet = new byte[]{};
						packet = ArrayUtils.addAll(packet, command_array);
						byte[] packet_num = ConvertIntTo2bytesHexaFormat(i);
						packet = ArrayUtils.addAll(packet, packet_num);
						packet = ArrayUtils.addAll(packet, byte_width);
						packet = ArrayUtils.addAll(packet, byte_height);
						packet = ArrayUtils.addAll(packet, byte_column); 
						packet = ArrayUtils.addAll(packet, byte_dot_num);
						packet = ArrayUtils.addAll(packet, packet_data[i]);
						/*send array of bytes to the printer*/
						SendUDPCommand.send_data_in_byte(packet);
						// Reports i*600+600 bytes, counting the last packet as a full chunk.
						int progress = i*MAX_BYTE_DATA_ON_PACKET +MAX_BYTE_DATA_ON_PACKET;
						publishProgress(progress);
						Global.wait_a_moment(0.5f);
					}
					return null;
				}
			}
		}
		return null;
	}  
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (pDialog.isShowing())
		    pDialog.dismiss();
		// Nothing was sent without a bitmap or a connection, so completion is not claimed then.
		Toast.makeText(mContext, ((Activity) mContext).getString(mBitmap != null && Global.mConnectedThread != null
				? R.string.logo_send_complete : R.string.cannot_send_command_to_printer), Toast.LENGTH_LONG ).show(); 
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Re-shows the dialog if it was hidden, so progress stays visible during the upload.
		pDialog.setProgress(values[0]);
		if(!pDialog.isShowing()){
			pDialog.show();
		}
	}
	
	public Bitmap CreateBitmapPaddingWidth(Bitmap bitmap_rotated){
		int width = bitmap_rotated.getWidth();
		int height = bitmap_rotated.getHeight();
		// Example: width 100 rounds to 104. The original is drawn at the left over white, so the
		// four added columns are white and read as unset pixels.
		int width_padding_on_printer = (int) (Math.ceil(width/8f))*8;/*round width up to a multiple of 8*/
		if(width != width_padding_on_printer){/*need to modify width of image*/                    
			/*Make original canvas pixels to array to Pix*/
			int[] pixel_arr = new int[width*height];
			bitmap_rotated.getPixels(pixel_arr, 0, width, 0, 0, width, height);
			/*Create Bitmap for Return*/
			Bitmap bitmap_make = Bitmap.createBitmap(width_padding_on_printer, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap_make);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap_rotated, 0, 0, null);
			return bitmap_make;
		}else{
			return bitmap_rotated;
		}
	}
	/**
	 * Rotating by 90 degrees swaps width and height, so the padding applied afterwards widens what
	 * was the source's height.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle){/*rotate image function*/
		  Matrix matrix = new Matrix();
		  matrix.postRotate(angle);
		  return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	/**
	 * Packs eight flags from start, with the first flag in the most significant bit:
	 * {true,false,false,false,false,false,false,true} gives 0x81.
	 */
	private static byte boolsToByte(boolean[] array, int start)
    {
		byte b = 0;
	    for (int i = 0; i < 8; i++)
	    {
	    	if (array[start + i]) b |= 1 << (7 - i);
	    }
	    return b;
    }
	/**
	 * Integer division drops trailing flags short of a full byte; a padded width makes the pixel
	 * count a multiple of 8, so nothing is dropped on the upload path.
	 */
	public static byte[] convertBoolArrayToByteArray(boolean[] boolArr)
	{
		byte[] byteArr = new byte[boolArr.length / 8];
		for (int i = 0; i < byteArr.length; i++)
		{
		    byteArr[i] = boolsToByte(boolArr, i * 8);
		}
		return byteArr;
	}
	public boolean[] GetPixelsOfBitmap(int[] pixels){
		boolean[] pixel_array_boolean = new boolean[pixels.length];
		for(int i=0; i < pixels.length; i++){
			int pix = pixels[i];
			// Only the lowest byte of the ARGB int, the blue channel, is tested. Any pixel with
			// zero blue counts as a black dot, including pure red or fully transparent ones.
			if((pix & 0x000000FF) == 0x00){
				pixel_array_boolean[i] = true;
			}else{
				pixel_array_boolean[i] = false;
			}
		}
		return pixel_array_boolean;
	}
	public int GetNumberPixelBlack(boolean[] bool_array){
		int count = 0;
		for(int i=0; i < bool_array.length; i++){
			if(bool_array[i]){
				++count;
			}
		}
		return count;
	}
	/**
	 * Little-endian, low byte first: 300 gives {0x2C, 0x01}; bits above 16 are discarded.
	 */
	public byte[] ConvertIntTo2bytesHexaFormat(int numberToConvert){
		byte[] b = new byte[2];
		b[0] = (byte) (numberToConvert & 0x000000FF);
		b[1] = (byte) ((numberToConvert >> 8) & 0x000000FF);
		return b;
	}
	/**
	 * Same little-endian order over four bytes, so the full int is kept.
	 */
	public byte[] ConvertIntTo4bytesHexaFormat(int numberToConvert){
		byte[] b = new byte[4];
		b[0] = (byte) (numberToConvert & 0x000000FF); 
        b[1] = (byte) ((numberToConvert >> 8) & 0x000000FF);
        b[2] = (byte) ((numberToConvert >> 16) & 0x000000FF);
        b[3] = (byte) ((numberToConvert >> 24) & 0x000000FF);
		return b;
	}
}
