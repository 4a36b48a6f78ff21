/*
 * Sends one caller-supplied command to the printer and reports the printer's status reply to the
 * user. onPreExecute shows a progress dialog. doInBackground clears the shared Global reply string
 * and ready flag, sends the command, and polls the flag up to six times, 500 ms apart, mapping the
 * reply to a result code. onPostExecute shows a colored custom toast, or a dialog leading to
 * BluetoothConnectActivity when no connection object exists. A caller that is one of the three
 * confirmation Activities is finished after every outcome except the missing connection, and the
 * Context must be an Activity because messages and finish() go through that cast.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps the command and calling Context for the whole run; like any AsyncTask, an instance can be
 * executed only once.
 */
public class AsyncTaskOperationAndListenReply extends AsyncTask<Void, Void, Integer>{
	private ProgressDialog pDialog;
	private Context mContext;
	private String mCommand;
	/******************* mode for return value - start *********************/
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;            //current error
    private static final int NO_CARTRIDGE = 2;       //no cartridge
    private static final int CARTRIDGE_LOCK = 3;      //lock cartridge
    private static final int UNKNOWN = 4;       //unknown
    private static final int INVALID_CARTRIDGE = 5;      //invalid cartridge
    private static final int OUT_OF_INK = 6;      //out of ink
    private static final int NOT_RESPONSE = -1;
    private static final int NOT_CONNECT = -2;
    /**
     * Milliseconds between polls; six polls give the printer about three seconds to answer.
     */
    private int timeDelay = 500;
	public AsyncTaskOperationAndListenReply(Context context, String command){
		this.mContext = context;
		this.mCommand = command;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage(((Activity) mContext).getString(R.string.sending));
		pDialog.setIndeterminate(false);
		// Cancelling this dialog only hides it: the task keeps running and onPostExecute still
		// reports the outcome, which is why it checks isShowing before dismissing.
		pDialog.setCancelable(true);
		pDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = NOT_CONNECT; // value for checking
		String data;
    	// Check current connect bluetooth.
        if(Global.mConnectedThread != null){
        	//initial parameters
        	Global.dataPrinterReplyState = "";
        	Global.dataPrinterReplyStateReadyReading = false;
        	//send command
        	SendUDPCommand.send_message(mCommand);
        	//get value and check
        	int i = 0;
        	// The first check runs before any sleep. As soon as the ready flag is set the loop
        	// ends, whatever the reply says; if the flag never turns true, the result stays
        	// NOT_RESPONSE.
        	while(i < 6){
        		if(Global.dataPrinterReplyStateReadyReading){
        			data = Global.dataPrinterReplyState;
                	// Replies must match exactly, trailing CRLF included. "00\r\n" gives SUCCESS
                	// and "04\r\n" gives OUT_OF_INK, while "00" without the line end, or any
                	// unlisted code, falls to NOT_RESPONSE.
                	if(data.equals("00\r\n")){
    					result = SUCCESS; // Success
    					break;
                	}else if(data.equals("01\r\n")){
                		result = ERROR; // ERROR
                		break;
    				}else if(data.equals("02\r\n")){
    					result = NO_CARTRIDGE;
    					break;
    				}else if(data.equals("03\r\n")){
    					result = CARTRIDGE_LOCK;
    					break;
    				}else if(data.equals("7f\r\n")){
    					result = UNKNOWN;
    					break;
    				}else if(data.equals("0f\r\n")){
    					result = INVALID_CARTRIDGE;
    					break;
    				}else if(data.equals("04\r\n")){
    					result = OUT_OF_INK;
    					break;
    				}else{
    					result = NOT_RESPONSE;	
    					break;
    				}
        		}else{
        			result = NOT_RESPONSE;	
        		}
        		i++;
        		SystemClock.sleep(timeDelay);
        	}
    	}else{
    		// No command is sent when the connection object is missing.
    		result = NOT_CONNECT;
    	}
        return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (pDialog.isShowing())
		    pDialog.dismiss();
		// result is unboxed here; doInBackground only ever returns one of the constants above, so
		// each outcome has its own case.
		switch(result){
        case SUCCESS:
        	// The green toast's text is chosen by the exact command string. The start and purge
        	// commands are accepted with either a newline or a NUL terminator, the stop command
        	// only with NUL. Any other command succeeds without a toast.
        	if(mCommand.equals("^1R01CS1\n") || mCommand.equals("^1R01CS1" + '\0')){
                LayoutInflater layoutInflater =  LayoutInflater.from(mContext);
         		View viewCustomToast = layoutInflater.inflate(R.layout.toast_green, null);
         		TextView txtToastTitle=(TextView)viewCustomToast.findViewById(R.id.textViewToastBlue);
         		txtToastTitle.setText(((Activity) mContext).getString(R.string.start_printing));
         		Toast customToast = new Toast(mContext);
         		customToast.setView(viewCustomToast);
         		customToast.setDuration(Toast.LENGTH_LONG);
         		customToast.show();
        	}else if(mCommand.equals("^1R01CS0" + '\0')){
	       		LayoutInflater layoutInflater =  LayoutInflater.from(mContext);
	     		View viewCustomToast = layoutInflater.inflate(R.layout.toast_green, null);
	     		TextView txtToastTitle=(TextView)viewCustomToast.findViewById(R.id.textViewToastBlue);
	     		txtToastTitle.setText(((Activity) mContext).getString(R.string.stop_printing));
	     		Toast customToast = new Toast(mContext);
	     		customToast.setView(viewCustomToast);
	     		customToast.setDuration(Toast.LENGTH_LONG);
	     		customToast.show();
        	}else if(mCommand.equals("^1G01CS\n") || mCommand.equals("^1G01CS" + '\0')){
	       		LayoutInflater layoutInflater =  LayoutInflater.from(mContext);
	     		View viewCustomToast = layoutInflater.inflate(R.layout.toast_green, null);
	     		TextView txtToastTitle=(TextView)viewCustomToast.findViewById(R.id.textViewToastBlue);
	     		txtToastTitle.setText(((Activity) mContext).getString(R.string.purge_printer));
	     		Toast customToast = new Toast(mContext);
	     		customToast.setView(viewCustomToast);
	     		customToast.setDuration(Toast.LENGTH_LONG);
	     		customToast.show();
        	}
        	// Confirmation screens close after the reply is shown, and any other calling Activity
        	// stays open; the same check repeats in every case except NOT_CONNECT.
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
        		(mContext instanceof StopPrintConfirmationActivity) ||
        		(mContext instanceof PurgePrinterConfirmationActivity)){
        		((Activity) mContext).finish();
        	}
    		break;
    	// Each fault the printer reports uses the red layout and its TextView textViewToastRed,
    	// differing only in the string resource shown.
    	case ERROR:            //current error
            LayoutInflater layoutInflater_error =  LayoutInflater.from(mContext);
     		View viewCustomToast_error = layoutInflater_error.inflate(R.layout.toast_red, null);
     		TextView txtToastTitle_error=(TextView)viewCustomToast_error.findViewById(R.id.textViewToastRed);
     		txtToastTitle_error.setText(((Activity) mContext).getString(R.string.printer_error));
     		Toast customToast_error = new Toast(mContext);
     		customToast_error.setView(viewCustomToast_error);
     		customToast_error.setDuration(Toast.LENGTH_LONG);
     		customToast_error.show();
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
            		(mContext instanceof StopPrintConfirmationActivity) ||
            		(mContext instanceof PurgePrinterConfirmationActivity)){
            		((Activity) mContext).finish();
            	}
        	break;
        case NO_CARTRIDGE:       //no cartridge
            LayoutInflater layoutInflater_no_cartridge =  LayoutInflater.from(mContext);
     		View viewCustomToast_no_cartridge = layoutInflater_no_cartridge.inflate(R.layout.toast_red, null);
     		TextView txtToastTitle_no_cartridge=(TextView)viewCustomToast_no_cartridge.findViewById(R.id.textViewToastRed);
     		txtToastTitle_no_cartridge.setText(((Activity) mContext).getString(R.string.no_cartridge));
     		Toast customToast_no_cartridge = new Toast(mContext);
     		customToast_no_cartridge.setView(viewCustomToast_no_cartridge);
     		customToast_no_cartridge.setDuration(Toast.LENGTH_LONG);
     		customToast_no_cartridge.show();
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
            		(mContext instanceof StopPrintConfirmationActivity) ||
            		(mContext instanceof PurgePrinterConfirmationActivity)){
            		((Activity) mContext).finish();
            	}
        	break;
        case CARTRIDGE_LOCK:      //lock cartridge
            LayoutInflater layoutInflater_cartridge_lock =  LayoutInflater.from(mContext);
     		View viewCustomToast_cartridge_lock = layoutInflater_cartridge_lock.inflate(R.layout.toast_red, null);
     		TextView txtToastTitle_cartridge_lock=(TextView)viewCustomToast_cartridge_lock.findViewById(R.id.textViewToastRed);
     		txtToastTitle_cartridge_lock.setText(((Activity) mContext).getString(R.string.cartridge_is_locked));
     		Toast customToast_cartridge_lock = new Toast(mContext);
     		customToast_cartridge_lock.setView(viewCustomToast_cartridge_lock);
     		customToast_cartridge_lock.setDuration(Toast.LENGTH_LONG);
     		customToast_cartridge_lock.show();
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
            		(mContext instanceof StopPrintConfirmationActivity) ||
            		(mContext instanceof PurgePrinterConfirmationActivity)){
            		((Activity) mContext).finish();
            	}
        	break;
        case UNKNOWN:       //unknown
            LayoutInflater layoutInflater_unknown =  LayoutInflater.from(mContext);
     		View viewCustomToast_unknown = layoutInflater_unknown.inflate(R.layout.toast_red, null);
     		TextView txtToastTitle_unknown=(TextView)viewCustomToast_unknown.findViewById(R.id.textViewToastRed);
     		txtToastTitle_unknown.setText(((Activity) mContext).getString(R.string.unknown));
     		Toast customToast_unknown = new Toast(mContext);
     		customToast_unknown.setView(viewCustomToast_unknown);
     		customToast_unknown.setDuration(Toast.LENGTH_LONG);
     		customToast_unknown.show();
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
            		(mContext instanceof StopPrintConfirmationActivity) ||
            		(mContext instanceof PurgePrinterConfirmationActivity)){
            		((Activity) mContext).finish();
            	}
        	break;
        case INVALID_CARTRIDGE:      //invalid cartridge
            LayoutInflater layoutInflater_invalid_cartridge =  LayoutInflater.from(mContext);
     		View viewCustomToast_invalid_cartridge = layoutInflater_invalid_cartridge.inflate(R.layout.toast_red, null);
     		TextView txtToastTitle_invalid_cartridge=(TextView)viewCustomToast_invalid_cartridge.findViewById(R.id.textViewToastRed);
     		txtToastTitle_invalid_cartridge.setText(((Activity) mContext).getString(R.string.invalid_cartridge));
     		Toast customToast_invalid_cartridge = new Toast(mContext);
     		customToast_invalid_cartridge.setView(viewCustomToast_invalid_cartridge);
     		customToast_invalid_cartridge.setDuration(Toast.LENGTH_LONG);
     		customToast_invalid_cartridge.show();
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
            		(mContext instanceof StopPrintConfirmationActivity) ||
            		(mContext instanceof PurgePrinterConfirmationActivity)){
            		((Activity) mContext).finish();
            	}
        	break;
        case OUT_OF_INK:      //out of ink
            LayoutInflater layoutInflater_out_of_ink =  LayoutInflater.from(mContext);
     		View viewCustomToast_out_of_ink = layoutInflater_out_of_ink.inflate(R.layout.toast_red, null);
     		TextView txtToastTitle_out_of_ink=(TextView)viewCustomToast_out_of_ink.findViewById(R.id.textViewToastRed);
     		txtToastTitle_out_of_ink.setText(((Activity) mContext).getString(R.string.out_of_ink));
     		Toast customToast_out_of_ink = new Toast(mContext);
     		customToast_out_of_ink.setView(viewCustomToast_out_of_ink);
     		customToast_out_of_ink.setDuration(Toast.LENGTH_LONG);
     		customToast_out_of_ink.show();
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
            		(mContext instanceof StopPrintConfirmationActivity) ||
            		(mContext instanceof PurgePrinterConfirmationActivity)){
            		((Activity) mContext).finish();
            	}
        	break;
        // Unlike the toast cases, this dialog's button finishes whatever Activity started the
        // task, not just confirmation screens, and then opens BluetoothConnectActivity. The
        // builder leaves the dialog cancelable, so dismissing it with back neither finishes nor
        // navigates.
        case NOT_CONNECT:
        	AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle(((Activity) mContext).getString(R.string.connecting_status))
	        		.setMessage(((Activity) mContext).getString(R.string.cannot_send_command_to_printer))
	        		.setPositiveButton(((Activity) mContext).getString(R.string.ok),
	        			new DialogInterface.OnClickListener() {
	        				@Override
	        				public void onClick(DialogInterface dialog, int which) {
	        					((Activity) mContext).finish();
	        					Intent printers = new Intent(mContext, BluetoothConnectActivity.class);
	        					mContext.startActivity(printers);
	        				}
	        			});
	        dialog.create().show();
        	break;
        // A missing or unrecognized reply gets the yellow layout and textViewToastYellow, distinct
        // from the red toasts for faults the printer reported.
        case NOT_RESPONSE:
        	LayoutInflater layoutInflater_dont_response =  LayoutInflater.from(mContext);
     		View viewCustomToast_dont_response = layoutInflater_dont_response.inflate(R.layout.toast_yellow, null);
     		TextView txtToastTitle_dont_response=(TextView)viewCustomToast_dont_response.findViewById(R.id.textViewToastYellow);
     		txtToastTitle_dont_response.setText(((Activity) mContext).getString(R.string.printer_not_reply));
     		Toast customToast_dont_response = new Toast(mContext);
     		customToast_dont_response.setView(viewCustomToast_dont_response);
     		customToast_dont_response.setDuration(Toast.LENGTH_LONG);
            customToast_dont_response.show();
        	if( (mContext instanceof StartPrintConfirmationActivity) || 
            		(mContext instanceof StopPrintConfirmationActivity) ||
            		(mContext instanceof PurgePrinterConfirmationActivity)){
            		((Activity) mContext).finish();
            	}
        	break;
        default: 
        	break;
		}
	}
}
