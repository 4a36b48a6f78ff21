/*
 * Asks the connected printer for its list of stored message names and shows them in the calling
 * screen. onPreExecute puts up a blocking progress dialog. doInBackground clears the shared Global
 * reply text and ready flag, sends the "^1M06CS" request through SendUDPCommand and polls the
 * flag, while other code fills the text and raises the flag. onPostExecute turns the outcome code
 * into an error dialog or a numbered list for a ListView in MessageGetFromPrinterActivity or the
 * given Spinner in MessageSettingVjet1020Activity.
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
import android.widget.Spinner;

import com.priletia.cm100h.adapter.ListNameMessageAdpter;
import com.priletia.cm100h.model.NameMessageModel;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskAskAndListenListNameMessage extends
		AsyncTask<Void, Void, Integer> {

	/**
	 * Outcome codes returned by doInBackground and matched in onPostExecute: no connection thread,
	 * a reply arrived in time, or the wait ran out.
	 */
	private int NOT_CONNECT = 0;
	private int RESPONSE = 1;
	private int NOT_RESPONSE = 2;

	/**
	 * Pause between checks of the ready flag, in milliseconds; with six checks the wait lasts
	 * about six seconds.
	 */
	private int timeDelay = 1000;

	private Context mContext;
	private ProgressDialog pDialog;
	private Spinner mSpinner;

	public AsyncTaskAskAndListenListNameMessage(Context context) {
		this.mContext = context;
	}

	/**
	 * Only this constructor sets the spinner; with the other one mSpinner stays null and the
	 * spinner branch in onPostExecute does nothing.
	 */
	public AsyncTaskAskAndListenListNameMessage(Context context, Spinner spinner) {
		this.mContext = context;
		this.mSpinner = spinner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		pDialog = new ProgressDialog(mContext);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		// mContext must be an Activity, or this cast throws before the dialog shows; onPostExecute
		// casts it the same way.
		pDialog.setMessage(((Activity) mContext).getString(R.string.get_real_parameters_from_printer));
		pDialog.show();

	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = NOT_CONNECT;
		if (Global.mConnectedThread != null) {

			// The text and flag are cleared before the request goes out so that a reply left over
			// from an earlier request can't be taken as this one's.
			Global.dataListNameMessage = "";
			Global.dataListNameMessageReadyReading = false;
			SendUDPCommand.send_message("^1M06CS" + '\0');

			// Poll for the printer's reply, once per timeDelay
			for (int i = 0; i < 6; i++) {
				if (Global.dataListNameMessageReadyReading) {
					result = RESPONSE;
					break;
				} else {
					result = NOT_RESPONSE;
				}
				SystemClock.sleep(timeDelay);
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

		if (result == NOT_CONNECT) {
			new AlertDialog.Builder(mContext)
					.setTitle(parent.getString(R.string.connecting_status))
					.setMessage(
							parent.getString(R.string.cannot_send_command_to_printer))
					.setCancelable(false)
					.setPositiveButton(parent.getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									parent.finish();
								}
							}).create().show();
		} else if (result == NOT_RESPONSE) {
			new AlertDialog.Builder(mContext)
					.setTitle(parent.getString(R.string.connecting_status))
					.setMessage(parent.getString(R.string.printer_not_response))
					.setCancelable(false)
					.setPositiveButton(parent.getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only these two screens react: the listing screen closes,
									// while the settings screen just closes the dialog and stays
									// open.
									if (mContext instanceof MessageGetFromPrinterActivity) {
										parent.finish();
									} else if (mContext instanceof MessageSettingVjet1020Activity) {
										dialog.dismiss();
									}
								}
							}).create().show();
		} else if (result == RESPONSE) {
			// The last piece after splitting is the "^1M06CS@@" end line that the reader waits for,
			// and the loop below drops it, so a reply of
			// "^1M06CS@A\r\n^1M06CS@B\r\n^1M06CS@@\r\n" gives two entries, "1.A" and "2.B".
			String[] arr_name_message = Global.dataListNameMessage.split("\r\n");
			// An empty reply splits into one empty string, so the loop below adds nothing and the
			// list ends up empty.
			List<NameMessageModel> list = new ArrayList<NameMessageModel>();
			for (int i = 0; i < arr_name_message.length - 1; i++) {
				list.add(new NameMessageModel((i + 1) + ".", arr_name_message[i].replace("^1M06CS@", "")));
			}

			if (mContext instanceof MessageGetFromPrinterActivity) {
				ListView lv_MessageOnPrinter = (ListView) parent.findViewById(R.id.lv_MessageOnPrinter);
				ListNameMessageAdpter list_name_adapter = new ListNameMessageAdpter(mContext, list);
				lv_MessageOnPrinter.setAdapter(list_name_adapter);
			} else if (mContext instanceof MessageSettingVjet1020Activity) {
				if (mSpinner != null) {
					// Two fixed choices come first and the stored names follow, so the two-name
					// example above gives four items: the replace and create-new labels, then
					// "1.A" and "2.B".
					String[] array_memory_position = new String[list.size() + 2];
					array_memory_position[0] = parent.getString(R.string.replace_current_message);
					array_memory_position[1] = parent.getString(R.string.create_new);

					for (int i = 2; i < array_memory_position.length; i++) {
						array_memory_position[i] = list.get(i-2).getSttMessage() + list.get(i-2).getNameMessage();
					}
					ArrayAdapter<String> adapter_memory_position = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, array_memory_position);
					adapter_memory_position.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					mSpinner.setAdapter(adapter_memory_position);
				}
			}

		}

	}

}
