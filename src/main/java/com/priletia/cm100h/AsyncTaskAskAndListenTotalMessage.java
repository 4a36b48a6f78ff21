/*
 * Asks the connected printer how many messages it stores and, on a usable reply, shows one
 * "Message n" label per stored message. A non-cancelable progress dialog covers the wait.
 * doInBackground clears the shared Global reply buffer and ready flag, sends the query, then polls
 * the flag about once a second. onPostExecute turns the result code into one of three outcomes: a
 * dialog that closes the calling Activity, a list of labels, or a toast with the count. The
 * Context passed in must be an Activity, because every UI step casts it.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class AsyncTaskAskAndListenTotalMessage extends AsyncTask<Void, Void, Integer>{
	private ProgressDialog pDialog;
	private Context mContext;
	/******************* mode for return value - start *********************/
	private int NOT_CONNECT = 0;
	private int RESPONSE = 1;
	private int NOT_RESPONSE = 2;
	/******************* mode for return value - end *********************/
	private int timeDelay = 1000;
	
	public AsyncTaskAskAndListenTotalMessage(Context context){
		this.mContext = context;
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog=new ProgressDialog(mContext);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.setMessage(((Activity)mContext).getString(R.string.get_real_parameters_from_printer));
        pDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
    	int result = NOT_CONNECT; // flag response from output device
        if(Global.mConnectedThread != null){
	    	// initial parameters
        	Global.dataTotalMessage = "";
        	Global.dataTotalMessageReadyReading = false;
	    	
	    	// send command
	    	SendUDPCommand.send_message("^1M03CS" + '\0');
	    	
	    	// get value and check
	    	int i = 0;
	    	// Each check comes before its sleep, so the first check is immediate and the last
	    	// falls about five seconds in; if the flag never turns true, the result stays
	    	// NOT_RESPONSE.
	    	while(i < 6){
	    		if(Global.dataTotalMessageReadyReading){
	    			result = RESPONSE;
	    			break;
	    		}else{
	    			result = NOT_RESPONSE;	
	    		}
	    		++i;
	    		SystemClock.sleep(timeDelay);
	    	}
        }else{
        	result = NOT_CONNECT;
        }
        return result;
    }
    @Override
    protected void onPostExecute(final Integer result) {
    	super.onPostExecute(result);
    	if (pDialog.isShowing())
    	    pDialog.dismiss();
    	final Activity parent = ((Activity)mContext);
    	int total_message = -1;
    	String[] array_memory_position = null;
    	// A reply only counts when it parses to a non-negative number and the label array could be
    	// allocated; otherwise array_memory_position stays null and the reply is handled like no
    	// response below.
    	if(result == RESPONSE){
    		total_message = parseTotalMessage(Global.dataTotalMessage);
    		if(total_message >= 0){
    			array_memory_position = buildMemoryPositions(total_message);
    		}
    	}
    	// Both failure dialogs are non-cancelable and finish the calling Activity from the OK
    	// button.
    	if(result == NOT_CONNECT){
    		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle(parent.getString(R.string.connecting_status))
	        		.setMessage(parent.getString(R.string.cannot_send_command_to_printer)).setCancelable(false)
	        		.setPositiveButton(parent.getString(R.string.ok),
	        			new DialogInterface.OnClickListener() {
	        				@Override
	        				public void onClick(DialogInterface dialog, int which) {
	        					parent.finish();
	        				}
	        			});
	        dialog.create().show();
    	}else if(result == NOT_RESPONSE || (result == RESPONSE && array_memory_position == null)){
    		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle(parent.getString(R.string.connecting_status))
	        		.setMessage(parent.getString(R.string.printer_not_response)).setCancelable(false)
	        		.setPositiveButton(parent.getString(R.string.ok),
	        			new DialogInterface.OnClickListener() {
	        				@Override
	        				public void onClick(DialogInterface dialog, int which) {
	        					parent.finish();
	        				}
	        			});
	        dialog.create().show();            	
    	}else if(result == RESPONSE){
    		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, array_memory_position);
    		dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
    		
    		// Only these two Activity types get visible output; from any other Activity a
    		// successful reply shows nothing, and a count of zero gives an empty list.
    		if(mContext instanceof MessageGetFromPrinterActivity){
	    		ListView lv_MessageOnPrinter = (ListView)parent.findViewById(R.id.lv_MessageOnPrinter);
	    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, array_memory_position);
	    		lv_MessageOnPrinter.setAdapter(adapter);
    		}else if(mContext instanceof MessageSettingVjet1020Activity){
    			Toast.makeText(mContext, "Total message:" + String.valueOf(total_message), Toast.LENGTH_LONG).show();
    		}
    	}
    }

    /**
     * The count starts at index 7 and runs to the first CRLF; if the CRLF is missing or comes
     * before index 7, one character at index 7 is read. Example: "xxxxxxx12\r\n" has its CRLF at
     * 9, so substring(7, 9) gives 12; "xxxxxxx5" has none, so substring(7, 8) gives 5. Null,
     * too-short, non-numeric or negative input gives -1.
     */
    private static int parseTotalMessage(String str_total_message){
    	if(str_total_message == null){
    		return -1;
    	}
    	int index_string = str_total_message.indexOf("\r\n");
    	if(index_string < 7){
    		index_string = 7 + 1;
    	}
    	if(index_string > str_total_message.length()){
    		return -1;
    	}
    	try{
    		int value = Integer.parseInt(str_total_message.substring(7, index_string));
    		return value < 0 ? -1 : value;
    	}catch(NumberFormatException e){
    		return -1;
    	}
    }

    /**
     * Builds the labels "Message 1" to "Message n"; an allocation failure returns null, which the
     * caller reports as no response.
     */
    private static String[] buildMemoryPositions(int total_message){
    	try{
    		String[] array_memory_position = new String[total_message];
    		for (int i = 0; i < array_memory_position.length; i++){
    			array_memory_position[i] = "Message " + String.valueOf(i +1);
    		}
    		return array_memory_position;
    	}catch(OutOfMemoryError e){
    		return null;
    	}
    }
}
