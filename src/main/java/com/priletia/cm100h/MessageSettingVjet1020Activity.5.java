package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class MessageSettingVjet1020Activity extends Activity{

	private ListView myListRecentMessages;
	
	private BufferedReader br=null;
	private LineNumberReader numberLine;
	
	String [] arrayMessage;
	String [] arrayMessageRealContent;
	
	//For counter dialog
	int counter_number_selected=0;
	
	
	/**
	 * Appends one record to the recent-messages file in the application folder on external
	 * storage, creating the file first if it does not exist.
	 */
	void saveRecentMessages(String recentMessage)
	{
		
			String FileName="recentMessagesVersion2.txt";
	  		// This path and file name must match those in readFileAndUpdateRecentMessagesListView,
	  		// or saved messages will not show in the list.
	  		String folder= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Global.FOLDER_APPLICATION_NAME+"/";
			File file = new File(folder,FileName);
			if(!file.exists())
			{
				//Create file
				   try {
					   // If creation fails, the append below still runs, and FileWriter in append
					   // mode tries to create the file itself.
					   file.createNewFile();
					} catch (IOException e) {
						Log.d(Global.LOG, "[Error]: Cannot create recent messages file!");
						MainActivity.write_log("[Error]: Cannot create recent messages file!"+e);
					}
			}
			
			try {
				Log.d(Global.LOG, "Write append to file recent messages!");
				//Append to file
				BufferedWriter bw = new BufferedWriter(new FileWriter(file,true));
				// The message is appended as given, with no separator added. Each call must pass
				// its own trailing newline, or the line-based reader above will merge two records
				// into one line.
				bw.write(recentMessage);
				bw.close();
			} catch (IOException e) {
				MainActivity.write_log("[Error]: Cannot write to recent messages file!"+e);
			}
	}
	
	/**
	 * Reads every record in the recent-messages file into the list view, one row per line,
	 * creating an empty file first if none exists.
	 */
	void readFileAndUpdateRecentMessagesListView()
	{
        
		String FileName="recentMessagesVersion2.txt";
	  	String folder= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Global.FOLDER_APPLICATION_NAME+"/";
		File file = new File(folder,FileName);
	    
		//If not exist. Create new 
	 		 if(!file.exists())
	 		 {
	 			  try {
					
	 				 	file.createNewFile();
				  } catch (IOException e) {
					
					MainActivity.write_log("[Error]: The recent messages file is not exist. Created new recent messages file!"+e);
				  }
	 		 
	 		 }
			
				FileInputStream inputFile;
				try {
					
					inputFile = new FileInputStream(file);
					
					DataInputStream inputData=new DataInputStream(inputFile);
					 
					br=new BufferedReader(new InputStreamReader(inputData));
					
					String stringLine;
					
					int i=0;
					
					numberLine=new LineNumberReader(new FileReader(file));
					// Skipping to the end makes the reader count every line, so getLineNumber()
					// gives the number of lines. The arrays below are sized from it, and each line
					// read by br fills one slot.
					numberLine.skip(Long.MAX_VALUE);
				
					if(numberLine.getLineNumber()!=0)
					{
						// The row text is written only into arrayMessage; the full raw line goes
						// to arrayMessageRealContent at the same index, so a list position maps
						// back to the exact saved record.
						arrayMessage=new String[numberLine.getLineNumber()];
						arrayMessageRealContent=new String[numberLine.getLineNumber()];
						
						 while ((stringLine=br.readLine())!=null)
						 {
							  String [] array_line_of_message = stringLine.split("#");
							 
							 // Each stored line must hold at least seven '#'-separated fields.
							 // Field 0 and field 1 are shown as the two lines and field 6 after
							 // the ellipsis. A shorter line throws ArrayIndexOutOfBoundsException,
							 // which the IOException handlers below do not catch.
							 String mask_string ="("+String.valueOf(i)+") -- Line 1: "+array_line_of_message[0]+"Line 2: "+array_line_of_message[1]+" ... "+array_line_of_message[6];
							 
							 arrayMessage[i]=mask_string;
							 arrayMessageRealContent[i]=stringLine;
							
							
						  i++;
					      }
						
						
						ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayMessage);
						
						myListRecentMessages.setAdapter(adapter);
					}
					else
					{
						// An empty file shows a single "No message" row. arrayMessageRealContent
						// is left as it was, so it has no entry matching this row.
						arrayMessage=new String[1];
						arrayMessage[0] ="No message";
						
						
						ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayMessage);
						
						myListRecentMessages.setAdapter(adapter);
					}
					
					
				} catch (FileNotFoundException e) {
					MainActivity.write_log("[Error]: The recent messages file \"recentMessageVersion2.txt\" not found. At folder /sdcard/"+Global.FOLDER_APPLICATION_NAME+"/");
				} catch (IOException e) {
					MainActivity.write_log("[Error]: Has problem while try to read recent message file! Reset the program to fix this problem"+e);
				}
				
				
	}

	
	/**
	 * Shows an alert telling the user that a command could not be sent to the printer. It can be
	 * dismissed with OK or by cancelling.
	 */
	public void process_cannot_send_command_via_bluetooth()
	{
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.connecting_status))
		.setMessage(getString(R.string.cannot_send_command_to_printer))
		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		
		.setCancelable(true)
		.create()
		.show();
	}
	
	
	/**
	 * Builds and shows the counter dialog. It loads counter 0 first, lets the user switch between
	 * counters 0 to 5, validates the input on Insert, and then sends the setting and inserts a
	 * counter tag.
	 */
	public void CounterSettingDialog()
	{

		
		 LayoutInflater counter_build = LayoutInflater.from(MessageSettingVjet1020Activity.this);
		 View counter_view=counter_build.inflate(R.layout.dialog_counter_vjet1020, null);
		 
		 
		 final RadioButton radio_counter0=(RadioButton)counter_view.findViewById(R.id.c0);
		 final RadioButton radio_counter1=(RadioButton)counter_view.findViewById(R.id.c1);
		 final RadioButton radio_counter2=(RadioButton)counter_view.findViewById(R.id.c2);
		 final RadioButton radio_counter3=(RadioButton)counter_view.findViewById(R.id.c3);
		 final RadioButton radio_counter4=(RadioButton)counter_view.findViewById(R.id.c4);
		 final RadioButton radio_counter5=(RadioButton)counter_view.findViewById(R.id.c5);
		 
		 
		final EditText startpoint =(EditText)counter_view.findViewById(R.id.startpoint_edt);
		final EditText currentpoint_edt =(EditText)counter_view.findViewById(R.id.current_value1);
		final EditText resetpoint_edt =(EditText)counter_view.findViewById(R.id.reset_point1);
		final EditText countstep_edt =(EditText)counter_view.findViewById(R.id.count_step1);
		final Switch fillzero_switchbtn=(Switch) counter_view.findViewById(R.id.fill_zero1);
		final Switch direction_switchbtn=(Switch) counter_view.findViewById(R.id.direction_1);
		
		//Load counter
		final Global global12= new Global(getApplicationContext());
		// The counter file is reloaded before the defaults are read, so the dialog reflects what
		// was last saved rather than stale values in Global.counter_array_global.
		global12.LoadCounterConfigFile();
		
		
		
		//Load settings and display it to layout edit text (by default it's counter0)
		counter_number_selected=0;
		
		// A slot holding "NotConfigCounter" or an empty string counts as unconfigured and clears
		// the fields. Otherwise the slot is split on '#' and must hold at least six fields: start,
		// current, reset, step, fill-zero flag, direction.
		if(Global.counter_array_global[counter_number_selected].equals("NotConfigCounter") || Global.counter_array_global[counter_number_selected].length()==0)
		{
			startpoint.setText("");
			currentpoint_edt.setText("");
			resetpoint_edt.setText("");
			countstep_edt.setText("");
			fillzero_switchbtn.setChecked(false);
			direction_switchbtn.setChecked(true);
		}
		else
		{
			Log.d(Global.LOG,"Counter have config...reload config...data: "+Global.counter_array_global[counter_number_selected]);
			
			String [] array_counter_data = Global.counter_array_global[counter_number_selected].split("#");
			
			startpoint.setText(array_counter_data[0]);
			currentpoint_edt.setText(array_counter_data[1]);
			resetpoint_edt.setText(array_counter_data[2]);
			countstep_edt.setText(array_counter_data[3]);
			
			// Fill-zero is on only for "1"; any other value turns it off.
			if(array_counter_data[4].equals("1")) //TurnOn
			{
				fillzero_switchbtn.setChecked(true);
			}
			else
			{
				fillzero_switchbtn.setChecked(false);
			}
			
			// Direction "0" means counting up and maps to the switch being checked; any other
			// value means down.
			if(array_counter_data[5].equals("0")) //Up
			{
				direction_switchbtn.setChecked(true);
			}
			else
			{
				direction_switchbtn.setChecked(false);
			}
			
		}
		
		radio_counter0.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// onCheckedChanged also fires for the button being unchecked; the isChecked
					// test makes only the newly selected button act.
					if(radio_counter0.isChecked())
					{
						counter_number_selected=0;
						
						// Each radio button reloads the file and refills the fields for its own
						// counter index. counter_number_selected tracks the last checked button
						// and is used when inserting.
						global12.LoadCounterConfigFile();
						
						if(Global.counter_array_global[counter_number_selected].equals("NotConfigCounter") || Global.counter_array_global[counter_number_selected].length()==0)
						{
							startpoint.setText("");
							currentpoint_edt.setText("");
							resetpoint_edt.setText("");
							countstep_edt.setText("");
							fillzero_switchbtn.setChecked(false);
							direction_switchbtn.setChecked(false);
						}
						else
						{
							String [] array_counter_data = Global.counter_array_global[counter_number_selected].split("#");
							
							startpoint.setText(array_counter_data[0]);
							currentpoint_edt.setText(array_counter_data[1]);
							resetpoint_edt.setText(array_counter_data[2]);
							countstep_edt.setText(array_counter_data[3]);
							
							if(array_counter_data[4].equals("1")) //TurnOn
							{
								fillzero_switchbtn.setChecked(true);
							}
							else
							{
								fillzero_switchbtn.setChecked(false);
							}
							
							if(array_counter_data[5].equals("0")) //Up
							{
								direction_switchbtn.setChecked(true);
							}
							else
							{
								direction_switchbtn.setChecked(false);
							}
						}
					}
				
			}
		});
		
		
		radio_counter1.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(radio_counter1.isChecked())
					{
						counter_number_selected=1;
						
						global12.LoadCounterConfigFile();
						
						if(Global.counter_array_global[counter_number_selected].equals("NotConfigCounter") || Global.counter_array_global[counter_number_selected].length()==0)
						{
							startpoint.setText("");
							currentpoint_edt.setText("");
							resetpoint_edt.setText("");
							countstep_edt.setText("");
							fillzero_switchbtn.setChecked(false);
							direction_switchbtn.setChecked(false);
						}
						else
						{
							String [] array_counter_data = Global.counter_array_global[counter_number_selected].split("#");
							
							startpoint.setText(array_counter_data[0]);
							currentpoint_edt.setText(array_counter_data[1]);
							resetpoint_edt.setText(array_counter_data[2]);
							countstep_edt.setText(array_counter_data[3]);
							
							if(array_counter_data[4].equals("1")) //TurnOn
							{
								fillzero_switchbtn.setChecked(true);
							}
							else
							{
								fillzero_switchbtn.setChecked(false);
							}
							
							if(array_counter_data[5].equals("0")) //Up
							{
								direction_switchbtn.setChecked(true);
							}
							else
							{
								direction_switchbtn.setChecked(false);
							}
						}
					}
				
			}
		});
		
		radio_counter2.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(radio_counter2.isChecked())
					{
						counter_number_selected=2;
						
						global12.LoadCounterConfigFile();
						
						if(Global.counter_array_global[counter_number_selected].equals("NotConfigCounter") || Global.counter_array_global[counter_number_selected].length()==0)
						{
							startpoint.setText("");
							currentpoint_edt.setText("");
							resetpoint_edt.setText("");
							countstep_edt.setText("");
							fillzero_switchbtn.setChecked(false);
							direction_switchbtn.setChecked(false);
						}
						else
						{
							String [] array_counter_data = Global.counter_array_global[counter_number_selected].split("#");
							
							startpoint.setText(array_counter_data[0]);
							currentpoint_edt.setText(array_counter_data[1]);
							resetpoint_edt.setText(array_counter_data[2]);
							countstep_edt.setText(array_counter_data[3]);
							
							if(array_counter_data[4].equals("1")) //TurnOn
							{
								fillzero_switchbtn.setChecked(true);
							}
							else
							{
								fillzero_switchbtn.setChecked(false);
							}
							
							if(array_counter_data[5].equals("0")) //Up
							{
								direction_switchbtn.setChecked(true);
							}
							else
							{
								direction_switchbtn.setChecked(false);
							}
						}
					}
				
			}
		});
		
		radio_counter3.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(radio_counter3.isChecked())
					{
						counter_number_selected=3;
						
						global12.LoadCounterConfigFile();
						
						if(Global.counter_array_global[counter_number_selected].equals("NotConfigCounter") || Global.counter_array_global[counter_number_selected].length()==0)
						{
							startpoint.setText("");
							currentpoint_edt.setText("");
							resetpoint_edt.setText("");
							countstep_edt.setText("");
							fillzero_switchbtn.setChecked(false);
							direction_switchbtn.setChecked(false);
						}
						else
						{
							String [] array_counter_data = Global.counter_array_global[counter_number_selected].split("#");
							
							startpoint.setText(array_counter_data[0]);
							currentpoint_edt.setText(array_counter_data[1]);
							resetpoint_edt.setText(array_counter_data[2]);
							countstep_edt.setText(array_counter_data[3]);
							
							if(array_counter_data[4].equals("1")) //TurnOn
							{
								fillzero_switchbtn.setChecked(true);
							}
							else
							{
								fillzero_switchbtn.setChecked(false);
							}
							
							if(array_counter_data[5].equals("0")) //Up
							{
								direction_switchbtn.setChecked(true);
							}
							else
							{
								direction_switchbtn.setChecked(false);
							}
						}
					}
				
			}
		});
		
		
		radio_counter4.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(radio_counter4.isChecked())
					{
						counter_number_selected=4;
						
						global12.LoadCounterConfigFile();
						
						if(Global.counter_array_global[counter_number_selected].equals("NotConfigCounter") || Global.counter_array_global[counter_number_selected].length()==0)
						{
							startpoint.setText("");
							currentpoint_edt.setText("");
							resetpoint_edt.setText("");
							countstep_edt.setText("");
							fillzero_switchbtn.setChecked(false);
							direction_switchbtn.setChecked(false);
						}
						else
						{
							String [] array_counter_data = Global.counter_array_global[counter_number_selected].split("#");
							
							startpoint.setText(array_counter_data[0]);
							currentpoint_edt.setText(array_counter_data[1]);
							resetpoint_edt.setText(array_counter_data[2]);
							countstep_edt.setText(array_counter_data[3]);
							
							if(array_counter_data[4].equals("1")) //TurnOn
							{
								fillzero_switchbtn.setChecked(true);
							}
							else
							{
								fillzero_switchbtn.setChecked(false);
							}
							
							if(array_counter_data[5].equals("0")) //Up
							{
								direction_switchbtn.setChecked(true);
							}
							else
							{
								direction_switchbtn.setChecked(false);
							}
						}
					}
				
			}
		});
		
		radio_counter5.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(radio_counter5.isChecked())
					{
						counter_number_selected=5;
						
						global12.LoadCounterConfigFile();
						
						if(Global.counter_array_global[counter_number_selected].equals("NotConfigCounter") || Global.counter_array_global[counter_number_selected].length()==0)
						{
							startpoint.setText("");
							currentpoint_edt.setText("");
							resetpoint_edt.setText("");
							countstep_edt.setText("");
							fillzero_switchbtn.setChecked(false);
							direction_switchbtn.setChecked(false);
						}
						else
						{
							String [] array_counter_data = Global.counter_array_global[counter_number_selected].split("#");
							
							startpoint.setText(array_counter_data[0]);
							currentpoint_edt.setText(array_counter_data[1]);
							resetpoint_edt.setText(array_counter_data[2]);
							countstep_edt.setText(array_counter_data[3]);
							
							if(array_counter_data[4].equals("1")) //TurnOn
							{
								fillzero_switchbtn.setChecked(true);
							}
							else
							{
								fillzero_switchbtn.setChecked(false);
							}
							
							if(array_counter_data[5].equals("0")) //Up
							{
								direction_switchbtn.setChecked(true);
							}
							else
							{
								direction_switchbtn.setChecked(false);
							}
						}
					}
				
			}
		});
		
		
		
		
		new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
		.setTitle(getString(R.string.counter))
		.setView(counter_view)
		.setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
				int direction = 0;
				//-----------------------------Check if value is available or invalid--
				if(startpoint.getText().toString().length()!=0 && currentpoint_edt.getText().toString().length()!=0 &&resetpoint_edt.getText().toString().length()!=0 && countstep_edt.getText().toString().length()!=0)
				{
					// Only emptiness is checked first, so non-numeric text such as "abc" throws
					// NumberFormatException here rather than opening the invalid-data dialog.
					int step_int = Integer.valueOf(countstep_edt.getText().toString());
					long start_int =Long.valueOf(startpoint.getText().toString());
					long reset_int =Long.valueOf(resetpoint_edt.getText().toString());
					long current_int =Long.valueOf(currentpoint_edt.getText().toString());
					
					//Check range
					if(step_int==0 || step_int>250 || start_int < 0 || start_int>2000000000 ||reset_int<0 || reset_int>2000000000 || current_int < 0 || current_int>2000000000) 
					{
						Log.d(Global.LOG, "Fail step 0-250, start 0-2B, reset 0-2B");
						CounterInvalidDataDialog();
					}
					else
					{			
						//Moving Up, start_int < reset_int 
						//Moving Down, start_int > reset_int
						
						//direction = 0 is MOVING UP 
						//direction = 1 is MOVING DOWN
						
						//Get direction
						if(direction_switchbtn.isChecked()) direction=0;
						else direction =1;
						
						// Up (switch on) needs start < reset with current inside [start, reset].
						// Down (switch off) needs start > reset with current inside [reset,
						// start]. Equal start and reset is always rejected.
						if((direction==0 && start_int > reset_int)|| (direction==1 && start_int < reset_int) || (start_int==reset_int) || (direction==0 && current_int < start_int) ||(direction==0 && current_int > reset_int) || (direction==1 && current_int > start_int) || (direction==1 && current_int < reset_int) )
						{
							Log.d(Global.LOG, "Fail logic value UP and DOWN");
							CounterInvalidDataDialog();
						}
						else
						{
							// Both the reset point and the current value must sit a whole number
							// of steps from the start. For example, start 10, reset 100, step 5
							// passes because 90 % 5 is 0, while current 12 fails because 2 % 5 is
							// 2. For a down counter the differences are negative, and Java's %
							// then gives zero or a negative remainder, so the same test still
							// works.
							if(((reset_int-start_int)%step_int!=0) || ((current_int - start_int)%step_int!=0) )
							{
								CounterInvalidDataDialog();
							}
							else
							{
								// The counter number sent comes from whichever radio button is
								// checked. If none is, it falls back to "0".
								String counternumber="0";
								//Get counter number
								if(radio_counter0.isChecked()) counternumber="0";
								else if(radio_counter1.isChecked()) counternumber="1";
								else if(radio_counter2.isChecked()) counternumber="2";
								else if(radio_counter3.isChecked()) counternumber="3";
								else if(radio_counter4.isChecked()) counternumber="4";
								else if(radio_counter5.isChecked()) counternumber="5";
								
								//Get direction
					
								String direction_str="0";
								
								// The direction string uses the same encoding as the stored data:
								// "0" for up when the switch is checked, "1" for down.
								if(direction_switchbtn.isChecked()) direction_str="0";
								else direction_str="1";
								
								String fillzero;
								
								if(fillzero_switchbtn.isChecked())  fillzero="1";
								else fillzero="0";
								
								// All values are passed as the raw text from the fields, already
								// checked above. A false return is treated as a failed send to the
								// printer.
								if(!global12.SetCounterSingle_Global(counternumber, direction_str, fillzero, countstep_edt.getText().toString(), startpoint.getText().toString(), currentpoint_edt.getText().toString(), resetpoint_edt.getText().toString(), true, false)) 
								{
									process_cannot_send_command_via_bluetooth();
								}
								else
								{
									 // The slot is checked again after the send, and the tag is
									 // inserted only if it no longer reads "NotConfigCounter". The
									 // index is counter_number_selected, not counternumber.
									 if(!Global.counter_array_global[counter_number_selected].equals("NotConfigCounter"))
									 {
										 
										 // This produces a tag such as "[Counter2]" for counter 2.
										 insertCounterString("["+"Counter"+String.valueOf(counter_number_selected)+"]");
										 
									 }
									 else CounterNotAvailableDialog();
									 
								}
							}
						}
					}
				}
				else
				{
					Log.d(Global.LOG, "Fail data is empty");
					CounterInvalidDataDialog();
				}
			}
		})

		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create()
		.show();
	
	
	}
	

	
	public void CounterInvalidDataDialog()
	{
		
		 // The trailing spaces in the title widen the dialog.
		 new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
         .setTitle(getString(R.string.counter)+"                                                   ")
         .setMessage(getString(R.string.invalid_data_input_counter))
         .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
             
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 // Pressing OK reopens the whole counter dialog. Its fields are refilled from the
                 // file, so the rejected input is not kept and counter 0 is selected again.
                 CounterSettingDialog();
             }
         })
         .create()
         .show();
	}
	
}
