package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.priletia.cm100h.custom.RelativeLayoutButtonMessage;
import com.priletia.cm100h.utils.EnumApp;
import java.util.ArrayList;

public class MessageSettingVjet1020Activity extends Activity {

	private Spinner spinner_FontType, spinner_FontSize;
	private ListView myListRecentMessages;

	ArrayList<EditText> array_edit_text = null;
	static EditText edt_LastLine = null;

	private EditText  edt_MessageName;
	private LinearLayout linearLayoutRecentMessage;
	private TextView tv_TitleMessagesDesigner, tv_MessageName;

	static EditText line1_edt, line2_edt, line3_edt, line4_edt, line5_edt, line6_edt;
	Bundle extras_message = null;
	
	// message position on the printer, passed in the intent extras
	int message_pos_on_printer = -1;
	String[] arrayMessage;
	String[] arrayMessageRealContent;
	
	// real content of the recent message the user selected in the list
	String recent_message_str_user_selected = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting_vjet1020);
		
        Global global_main = new Global(getApplicationContext());

		// list of recently sent messages
		myListRecentMessages = (ListView) findViewById(R.id.recentmessages_listview);

		linearLayoutRecentMessage = (LinearLayout) findViewById(R.id.linearLayoutRecentMessage);
		line1_edt = (EditText) findViewById(R.id.line1_edt);
		line2_edt = (EditText) findViewById(R.id.line2_edt);
		line3_edt = (EditText) findViewById(R.id.line3_edt);
		line4_edt = (EditText) findViewById(R.id.line4_edt);
		line5_edt = (EditText) findViewById(R.id.line5_edt);
		line6_edt = (EditText) findViewById(R.id.line6_edt);

		// The six line fields in display order, for code that handles all lines together.
		array_edit_text = new ArrayList<EditText>();
		array_edit_text.add(line1_edt);
		array_edit_text.add(line2_edt);
		array_edit_text.add(line3_edt);
		array_edit_text.add(line4_edt);
		array_edit_text.add(line5_edt);
		array_edit_text.add(line6_edt);

		tv_TitleMessagesDesigner = (TextView) findViewById(R.id.tv_TitleMessagesDesigner);
		// The title uses the app's custom font, loaded from assets by name.
		Typeface font_type = Typeface.createFromAsset(getAssets(), Global.fontName);
		tv_TitleMessagesDesigner.setTypeface(font_type);

		tv_MessageName = (TextView) findViewById(R.id.tv_MessageName);
		edt_MessageName = (EditText) findViewById(R.id.edt_MessageName);

		spinner_FontType = (Spinner) findViewById(R.id.spinner_FontType);
		spinner_FontSize = (Spinner) findViewById(R.id.spinner_FontSize);

		String[] array_font_type = getApplicationContext().getResources().getStringArray(
				R.array.array_select_font_type);
		ArrayAdapter<String> adapter_font_type = new ArrayAdapter<String>(
				this,
				android.R.layout.simple_spinner_item,
				array_font_type);
		// The drop-down shows radio-style rows, while the closed spinner uses the simple item
		// layout.
		adapter_font_type.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_FontType.setAdapter(adapter_font_type);

	    String[] array_font_size;

	    // The build decides both the font size list and which of the name field or the recent
	    // messages list is visible. These two UI parts are never shown together.
	    if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {

	    	array_font_size = getApplicationContext().getResources().getStringArray(R.array.array_font_size_priletia);
	    	tv_MessageName.setVisibility(View.VISIBLE);
	    	edt_MessageName.setVisibility(View.VISIBLE);

		    myListRecentMessages.setVisibility(View.GONE);
		    linearLayoutRecentMessage.setVisibility(View.GONE);
	    } else {

	    	array_font_size = getApplicationContext().getResources().getStringArray(
					R.array.array_font_size);
		    tv_MessageName.setVisibility(View.GONE);
		    edt_MessageName.setVisibility(View.GONE);
		    myListRecentMessages.setVisibility(View.VISIBLE);
		    linearLayoutRecentMessage.setVisibility(View.VISIBLE);
	    }

		ArrayAdapter<String> adapter_font_size = new ArrayAdapter<String>(
				this,
				android.R.layout.simple_spinner_item,
				array_font_size);
		adapter_font_size.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_FontSize.setAdapter(adapter_font_size);
		
		// Each size selection calls ShowHideEditTextMessage, so the setSelection calls made from
		// the intent extras below also go through it.
		spinner_FontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 @Override
			 public void onItemSelected(AdapterView<?> parent, View view,
			   int position, long id) {
				 ShowHideEditTextMessage();
			 }
			 @Override
			 public void onNothingSelected(AdapterView<?> parent) {
			 }
		});

	    RelativeLayoutButtonMessage btn_Send = new RelativeLayoutButtonMessage(this, R.id.btn_Send);
		btn_Send.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Send.setText(R.id.text_button_message, getString(R.string.send));
		btn_Send.setImageResource(R.id.icon_button_message, R.drawable.message_send);

		RelativeLayoutButtonMessage btn_Clear = new RelativeLayoutButtonMessage(this, R.id.btn_Clear);
		btn_Clear.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Clear.setText(R.id.text_button_message, getString(R.string.clear));
		btn_Clear.setImageResource(R.id.icon_button_message, R.drawable.message_clear);

		RelativeLayoutButtonMessage btn_Message_Time = new RelativeLayoutButtonMessage(this, R.id.btn_Message_Time);
		btn_Message_Time.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Message_Time.setText(R.id.text_button_message, getString(R.string.time).toLowerCase());
		btn_Message_Time.setImageResource(R.id.icon_button_message, R.drawable.message_time);
	    
		RelativeLayoutButtonMessage btn_Message_Date = new RelativeLayoutButtonMessage(this, R.id.btn_Message_Date);
		btn_Message_Date.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Message_Date.setText(R.id.text_button_message, getString(R.string.date).toLowerCase());
		btn_Message_Date.setImageResource(R.id.icon_button_message, R.drawable.message_date);
		
		RelativeLayoutButtonMessage btn_Message_Counter = new RelativeLayoutButtonMessage(this, R.id.btn_Message_Counter);
		btn_Message_Counter.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Message_Counter.setText(R.id.text_button_message, getString(R.string.counter).toLowerCase());
		btn_Message_Counter.setImageResource(R.id.icon_button_message, R.drawable.message_count);
		
		RelativeLayoutButtonMessage btn_Message_ShiftCode = new RelativeLayoutButtonMessage(this, R.id.btn_Message_ShiftCode);
		btn_Message_ShiftCode.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Message_ShiftCode.setText(R.id.text_button_message, getString(R.string.shift).toLowerCase());
		btn_Message_ShiftCode.setImageResource(R.id.icon_button_message, R.drawable.message_shift);
		
		RelativeLayoutButtonMessage btn_Message_BarCode = new RelativeLayoutButtonMessage(this, R.id.btn_Message_BarCode);
		btn_Message_BarCode.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Message_BarCode.setText(R.id.text_button_message, getString(R.string.code).toLowerCase());
		btn_Message_BarCode.setImageResource(R.id.icon_button_message, R.drawable.message_code);

		RelativeLayoutButtonMessage btn_Message_Logo = new RelativeLayoutButtonMessage(this, R.id.btn_Message_Logo);
		btn_Message_Logo.setBackgroundResource(R.drawable.bg_button_on_message);
		btn_Message_Logo.setText(R.id.text_button_message, getString(R.string.logo).toLowerCase());
		btn_Message_Logo.setImageResource(R.id.icon_button_message, R.drawable.message_logo);

		// The box/lot, counter and shift code settings are loaded before any insert dialog can be
		// opened from this screen.
		global_main.LoadBoxLotConfigFile();
		global_main.LoadCounterConfigFile();
		global_main.LoadShiftCodeFromAppConfig();
		
		// Fills the recent messages list and the two arrays that the item click handler below
		// indexes into.
		readFileAndUpdateRecentMessagesListView();
		
		// message data passed in by the calling activity
		extras_message = getIntent().getExtras();
		if (extras_message != null) {
			// get message user defined position that will be send to printer
			message_pos_on_printer = extras_message.getInt("message_position");

			// get message user defined font_size that will be send to printer
			int font_size_from_printer = extras_message.getInt("message_font_size");
			
		    if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
				// Maps the printer's font size code to a spinner index. The Priletia size list has a
				// different layout, so codes 2, 3, 4 and 6 land on indices 2 to 5 and index 1 is
				// never chosen from here. Codes not listed, such as 5, and a missing extra (getInt
				// then returns 0) fall back to index 0.
				switch (font_size_from_printer) {
				case 1: spinner_FontSize.setSelection(0);
				   	    break;
				case 2: spinner_FontSize.setSelection(2);
				   	    break;
				case 3: spinner_FontSize.setSelection(3);
				   	    break;
				case 4: spinner_FontSize.setSelection(4);
				   	    break;
				case 6: spinner_FontSize.setSelection(5);
				   	    break;
				default: spinner_FontSize.setSelection(0);
		             	 break;
				}
		    } else {

				// Here codes 1, 2, 3, 4 and 6 map to consecutive indices 0 to 4; any other code
				// selects index 0.
				switch (font_size_from_printer) {
				case  1: spinner_FontSize.setSelection(0);
				   	     break;
				case  2: spinner_FontSize.setSelection(1);
				   	     break;
				case  3: spinner_FontSize.setSelection(2);
				   	     break;
				case  4: spinner_FontSize.setSelection(3);
				   	     break;
				case  6: spinner_FontSize.setSelection(4);
				   	     break;
				default: spinner_FontSize.setSelection(0);
		             	 break;
				}
		    }

			String message_name = extras_message.getString("message_name");
			String line_1 = extras_message.getString("message_line_1");
			String line_2 = extras_message.getString("message_line_2");
			String line_3 = extras_message.getString("message_line_3");
			String line_4 = extras_message.getString("message_line_4");
			String line_5 = extras_message.getString("message_line_5");
			String line_6 = extras_message.getString("message_line_6");

			// Absent extras leave the field as the layout defined it, instead of setting it to
			// null.
			if (message_name != null) {
				edt_MessageName.setText(message_name);
			}

			if (line_1 != null) {
				line1_edt.setText(line_1);
			}
			if (line_2 != null) {
				line2_edt.setText(line_2);
			}
			if (line_3 != null) {
				line3_edt.setText(line_3);
			}
			if (line_4 != null) {
				line4_edt.setText(line_4);
			}
			if (line_5 != null) {
				line5_edt.setText(line_5);
			}
			if (line_6 != null) {
				line6_edt.setText(line_6);
			}
		}

		edt_MessageName.addTextChangedListener(new TextWatcher() {
			private String name_before;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Snapshot the whole text before every edit so a rejected change can be undone in
				// one step.
				name_before = edt_MessageName.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only characters in the 7-bit ASCII range are accepted. A failed edit restores
				// the snapshot. That setText fires this watcher again, but the restored text is
				// ASCII, so the second pass does nothing. The cursor is then moved to the end,
				// because setText resets it.
				if (edt_MessageName.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					edt_MessageName.setText(name_before);
					edt_MessageName.setSelection(edt_MessageName.length());
					edt_MessageName.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});

		// The six line watchers apply the same ASCII-only rule as the name field. They are
		// attached after the extras have filled the fields, so text that comes in through the
		// intent is not put through this check.
		line1_edt.addTextChangedListener(new TextWatcher() {
			private String line1_before;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				line1_before = line1_edt.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (line1_edt.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					line1_edt.setText(line1_before);
					line1_edt.setSelection(line1_edt.length());
					line1_edt.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});
		
		line2_edt.addTextChangedListener(new TextWatcher() {
			private String line2_before;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				line2_before = line2_edt.getText().toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (line2_edt.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					line2_edt.setText(line2_before);
					line2_edt.setSelection(line2_edt.length());
					line2_edt.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});
		
		line3_edt.addTextChangedListener(new TextWatcher() {
			private String line3_before;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				line3_before = line3_edt.getText().toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (line3_edt.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					line3_edt.setText(line3_before);
					line3_edt.setSelection(line3_edt.length());
					line3_edt.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});
		
		line4_edt.addTextChangedListener(new TextWatcher() {
			private String line4_before;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				line4_before = line4_edt.getText().toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (line4_edt.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					line4_edt.setText(line4_before);
					line4_edt.setSelection(line4_edt.length());
					line4_edt.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});
		
		line5_edt.addTextChangedListener(new TextWatcher() {
			private String line5_before;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				line5_before = line5_edt.getText().toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (line5_edt.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					line5_edt.setText(line5_before);
					line5_edt.setSelection(line5_edt.length());
					line5_edt.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});
		
		line6_edt.addTextChangedListener(new TextWatcher() {
			private String line6_before;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				line6_before = line6_edt.getText().toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (line6_edt.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					line6_edt.setText(line6_before);
					line6_edt.setSelection(line6_edt.length());
					line6_edt.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});
		
		btn_Message_Time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				 // Only the first focused line is used, checked in order from line 1 to line 6.
				 // time_can_insert must agree before the time dialog opens.
				 String keyword = "[Time]";

				if (line1_edt.isFocused()) {
					if (time_can_insert()) {
						TimeSettingDialog(line1_edt, keyword);
					}
				} else if (line2_edt.isFocused()) {
					if (time_can_insert()) {
						TimeSettingDialog(line2_edt, keyword);
					}
				} else if (line3_edt.isFocused()) {
					if (time_can_insert()) {
						TimeSettingDialog(line3_edt, keyword);
					}
				} else if (line4_edt.isFocused()) {
					if (time_can_insert()) {
						TimeSettingDialog(line4_edt, keyword);
					}
				} else if (line5_edt.isFocused()) {
					if (time_can_insert()) {
						TimeSettingDialog(line5_edt, keyword);
					}
				} else if (line6_edt.isFocused()) {
					if (time_can_insert()) {
						TimeSettingDialog(line6_edt, keyword);
					}
				}
			}
		});

		btn_Message_Date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (line1_edt.isFocused()
				|| line2_edt.isFocused()
				|| line3_edt.isFocused()
				|| line4_edt.isFocused()
				|| line5_edt.isFocused()
				|| line6_edt.isFocused()) {
					DateExpireDateInsertDialog();
				}
			}
		});

		btn_Message_Logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (line1_edt.isFocused()
				|| line2_edt.isFocused()
				|| line3_edt.isFocused()
				|| line4_edt.isFocused()
				|| line5_edt.isFocused()
				|| line6_edt.isFocused()) {
					LogoInsertDialog();
				}
			}
		});

		btn_Message_Counter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (line1_edt.isFocused()
				|| line2_edt.isFocused()
				|| line3_edt.isFocused()
				|| line4_edt.isFocused()
				|| line5_edt.isFocused()
				|| line6_edt.isFocused()) {
					CounterBoxLotInsertDialog();
				}
			}
		});
		
		btn_Message_ShiftCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (line1_edt.isFocused()
				|| line2_edt.isFocused()
				|| line3_edt.isFocused()
				|| line4_edt.isFocused()
				|| line5_edt.isFocused()
				|| line6_edt.isFocused()) {
					
					// The shift code is set up on its own screen and not inserted directly here. A
					// line must still have focus for the button to act.
					Intent i = new Intent(MessageSettingVjet1020Activity.this, ShiftCodeActivity.class);
					MessageSettingVjet1020Activity.this.startActivity(i);
				}
			}
		});
		
		btn_Message_BarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the other insert buttons, this does nothing unless one of the six message
				// lines has focus, because the inserted item goes into the focused line.
				if (line1_edt.isFocused()
				|| line2_edt.isFocused()
				|| line3_edt.isFocused()
				|| line4_edt.isFocused()
				|| line5_edt.isFocused()
				|| line6_edt.isFocused()) {
					
					// a barcode may only be inserted on the last line
					if (edt_LastLine != null && edt_LastLine.isFocused()) {
						BarcodeStaticDynamicInsertDialog();	
					} else {
						DialogWarningInsertBarcodeNotEndLine();
					}
				}
			}
		});
		
		btn_Clear.setOnClickListener(new View.OnClickListener() {
			// Clearing always goes through a confirmation dialog.
			@Override
			public void onClick(View v) {
			    ClearMessagesDialog();
			}
		});

		btn_Send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the Priletia build shows the message name field, so only that build refuses
				// to send while the name is empty or whitespace. Other builds go straight to the
				// confirmation dialog.
				if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {

					if (edt_MessageName.getText().toString().trim().length() > 0) {

						SendMessageConfirmationDialog();
					} else {
						new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
									   .setTitle(R.string.messages_designer)
									   .setMessage(R.string.message_name_is_empty)
									   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										   @Override
										   public void onClick(DialogInterface dialog, int which) {
											   dialog.dismiss();
										   }
									   }).create().show();
					}
				} else {

					SendMessageConfirmationDialog();
				}
			}
		});


		// clicking a recent message shows it in a dialog
		myListRecentMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// arrayMessage (display text) and arrayMessageRealContent (content) are read by
				// the same position, so they must stay parallel and the same length as the list
				// adapter. Entries ending in "No message" are placeholders and open no dialog.
				if (arrayMessage[position].endsWith("No message") == false) {
					recent_message_str_user_selected = arrayMessageRealContent[position];
				    ShowMessageOnRecentsListDialog();
				}
			}
		});

	}
	
}
