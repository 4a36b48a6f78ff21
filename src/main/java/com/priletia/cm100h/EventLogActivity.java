package com.priletia.cm100h;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the event log file, read on a background thread so large files do not block the UI.
 */
public class EventLogActivity extends Activity{
	//Definitate buffered reader to read file line by line
	private BufferedReader br;
	//Create an Global normal string buffer
	public StringBuilder log_string;
	Boolean error_file_not_found = false;
	
	
	public void onCreate(Bundle savedInstanceState) {
		//Prepare Window
		super.onCreate(savedInstanceState);
		//Display xml interface
		setContentView(R.layout.event_log_viewer);
		//Display loading dialog
		final ProgressDialog loading_dialog = ProgressDialog.show(EventLogActivity.this, "", "Loading log file, please wait . . . .", true);
		//Handle threaded
		final Handler read_done_handler = new Handler () {
			// Runs on the UI thread once reading has finished.
			public void handleMessage(Message msg) {
				if (error_file_not_found) {
					// Shown only when opening the file failed; log_string is then null and is
					// never touched.
					Toast.makeText(getBaseContext(), 
							"Log file \"mylanlog.log\" not found. At folder /sdcard/Acme Printer/", 
							Toast.LENGTH_SHORT).show();
					loading_dialog.dismiss();
				} else {
					//Finished read file, dismiss the loading dialog
					loading_dialog.dismiss();
					//Add string buffer to scroll text view
					TextView log_viewer = (TextView) findViewById(R.id.log_viewer);
					// If a read error other than FileNotFoundException happened, this shows
					// whatever was read before the error.
					log_viewer.setText(log_string.toString());
					//Clear the global string buffer to save memory
					log_string = null;
					//Show message to user
					Toast.makeText(getBaseContext(), 
							"Loading log file finished !", 
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		// The file is read off the UI thread; the handler is told only after read_log_file
		// returns.
		Thread loading_log = new Thread (new Runnable () {
			public void run() {
				//Begin read file
				read_log_file();
				//Notify to handle
				read_done_handler.sendEmptyMessage(0);
			}
		});
		//Start reading the log file
		loading_log.start();
	}
	
	//Buffered reader for readline
	private void read_log_file () {
		//Add file
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
				+Global.FOLDER_APPLICATION_NAME + "/", "mylanlog.log");
		//If Log File is not exist => Create a new log file
		if (!file.exists()) {
			// An empty file is created so the reader below opens it and shows nothing instead of
			// failing.
			try {
				file.createNewFile();
			} catch (IOException e) {
				MainActivity.write_log ("Error: The event log file is not exist. Created new event log file!" + e);
				
			}
		}
		//If Log file exist, continue action
		try {
			//Connect to the log file
			FileInputStream inputFile = new FileInputStream(file);
			//Data input stream created from inputfile
			DataInputStream inputData = new DataInputStream(inputFile);
			//Buffer reader used to read file line by line
			br = new BufferedReader(new InputStreamReader(inputData));
			//StringBuilder collecting the file content
			log_string = new StringBuilder();
			//String temporary to brief get data from file
			String stringLine;
			
			//Read while file
			while ((stringLine = br.readLine()) != null) {
				// readLine strips line endings, so "\r\n" is added back to keep one log line per
				// text line.
				log_string.append(stringLine + "\r\n");
			}
		} catch (FileNotFoundException e) {
			// Set before the handler message is sent, so the UI thread sees it when it handles
			// that message.
			this.error_file_not_found = true;
			MainActivity.write_log("[Error] Log file \"mylanlog.log\" not found. At folder /sdcard/Acme Printer/. Created new log file.");
		} catch (IOException e) {
			// The part read so far is shown, and the error goes to the event log.
			MainActivity.write_log("[Error] Reading the log file failed. " + e);
		} finally {
			// The reader is closed on every path.
			try {
				if (br != null) br.close();
			} catch (IOException closeException) {
			}
		}
	}
}
