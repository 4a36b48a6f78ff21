/*
 * Main home screen that builds a grid of labelled tiles, each opening another screen, a web page
 * or a dialog. onCreate sets strict-mode policies, publishes the instance in a static field and
 * calls init_interface, which must run after setContentView because it finds every tile by id.
 * Printer settings, status and opening a message from the printer each go ahead only when
 * Global.mConnectedThread is non-null; otherwise a dialog is shown. Back press asks for
 * confirmation, then turns Bluetooth off and finishes, and onDestroy cancels the shared Bluetooth
 * connect thread. onResume makes sure the application folder exists on external storage, which
 * write_log depends on.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.priletia.cm100h.custom.RelativeLayoutButton;
import com.priletia.cm100h.custom.RelativeLayoutButtonLandscape;
import com.priletia.cm100h.utils.Constant;
import com.priletia.cm100h.utils.EnumApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity{
	/**
	 * Assigned in onCreate to the most recently created instance, so getInstance returns null
	 * until the first onCreate has run.
	 */
	public static MainActivity main_activity;
	public static int network_sate = 0;

	public static MainActivity getInstance() {
		return main_activity;
	}
	
	
	static int bold_status = 1;
	public static int multiple_control_mode=0;
	/**
	 * Eleven slots, all empty strings; the array reference is final but its elements can still be
	 * replaced.
	 */
	public static final String[] ip_address = { "", "", "", "", 
		   								  "", "", "", "", 
		   								  "", "", "" };
			
	public static int select_p = 0;
	public static int connecting_printer = 0;
	public static Boolean disable_button = false;
	
	public static String p1_addr = "0.0.0.0";public static String p2_addr = "0.0.0.0";
	public static String p3_addr = "0.0.0.0";public static String p4_addr = "0.0.0.0";
	public static String p5_addr = "0.0.0.0";public static String p6_addr = "0.0.0.0";
	public static String p7_addr = "0.0.0.0";public static String p8_addr = "0.0.0.0";
	public static String p9_addr = "0.0.0.0";public static String p10_addr = "0.0.0.0";
	
	public static String p1_name = "";public static String p2_name = "";
	public static String p3_name = "";public static String p4_name = "";
	public static String p5_name = "";public static String p6_name = "";
	public static String p7_name = "";public static String p8_name = "";
	public static String p9_name = "";public static String p10_name = "";

	
	// Variable message
	public boolean isLockPrinter = false; // set is not lock printer
	/**
	 * Barcode settings kept as two sets with the same defaults, static and dynamic; the dynamic
	 * set adds direction and zero filling.
	 */
	int type_index_static = 0;
	int width_barcode_static    = 3;
	int height_barcode_static   = 2;
	int enable_text_index_static= 1;
	
	int type_index_dynamic = 0;
	int width_barcode_dynamic    = 3;
	int height_barcode_dynamic   = 2;
	int enable_text_index_dynamic= 1;
	int direction_dynamic = 0;
	int fill_zero_dynamic = 1;
	String[] data_array;
	
	int len_code2of5, len_codeEAN, len_codeUPCA;
	/**
	 * Each tile is wrapped in RelativeLayoutButton (the printer search tile in its landscape
	 * variant), which sets the background, the label on the child test_button_text2 and the icon
	 * on test_button_image. Every label is lowercased.
	 */
	public void init_interface() {

		TextView tv_home_title = (TextView) findViewById(R.id.home_title);
		Typeface font_type = Typeface.createFromAsset(getAssets(), Global.fontName);
		tv_home_title.setTypeface(font_type);
		tv_home_title.setText(getString(R.string.home).toLowerCase());
		
		DisplayMetrics dm    = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width_display = dm.widthPixels;
		// Title size is a share of the screen width, using integer division first: for a 1080 px
		// wide screen, 1080/10 = 108, times 1.5 gives 162 px; 1089 px gives the same 162 px.
		int width_title     = (int)(((width_display/10))*1.5);  
	    // Pixel units are used so the computed size is applied exactly, without scaling by the
	    // user's font setting.
	    tv_home_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_title);
	    
	    
	    RelativeLayoutButton btn_Start_Print = new RelativeLayoutButton(this, R.id.btn_Start_Print);
	    btn_Start_Print.setBackgroundResource(R.drawable.bg_start_print);
	    btn_Start_Print.setText(R.id.test_button_text2, getString(R.string.start_print).toLowerCase());
	    btn_Start_Print.setImageResource(R.id.test_button_image, R.drawable.ic_start_print_white_large);
	    btn_Start_Print.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent start_print_intent = new Intent(MainActivity.this, StartPrintConfirmationActivity.class);
				startActivity(start_print_intent);
			}
		});
	    
	    // Declared final because the click listener below refers to it when registering the
	    // context menu.
	    final RelativeLayoutButton btn_Message = new RelativeLayoutButton(this, R.id.btn_Message);
	    btn_Message.setBackgroundResource(R.drawable.bg_message);
	    btn_Message.setText(R.id.test_button_text2, getString(R.string.messages).toLowerCase());
	    btn_Message.setImageResource(R.id.test_button_image, R.drawable.ic_messages_white_large);
	    btn_Message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the Priletia build shows the context menu with "create new" and "open from
				// printer"; other builds go straight to the message editor.
				if(Global.builOfAgent == EnumApp.BuildOfAgent.Priletia)
				{
					// The view is registered before openContextMenu, so the first tap opens the menu.
					registerForContextMenu(btn_Message);
					openContextMenu(v);
				}
				else{
					Intent message_vjet1020 = new Intent(MainActivity.this.getApplicationContext(), 
																MessageSettingVjet1020Activity.class);
					startActivity(message_vjet1020);
				}
			}
		});
	    // Returning false leaves the long click unconsumed, so the press is not claimed by this
	    // listener.
	    btn_Message.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
	  
	    RelativeLayoutButton btn_Purge = new RelativeLayoutButton(this, R.id.btn_Purge);
	    btn_Purge.setBackgroundResource(R.drawable.bg_purge);
	    btn_Purge.setText(R.id.test_button_text2, getString(R.string.purge).toLowerCase());
	    btn_Purge.setImageResource(R.id.test_button_image, R.drawable.ic_purge_white_large);
	    btn_Purge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent purge_intent = new Intent(MainActivity.this, PurgePrinterConfirmationActivity.class);
				startActivity(purge_intent);
			}
		});
	    
	    RelativeLayoutButton btn_Barcode = new RelativeLayoutButton(this, R.id.btn_Barcode);
	    btn_Barcode.setBackgroundResource(R.drawable.bg_barcode);
	    btn_Barcode.setText(R.id.test_button_text2, getString(R.string.logo_and_barcode).toLowerCase());
	    btn_Barcode.setImageResource(R.id.test_button_image, R.drawable.ic_logo_and_barcode_white_large);
	    btn_Barcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent barcode = new Intent(MainActivity.this, LogoAndBarcodeActivity.class);
				startActivity(barcode);
			}
		});
	    
	    RelativeLayoutButton btn_Our_Website = new RelativeLayoutButton(this, R.id.btn_Our_Website);
	    btn_Our_Website.setBackgroundResource(R.drawable.bg_message);
	    btn_Our_Website.setText(R.id.test_button_text2, getString(R.string.our_store).toLowerCase());
	    btn_Our_Website.setImageResource(R.id.test_button_image, R.drawable.ic_store_white_large);
	    btn_Our_Website.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mylan = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(Global.PRIVATE_WEBSITE_ADDRESS));
				startActivity(mylan); 
			}
		});
	    
	    RelativeLayoutButton btn_Stop_Print = new RelativeLayoutButton(this, R.id.btn_Stop_Print);
	    btn_Stop_Print.setBackgroundResource(R.drawable.bg_design);
	    btn_Stop_Print.setText(R.id.test_button_text2, getString(R.string.stop_print).toLowerCase());
	    btn_Stop_Print.setImageResource(R.id.test_button_image, R.drawable.ic_stop_print_white_large);
	    btn_Stop_Print.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    		Intent stop_print_intent = new Intent(MainActivity.this, StopPrintConfirmationActivity.class);
	    		startActivity(stop_print_intent);
			}
		});
	    
	    
	    RelativeLayoutButton btn_PrinterSettings = new RelativeLayoutButton(this, R.id.btn_Settings);
	    btn_PrinterSettings.setBackgroundResource(R.drawable.bg_barcode);
	    btn_PrinterSettings.setText(R.id.test_button_text2, getString(R.string.printer_settings).toLowerCase());
	    btn_PrinterSettings.setImageResource(R.id.test_button_image, R.drawable.ic_printer_settings_white_large);
	    btn_PrinterSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The connection is judged only by the shared connected thread being non-null;
				// without it a dialog with a single OK button is shown and no screen opens.
				if(Global.mConnectedThread != null)
				{
					Intent set = new Intent( MainActivity.this,SettingsPrinterNewActivity.class);
					startActivity(set);
				}
				else
				{
					new AlertDialog.Builder(MainActivity.this)
									.setTitle(MainActivity.this.getString(R.string.connecting_status))
									.setMessage(MainActivity.this.getString(R.string.please_connect_to_printer_before_setup))
									.setNegativeButton(MainActivity.this.getString(R.string.ok), null)
									.create()
									.show();
				}
			}
		});
	    
	    RelativeLayoutButtonLandscape btn_Printers = new RelativeLayoutButtonLandscape(this, R.id.btn_Printers);
	    btn_Printers.setBackgroundResource(R.drawable.bg_printers);
	    btn_Printers.setText(R.id.test_button_text2, getString(R.string.printer_search).toLowerCase());
	    btn_Printers.setImageResource(R.id.test_button_image, R.drawable.ic_printer_search_white_large);
	    btn_Printers.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  printers_intent = new Intent(MainActivity.this, BluetoothConnectActivity.class);
				startActivity(printers_intent);
			}
		});
	    
	    RelativeLayoutButton btn_Status = new RelativeLayoutButton(this, R.id.btn_Status);
	    btn_Status.setBackgroundResource(R.drawable.bg_lock);
	    btn_Status.setText(R.id.test_button_text2, getString(R.string.status).toLowerCase());
	    btn_Status.setImageResource(R.id.test_button_image, R.drawable.ic_status_white_large);
	    btn_Status.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Global.mConnectedThread != null)
				{
					Log.d(Global.LOG, "Send btdevice to Information activity!");
					Intent intent = new Intent(MainActivity.this, StatusPrinterActivity.class);
					startActivity(intent);
				}
				else
				{	
					// Same guard as the printer settings tile, with a message about viewing
					// instead of setting up.
					new AlertDialog.Builder(MainActivity.this).
					setTitle(MainActivity.this.getString(R.string.connecting_status))
					.setMessage(MainActivity.this.getString(R.string.please_connect_to_printer_before_view))
					.setNegativeButton(MainActivity.this.getString(R.string.ok), null)
					.create()
					.show();
				}
			}
		});
	    
	    RelativeLayoutButton btn_AppSettings = new RelativeLayoutButton(this, R.id.btn_Help);
	    btn_AppSettings.setBackgroundResource(R.drawable.bg_help);
	    btn_AppSettings.setText(R.id.test_button_text2, getString(R.string.settings).toLowerCase());
	    btn_AppSettings.setImageResource(R.id.test_button_image, R.drawable.ic_settings_white_large);
	    btn_AppSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent_app_setting = new Intent(MainActivity.this, SettingApplicationActivity.class);
				// The request code is matched in onActivityResult, which reloads the locale when
				// the settings screen returns the same code as its result.
				startActivityForResult(intent_app_setting, Constant.CODE_CHANGE_LANGUAGE);
			}
		});
	    
	    RelativeLayoutButton btn_Contact_Us = new RelativeLayoutButton(this, R.id.btn_Contact_Us);
	    btn_Contact_Us.setBackgroundResource(R.drawable.bg_purge);
	    btn_Contact_Us.setText(R.id.test_button_text2, getString(R.string.contact_us).toLowerCase());
	    btn_Contact_Us.setImageResource(R.id.test_button_image, R.drawable.ic_contact_white_large);
	    btn_Contact_Us.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent email = new Intent(MainActivity.this,SendEmailActivity.class);
				startActivity(email);
			}
		});
	}
	
	final int RESULT_CONTROL_MANY_PRINTER = 101;
	
	/**
	 * Inflates the same menu for any registered view; in this class only the message tile is
	 * registered.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_message, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both cases break out of the switch, so the returned value always comes from the
		// superclass.
		switch (item.getItemId()) {
			case R.id.item_CreateNew:
				Intent message_vjet1020 = new Intent(getApplicationContext(), MessageSettingVjet1020Activity.class);
				startActivity(message_vjet1020);
				break;
	
			case R.id.item_Open:
				if (Global.mConnectedThread != null) {
					Intent intent = new Intent(getApplicationContext(), MessageGetFromPrinterActivity.class);
					startActivity(intent);
				} else {
					// Without a connection the dialog offers a shortcut to the printer search
					// screen; it can be cancelled and has no negative button.
					new AlertDialog.Builder(this)
										.setTitle(getString(R.string.connecting_status))
										.setMessage(getString(R.string.cannot_send_command_to_printer))
										.setPositiveButton(getString(R.string.printer_search), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														Intent printers = new Intent( MainActivity.this, BluetoothConnectActivity.class);
														startActivity(printers);
													}
												})
										.setCancelable(true).create().show();
				}
				break;
			}
		 return super.onContextItemSelected(item);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Policies are installed before super.onCreate so they cover the rest of startup. The
    	// thread policy only logs disk and network use on this thread, while the VM policy kills
    	// the process when a leaked SQLite object is found.
    	if (Build.VERSION.SDK_INT > 9) {
          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    	}
    	super.onCreate(savedInstanceState);
    	Log.d("Mylan_Main_Activity","onCreate");
		// Published before the layout is set, so getInstance returns this activity even while
		// init_interface is still running.
		main_activity = this;
		setContentView(R.layout.activity_main);
		
		init_interface();
	}

    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
	/**
	 * The No button only dismisses the dialog; the Yes button is the only path in this class that
	 * finishes the activity in response to the user.
	 */
	private void doExit() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setNegativeButton(getString(R.string.no), null);
		alertDialog.setMessage(getString(R.string.application_exit));
		alertDialog.setTitle(Global.FOLDER_APPLICATION_NAME);

		alertDialog.setPositiveButton(getString(R.string.yes),	new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Leaving through the dialog turns Bluetooth off for the whole device, not only
				// for this app. If no adapter is cached, the default one is fetched; on a device
				// without Bluetooth it is null and there is nothing to turn off.
				if (Global.bluetoothAdapter != null) {
					if (Global.bluetoothAdapter.isEnabled()) {
						Global.bluetoothAdapter.disable();
						Toast.makeText(MainActivity.this.getBaseContext(),MainActivity.this.getString(R.string.turn_off_bluetooth), Toast.LENGTH_SHORT).show();
					}
				} else {
					Global.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (Global.bluetoothAdapter != null && Global.bluetoothAdapter.isEnabled())
						Global.bluetoothAdapter.disable();
				}
				MainActivity.this.finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * Back never closes the screen directly; it always goes through the exit confirmation.
	 */
	@Override
	public void onBackPressed() {
		doExit();
	}

	/**
	 * Runs on every finish, including the restart after a language change, so any connect thread
	 * held in Global is cancelled then as well.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(Global.LOG, "Main activity destroy!");
		if(Global.mConnectThreadBluetooth != null)
			Global.mConnectThreadBluetooth.cancel();
	}
	
	/**
	 * Runs each time this screen comes back to the front, so the folder check and the reset prompt
	 * repeat on every return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d("Mylan_Main_Activity","onResume");
		// The returned flag is ignored here; the call is only for its side effect of creating the
		// folder.
		MainActivity.CheckApplicationFolder();
		
		// While the flag stays true, the reset dialog appears on every resume. Pressing OK clears
		// the flag and closes the home screen.
		if(Global.has_changed_coder_name)
		{
			new AlertDialog.Builder(this)
										.setTitle(getString(R.string.reset_requirement))
										.setMessage(getString(R.string.please_reset_the_machine_after_changed))
										.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			
												@Override
												public void onClick(DialogInterface dialog, int which) {
													Global.has_changed_coder_name = false;
													MainActivity.this.finish();
												}
											}).create().show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
		if (requestCode == Constant.CODE_CHANGE_LANGUAGE) {
			// Nothing happens unless the settings screen returns the same code as its result; any
			// other result, including a cancel, leaves the locale as it is.
			if (resultCode == Constant.CODE_CHANGE_LANGUAGE) {
				// The language is read from the preferences file the settings screen writes it to,
				// with "en" as the default. The base context configuration is updated and then the
				// activity restarts with its own intent, so every string is loaded again in the new
				// locale.
				String language = new ReadWriteSharedPreferencesApp(this,"MatKhauTalaPhuc").ReadParameterString("language_app", "en");
				Locale locale = new Locale(language);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
				// The activity reuses its own launching intent, and finish comes before
				// startActivity, so the new instance replaces this one.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}
	}
 
	/**
	 * Appends one line, made of Date.toString(), a run of spaces, the message and CRLF, to the log
	 * file in the application folder on external storage. Returns false when the file cannot be
	 * created or written, for example when the folder is missing because CheckApplicationFolder
	 * has not yet run.
	 */
	public static Boolean write_log(String str_log) {
		String str_to_write;
		Date date = new Date();
		String str_date_time = date.toString();
		str_to_write = str_date_time + "       " + str_log + "\r\n";
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/"+ Global.FOLDER_APPLICATION_NAME + "/", "mylanlog.log");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException ex) {
				return false;
			}
		}
		try {
			// FileWriter opened with append set to true, so earlier entries are kept and each call
			// adds one line at the end.
			BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
			bw.write(str_to_write);
			bw.close();
		} catch (IOException ex) {
			return false;
		}
		
		return true;
	}
	

		
	/**
	 * Asks the system to show the file with an app that accepts the application/pdf type. If none
	 * is installed, the failure is only written to the log file and nothing is shown to the user.
	 */
	void read_help(File file)
	{
		Uri path = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			write_log("[Error] No application is available to view PDF file.");
		}
	}
	
	/**
	 * Copies the bundled help.pdf asset to a fixed path on external storage and replaces any file
	 * already there.
	 */
	void copy_help()
	{
		AssetManager assets = this.getAssets();
		InputStream input = null;
		FileOutputStream output = null;
		try{
			input = assets.open("help.pdf");
			output = new FileOutputStream("/sdcard/help.pdf");
			// The buffer size comes from available(), and the loop keeps reading until read
			// returns -1, so data beyond that size is still copied in chunks.
			byte[] buffer = new byte[input.available()];
			while (true)
			{  
			        int readBytes = input.read(buffer);
			        if (readBytes == -1)
			                break;
			        output.write(buffer, 0, readBytes);
			}
			output.flush();
			output.close();
			input.close();
		}
		catch(Exception ex)
		{
			// Any failure, including a missing asset or an unwritable path, is shown as a toast
			// and logged, and the streams that were already opened are closed.
			Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			write_log("[Error]"+ex.getMessage());
			try {
				if (input != null) input.close();
				if (output != null) output.close();
			} catch (IOException closeException) {
			}
		}
	}
	
	/**************************************************************
	 @ Purpose: Check and create new folder application if not exist
	 @ Return : TRUE if folder application exits, FALSE in reverse
	 @ Param  : No
	 **************************************************************/
	public static boolean CheckApplicationFolder() {
		// Returns false whenever the folder had to be created, whether or not mkdir succeeded.
		boolean bReturn = true;
		String FolderPathName;
		
		File sdcard = Environment.getExternalStorageDirectory();
		FolderPathName = sdcard.getAbsolutePath() + "/"
				+ Global.FOLDER_APPLICATION_NAME + "/";
		File dirFolderPathName = new File(FolderPathName);
		
		if (!dirFolderPathName.exists()) {
			// mkdir creates only the final directory, so the external storage root must already
			// exist.
			dirFolderPathName.mkdir();
			Log.d(Global.LOG, "Folder application not exits. Just created new one.");
			bReturn = false;
		} 
		else 
			Log.d(Global.LOG, "Folder application exits. All thing okay :) ");
		
		return bReturn;
	}
}
