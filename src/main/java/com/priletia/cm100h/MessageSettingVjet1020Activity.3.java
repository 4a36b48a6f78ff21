package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import com.priletia.cm100h.utils.EnumApp;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message editor with six static line fields. The fields are static so that the static logo
 * helpers can reach them; they hold the views of the most recently created instance.
 */
public class MessageSettingVjet1020Activity extends Activity {

	String[] data_array;
	private Spinner spinner_FontSize;
	ArrayList<EditText> array_edit_text = null;
	int counter_position = 0;
	int check_repeat_counter_id = 0;
	int counter_number_selected = 0;

	static EditText line1_edt, line2_edt, line3_edt, line4_edt, line5_edt, line6_edt;
	/**
	 * The last enabled line for the chosen size, set by ShowHideEditTextMessage. Barcode tags are
	 * kept only on this field.
	 */
	static EditText edt_LastLine = null;
	private void DialogWarningInsertBarcodeNotEndLine()
	 {
		  new AlertDialog.Builder(this)
		  .setTitle(getString(R.string.insert_barcode))
	      .setMessage(getString(R.string.only_insert_barcode))
	      .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
		  {
		        @Override
		        public void onClick(DialogInterface dialog, int which) 
		        {
		            dialog.dismiss();
		        }
		   })
		   .create()
		   .show();
	}
	// Enables the line fields for the selected size, clears the others and strips barcode tags before the last line
	private void ShowHideEditTextMessage()
	{
		// The meaning of a position depends on the build: in the Priletia build positions 0 and 1
		// both give one line and 5 and 6 both give six lines, while in other builds 4 already
		// gives six lines. Any position not listed enables all six lines.
		int pos_spinner_size = spinner_FontSize.getSelectedItemPosition();
		Log.d("spinner_FontSize Change",String.valueOf(pos_spinner_size));

		if(Global.builOfAgent == EnumApp.BuildOfAgent.Priletia){
			switch (pos_spinner_size)
			{
			case 0: // 1 line
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				// Disabled lines are also cleared, so text left from a larger size never stays in
				// the message.
				line2_edt.setEnabled(false);
				line2_edt.setText("");
				line2_edt.setHint("");

				line3_edt.setEnabled(false);
				line3_edt.setText("");
				line3_edt.setHint("");

				line4_edt.setEnabled(false);
				line4_edt.setText("");
				line4_edt.setHint("");

				line5_edt.setEnabled(false);
				line5_edt.setText("");
				line5_edt.setHint("");

				line6_edt.setEnabled(false);
				line6_edt.setText("");
				line6_edt.setHint("");

				edt_LastLine = line1_edt;
				break;
			case 1:
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				line2_edt.setEnabled(false);
				line2_edt.setText("");
				line2_edt.setHint("");

				line3_edt.setEnabled(false);
				line3_edt.setText("");
				line3_edt.setHint("");

				line4_edt.setEnabled(false);
				line4_edt.setText("");
				line4_edt.setHint("");

				line5_edt.setEnabled(false);
				line5_edt.setText("");
				line5_edt.setHint("");

				line6_edt.setEnabled(false);
				line6_edt.setText("");
				line6_edt.setHint("");

				edt_LastLine = line1_edt;
				break;
			case 2:
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				line2_edt.setEnabled(true);
				line2_edt.setHint(R.string.input_line_2);

				line3_edt.setEnabled(false);
				line3_edt.setText("");
				line3_edt.setHint("");

				line4_edt.setEnabled(false);
				line4_edt.setText("");
				line4_edt.setHint("");

				line5_edt.setEnabled(false);
				line5_edt.setText("");
				line5_edt.setHint("");

				line6_edt.setEnabled(false);
				line6_edt.setText("");
				line6_edt.setHint("");

				edt_LastLine = line2_edt;
				break;

			case 3:
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				line2_edt.setEnabled(true);
				line2_edt.setHint(R.string.input_line_2);

				line3_edt.setEnabled(true);
				line3_edt.setHint(R.string.input_line_3);

				line4_edt.setEnabled(false);
				line4_edt.setText("");
				line4_edt.setHint("");

				line5_edt.setEnabled(false);
				line5_edt.setText("");
				line5_edt.setHint("");

				line6_edt.setEnabled(false);
				line6_edt.setText("");
				line6_edt.setHint("");

				edt_LastLine = line3_edt;
				break;
			case 4:
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				line2_edt.setEnabled(true);
				line2_edt.setHint(R.string.input_line_2);

				line3_edt.setEnabled(true);
				line3_edt.setHint(R.string.input_line_3);

				line4_edt.setEnabled(true);
				line4_edt.setHint(R.string.input_line_4);

				line5_edt.setEnabled(false);
				line5_edt.setText("");
				line5_edt.setHint("");

				line6_edt.setEnabled(false);
				line6_edt.setText("");
				line6_edt.setHint("");

				edt_LastLine = line4_edt;
				break;
			case 5:
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				line2_edt.setEnabled(true);
				line2_edt.setHint(R.string.input_line_2);

				line3_edt.setEnabled(true);
				line3_edt.setHint(R.string.input_line_3);

				line4_edt.setEnabled(true);
				line4_edt.setHint(R.string.input_line_4);

				line5_edt.setEnabled(true);
				line5_edt.setHint(R.string.input_line_5);

				line6_edt.setEnabled(true);
				line6_edt.setHint(R.string.input_line_6);

				edt_LastLine = line6_edt;
				break;
			case 6:
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				line2_edt.setEnabled(true);
				line2_edt.setHint(R.string.input_line_2);

				line3_edt.setEnabled(true);
				line3_edt.setHint(R.string.input_line_3);

				line4_edt.setEnabled(true);
				line4_edt.setHint(R.string.input_line_4);

				line5_edt.setEnabled(true);
				line5_edt.setHint(R.string.input_line_5);

				line6_edt.setEnabled(true);
				line6_edt.setHint(R.string.input_line_6);

				edt_LastLine = line6_edt;
				break;
			default:
				line1_edt.setEnabled(true);
				line1_edt.setHint(R.string.input_line_1);

				line2_edt.setEnabled(true);
				line2_edt.setHint(R.string.input_line_2);

				line3_edt.setEnabled(true);
				line3_edt.setHint(R.string.input_line_3);

				line4_edt.setEnabled(true);
				line4_edt.setHint(R.string.input_line_4);

				line5_edt.setEnabled(true);
				line5_edt.setHint(R.string.input_line_5);

				line6_edt.setEnabled(true);
				line6_edt.setHint(R.string.input_line_6);

				edt_LastLine = line6_edt;
				break;


			}
		}else{
			switch (pos_spinner_size)
			{
				case 0: // 1 line
					line1_edt.setEnabled(true);
					line1_edt.setHint(R.string.input_line_1);

					line2_edt.setEnabled(false);
					line2_edt.setText("");
					line2_edt.setHint("");

					line3_edt.setEnabled(false);
					line3_edt.setText("");
					line3_edt.setHint("");

					line4_edt.setEnabled(false);
					line4_edt.setText("");
					line4_edt.setHint("");

					line5_edt.setEnabled(false);
					line5_edt.setText("");
					line5_edt.setHint("");

					line6_edt.setEnabled(false);
					line6_edt.setText("");
					line6_edt.setHint("");

					edt_LastLine = line1_edt;
					break;

				case 1: // 2 line
					line1_edt.setEnabled(true);
					line1_edt.setHint(R.string.input_line_1);

					line2_edt.setEnabled(true);
					line2_edt.setHint(R.string.input_line_2);

					line3_edt.setEnabled(false);
					line3_edt.setText("");
					line3_edt.setHint("");

					line4_edt.setEnabled(false);
					line4_edt.setText("");
					line4_edt.setHint("");

					line5_edt.setEnabled(false);
					line5_edt.setText("");
					line5_edt.setHint("");

					line6_edt.setEnabled(false);
					line6_edt.setText("");
					line6_edt.setHint("");

					edt_LastLine = line2_edt;
					break;
				case 2: // 3 line
					line1_edt.setEnabled(true);
					line1_edt.setHint(R.string.input_line_1);

					line2_edt.setEnabled(true);
					line2_edt.setHint(R.string.input_line_2);

					line3_edt.setEnabled(true);
					line3_edt.setHint(R.string.input_line_3);

					line4_edt.setEnabled(false);
					line4_edt.setText("");
					line4_edt.setHint("");

					line5_edt.setEnabled(false);
					line5_edt.setText("");
					line5_edt.setHint("");

					line6_edt.setEnabled(false);
					line6_edt.setText("");
					line6_edt.setHint("");

					edt_LastLine = line3_edt;
					break;
				case 3:  // 4 line
					line1_edt.setEnabled(true);
					line1_edt.setHint(R.string.input_line_1);

					line2_edt.setEnabled(true);
					line2_edt.setHint(R.string.input_line_2);

					line3_edt.setEnabled(true);
					line3_edt.setHint(R.string.input_line_3);

					line4_edt.setEnabled(true);
					line4_edt.setHint(R.string.input_line_4);

					line5_edt.setEnabled(false);
					line5_edt.setText("");
					line5_edt.setHint("");

					line6_edt.setEnabled(false);
					line6_edt.setText("");
					line6_edt.setHint("");

					edt_LastLine = line4_edt;
					break;
				case 4: // 6 line
					line1_edt.setEnabled(true);
					line1_edt.setHint(R.string.input_line_1);
					line2_edt.setEnabled(true);
					line2_edt.setHint(R.string.input_line_2);
					line3_edt.setEnabled(true);
					line3_edt.setHint(R.string.input_line_3);
					line4_edt.setEnabled(true);
					line4_edt.setHint(R.string.input_line_4);
					line5_edt.setEnabled(true);
					line5_edt.setHint(R.string.input_line_5);
					line6_edt.setEnabled(true);
					line6_edt.setHint(R.string.input_line_6);
					edt_LastLine = line6_edt;
					break;
				default:
					line1_edt.setEnabled(true);
					line1_edt.setHint(R.string.input_line_1);
					line2_edt.setEnabled(true);
					line2_edt.setHint(R.string.input_line_2);
					line3_edt.setEnabled(true);
					line3_edt.setHint(R.string.input_line_3);
					line4_edt.setEnabled(true);
					line4_edt.setHint(R.string.input_line_4);
					line5_edt.setEnabled(true);
					line5_edt.setHint(R.string.input_line_5);
					line6_edt.setEnabled(true);
					line6_edt.setHint(R.string.input_line_6);
					edt_LastLine = line6_edt;
					break;

			}
		}
		
		// Walks the fields in list order up to edt_LastLine: every field before it has its
		// [StaticBarcode] and [DynamicBarcode] tags removed, so a barcode tag can stay only on the
		// last enabled line. The loop stops at edt_LastLine, which gets focus and keeps its text.
		// If edt_LastLine is not in array_edit_text, every field is stripped and none gets focus.
		if (array_edit_text != null)
		{
			for (int i = 0; i < array_edit_text.size(); i++)
			{
					EditText edt_item =  array_edit_text.get(i);
					if(edt_item == edt_LastLine)
					{
						edt_item.requestFocus();
						break;
					}
					String str = edt_item.getText().toString()
							.replace("[StaticBarcode]", "")
							.replace("[DynamicBarcode]","");

					edt_item.setText(str);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.message_setting_vjet1020, menu);
		return true;
	}
	
	/**
	 * Returns false and shows a warning when [Time] already occurs anywhere in the six lines, so a
	 * second one cannot be added. With no match it returns true.
	 */
	public boolean time_can_insert()
	{
		boolean can_insert = false;
		int appear_mask = 0;
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// kiem tra xem trong string co chu [Time] hay khong
		Pattern p = Pattern.compile("\\[Time\\]");
		Matcher m = p.matcher(string_of_message);
		can_insert = true;
		while(m.find())
			{
				appear_mask++;
				can_insert = false;
			}
		if (can_insert == false)
		{

		    new AlertDialog.Builder(this)
		    .setTitle(getString(R.string.time))
		    .setMessage(getString(R.string.can_use_one_time))
		    .setNegativeButton(getString(R.string.ok), null)
		    .create()
		    .show();
			return false;
		}

		else
		 return true;			// cho phep them [Time] vao string
		
	}
	/**
	 * Unlike time_can_insert, this gives no dialog and allows exactly one [Time]: it returns false
	 * only for two or more matches. Example: one match gives true, two give false.
	 */
	public boolean countTimeAreUsed()
	{
		boolean can_insert = true;
		int appear_mask = 0;
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// kiem tra xem trong string co chu [Time] hay khong
		Pattern p = Pattern.compile("\\[Time\\]");
		Matcher m = p.matcher(string_of_message);
		while(m.find())
		{
			appear_mask++;
		}
		if (appear_mask > 1)
		{
			can_insert = false;

		}
		return can_insert;
	}
	
	
	/**
	 * Same rule as time_can_insert, applied to [Date]: one existing match already blocks the
	 * insert and shows a dialog.
	 */
	public boolean date_can_insert()
	{
		boolean can_insert = false;
		int appear_mask = 0;
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// kiem tra xem trong string co chu [Date] hay khong
		Pattern p = Pattern.compile("\\[Date\\]");
		Matcher m = p.matcher(string_of_message);
		can_insert = true;
		while(m.find())
			{
				appear_mask++;
				can_insert = false;
			}
		if (can_insert == false)
		{
		    		    
		    new AlertDialog.Builder(this)
		    .setTitle(getString(R.string.date))
		    .setMessage(getString(R.string.can_use_one_date))
		    .setNegativeButton(getString(R.string.ok), null)
		    .create()
		    .show();
			return false;
		}

		else
		 return true;			// cho phep them [Date] vao string
		
	}
	
	/**
	 * Returns false only when [Date] occurs twice or more, so a message holding one date still
	 * passes.
	 */
	public boolean countDateAreUsed()
	{
		boolean can_insert = true;
		int appear_mask = 0;
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// kiem tra xem trong string co chu [Date] hay khong
		Pattern p = Pattern.compile("\\[Date\\]");
		Matcher m = p.matcher(string_of_message);
		while(m.find())
		{
			appear_mask++;
		}
		if (appear_mask > 1)
		{
			can_insert = false;
		}
		return can_insert;
	}
	
	/**
	 * Returns false only when [Exp_Date] occurs twice or more, and shows no dialog.
	 */
	public boolean countExpireDateAreUsed()
	{
		boolean can_insert = true;
		int appear_mask = 0;
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// kiem tra xem trong string co chu [Exp_Date] hay khong
		Pattern p = Pattern.compile("\\[Exp_Date\\]");
		Matcher m = p.matcher(string_of_message);
		while(m.find())
		{
			appear_mask++;
		}
		if (appear_mask > 1)
		{
			can_insert = false;
		}
		return can_insert;
	}
	/**
	 * Blocks the insert when [Exp_Date] is already present. This uses a plain contains check, so
	 * the result matches a regex count of one or more.
	 */
	public boolean expire_date_can_insert()
	{
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// kiem tra xem trong string co chu [Exp_Date] hay khong
		if(string_of_message.contains("[Exp_Date]")==true)
		{
		    new AlertDialog.Builder(this)
		    .setTitle(getString(R.string.expired_date))
		    .setMessage(getString(R.string.can_use_one_expire_date))
		    .setNegativeButton(getString(R.string.ok), null)
		    .create()
		    .show();
			return false;
		}
		else
		 return true;			// cho phep them [Exp_Date] vao string
	}
	
	/**
	 * Counts all logo tags together, [Logo1] up to [Logo20] in the Priletia build or [Logo1] to
	 * [Logo4] otherwise, and allows another one while the total is below 4. Example: three logos
	 * give true, four give false. Tags above the build's range are not counted.
	 */
	public static boolean counLogoAreUsed()
	{
		int times_appear_mask = 0;
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// dem so lan [LogoN] xuat hien trong string
		int max_time_logo_appear_in_message = 4;
		int number_of_logo_can_select = 0;
		if(Global.builOfAgent == EnumApp.BuildOfAgent.Priletia){
			number_of_logo_can_select = 20;
		}else{
			number_of_logo_can_select = 4;
		}

		for(int i = 0; i < number_of_logo_can_select; i++){
			// The index starts at 1, so [Logo0] is never counted.
			String mask = "\\[Logo" + String.valueOf(i + 1) + "\\]";
			Pattern p = Pattern.compile(mask);
			Matcher m = p.matcher(string_of_message);
			while(m.find())
			{
				times_appear_mask++;
			}
		}

		return times_appear_mask < max_time_logo_appear_in_message ? true : false;
	}
	
	/**
	 * Inserts into whichever line field has focus. If no field has focus nothing is inserted, but
	 * the method still returns true as long as the logo limit allows it.
	 */
	public static boolean insertLogoString(String string_input)
	{
		boolean can_insert = false;
		
		can_insert = counLogoAreUsed();
		if(can_insert)
		{
			if(line1_edt.isFocused())
			{
				insertText(line1_edt, string_input);
			}else if (line2_edt.isFocused()) {
				insertText(line2_edt, string_input);
			}else if (line3_edt.isFocused()) {
				insertText(line3_edt, string_input);
			}else if (line4_edt.isFocused()) {
				insertText(line4_edt, string_input);
			}else if (line5_edt.isFocused()) {
				insertText(line5_edt, string_input);
			}else if (line6_edt.isFocused()) {
				insertText(line6_edt, string_input);
			}
		} else
				{
				   return false;
				}
				   return true;
		
	}

	/**
	 * Returns true only when all six counter slots still read "NotConfigCounter" after the config
	 * file is reloaded.
	 */
	public boolean isEmptyCounterArray(){
		Global mGlobal = new Global(getApplicationContext());
		mGlobal.LoadCounterConfigFile();
		int number_counter = 0;
		for(int i = 0; i < 6; i++){
			if(Global.counter_array_global[i].equals("NotConfigCounter")){
				number_counter++;
			}
		}
		if(number_counter == 6){
			return true;
		}else{
			return false;
		}
	}

	
	/**
	 * Inserts only while fewer than six counter tags are in the message and only into the focused
	 * line; otherwise nothing happens.
	 */
	public void insertCounterString(String str)
	{
		if (countCounterAreUsed())
		{
			if(line1_edt.isFocused())
			{
				insertText(line1_edt, str);
			}else if (line2_edt.isFocused()) {
				insertText(line2_edt, str);
			}else if (line3_edt.isFocused()) {
				insertText(line3_edt, str);
			}else if (line4_edt.isFocused()) {
				insertText(line4_edt, str);
			}else if (line5_edt.isFocused()) {
				insertText(line5_edt, str);
			}else if (line6_edt.isFocused()) {
				insertText(line6_edt, str);
			}
			
		}

	}
	
	
	/**
	 * Adds up the occurrences of [Counter0] through [Counter5] across all lines. At six or more it
	 * refuses and shows a dialog, so a message can hold at most six counter tags.
	 */
	public boolean countCounterAreUsed()
	{
		boolean can_insert = true;
		int times_appear_mask = 0;
		String string_of_message = (line1_edt.getText().toString()) + (line2_edt.getText().toString()) + (line3_edt.getText().toString()) + (line4_edt.getText().toString())
			+ (line5_edt.getText().toString()) + (line6_edt.getText().toString());
		// dem so lan [CounterN] xuat hien trong string
		Pattern p = Pattern.compile("\\[Counter0\\]");
		Matcher m = p.matcher(string_of_message);
		while(m.find())
		{
			times_appear_mask++;
		}
		p = Pattern.compile("\\[Counter1\\]");
		m = p.matcher(string_of_message);
		while(m.find())
		{
			times_appear_mask++;
		}
		p = Pattern.compile("\\[Counter2\\]");
		m = p.matcher(string_of_message);
		while(m.find())
		{
			times_appear_mask++;
		}
		p = Pattern.compile("\\[Counter3\\]");
		m = p.matcher(string_of_message);
		while(m.find())
		{
			times_appear_mask++;
		}
		p = Pattern.compile("\\[Counter4\\]");
		m = p.matcher(string_of_message);
		while(m.find())
		{
			times_appear_mask++;
		}
		p = Pattern.compile("\\[Counter5\\]");
		m = p.matcher(string_of_message);
		while(m.find())
		{
			times_appear_mask++;
		}

		if (times_appear_mask >= 6)
		{
			can_insert = false;

		    new AlertDialog.Builder(this)
		    .setTitle(getString(R.string.counter))
		    .setMessage("We support to use 6 counters in 1 message only!")
		    .setNegativeButton("Ok", null)
		    .create()
		    .show();
		}
		return can_insert;
	}

	
	/**
	 * Checks each counter index 0 to 5 in the given string and stops at the first one that appears
	 * more than once. check_repeat_counter_id is left at the index where the check stopped, or 5
	 * when no counter repeats. The dialog text shows counter_number_selected, not the repeated
	 * index.
	 */
	public boolean checkRepeatCounter(String current_string)
	{
		boolean can_insert = true;
		int times_appear_mask = 0;
		String string_of_message = current_string;
		for(int i = 0; i < 6; i++)
		{
			check_repeat_counter_id = i;
			times_appear_mask = 0;
 			Pattern p = Pattern.compile("\\[Counter" + String.valueOf(i) + "\\]");
			Matcher m = p.matcher(string_of_message);
			while(m.find())
			{
				times_appear_mask++;
			}
			if (times_appear_mask > 1)
			{
				can_insert = false;
			    new AlertDialog.Builder(this).setTitle("Counter")
			    .setMessage("Counter " + String.valueOf(counter_number_selected) + " is repeated. Please remove it!")
			    .setNegativeButton("Ok", new DialogInterface.OnClickListener() 
			    {
		        public void onClick(DialogInterface dialog, int which) {
		        	
		        }
		        })
			     .create()
			     .show();
			    break;
			}
		}
		return can_insert;
	}
	
	/**
	 * First rejects a repeated counter. Then, for each counter that is configured, it loads the
	 * config file and passes its '#'-separated fields to SetCounterSingle_Global in the order
	 * 6,5,4,3,0,1,2, so a configured entry must have at least seven fields or the split indexing
	 * throws. An unconfigured counter only shows a dialog and does not make the result false.
	 */
	public boolean checkCounterStringAndSetup(String current_string)
	{	
		boolean can_insert_success = true;
		Global mGlobal = new Global(getApplicationContext());
		
		String string_of_message = current_string;
		if (ContainOn("\\[Counter0\\]", string_of_message) || ContainOn("\\[Counter1\\]", string_of_message) || ContainOn("\\[Counter2\\]", string_of_message)
			|| ContainOn("\\[Counter3\\]", string_of_message) || ContainOn("\\[Counter4\\]", string_of_message) || ContainOn("\\[Counter5\\]", string_of_message))
		{
			
			can_insert_success = checkRepeatCounter(string_of_message);
			if (can_insert_success == false)
			{
				return false;
			}
			can_insert_success = true;		// khi duyet het khong loi thi can_insert_success=true
			//KIEM TRA XEM COUNTER CONG VAO DA DAY DU HAY CHUA
			mGlobal.LoadCounterConfigFile();
			for(int i = 0; i < 6; i++)
			{	
				// counter_position is left at 5 after the loop.
				counter_position = i;
				if (ContainOn("\\[Counter" + String.valueOf(i) + "\\]", string_of_message))
				{	
					if (Global.counter_array_global[i].equals("NotConfigCounter") != true)
					{
						String[] data_array = Global.counter_array_global[i].split("#");
						mGlobal.SetCounterSingle_Global(data_array[6], data_array[5], data_array[4], data_array[3], data_array[0], data_array[1], data_array[2], false, true);
					}else
					{
						CounterNotAvailableDialog();
					}
				}
			}
		}
		return can_insert_success;
	}
	
	/**
	 * Returns true only when all four box-lot slots still read "NotConfigBoxLot" after the config
	 * file is reloaded.
	 */
	public boolean isEmptyBoxLotArray(){
		Global mGlobal = new Global(getApplicationContext());
		mGlobal.LoadBoxLotConfigFile();
		int number_boxlot = 0;
		for(int i = 0; i < 4; i++){
			if(Global.box_lot_array_global[i].equals("NotConfigBoxLot")){
				number_boxlot++;
			}
		}
		if(number_boxlot == 4){
			return true;
		}else{
			return false;
		}
	}

}
