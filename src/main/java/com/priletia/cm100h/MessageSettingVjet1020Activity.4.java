package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import com.priletia.cm100h.utils.EnumApp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageSettingVjet1020Activity extends Activity 
{
	/*---------------------------------------------------------------------------------------*/
	static EditText line1_edt;  // Line 1
	static EditText line2_edt;  // Line 2
	static EditText line3_edt;  // Line 3
	static EditText line4_edt;  // Line 4
	static EditText line5_edt;  // Line 5
	static EditText line6_edt;  // Line 6
	/**
	 * When this is 1, the final message is upper-cased before sending.
	 */
	int FONT_TYPE_INDEX = 0;
	/*---------------------------------------------------------------------------------------*/

	public void insertBoxLotString(String keyword) 
	{
		/* Only try to insert to Text box when not duplicate ! */
		if (countBoxLotAreUsed() == true) 
		{
			if (line1_edt.isFocused()) 
			{
				insertText(line1_edt, keyword);
			} 
			else if (line2_edt.isFocused()) 
			{
				insertText(line2_edt, keyword);
			} 
			else if (line3_edt.isFocused()) 
			{
				insertText(line3_edt, keyword);
			} 
			else if (line4_edt.isFocused()) 
			{
				insertText(line4_edt, keyword);
			} 
			else if (line5_edt.isFocused()) 
			{
				insertText(line5_edt, keyword);
			} 
			else if (line6_edt.isFocused()) 
			{
				insertText(line6_edt, keyword);
			}
		}
	}
	
	/**
	 * Counts the opening halves "[BLnn:C1" and the closing halves "BLnn:C2]" separately, so one
	 * complete Box/Lot adds 2. For example, "[BL01:C1 x BL01:C2]" counts 2, and two complete
	 * Box/Lots count 4. A count of 4 or more blocks any further insert and shows a dialog.
	 */
	public boolean countBoxLotAreUsed() 
	{
		int times_appear_mask = 0;

		String string_of_message = line1_edt.getText().toString()
				+ line2_edt.getText().toString()
				+ line3_edt.getText().toString()
				+ line4_edt.getText().toString()
				+ line5_edt.getText().toString()
				+ line6_edt.getText().toString();
		
		Pattern pattern = Pattern.compile("\\[BL01\\:C1");
		Matcher matcher = pattern.matcher(string_of_message);

		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("BL01\\:C2\\]");
		matcher = pattern.matcher(string_of_message);
		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("\\[BL02\\:C1");
		matcher = pattern.matcher(string_of_message);
		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("BL02\\:C2\\]");
		matcher = pattern.matcher(string_of_message);
		while (matcher.find())
			times_appear_mask++;

		Log.d(Global.LOG, "How many BoxLot in message? It's appear: "
				+ times_appear_mask);
		
		/* Check and realize */
		if (times_appear_mask >= 4)
		{
			new AlertDialog.Builder(this)
			.setTitle("Box/Lot")
			.setMessage("We support 4 counters inside 2 BoxLots only!")
			.setNegativeButton("Ok", null)
			.create()
			.show();
			
			return false;
		}
		else
			return true;
	}
	
	/**
	 * Uses the same four patterns as countBoxLotAreUsed, but on a given string and without a
	 * dialog. checkBoxLotAndSetup requires an even result.
	 */
	public int countHowManyBoxLot(String message) 
	{
		int times_appear_mask = 0;
		
		Pattern pattern = Pattern.compile("\\[BL01\\:C1");
		Matcher matcher = pattern.matcher(message);

		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("BL01\\:C2\\]");
		matcher = pattern.matcher(message);
		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("\\[BL02\\:C1");
		matcher = pattern.matcher(message);
		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("BL02\\:C2\\]");
		matcher = pattern.matcher(message);
		while (matcher.find())
			times_appear_mask++;

		return times_appear_mask;
	}
	
	/**
	 * Returns true when no Box/Lot marker is present at all. Since && binds tighter than ||, the
	 * second branch means a complete BL01 pair or a complete BL02 pair, and an even total count is
	 * then required. Anything else shows a dialog and returns false.
	 */
	public boolean checkBoxLotAndSetup(String string_of_message) 
	{
		/* 
		 * This function not only check "Box/Lot" 
		 * but also re-setup Box/Lot setting
		 * */
		if (ContainOn("\\[BL01\\:C1", string_of_message) == false &&
				ContainOn("BL01\\:C2\\]", string_of_message) == false &&
				ContainOn("\\[BL02\\:C1", string_of_message) == false &&
				ContainOn("BL02\\:C2\\]", string_of_message) == false
				) 
		{
			return true;
		}
		else if (ContainOn("\\[BL01\\:C1", string_of_message) == true &&
				ContainOn("BL01\\:C2\\]", string_of_message) == true  ||
				ContainOn("\\[BL02\\:C1", string_of_message) == true &&
				ContainOn("BL02\\:C2\\]", string_of_message) == true
				) 
		{
			/* Check how many Box/Lot in message */
			if (countHowManyBoxLot(string_of_message) % 2 == 0) 
			{
				/* Re-setup new Box/Lot setting */
				Global global = new Global(this.getApplicationContext());
				
				/* To make re-setup nicer, read config file first */
				global.LoadBoxLotConfigFile();
				
				String[] counter1_array = null;
				String[] counter2_array = null;
				
				// i selects the Box/Lot: BL01 reads counter entries 0 and 1 of
				// box_lot_array_global, and BL02 reads entries 2 and 3. Each entry is split on '#'
				// and needs at least seven fields, because field 6 is parsed as an Integer and
				// throws NumberFormatException if it is not numeric.
				for (int i = 1; i <= 2; i++)
				{
					/* Scan data in message to separate it to single Box/Lot string */
					if (ContainOn("\\[BL0" + String.valueOf(i) + "\\:C1", string_of_message) == true &&
							ContainOn("BL0" + String.valueOf(i) + "\\:C2\\]", string_of_message) == true)
					{
						if (i == 1)
						{
							counter1_array = Global.box_lot_array_global[0].split("#");
							counter2_array = Global.box_lot_array_global[1].split("#");
						}
						else if (i == 2)
						{
							counter1_array = Global.box_lot_array_global[2].split("#");
							counter2_array = Global.box_lot_array_global[3].split("#");
						}
						

						// Fields are passed in the order 6, 5, 4, 3, 0, 1, 2 for the first counter
						// and 5, 4, 3, 0, 1, 2 for the second, which differs from the stored
						// order.
						global.SetBoxLot_Global(Integer.valueOf(counter1_array[6]),
								counter1_array[5],
								counter1_array[4],
								counter1_array[3],
								counter1_array[0],
								counter1_array[1],
								counter1_array[2],
								counter2_array[5],
								counter2_array[4],
								counter2_array[3],
								counter2_array[0],
								counter2_array[1],
								counter2_array[2],
								false, 
								true);
					}
				}
				
				return true;
			}
			else
			{
				new AlertDialog.Builder(this)
				.setTitle("Box/Lot")
				.setMessage("Invalid boxlot setting. Please check it again!")
				.setNegativeButton("Ok", null)
				.create()
				.show();
				
				return false;
			}	
		}
		else
		{
			new AlertDialog.Builder(this)
			.setTitle("Box/Lot")
			.setMessage("Invalid boxlot setting. Please check it again!")
			.setNegativeButton("Ok", null)
			.create()
			.show();
			
			return false;
		}
	}
	
	/**
	 * Counts all [S.Code0], [S.Code1] and [S.Code2] occurrences together. Inserting is allowed
	 * only while the total is below 3, whichever codes they are.
	 */
	public static boolean countShiftCodeAreUsed() 
	{
		int times_appear_mask = 0;

		String string_of_message = line1_edt.getText().toString()
				+ line2_edt.getText().toString()
				+ line3_edt.getText().toString()
				+ line4_edt.getText().toString()
				+ line5_edt.getText().toString()
				+ line6_edt.getText().toString();
		
		Pattern pattern = Pattern.compile("\\[S\\.Code0\\]");
		Matcher matcher = pattern.matcher(string_of_message);

		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("\\[S\\.Code1\\]");
		matcher = pattern.matcher(string_of_message);

		while (matcher.find())
			times_appear_mask++;
		
		pattern = Pattern.compile("\\[S\\.Code2\\]");
		matcher = pattern.matcher(string_of_message);

		while (matcher.find())
			times_appear_mask++;

		Log.d(Global.LOG, "How many Shiftcode in message? It's appear: "
				+ times_appear_mask);
		
		/* Allow fewer than 3 shift codes in message */
		if (times_appear_mask < 3)
			return true;
		else
			return false;
	}
	
	public static boolean insertShiftCodeString(String keyword) 
	{
		/* Only try to insert to Text box when not duplicate ! */
		if (countShiftCodeAreUsed() == true) 
		{
			if (line1_edt.isFocused()) 
			{
				insertText(line1_edt, keyword);
			} 
			else if (line2_edt.isFocused()) 
			{
				insertText(line2_edt, keyword);
			} 
			else if (line3_edt.isFocused()) 
			{
				insertText(line3_edt, keyword);
			} 
			else if (line4_edt.isFocused()) 
			{
				insertText(line4_edt, keyword);
			} 
			else if (line5_edt.isFocused()) 
			{
				insertText(line5_edt, keyword);
			} 
			else if (line6_edt.isFocused()) 
			{
				insertText(line6_edt, keyword);
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Holds the index of the last shift code reported as repeated.
	 */
	int shift_code_id = 0;
	
	/**
	 * Each of shift codes 0 to 2 may appear at most once. The first code found twice shows a
	 * dialog naming it and returns false; the message is left unchanged.
	 */
	public boolean checkRepeatShiftCode(String message) 
	{
		/* When user type invalid shiftcode inside message, we don't repair it 
		 * Just return false
		 * */
		for (int i = 0; i < 3; i++)
		{
			int times_appear_mask = 0;
			
			Pattern pattern = Pattern.compile("\\[S\\.Code" + String.valueOf(i) + "\\]");
			Matcher matcher = pattern.matcher(message);

			while (matcher.find())
				times_appear_mask++;
			
			if (times_appear_mask > 1)
			{
				shift_code_id = i;
				new AlertDialog.Builder(this)
				.setTitle("Shift Code")
				.setMessage("[S.Code " + String.valueOf(shift_code_id) + "] is repeated in our message. Please remove it!")
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        })
				.create()
				.show();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true when the message contains no shift code. Otherwise a repeated code returns
	 * false, and each code present is re-sent from shift_code_array_global with a 0.2 s pause
	 * between sends.
	 */
	public boolean checkShiftCodeAndSetup(String message) 
	{
		if (ContainOn("\\[S\\.Code0\\]", message) == true ||
				ContainOn("\\[S\\.Code1\\]", message) == true ||
				ContainOn("\\[S\\.Code2\\]", message) == true) 
		{
			String code1 = "";
			String hour1 = "";
			String min1 = "";

			String code2 = "";
			String hour2 = "";
			String min2 = "";

			String code3 = "";
			String hour3 = "";
			String min3 = "";

			String code4 = "";
			String hour4 = "";
			String min4 = "";

			String code5 = "";
			String hour5 = "";
			String min5 = "";
			
			/* Make sure Shiftcode not be reused in message */
			if (checkRepeatShiftCode(message) == false)
				return false;

			/* Re-setup new Shift code setting */
			Global global = new Global(this.getApplicationContext());
			
			/* To make re-setup nicer, read config file first */
			global.LoadShiftCodeFromAppConfig();
			
			String[] code_data;
			String[] code_time;
			
			for (int i = 0; i < 3; i++) 
			{
				if (ContainOn("\\[S\\.Code" + String.valueOf(i) + "\\]", message) == true) 
				{
					/* Parse shift code data to setup */
					code_data = Global.shift_code_array_global[i].split(":");
					
					/* Check and separate each sub shift code */
					if (code_data.length >= 1) 
					{
						if (code_data[0].equals("") == false) // Don't handle case length = 0
						{
							code_time = code_data[0].split("-");
							if (code_time.length == 3) {
								code1 = code_time[0];
								hour1 = code_time[1];
								min1 = code_time[2];
							}
						}
					}
					
					if (code_data.length >= 2)
					{
						if (code_data[1].equals("") == false) // Don't handle case length = 0
						{
							code_time = code_data[1].split("-");
							if (code_time.length == 3) {
								code2 = code_time[0];
								hour2 = code_time[1];
								min2 = code_time[2];
							}
						}
					}
					
					if (code_data.length >= 3) 
					{
						if (code_data[2].equals("") == false) // Don't handle case length = 0
						{
							code_time = code_data[2].split("-");
							if (code_time.length == 3) {
								code3 = code_time[0];
								hour3 = code_time[1];
								min3 = code_time[2];
							}
						}
					}
					
					if (code_data.length >= 4) 
					{
						if (code_data[3].equals("") == false) // Don't handle case length = 0
						{
							code_time = code_data[3].split("-");
							if (code_time.length == 3) {
								code4 = code_time[0];
								hour4 = code_time[1];
								min4 = code_time[2];
							}
						}
					}
					
					// Unlike the earlier slots, which use >=, the fifth slot is read only when
					// there are exactly five sub entries.
					if (code_data.length == 5) 
					{
						if (code_data[4].equals("") == false) // Don't handle case length = 0
						{
							code_time = code_data[4].split("-");
							if (code_time.length == 3) {
								code5 = code_time[0];
								hour5 = code_time[1];
								min5 = code_time[2];
							}
						}
					}
					
					Log.d(Global.LOG, "Re-setup Shift code " + String.valueOf(i));
					
					global.SetShiftCode_Global(i,
							code1, hour1, min1, 
							code2, hour2, min2, 
							code3, hour3, min3,
							code4, hour4, min4, 
							code5, hour5, min5,
							false, 
							true);
					
					Global.wait_a_moment((float)0.2);
				}
			}
			return true;
		}
		else
			return true;
	}
	
	/**
	 * Any barcode already in the message, static or dynamic, blocks inserting another, so a
	 * message holds at most one barcode keyword.
	 */
	public boolean barcode_can_insert() 
	{
		String string_of_message = line1_edt.getText().toString()
				+ line2_edt.getText().toString()
				+ line3_edt.getText().toString()
				+ line4_edt.getText().toString()
				+ line5_edt.getText().toString()
				+ line6_edt.getText().toString();
		
		/* Check barcode inside message */
		if (ContainOn("\\[StaticBarcode\\]", string_of_message) == false &&
				ContainOn("\\[DynamicBarcode\\]", string_of_message) == false) 
		{
			return true;
		}
		else
		{
			new AlertDialog.Builder(this)
			.setTitle("Barcode")
			.setMessage("Only one barcode can insert to message!")
			.setNegativeButton("Ok", null)
			.create()
			.show();
			
			return false;
		}
	}
	
	public void insertBarcodeString(String keyword) 
	{
		if (barcode_can_insert() == true) 
		{
			if (line1_edt.isFocused()) 
			{
				insertText(line1_edt, keyword);
			} 
			else if (line2_edt.isFocused()) 
			{
				insertText(line2_edt, keyword);
			} 
			else if (line3_edt.isFocused()) 
			{
				insertText(line3_edt, keyword);
			} 
			else if (line4_edt.isFocused()) 
			{
				insertText(line4_edt, keyword);
			} 
			else if (line5_edt.isFocused()) 
			{
				insertText(line5_edt, keyword);
			} 
			else if (line6_edt.isFocused()) 
			{
				insertText(line6_edt, keyword);
			}
		}
	}
	
	/**
	 * [StaticBarcode] is checked first, and [DynamicBarcode] is checked only when no static
	 * barcode is present. Config values are split on the group separator character U+001D.
	 */
	public void checkBarcodeAndResetup(String string_of_message) 
	{
		/* 
		 * STATIC: "\\[StaticBarcode\\]"
		 * DYNAMIC: "\\[DynamicBarcode\\]"
		 * */
		
		/* Re-setup new Barcode setting */
		Global global = new Global(this.getApplicationContext());
		
		/* Special char to separate data */
		String str_seperator = String.valueOf('\u001d');

		if (ContainOn("\\[StaticBarcode\\]", string_of_message) == true) 
		{
			String data = global.read_value_from_appconfig_file("static_barcode");
			
			/* Only re-setup when config data was read */
			if (data.equals("") == false) 
			{
				String[] barcodedata = data.split(str_seperator);
				Log.d(Global.LOG, "Re-Setup static barcode");
				
				// A static barcode value needs at least five fields: field 0 is text and fields 1
				// to 4 must parse as integers.
				global.SetStaticBarcode_Global(Integer.valueOf(barcodedata[1]),
						Integer.valueOf(barcodedata[2]),
						Integer.valueOf(barcodedata[3]),
						Integer.valueOf(barcodedata[4]),
						barcodedata[0],
						false, 
						true);
			}
		} 
		else if (ContainOn("\\[DynamicBarcode\\]", string_of_message) == true) 
		{
			String data_str = global.read_value_from_appconfig_file("dynamic_barcode");
			
			/* Only re-setup when config data was read */
			if (data_str.equals("") == false) 
			{
				String[] data = data_str.split(str_seperator);
				Log.d(Global.LOG, "Re-Setup dynamic barcode");
				
				// A dynamic barcode value needs at least twelve fields: fields 0 to 7 are text and
				// fields 8 to 11 must parse as integers. Fewer fields throw
				// ArrayIndexOutOfBoundsException.
				global.SetDynamicBarcode_Global(data[0],
						data[1],
						data[2],
						data[3],
						data[4],
						data[5],
						data[6],
						data[7],
						Integer.valueOf(data[8]),
						Integer.valueOf(data[9]),
						Integer.valueOf(data[10]),
						Integer.valueOf(data[11]),
						false, 
						true);
			}
			else
			{
				Log.d(Global.LOG, "Re-Setup dynamic barcode. Fail with data empty");
			}
		}
	}
	
	/**
	 * small_string is compiled as a regular expression, so callers escape '[', ']', '.' and ':'.
	 * Returns true on the first match or any later one; an empty mother_string gives false for the
	 * patterns used here.
	 */
	public boolean ContainOn(String small_string, String mother_string) 
	{
		int times_appear_mask = 0;
		
		Pattern pattern = Pattern.compile(small_string);
		Matcher matcher = pattern.matcher(mother_string);

		while (matcher.find())
			times_appear_mask++;
		
		if (times_appear_mask < 1)
			return false;
		else
			return true;
	}
	
	/* Add New code to help EditText can insert String into it with cursor in it */
	/*---------------------------------------------------------------------------------------*/
	public static void insertText(EditText myEditText, String text_insert) 
	{
		// myEditText is your EditText instance
		int start = Math.max(myEditText.getSelectionStart(), 0);
		int end = Math.max(myEditText.getSelectionEnd(), 0);
		myEditText.getText().replace(Math.min(start, end), Math.max(start, end),
				text_insert, 0, text_insert.length());
	}
	
	/**
	 * Order matters here. The beep-off command is sent first, then every variable is checked and
	 * its printer setting re-sent while msg still holds the readable keywords. Only after that are
	 * the keywords replaced by printer codes. The message frame is sent last, followed after a 1.5
	 * s pause by the "^1R01CS1" command. Any failed check or failed send returns false before the
	 * message frame goes out.
	 */
	public boolean sendAllOfMessage(String message) 
	{
		Global global = new Global(getApplicationContext());
		
		/* Exchange string to check Time ! */
		String time_need_replace = "\\[Time\\]";

		String expdate_need_replace = "\\[Exp_Date\\]";
		
		/* Exchange string to check Date ! */
		String date_need_replace = "\\[Date\\]";
		
		/* Format command to write message */
		String msg = "^1M01CS" + message + "\0";

		/* If send fails, handle it */
		if (SendUDPCommand.send_message("#NOBEEP#\0") == false) 
		{
			process_cannot_send_command_via_bluetooth();
			return false;
		} 
		else 
		{
			// The 0.5 s pause comes after the beep-off command and before any setting is re-sent.
			Global.wait_a_moment((float)0.5);

			/* Check Time can't be used twice */
			if (countTimeAreUsed() == false) 
			{
				Log.d(Global.LOG, "Time invalid ! Return.");
				new AlertDialog.Builder(this).setTitle("Add time")
						.setMessage("We can use one time variable only!")
						.setNegativeButton("Ok", null).create().show();
				return false;
			}
			
			/* Re-setup Time format */
			/*-----------------------------------------------------------------------------------*/
			/* If message is using Time key word, we have to re-setup it */
			if (ContainOn(time_need_replace, msg) == true) 
			{
				String timeformat = global.read_value_from_appconfig_file("time_format");
	
				/* Only re-setup when can find file data from config file ! */
				if (timeformat.equals("") == false) {
					Log.d(Global.LOG, "Resetup time format !");

					global.set_time_format_global(timeformat);
					
					Global.wait_a_moment((float)0.5);
				}
			}
			/*-----------------------------------------------------------------------------------*/
			
			/* Check Date can't be used twice */
			if (countDateAreUsed() == false) 
			{
				Log.d(Global.LOG, "Date invalid ! Return.");
				new AlertDialog.Builder(this).setTitle("Add date")
						.setMessage("We can use one date variable only!")
						.setNegativeButton("Ok", null).create().show();
				return false;
			}
			
			/* Re-setup Date format */
			if (ContainOn(date_need_replace, msg) == true) 
			{
				String dateformat = global.read_value_from_appconfig_file("date_format");
				
				/* Only re-setup when can find file data from config file ! */
				if (dateformat.equals("") == false) 
				{
					Log.d(Global.LOG, "Resetup date format ! Format: " + dateformat);

					global.set_date_format_global(dateformat);
					
					Global.wait_a_moment((float)0.2);
				}
			}
			
			if (countExpireDateAreUsed() == false) 
			{
				Log.d(Global.LOG, "Expire date invalid ! Return.");
				new AlertDialog.Builder(this).setTitle("Add expire date")
						.setMessage("We can use one expire date variable only!")
						.setNegativeButton("Ok", null).create().show();
				return false;
			}
			
			if (ContainOn(expdate_need_replace, msg) == true) 
			{
				String expdateformat = global.read_value_from_appconfig_file("expiredate_format");
				
				/* Only re-setup when can find file data from config file ! */
				if (expdateformat.equals("") == false) 
				{
					Log.d(Global.LOG, "Resetup expire date format. Format");

					global.set_expire_date_format_global(expdateformat);
					
					Global.wait_a_moment((float)0.2);
				}
			}
			
			/* Check and setup here ! */
			if (checkCounterStringAndSetup(msg) == true) 
			{
			}
			else
			{
				Log.d(Global.LOG, "Counter resetup fail! Return.");
				return false;
			}
			
			/* Check and setup here ! */
			if (checkBoxLotAndSetup(msg) == true) 
			{
			}
			else
			{
				Log.d(Global.LOG, "Boxlot resetup fail! Return.");
				return false;
			}
			
			/* Check and setup here ! */
			if (checkShiftCodeAndSetup(msg) == true) 
			{
			}
			else
			{
				Log.d(Global.LOG, "Shiftcode resetup fail! Return.");
				return false;
			}
			
			/* Check and setup here ! */
			checkBarcodeAndResetup(msg);
			
			/* Send command to print ! */
			/*-----------------------------------------------------------------------------------*/
			String messages_final = msg;
			
			/* Replace key words with printer special codes */
			
			if (ContainOn(time_need_replace, messages_final) == true) 
			{
				messages_final = messages_final.replace("[Time]", "`T`");
			}
			
			if (ContainOn(date_need_replace, messages_final) == true) 
			{
				messages_final = messages_final.replace("[Date]", "`D`");
			}
			
			if (ContainOn(expdate_need_replace, messages_final) == true) 
			{
				messages_final = messages_final.replace("[Exp_Date]", "`E`");
			}
			
			/* Add real Box/Lot setup to Message */
			if (ContainOn("\\[BL01\\:C1", messages_final) == true) 
			{
				messages_final = messages_final.replace("[BL01:C1", "`B00`");
			}
			
			if (ContainOn("BL01\\:C2\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("BL01:C2]", "`B01`");
			}
			
			if (ContainOn("\\[BL02\\:C1", messages_final) == true) 
			{
				messages_final = messages_final.replace("[BL02:C1", "`B02`");
			}
			
			if (ContainOn("BL02\\:C2\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("BL02:C2]", "`B03`");
			}
			
			/* Add real Barcode to Message */
			
			if (ContainOn("\\[StaticBarcode\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[StaticBarcode]", "`R`");
			}
			
			if (ContainOn("\\[DynamicBarcode\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[DynamicBarcode]", "`R`");
			}
			
			/* Add real Shiftcode to Message */
			
			if (ContainOn("\\[S\\.Code0\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[S.Code0]", "`S0`");
			}
			
			if (ContainOn("\\[S\\.Code1\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[S.Code1]", "`S1`");
			}
			
			if (ContainOn("\\[S\\.Code2\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[S.Code2]", "`S2`");
			}
			
			int number_of_logo;
			
			if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia)
				number_of_logo = 20;
			else
				number_of_logo = 4;
			
			// Logo keywords are numbered from 1 but the printer codes from 0, so [Logo1] becomes
			// `L0` and [Logo20] becomes `L19`. The Priletia build accepts 20 logos and the others
			// accept 4; a [LogoN] above that limit is sent as plain text.
			for (int i = 0; i < number_of_logo; i++) 
			{
				String key_word = "[Logo" + String.valueOf(i + 1) + "]";

				if (messages_final.contains(key_word)) 
				{
					messages_final = messages_final.replace(key_word, "`L"
							+ String.valueOf(i) + "`");
				}
			}
			
			/* New counter here ! */
			if (ContainOn("\\[Counter0\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[Counter0]", "`C0`");
			}

			if (ContainOn("\\[Counter1\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[Counter1]", "`C1`");
			}

			if (ContainOn("\\[Counter2\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[Counter2]", "`C2`");
			}

			if (ContainOn("\\[Counter3\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[Counter3]", "`C3`");
			}

			if (ContainOn("\\[Counter4\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[Counter4]", "`C4`");
			}

			if (ContainOn("\\[Counter5\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[Counter5]", "`C5`");
			}
			
			Log.d(Global.LOG, "Message original: " + messages_final);
			
			/* When font type index is 1, convert message to upper case */
			if (FONT_TYPE_INDEX == 1) {
				messages_final = messages_final.toUpperCase();
			}
			
			Log.d(Global.LOG, "Message after convert: " + messages_final);

			if (SendUDPCommand.send_message(messages_final) == false) 
			{
				process_cannot_send_command_via_bluetooth();
				return false;
			}
			
			/* After send Message, we need some waitting here ! */
			Global.wait_a_moment((float)1.5);
			
			if (SendUDPCommand.send_message("^1R01CS1\0") == false) 
			{
				process_cannot_send_command_via_bluetooth();
				return false;
			}
			
			Log.d(Global.LOG, "Send message to printer completed!");
			
			return true;
		}
	}
}
