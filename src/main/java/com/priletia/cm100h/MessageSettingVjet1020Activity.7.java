package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Edits a six-line message and offers dialogs that insert time, date and expiry keywords into a
 * line, after validating the format the user typed and saving it to the app config file.
 */
public class MessageSettingVjet1020Activity extends Activity 
{

	String recent_message_str_user_selected = "";
	private Spinner spinner_FontType;
	private Spinner spinner_FontSize;
	static EditText line1_edt;
	static EditText line2_edt;
	static EditText line3_edt;
	static EditText line4_edt;
	static EditText line5_edt;
	static EditText line6_edt;
	public void ShowMessageOnRecentsListDialog()
	{
		
		// Splits the stored recent message on '#'; at least 7 fields are needed below (six lines
		// plus the time at index 6), or the indexing throws ArrayIndexOutOfBoundsException before
		// the dialog shows.
		final String[] array_message_line = recent_message_str_user_selected.split("#");
		String mask_string ="Line 1: " + array_message_line[0]+"-Line 2: " +array_message_line[1]
				+"-Line 3: " +array_message_line[2] + "-Line 4: "+array_message_line[3]+ "-Line 5: " + array_message_line[4]
						+ "-Line 6: "+array_message_line[5] +"at: "+array_message_line[6];
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.your_message))
		.setMessage(mask_string)
		.setPositiveButton(getString(R.string.select),new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				int font_type =0;
				int font_size =0;
				// split never returns null, so this check always passes and the spinners are
				// always set.
				if(array_message_line != null)
				{
					// Font type and size sit at indices 7 and 8 only in entries with nine or more
					// fields; shorter entries leave both spinners at position 0.
					if(array_message_line.length >=9)
					{
						String str_font_type = array_message_line[7];
						String str_font_size = array_message_line[8];
						// The pattern also matches an empty string, and Integer.valueOf("") throws
						// NumberFormatException, so an empty font field after the split would
						// crash here.
						if(str_font_type.matches("^[0-9]*$"))
						{
							font_type = Integer.valueOf(str_font_type);
						}
						if(str_font_size.matches("^[0-9]*$"))
						{
							font_size = Integer.valueOf(str_font_size);
						}
					}
					// The stored number is used directly as a spinner position, so it must be
					// within the spinner's adapter range.
					spinner_FontType.setSelection(font_type);
					spinner_FontSize.setSelection(font_size);

				}
				
				
				line1_edt.setText(array_message_line[0]);
				line2_edt.setText(array_message_line[1]);
				line3_edt.setText(array_message_line[2]);
				line4_edt.setText(array_message_line[3]);
				line5_edt.setText(array_message_line[4]);
				
				line6_edt.setText(array_message_line[5]);
				
				Log.d("LINE 6",line6_edt.getText().toString());
			}
		})
		.setNegativeButton(getString( R.string.cancel), new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				
				
			}
		}).create().show();
		
	}
	/**
	 * Shows the time format dialog prefilled with the saved format or "hh:mm:ss tt". A valid
	 * format inserts the keyword into the given line and is saved; an invalid one shows an error
	 * that reopens this dialog.
	 */
	public void TimeSettingDialog(final EditText line_edittext,final String keyword)
	{
		final View timeformat_view = LayoutInflater.from(this).inflate(R.layout.dialog_time_format_vjet1020, null);
		final EditText timeformat_edittext = (EditText) timeformat_view.findViewById(R.id.time_format_edittext);
		final Global global14 = new Global(getApplicationContext());
		String timeformatsaved = global14.read_value_from_appconfig_file("time_format");
		if(timeformatsaved.length() >0)
		{
			timeformat_edittext.setText(timeformatsaved);
		}else
		{
			timeformat_edittext.setText("hh:mm:ss tt");
		}
		
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.time))
		.setView(timeformat_view)
		.setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String timeformat_str = timeformat_edittext.getText().toString();
				
				
					if(CheckTimeFormat(timeformat_str))
					{
						// The keyword is inserted, not the format itself; the format is only saved
						// for later use.
						insertText(line_edittext, keyword);
						global14.save_value_to_appconfig_file("time_format", timeformat_str);
						
						
					}
					else
					{
						DialogTimeFormatInvalid(line_edittext, keyword);
					}
				}
				
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
		
	}
	/**
	 * Same flow as the time dialog for dates, with "dd-mm-yyyy" as the default format.
	 */
	public void DateSettingDialog(final EditText line_edt,final String keyword)
	{
		final View date_format_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_date_format_vjet1020, null);
		final Global global6 = new Global(getApplicationContext());
		final EditText date_format_inputtext = (EditText) date_format_dialog.findViewById(R.id.date_format_edittext);
		String date_saved_format = global6.read_value_from_appconfig_file("date_format");
		if(date_saved_format.length() !=0)
		{
			date_format_inputtext.setText(date_saved_format);
		}
		else
		{
			date_format_inputtext.setText("dd-mm-yyyy");
		}
		new AlertDialog.Builder(this).setView(date_format_dialog).setTitle(getString(R.string.date)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String date_format_str = date_format_inputtext.getText().toString();
				if(CheckDateFormat(date_format_str))
				{	
					
						insertText(line_edt, keyword);
						global6.save_value_to_appconfig_file("date_format", date_format_str);
				}
				else
				{
					DialogDateFormatInvalid(line_edt, keyword,true);
					
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	/**
	 * Accepts a date format only if it contains at least one of J, D, M, Y, checked
	 * case-insensitively. Each letter present must appear in one contiguous run: J exactly 3, D 1
	 * to 2, M 1 to 3, Y 2 or 4. Other characters are ignored, so "dd-mm-yyyy" passes and
	 * "dd-mm-yy-y" fails on Y.
	 */
	public boolean CheckDateFormat(String date_format_input)
	{
		boolean result =true;
		if(date_format_input.trim().equals(""))
		{
			result = false;
			return result;
		}else
		{
			
			
			// Locale.ENGLISH keeps uppercasing independent of the device locale, which matters for
			// letters such as i.
			String date_format_input_uppercase = date_format_input.toUpperCase(Locale.ENGLISH);
			if(date_format_input_uppercase.contains("J") == false 
			&& date_format_input_uppercase.contains("D") == false 
			&& date_format_input_uppercase.contains("M") == false 
			&& date_format_input_uppercase.contains("Y") == false)
			{
				result = false;
			}
			if(date_format_input_uppercase.contains("J") && result == true)
			{
				int count_j = StringUtils.countMatches(date_format_input_uppercase, "J");
				if(count_j != 3)
				{
					result = false;
				}
				else
				{
					if(!CheckPostionOfCharacterContinous(date_format_input_uppercase, "J"))
					{
						result = false;
					}
				}
				
				
			}
			if(date_format_input_uppercase.contains("D") && result == true)
			{
				int count_d = StringUtils.countMatches(date_format_input_uppercase, "D");
				if(count_d <1 || count_d >2 )
				{
					result = false;
				}
				else
				{
					if(!CheckPostionOfCharacterContinous(date_format_input_uppercase, "D"))
					{
						result = false;
					}
				}
				
				
			}
			if(date_format_input_uppercase.contains("M") && result ==true)
			{
				int count_m = StringUtils.countMatches(date_format_input_uppercase, "M");
				if(count_m <1 || count_m > 3)
				{
					result = false;
				}
				else
				{
					if(!CheckPostionOfCharacterContinous(date_format_input_uppercase, "M"))
					{
						result = false;
					}
				}
				
			}
			if(date_format_input_uppercase.contains("Y") && result == true)
			{
				int count_y = StringUtils.countMatches(date_format_input_uppercase, "Y");
				if(count_y != 2 && count_y != 4)
				{
					result = false;
				}
				else
				{
					if(!CheckPostionOfCharacterContinous(date_format_input_uppercase, "Y"))
					{
						result = false;
					}
				}
				
				
			}
					
			
		}
		return result;
	}
	/**
	 * Shared error dialog for both date entry points; the flag chooses which dialog to reopen so
	 * the user returns to where the bad input came from.
	 */
	public void DialogDateFormatInvalid(final EditText line_edt,final String keyword, final boolean reshow_dialog_date)
	{
		new AlertDialog.Builder(this).setTitle(R.string.date).setMessage(R.string.date_format_invalid).setPositiveButton(R.string.ok, new  DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
					if(reshow_dialog_date)
					{
						DateSettingDialog(line_edt, keyword);
					}
					else
					{
						ExpireDateSettingDialog(line_edt, keyword);
					}
			
					
					
					
				
			}
		}).create().show();
	}
	/**
	 * Returns true when every occurrence of char_guess in word is adjacent to the previous one,
	 * meaning one contiguous run. For example "YYYY" gives positions 0,1,2,3 and true, while "Y-Y"
	 * gives 0,2 and false. Returns false for a blank word or blank char_guess, or when there are
	 * no occurrences.
	 */
	public boolean CheckPostionOfCharacterContinous(String word , String char_guess)
	{
		boolean result = false;
		if(word.trim().equals(""))
		{
			return result;
			
		}
		else if(char_guess.trim().equals(""))
		{
			return result;
		}
		else
		{
			ArrayList<Integer> arraypostionofCharacter = new ArrayList<Integer>();
			int index  = word.indexOf(char_guess);
			while(index >=0)
			{
				arraypostionofCharacter.add(index);
				// Searching from index+1 finds every occurrence, including overlapping ones.
				index = word.indexOf(char_guess, index+1);
			}
			int arraycount = arraypostionofCharacter.size();
			if(arraycount <1)
			{
				return result;
			}
			else if(arraycount ==1)
			{
				result = true;
				return result;
			}
			else if (arraycount >1)
			{
				result =true;
				for(int i=arraycount-1;i>0;i--)
				{
					int postionofcurrentcharacter = arraypostionofCharacter.get(i);
					int postionoftheprecharacter = arraypostionofCharacter.get(i-1);
					int devitionofcurrentpostionandpreposition = postionofcurrentcharacter - postionoftheprecharacter;
					// The loop keeps going after a gap, but the result stays false.
					if(devitionofcurrentpostionandpreposition > 1)
					{
						result = false;
						
					}
				}
			}
			
		}
		
		
		return result;
	}
	/**
	 * Case-sensitive, unlike the date check. H (24-hour) cannot be combined with h or t. h must
	 * appear 1 to 2 times, as must H, m and s, each in one contiguous run. t marks 12-hour mode:
	 * it needs h and must be exactly "tt" at the very end. For example "HH:mm:ss" and "hh:mm tt"
	 * pass, while "hh:mm t" fails.
	 */
	public boolean CheckTimeFormat(String time_format_input)
	{
		boolean result = true;
		if(time_format_input.trim().equals(""))
		{
			result = false;
		}else 
		{
			if(time_format_input.contains("H") == false 
					&& time_format_input.contains("h") == false
					&& time_format_input.contains("t") == false 
					&& time_format_input.contains("m") == false 
					&& time_format_input.contains("s") == false)
					
			{
				result = false;
			}
			if(time_format_input.contains("H") && result == true )
			{
				//the time = hour uppercase must be contains in time format  it couldnots contain with hour mode of 12h. 
				if(time_format_input.contains("h") || time_format_input.contains("t"))
				{
					result = false;
				}
					
				if(result)
				{
					int count_h_uppercase  = StringUtils.countMatches(time_format_input, "H");
					if(count_h_uppercase == 1 || count_h_uppercase ==2)
					{
						if(!CheckPostionOfCharacterContinous(time_format_input, "H"))
						{
							result = false;
						}
					}
					else
					{
						result = false;
					}
					
				}
				
				//check the uppercase h with postion
			}
			if( time_format_input.contains("h") == true && result)
			{
				//hour with lowercase H must be contains with hour mode 12h. 
				if(time_format_input.contains("H"))
				{
					result = false;
				}
				
				if(result)
				{
					int count_h_lowercase = StringUtils.countMatches(time_format_input, "h");
					if(count_h_lowercase ==1 || count_h_lowercase == 2)
					{
						if(!CheckPostionOfCharacterContinous(time_format_input, "h"))
						{
							result = false;
						}
					}else
					{
						result = false;
					}
				}
				
			}
			if(time_format_input.contains("m") == true && result)
			{
				int count_m = StringUtils.countMatches(time_format_input, "m");
				if(count_m ==1 || count_m == 2)
				{
					if(!CheckPostionOfCharacterContinous(time_format_input, "m"))
					{
						result = false;
					}
				}
				else
				{
					result = false;
				}			

			}
			if(time_format_input.contains("s")&& result)
			{
				int count_s = StringUtils.countMatches(time_format_input, "s");
				if(count_s ==1 || count_s ==2)
				{
					if(!CheckPostionOfCharacterContinous(time_format_input, "s"))
					{
						result = false;
					}
				}
				else
				{
					result = false;
				}
			}
			if(time_format_input.contains("t") && result)
			{
				//if user want to show hour with 12 hour mode. 
				if(time_format_input.contains("H"))
				{
					result = false;
				}
				if(time_format_input.contains("h") == false)
				{
					result = false;
				}
				//end of time format the have to endWith tt
				if(time_format_input.endsWith("tt") == false)
				{
					result = false;
				}
				if(result)
				{
					int count_t = StringUtils.countMatches(time_format_input, "t");
					if(count_t != 2)
					{
						result = false;
						
					}
					else
					{
						if(!CheckPostionOfCharacterContinous(time_format_input, "t"))
						{
							result = false;
						}
					}
				}
				
			}
					
		}
		return result;
	}
	public void DialogTimeFormatInvalid(final EditText line_edt, final String keyword)
	{
		new AlertDialog.Builder(this).setTitle(R.string.time).setMessage(R.string.time_format_invalid).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
					TimeSettingDialog(line_edt,keyword);	
			}
		}).create().show();
	}
	
	/**
	 * Shows the expiry dialog, prefilled from the saved "days#format" value or defaulting to 30
	 * and "dd-mm-yyyy". An empty field or a day count over 3650 shows the limit message and
	 * reopens this dialog.
	 */
	public void ExpireDateSettingDialog(final EditText line_edt,final String keyword) 
	{
		final View expire_view = LayoutInflater.from(this).inflate(R.layout.dialog_expire_date, null);
		final Global global7 = new Global(getApplicationContext());
		final EditText expire_value = (EditText) expire_view.findViewById(R.id.expire_date_value);
		final EditText expire_date_format_editText = (EditText) expire_view.findViewById(R.id.expire_date_format_edittext);
		expire_date_format_editText.setHint("Ex: DD-MM-YYYY");
		expire_date_format_editText.setEnabled(true);
		String exp_data_str = global7.read_value_from_appconfig_file("expiredate_format");
		if(exp_data_str.length() != 0)
		{
			// Assumes the saved value has the "days#format" shape written on line 534; a value
			// without '#' makes exp_array[1] throw.
			String[] exp_array = exp_data_str.split("#");
			
			if(!exp_array[1].equals(""))
			{
				expire_value.setText(exp_array[0]);
				expire_date_format_editText.setText(exp_array[1]);
			}
		}
		else
		{
			expire_value.setText("30");
			expire_date_format_editText.setText("dd-mm-yyyy");
		}
		
		new AlertDialog.Builder(this).setTitle(getString(R.string.expired_date)).setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String expire_number = expire_value.getText().toString();
				String expire_format = expire_date_format_editText.getText().toString();
				// Integer.valueOf throws on non-numeric or out-of-int-range text, so the
				// expire_value field must only accept digits. The length checks come first so the
				// empty case never reaches the parse.
				if(expire_number.length() ==0 || expire_format.length()==0 || Integer.valueOf(expire_number) > 3650)
				{
					new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
					.setTitle(getString(R.string.expired_date))
					.setMessage(getString(R.string.the_maximum_of_expire_date))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ExpireDateSettingDialog(line_edt, keyword);
							
						}

					}).create().show();
				}
				else
				{
					// Expiry formats use the same date rules; on failure the error dialog reopens
					// the expiry dialog because reshow_dialog_date is false.
					if(CheckDateFormat(expire_format))
					{
						insertText(line_edt, keyword);
						global7.save_value_to_appconfig_file("expiredate_format", expire_number+"#"+expire_format);
					}else
					{
						DialogDateFormatInvalid(line_edt, keyword,false);
					}
				}
					
			}
		}).setNegativeButton(getString(R.string.cancel), null).setView(expire_view).create().show();
	}

	

	
	
}
