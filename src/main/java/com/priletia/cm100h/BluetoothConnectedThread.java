package com.priletia.cm100h;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Reads framed printer replies on its own thread and hands each complete message to fields of
 * Global, which other threads poll through the matching ReadyReading flags.
 */
public class BluetoothConnectedThread extends Thread {
	String LOG = "AppDebug-Log";
	private final BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    
    public BluetoothConnectedThread(BluetoothSocket socket) {
        mmSocket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the input and output streams, using temp objects because
        // member streams are final
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) { 
        	// On failure a stream stays null, so a later read() or write() throws
        	// NullPointerException instead of an IOException.
        	BluetoothConnectActivity.mHandlerInterfaceWarning.obtainMessage(BluetoothConnectActivity.EVENT_INIT_STREAM_COMNINICATION_FAIL, 0, 0, null).sendToTarget();
        }

        mmInStream = tmpIn;
        mmOutStream = tmpOut;
    }
    
    /**
     * Runs until the first IOException from read(), which is how a dropped link or cancel() ends
     * the loop.
     */
    public void run() {
    	Log.d(LOG,"Begin Connected Thread...");
        byte[] buffer = new byte[1024];  // buffer store for the stream
        int bytes; // bytes returned from read()
        
        //Initialize another temporary
        String data_received_str = null;
        
        // Keep listening to the InputStream until an exception occurs
        while (true) {
            try {
                // Read from the InputStream
                bytes = mmInStream.read(buffer);
                // The remote side closed the stream: ended like a dropped link, in the catch below.
                if (bytes < 0) throw new IOException("end of stream");
                //Initialize a String with empty string
                String str_value = "";
                //Begin format byte to theirs value
                for (int i=0; i<bytes; i++){
                	// The hex dump is built only in debug builds; otherwise an empty string is
                	// logged.
                	if (BuildConfig.DEBUG) {
                		str_value += Integer.toHexString(buffer[i] & 0xFF) + " "; 
                	}
                }
                //End format byte to theirs value
                Log.d("MESSAGE_CONTENT", str_value);
                byte[] temp = ArrayUtils.subarray(buffer, 0, bytes);
                Log.d("MESSAGE_CONTENT", "Length temp: " + String.valueOf(temp.length) );
                // Raw bytes pile up across reads until a branch below sets this to null, so a logo
                // spanning many packets survives intact.
                Global.dataLogoFromPrinter = ArrayUtils.addAll(Global.dataLogoFromPrinter, temp);
                Log.d("MESSAGE_CONTENT", "ADD BYTE ARRAY buff " + String.valueOf(buffer.length) + " bytes " + String.valueOf(bytes));
                //Convert buffer to string
                data_received_str = new String(buffer, 0, bytes);
                
                Log.d(LOG, "Recived: " + String.valueOf(bytes) +  " byte(s) of data: " + data_received_str);
                // A chunk starting with "^" begins a new message and drops any unfinished text;
                // any other chunk is appended, so a frame split across reads is rebuilt here.
                if (data_received_str.startsWith("^")) {
                   	//If data_received_str starts with "^", start get messages
                	Global.dataReceivedTemporary = data_received_str;
                } else {
                	//Else stay temporary with buffer existed
                	Global.dataReceivedTemporary += data_received_str;
                }  
                //If the temporary data ends with "\r\n" or "$", the message is complete
                if (Global.dataReceivedTemporary.endsWith("\r\n") || Global.dataReceivedTemporary.endsWith("$")) {
                	// A message is handled only once it ends in "\r\n" or "$"; until then nothing
                	// is cleared and chunks keep accumulating.
                	Log.d("CO KET THUC", Global.dataReceivedTemporary);
	                //Analyze the messages
                	if (Global.dataReceivedTemporary.contains("^1M03CS")) {
                		Global.dataTotalMessage = Global.dataReceivedTemporary;
                		Global.dataTotalMessageReadyReading = true;
                		Global.dataReceivedTemporary = "";
                		Global.dataLogoFromPrinter = null;
                	} else if (Global.dataReceivedTemporary.contains("1M04CS@`")) {
                		Log.d("MESSAGE_CONTENT", "Recived: " + Global.dataReceivedTemporary);
                		// indexOf finds the first "@`", so with the match above index is at least
                		// 2 and the check below only guards against the text ending right after
                		// "@`".
                		int index = Global.dataReceivedTemporary.indexOf("@`") + 2;
                		String str_line_number = "";
                		if (index >= 0 && index + 1 <= Global.dataReceivedTemporary.length()) {
                			str_line_number = Global.dataReceivedTemporary.substring(index, index + 1);
                		}
                		Log.d("MESSAGE_CONTENT", "Line number: " + str_line_number + " Index: " + String.valueOf(index) );
                		// One character after "@`" gives the line number; "6" or "7" marks the
                		// last part, and only then is the ready flag raised. Other parts are
                		// appended without it.
                		if (str_line_number.equals("7") || str_line_number.equals("6")) {
                			//This is end of message
                			Log.d("MESSAGE_CONTENT", "Get message content success");
                			Global.dataContentMessageWithIndex += Global.dataReceivedTemporary;
                			Global.dataContentMessageWithIndexReadyReading = true;
                			Global.dataReceivedTemporary = "";
                			Global.dataLogoFromPrinter = null;
                		} else {
                			Global.dataContentMessageWithIndex += Global.dataReceivedTemporary;
                    		Global.dataReceivedTemporary = "";
                    		Global.dataLogoFromPrinter = null;	
                		}
                	} else if (Global.dataReceivedTemporary.contains("^1x01CS")) {
                		Global.dataReceivedFromBluetoothDevice = Global.dataReceivedTemporary;
                		Global.dataFromBluetoothDeviceOkayForReading = true;
                		Global.dataReceivedTemporary = "";
                	} else if (Global.dataReceivedTemporary.contains("^1L01CS")) {
                		// The logo bytes are not cleared here, so the reader receives everything
                		// gathered since the last reset.
                		Global.dataLogoFromPrinterReadyReading = true;
                		Global.dataReceivedTemporary = "";
                		Log.d("MESSAGE_CONTENT", "NHAN DUOC MANG BYTE ROI!");
                		Log.d("DATA LOGO: ", String.valueOf(Global.dataLogoFromPrinter.length));
                	} else if (Global.dataReceivedTemporary.contains("^1M06CS@")) {
                		// "@@" right after the prefix marks the final block of the name list;
                		// earlier blocks are only appended.
                		if (!Global.dataReceivedTemporary.contains("^1M06CS@@")) {
                			//If not contain "@@" character, continue get messages name
                			Global.dataListNameMessage += Global.dataReceivedTemporary;
                			//Assign dataReceivedTemporary an empty String
                			Global.dataReceivedTemporary = "";
                			//Assign variable data buffer log from printer to null
                			Global.dataLogoFromPrinter = null;
                		} else {
                			//Contain "@@" Character, finished get messages name, set ready flag to true
                			Global.dataListNameMessage += Global.dataReceivedTemporary;
                			Global.dataListNameMessageReadyReading = true;
                			//Clear temporary
                			Global.dataReceivedTemporary = "";
                			Global.dataLogoFromPrinter = null;
                		}
                	} else if (Global.dataReceivedTemporary.startsWith("0") && Global.dataReceivedTemporary.length() == 4) {
                		//Set global variable dataPrinterReplyState to dataReceivedTemporary
                		Global.dataPrinterReplyState = Global.dataReceivedTemporary;
                		//Set dataReply status to true, so status reply thread will process status reply alert
                		Global.dataPrinterReplyStateReadyReading = true;
                		Log.d("PRINTER REPLY STATE", Global.dataReceivedTemporary);
                		
                		//Set to empty string before next massage incoming
                		Global.dataReceivedTemporary = "";
                		Global.dataLogoFromPrinter = null;
                	}
                } 
            } catch (IOException e) {
            	Log.d(LOG,"Disconnect from device " + e.toString());
            	//Clear resource of two thread request status of MCU 
            	Global.turnOnThreadRequestStatusOfPrinterSetting = false;
            	// Stops both status request threads, since nothing more can be sent or received.
            	Global.turnOnThreadRequestStatusOfPrinterStatus = false;
            	//Tell the connect screen's handler that the link dropped
            	BluetoothConnectActivity.mHandlerInterfaceWarning.obtainMessage(BluetoothConnectActivity.EVENT_DISCONNECTED, 0, 0, null).sendToTarget();
                break;
            }
        }
    }

    /**
     * Returns false and posts EVENT_WRITE_DATA_FAIL on failure; the caller decides what to do next.
     */
    public boolean write(byte[] bytes) {
    	boolean write_data_successfuly = false;
        try {
        	
            mmOutStream.write(bytes);
            write_data_successfuly = true;
        } catch (IOException e) { 
        	Log.d(LOG, "Cannot write data to device. Error: " + e.toString());
        	BluetoothConnectActivity.mHandlerInterfaceWarning.obtainMessage(BluetoothConnectActivity.EVENT_WRITE_DATA_FAIL, 0, 0, null).sendToTarget();
        }
        return write_data_successfuly;
    }

    /**
     * Closing the socket makes the blocked read() in run() throw, which ends the thread.
     */
    public void cancel() {
        try {
            mmSocket.close();
        } catch (IOException e) { }
    }
}
