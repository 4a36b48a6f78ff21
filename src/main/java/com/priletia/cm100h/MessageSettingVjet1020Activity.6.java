package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import com.priletia.cm100h.utils.EnumApp;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Date;

public class MessageSettingVjet1020Activity extends Activity {
	
	private Spinner spinner_FontType;
	private Spinner spinner_FontSize;
	private EditText edt_MessageName;
	
	/**
	 * These fields are static, so every instance of this activity shares the same six boxes. The
	 * dialogs read and clear whichever boxes were last assigned.
	 */
	static EditText line1_edt;
	static EditText line2_edt;
	static EditText line3_edt;
	static EditText line4_edt;
	static EditText line5_edt;
	static EditText line6_edt;
	
	// Save the content of text box
	String str_from_line1_1020= "";
	/**
	 * These hold the last text that was sent, with empty lines already replaced by a space.
	 */
	String str_from_line2_1020= "";
	String str_from_line3_1020= "";
	String str_from_line4_1020= "";
	String str_from_line5_1020= "";
	String str_from_line6_1020= "";
	
	// ==================== 1020 ====================
	public void CounterNotAvailableDialog()
	{
		new AlertDialog.Builder(this).setTitle(getString(R.string.counter))
		.setMessage(getString(R.string.counter_is_not_available))
		.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Pressing OK opens the counter setting dialog again.
				CounterSettingDialog();
			}
		}).create().show();
	}
	
	// Dialog for the action inserting logo into the textbox
	public void LogoInsertDialog()
	{
		View logo_view = LayoutInflater.from(this).inflate(R.layout.dialog_logo_number_select, null);
		final Spinner spinner_SelectLogoNumber = (Spinner)logo_view.findViewById(R.id.spinner_SelectLogoNumber);
		
		// Fill in data into the spinner
		int number_of_logo;
		// Priletia builds list 20 logo slots and other builds list 4. The tag number sent is always
		// between 1 and this count.
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			number_of_logo = 20;
		} else {
			number_of_logo = 4;
		}
		
		String[] array_logo_position = new String[number_of_logo];
		for (int i=0; i<array_logo_position.length; i++) {
			
			array_logo_position[i]="Logo " + String.valueOf(i+1);
		}
		ArrayAdapter<String> adapter_logo_position = new ArrayAdapter<String>
		(this,android.R.layout.simple_spinner_item,array_logo_position);
		adapter_logo_position.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_SelectLogoNumber.setAdapter(adapter_logo_position);
		
		new AlertDialog.Builder(this).setTitle(getString(R.string.select_logo_number)).setView(logo_view)
		.setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Spinner positions start at 0 but the logo labels start at 1. Position 0
				// therefore inserts "[Logo1]", matching the label "Logo 1".
				int pos_seleted = spinner_SelectLogoNumber.getSelectedItemPosition() + 1;
				String str_logo_insert = "[Logo" + String.valueOf(pos_seleted) + "]";
				
				// A false result means the logo tag was not inserted. The selection dialog is
				// closed first so the warning appears on its own.
				if (insertLogoString(str_logo_insert)==false) {
					dialog.dismiss();
					int warning_max_logo_support_in_message = R.string.we_support_4_logos;
					new AlertDialog.Builder(MessageSettingVjet1020Activity.this).setTitle(R.string.logo)
					.setMessage(warning_max_logo_support_in_message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	
	// Warning dialog for the action Insert Boxlot
	public void BoxLotWarningDialog()
	{
		new AlertDialog.Builder(this).setTitle(getString(R.string.box_lot))
		.setMessage(getString(R.string.counter_of_boxlot_is_not_available))
		.setNegativeButton(getString(R.string.ok), null).create().show();
	}
	
	// Dialog for the action Clear Messages
	public void ClearMessagesDialog()
	{
		// Non-Priletia builds get an extra button that empties the recent-messages file. Priletia
		// builds can only clear the input boxes.
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.clear_message))
			.setMessage(getString(R.string.erase_input_message))
			.setNeutralButton(getString(R.string.input), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// This clears only the six input boxes and leaves the saved recent messages
					// untouched.
					line1_edt.setText("");
					line2_edt.setText("");
					line3_edt.setText("");
					line4_edt.setText("");
					line5_edt.setText("");
					line6_edt.setText("");
				}
			}).setNegativeButton(getString(R.string.cancel), null).create().show();
		}
		else
		{
			new AlertDialog.Builder(this).setTitle(getString(R.string.clear_message))
			.setMessage(getString(R.string.erase_all_of_message))
			.setPositiveButton(getString(R.string.recents), new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					String folderName = Global.FOLDER_APPLICATION_NAME;
					String fileName ="recentMessagesVersion2.txt";
					// The recent-messages file lives in the application folder on external
					// storage. The same path and file name must be used wherever the list is read
					// or saved.
					File apppath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/");
					File dir = new File(apppath, fileName);
					
					PrintWriter writer;
					try {
						// Delete all of messages
						writer = new PrintWriter(dir);
						writer.print("");
						writer.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
					// Update the Listview
					readFileAndUpdateRecentMessagesListView();
				}
			})
			.setNeutralButton(getString(R.string.input), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					line1_edt.setText("");
					line2_edt.setText("");
					line3_edt.setText("");
					line4_edt.setText("");
					line5_edt.setText("");
					line6_edt.setText("");
				}
			}).setNegativeButton(getString(R.string.cancel), null).create().show();
		}
	}
	
	// Dialog for the action Insert Date to the Textbox
	public void DateExpireDateInsertDialog()
	{	
		new AlertDialog.Builder(this).setTitle(getString(R.string.select_type_of_date))
		.setPositiveButton(getString(R.string.date), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String date_keyword = "[Date]";
				// The date is inserted only into the box that currently has focus. If no box is
				// focused, pressing the button does nothing.
				if (line1_edt.isFocused()) 
				{
					// The date setting dialog opens only when date_can_insert allows it. When it
					// refuses, this handler shows nothing.
					if (date_can_insert()) {
						DateSettingDialog(line1_edt, date_keyword);
					}
				}
				else if (line2_edt.isFocused()) 
				{
					if (date_can_insert()) {
						DateSettingDialog(line2_edt, date_keyword);
					}
				}
				else if (line3_edt.isFocused()) {
					if (date_can_insert()) {
						DateSettingDialog(line3_edt, date_keyword);
					}
				}
				else if (line4_edt.isFocused()) {
					if(date_can_insert()) {
						DateSettingDialog(line4_edt, date_keyword);
					}
				}
				else if (line5_edt.isFocused()) {
					if (date_can_insert()) {
						DateSettingDialog(line5_edt, date_keyword);
					}
				}
				else if (line6_edt.isFocused()) {
					if (date_can_insert()) {
						DateSettingDialog(line6_edt, date_keyword);
					}
				}
			}
		}).setNeutralButton(getString(R.string.expired_date), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String keyword = "[Exp_Date]";
				if (line1_edt.isFocused()) 
				{
					// The expiry date follows the same focus rule as the date. It is gated
					// separately by expire_date_can_insert.
					if(expire_date_can_insert()) {
						ExpireDateSettingDialog(line1_edt, keyword);
					}
				}
				else if (line2_edt.isFocused()) {
					if(expire_date_can_insert()) {
						ExpireDateSettingDialog(line2_edt, keyword);
					}
				}
				else if (line3_edt.isFocused()) {
					if(expire_date_can_insert()) {
						ExpireDateSettingDialog(line3_edt, keyword);
					}
				}
				else if (line4_edt.isFocused()) {
					if(expire_date_can_insert()) {
						ExpireDateSettingDialog(line4_edt, keyword);
					}
				}
				else if (line5_edt.isFocused()) {
					if(expire_date_can_insert()) {
						ExpireDateSettingDialog(line5_edt, keyword);
					}
				}
				else if (line6_edt.isFocused()) {
					if(expire_date_can_insert()) {
						ExpireDateSettingDialog(line6_edt, keyword);
					}
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	
	// Dialog for the action Insert Counter to the Textbox
	public void CounterBoxLotInsertDialog()
	{
		// "Single" opens the counter settings and "Box lot" opens the box-lot settings.
		new AlertDialog.Builder(this).setTitle(getString(R.string.select_counters))
		.setPositiveButton(getString(R.string.single), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isEmptyCounterArray() == false) {
					CounterSettingDialog();
				}
				else {
					CounterSettingDialog();
				}
			}
		}).setNeutralButton(getString(R.string.box_lot), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BoxlotSettingDialog();
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	
	public void BarcodeStaticDynamicInsertDialog()
	{
		new AlertDialog.Builder(this).setTitle(getString(R.string.insert_barcode))
		.setPositiveButton(getString(R.string.static_barcode), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StaticBarcodeSettingDialog();
			}
		}).setNeutralButton(getString(R.string.dynamic_barcode), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DynamicBarcodeSettingDialog();
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	
	// For dialog for the action send message to the sign
	public void SendMessageConfirmationDialog()
	{
		//Initialize the progress dialog
		final ProgressDialog pDialogSendMessage = new ProgressDialog(MessageSettingVjet1020Activity.this);
		// The spinner is indeterminate because the sending steps report no progress, only success
		// or failure.
		pDialogSendMessage.setMessage(getString(R.string.sending));
		pDialogSendMessage.setIndeterminate(true);
		pDialogSendMessage.setCancelable(false);
		
		// Show the available memory to save the message
		String[] array_memory_position;
		View view_dialog_choose_memory_position = LayoutInflater.from(this).inflate(R.layout.dialog_choose_memory_position_save_message, null);
		final Spinner spinner_MemoryPostionMessage = (Spinner)view_dialog_choose_memory_position.findViewById(R.id.spinner_MemoryPostionMessage);
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			// Only the Priletia build offers "create new". The message-name entries are appended
			// later by the async task at the end of this method.
			array_memory_position = new String[] {getString(R.string.replace_current_message), getString(R.string.create_new)};
		}	
		else {
			array_memory_position = new String[] {getString(R.string.replace_current_message)};
		}
		
		// Get the data form the arraylist into the spinner.
		ArrayAdapter<String> adapter_memory_position = new ArrayAdapter<String>
		(this,android.R.layout.simple_spinner_item,array_memory_position);
		adapter_memory_position.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_MemoryPostionMessage.setAdapter(adapter_memory_position);
		
		
		new AlertDialog.Builder(this).setTitle(getString(R.string.send_message))
		.setView(view_dialog_choose_memory_position)
		.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				/*========== First step: Show the dialog to notify the fact that we are sending the message to the sign ==========*/
				dialog.dismiss();
				// With no connected thread, no command is sent and the progress dialog is never
				// shown.
				if (Global.mConnectedThread == null) {
					process_cannot_send_command_via_bluetooth();
				}
				else {
					// The progress dialog cannot be cancelled, so only the result branches further
					// down close it.
					pDialogSendMessage.show();
					
					/*========== Second step: Send command for setting blank background message ==========*/
					String command_blank_background_message = "^1R01CS0UP\0";
					// The blank-background command must succeed before anything else is sent. If
					// it fails, nothing further happens in this handler and the progress dialog
					// stays shown.
					boolean send_command_blank_background_message_result = SendUDPCommand.send_message(command_blank_background_message);
					if (send_command_blank_background_message_result == true) {
						
						// wait for 3 seconds to execute the next command 
						Global.wait_a_moment(3.0f);
						
						/*========== Third, choose the memory position to save the message ==========*/
						int pos_selected = spinner_MemoryPostionMessage.getSelectedItemPosition();
						if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
							// Positions 0 and 1 are the fixed entries added in the array below.
							// Any names filled in by the async task come after them, so spinner
							// position 3 selects message index 1 on the sign.
							if (pos_selected == 0) {
								// Replace the current message of the sign; we do nothing in this case!
							}
							else if (pos_selected == 1){
								// Create the new message of the sign.
								String str_command_send = "^1MCNEW\0";
								SendUDPCommand.send_message(str_command_send);
								
								// Hold on and wait the sign create new message in memory
								Global.wait_a_moment(2.0f);
							}
							// pos_selected >= 2, replace the message that we chose
							else if (pos_selected > 1) {
								// Message index on the sign, after the two fixed entries
								int pos = pos_selected - 2;
								
								// Send command to select the message
								String str_command = "^1M05CS" + String.valueOf(pos) + "\0";
								SendUDPCommand.send_message(str_command);
								
								// Hold on and wait the sign select the message from its memory.
								Global.wait_a_moment(2.0f);
							}
						}
						
						/*========== Next step: Set Font Type ==========*/
						int font_type_selected = spinner_FontType.getSelectedItemPosition();
						// The spinner position is sent as the font number, so the spinner's item
						// order must match the sign's font numbering. The same applies to the font
						// size below.
						String str_command_set_font_type = "^1u02CS" + String.valueOf(font_type_selected) + "\0";
						boolean send_command_set_font_type_result = SendUDPCommand.send_message(str_command_set_font_type);
						if (send_command_set_font_type_result == false) {
							process_cannot_send_command_via_bluetooth();
						}
						
						else if (send_command_set_font_type_result == true) {
							
							// wait for 1 second to execute the next command 
							Global.wait_a_moment(1.0f);
							
							/*========== Next step: Set Font Size ==========*/
							int font_size_selected = spinner_FontSize.getSelectedItemPosition();
							String str_command_set_font_size = "^1U01CS"+String.valueOf(font_size_selected)+"\0";
							boolean send_command_set_font_size_result = SendUDPCommand.send_message(str_command_set_font_size);
							if (send_command_set_font_size_result == false) {
								process_cannot_send_command_via_bluetooth();
							}
							
							else if (send_command_set_font_size_result == true) {
								
								// wait for 0.5 second to execute the next command 
								Global.wait_a_moment(0.5f);
								
								// Set message name
								if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
									
									// The message name is placed into the command exactly as
									// typed, with no length limit or escaping.
									String str_message_name = edt_MessageName.getText().toString();
									String str_command_set_message_name = "^1M07CS" + str_message_name + "\0";
									SendUDPCommand.send_message(str_command_set_message_name);
									
									// Hold on and wait the sign set the message name.
									Global.wait_a_moment(2.0f);
								}
								
								/*========== Next step: Send message to TextBox ==========*/
								// Save the orginial string
								str_from_line1_1020 = line1_edt.getText().toString();
								// An empty box is sent as a single space so every line segment in
								// the combined message has content. The padded value is used only
								// for sending; the recent-messages record below reads the boxes
								// again and keeps empty lines empty.
								if(str_from_line1_1020.length() == 0) {
									str_from_line1_1020 = " ";
								}
								str_from_line2_1020 = line2_edt.getText().toString();
								if(str_from_line2_1020.length() == 0) {
									str_from_line2_1020 = " ";
								}
								str_from_line3_1020 = line3_edt.getText().toString();
								if(str_from_line3_1020.length() == 0) {
									str_from_line3_1020 = " ";
								}
								str_from_line4_1020 = line4_edt.getText().toString();
								if(str_from_line4_1020.length() == 0) {
									str_from_line4_1020 = " ";
								}
								str_from_line5_1020 = line5_edt.getText().toString();
								if(str_from_line5_1020.length() == 0) {
									str_from_line5_1020 = " ";
								}
								str_from_line6_1020 = line6_edt.getText().toString();
								if(str_from_line6_1020.length() == 0) {
									str_from_line6_1020 = " ";
								}
								
								// Create a string for the function sent the message
								String message_combine_string = "`@0`"+str_from_line1_1020 + "`@1`"+str_from_line2_1020 + "`@2`"+str_from_line3_1020+
								"`@3`"+str_from_line4_1020 + "`@4`"+str_from_line5_1020 + "`@5`"+str_from_line6_1020;
								
								//==========  sendALLOfMessage ==========//
								boolean send_result = sendAllOfMessage(message_combine_string);
								// Only a successful send is saved to the recent messages. A failed
								// send leaves the file unchanged.
								if (send_result == true) {
									
									// Save sent message to the Recent Messages
									Date date = new Date();
									// Date.toString gives the default format in the device's local
									// time zone, so the stored time is text, not a parseable
									// timestamp.
									String str_date_time = date.toString();
									// The font values are read from the spinners again here, so
									// they match what was sent only if the selection has not
									// changed in the meantime.
									int font_type = spinner_FontType.getSelectedItemPosition();
									String str_font_type = String.valueOf(font_type);
									int font_size = spinner_FontSize.getSelectedItemPosition();
									String str_font_size = String.valueOf(font_size);
									
									// One recent-message record has nine fields joined by '#': six
									// lines, the send time, the font type and the font size,
									// ending with CRLF. Anything that reads the file back depends
									// on this field order.
									String str_msg_to_save = line1_edt.getText().toString()+"#" +
											line2_edt.getText().toString()+"#" +
											line3_edt.getText().toString()+"#" +
											line4_edt.getText().toString()+"#" +
											line5_edt.getText().toString()+"#" +
											line6_edt.getText().toString()+"#" +
											str_date_time+"#" +
											str_font_type+"#" +
											str_font_size+"\r\n";
											
									saveRecentMessages(str_msg_to_save);
									
									// Update the List View
									readFileAndUpdateRecentMessagesListView();
									
									// Close the dialog 
									if (pDialogSendMessage.isShowing()) {
										pDialogSendMessage.dismiss();
									}
									
									// Show successful toast
									Toast.makeText(MessageSettingVjet1020Activity.this, getString(R.string.message_send_complete), Toast.LENGTH_SHORT).show();
								}
								else {
									// Close the dialog
									if (pDialogSendMessage.isShowing()) {
										pDialogSendMessage.dismiss();
									}
									Toast.makeText(MessageSettingVjet1020Activity.this, getString(R.string.message_send_fail), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
		
		// Fill the spinner with the message names stored on the sign
		AsyncTaskAskAndListenListNameMessage asyncTaskListNameMessage;
		// The spinner is filled after the dialog is shown. The user can therefore see only the
		// fixed entries until the task completes.
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			asyncTaskListNameMessage = new AsyncTaskAskAndListenListNameMessage(MessageSettingVjet1020Activity.this, spinner_MemoryPostionMessage);
			asyncTaskListNameMessage.execute();
		}
	}
}
