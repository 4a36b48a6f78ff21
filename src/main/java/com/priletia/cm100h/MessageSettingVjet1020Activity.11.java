package com.priletia.cm100h;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import java.util.Date;

public class MessageSettingVjet1020Activity extends Activity {

	/**
	 * These fields are static, so they are shared by every instance of this activity.
	 */
	static EditText line1_edt;
	static EditText line2_edt;
	static EditText line3_edt;
	static EditText line4_edt;
	static EditText line5_edt;
	static EditText line6_edt;

	// Edt line messages
	String str_from_line1_1020 = "";
	String str_from_line2_1020 = "";
	String str_from_line3_1020 = "";
	String str_from_line4_1020 = "";
	String str_from_line5_1020 = "";
	String str_from_line6_1020 = "";

	/**
	 * Shows a progress dialog, sends the six edit-text lines as one marked-up string and records
	 * them as a recent message only if sending succeeds.
	 */
	public class SendingMessage extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		private ProgressDialog pDialog;

		public SendingMessage(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built in onPreExecute because that runs on the UI thread before doInBackground
			// starts.
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(getString(R.string.sending));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reading line reading from 1020 from line 1
			str_from_line1_1020 = line1_edt.getText().toString();
			// An empty line becomes a single space, so every `@n` marker is followed by at least
			// one character.
			if (str_from_line1_1020.length() == 0)
				str_from_line1_1020 = " ";

			// Reading line reading from 1020 from line 2
			str_from_line2_1020 = line2_edt.getText().toString();
			if (str_from_line2_1020.length() == 0)
				str_from_line2_1020 = " ";

			// Reading line reading from 1020 from line 3
			str_from_line3_1020 = line3_edt.getText().toString();
			if (str_from_line3_1020.length() == 0)
				str_from_line3_1020 = " ";

			// Reading line reading from 1020 from line 4
			str_from_line4_1020 = line4_edt.getText().toString();
			if (str_from_line4_1020.length() == 0)
				str_from_line4_1020 = " ";

			// Reading line reading from 1020 from line 5
			str_from_line5_1020 = line5_edt.getText().toString();
			if (str_from_line5_1020.length() == 0)
				str_from_line5_1020 = " ";

			// Reading line reading from 1020 from line 6
			str_from_line6_1020 = line6_edt.getText().toString();
			if (str_from_line6_1020.length() == 0)
				str_from_line6_1020 = " ";

			// Combining messages
			String message_combine_string = "`@0`" + str_from_line1_1020
					+ "`@1`" + str_from_line2_1020 + "`@2`"
					+ str_from_line3_1020 + "`@3`" + str_from_line4_1020
					+ "`@4`" + str_from_line5_1020 + "`@5`"
					+ str_from_line6_1020;

			// Send the message; on success record it in the recent messages
			if (sendAllOfMessage(message_combine_string)) {

				// Current date and time as a string
				Date date = new Date();
				// Date.toString() gives the default format in the device's time zone.
				String str_date_time = date.toString();

				// The saved record uses the raw field text, not the space-substituted values, so
				// empty lines stay empty here; fields are joined by "#" and the record ends with
				// CRLF.
				String str_msg_to_save = line1_edt.getText().toString() + "#"
						+ line2_edt.getText().toString() + "#"
						+ line3_edt.getText().toString() + "#"
						+ line4_edt.getText().toString() + "#"
						+ line5_edt.getText().toString() + "#"
						+ line6_edt.getText().toString() + "#" + str_date_time
						+ "\r\n";

				saveRecentMessages(str_msg_to_save);
				readFileAndUpdateRecentMessagesListView();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Dismissed whether or not the send succeeded.
			pDialog.dismiss();
		}
	}// asynctask SendingMessage end


}
