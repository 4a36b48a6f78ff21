package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import com.priletia.cm100h.custom.BarcodePrinterGenerateWatcher;
import com.priletia.cm100h.custom.RelativeLayoutButtonMessage;
import com.priletia.cm100h.utils.Constant;
import com.priletia.cm100h.utils.EnumApp;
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
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;

/**
 * Message settings screen with the six text line inputs, font and barcode
 * options, and recent message state.
 */
public class MessageSettingVjet1020Activity extends Activity 
{
	
	public static int font_size_id=0;
	public static int LOGO_SELECTED_INDEX =0;
	
	/**
	 * The six line fields in order, so index i holds line i+1. ShowHideEditTextMessage walks this
	 * list top-down and depends on that order to stop at the last enabled line. It stays null
	 * until onCreate fills it, and the walk is skipped while it is null.
	 */
	ArrayList<EditText> array_edit_text = null;
	
	/**
	 * Static so the static helpers (counLogoAreUsed, insertLogoString, countShiftCodeAreUsed,
	 * insertShiftCodeString) can read and edit the lines without an instance. Each onCreate points
	 * them at the views of the instance being created.
	 */
	static EditText line1_edt , line2_edt , line3_edt, line4_edt , line5_edt , line6_edt;
	/**
	 * The lowest enabled line for the chosen font size, set in every branch of
	 * ShowHideEditTextMessage. The barcode button opens the barcode dialog only while this field
	 * has focus, and it stays null until the size spinner first reports a selection.
	 */
	static EditText edt_LastLine=null;

	private Spinner spinner_FontType, spinner_FontSize;
	
    private ListView myListRecentMessages;
		
	/**
	 * Parallel arrays for the recent list: arrayMessage holds the short label shown for each
	 * record and arrayMessageRealContent holds the raw '#'-separated line at the same index. When
	 * the file has no lines, arrayMessage is replaced by the single label "No message" and
	 * arrayMessageRealContent keeps whatever it held before, which is why the click handler checks
	 * the label first.
	 */
	String[] arrayMessage;
	String[] arrayMessageRealContent;
	/**
	 * Fields of the saved static barcode setting, split on the group separator when
	 * StaticBarcodeSettingDialog restores the saved values.
	 */
	String []data_array;
	/**
	 * Readers opened over the recent messages file by readFileAndUpdateRecentMessagesListView:
	 * numberLine only counts lines and br reads them. Both are closed at the end of a successful
	 * read.
	 */
	private LineNumberReader numberLine;
	private BufferedReader br;

	
	
	/**
	 * Message name input, shown only in the name-field build (the branch where Global.builOfAgent
	 * is BuildOfAgent.Priletia). There Send refuses a blank name, and the name is sent to the
	 * printer before the message text.
	 */
	private EditText edt_MessageName;
	private TextView tv_MessageName, tv_TitleMessagesDesigner;
	
	
	private LinearLayout linearLayoutRecentMessage;

	//saving the data
	Bundle extras_message=null;
	/**
	 * Set from the "message_position" extra when the activity is started with extras, and -1
	 * otherwise.
	 */
	int message_pos_on_printer=-1;
		
	String str_from_line1_1020="";
	String str_from_line2_1020="";
	String str_from_line3_1020="";
	String str_from_line4_1020="";
	String str_from_line5_1020="";
	String str_from_line6_1020="";
	String content_recent_message_1020="";
	
	/**
	 * Set by checkCounterStringAndSetup to the counter index 0 to 5 being checked in its loop.
	 */
	int counter_position=0;
	/**
	 * Index of the last counter examined by checkRepeatCounter.
	 */
	int check_repeat_counter_id=0;
	int boxlot_counter_id=0;
	/**
	 * Index 0 to 2 of the shift code that checkRepeatShiftCode found repeated; it is shown in that
	 * method's warning.
	 */
	int shift_code_id=0;
	
	/**
	 * sendAllOfMessage upper-cases the whole final command string when this value is 1, and leaves
	 * the text as typed for any other value.
	 */
	int FONT_TYPE_INDEX=0;
	/**
	 * Index 0 to 5 of the counter chosen in the counter dialog.
	 */
	int counter_number_selected=0;
	 /**
	  * Raw '#'-separated record picked in the recent list. ShowMessageOnRecentsListDialog splits
	  * it to show and restore the message.
	  */
	 String recent_message_str_user_selected="";
	 
	 /**
	  * Current static barcode settings: the barcode type as a spinner position, width 1 to 4,
	  * height 1 to 3 and the text flag. The dialog listeners update them and the Insert button
	  * passes them to SetStaticBarcode_Global. Being fields, they keep their last values between
	  * dialogs, so width 3 and height 2 apply until a radio button is checked.
	  */
	 int type_index_static=0;
	 int width_barcode_static=3;
	 int height_barcode_static=2;
	 int enable_text_index_static=1;// 0 false  1 true
	 
	 
	 /**
	  * Current dynamic barcode settings, kept like the static ones and written by the dynamic
	  * barcode dialog's listeners. direction_dynamic is 0 for up and 1 for down.
	  */
	 int type_index_dynamic=0;
	 int width_barcode_dynamic=3;
	 int height_barcode_dynamic=2;
	int enable_text_index_dynamic=1;// 0 false  1 true
	int direction_dynamic =0;// 0 up  1 down
	int fill_zero_dynamic=1;// 1 true  0 false
	
	/**
	 * Total data lengths the dynamic barcode dialog computes for UPC-A, EAN-13 and Interleaved 2
	 * of 5: prefix plus suffix plus the digit count of the far end of the counter range.
	 */
	int len_codeUPCA, len_codeEAN, len_code2of5;

	
	/**
	 * Builds the screen in a fixed order. It binds the views, fills the font spinners (the size
	 * list depends on the build) and styles the tool buttons. It then loads the box/lot, counter
	 * and shift code settings into Global, fills the recent list, applies any message passed in
	 * the intent, and installs the input filters and button handlers. The size spinner's listener
	 * runs ShowHideEditTextMessage; the spinner also reports its initial selection once it is laid
	 * out, which enables the right lines and sets edt_LastLine.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting_vjet1020);
		
        // Only used here to load the three config files into Global's static arrays before any
        // dialog or send check reads them.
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

		// The order of add calls fixes the line order that ShowHideEditTextMessage relies on.
		// Inserting or reordering entries would change which lines get their barcode tags
		// stripped.
		array_edit_text = new ArrayList<EditText>();
		array_edit_text.add(line1_edt);
		array_edit_text.add(line2_edt);
		array_edit_text.add(line3_edt);
		array_edit_text.add(line4_edt);
		array_edit_text.add(line5_edt);
		array_edit_text.add(line6_edt);

		tv_TitleMessagesDesigner = (TextView) findViewById(R.id.tv_TitleMessagesDesigner);
		// The title typeface is loaded from the assets folder by Global.fontName.
		// Typeface.createFromAsset throws when that asset is missing, so startup depends on it.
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
		adapter_font_type.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_FontType.setAdapter(adapter_font_type);

	    String[] array_font_size;

	    // The name-field build uses its own size list, shows the message name input and hides the
	    // recent list. Other builds do the reverse. Recent messages are still read and saved in
	    // both builds; the name-field build just does not show them.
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
		
		// Each size change re-enables the lines for the new size. It clears the text of every line
		// beyond the new line count and removes barcode tags from lines above the new last line.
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

	    // Each tool button gets the same background, a label from the string resources and an
	    // icon. Time, date, counter, shift, code and logo labels are lower-cased, while Send and
	    // Clear keep their case.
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

		// Fills Global's static counter, box/lot and shift code arrays. The dialogs and the
		// send-time checks read those arrays, and several of them reload the files again just
		// before use.
		global_main.LoadBoxLotConfigFile();
		global_main.LoadCounterConfigFile();
		global_main.LoadShiftCodeFromAppConfig();
		
		// Shows the stored recent messages right away. A missing file is created empty, and the
		// list then shows the single "No message" entry.
		readFileAndUpdateRecentMessagesListView();
		
		// message data passed in by the calling activity
		extras_message = getIntent().getExtras();
		// Extras describe an existing message: its position, font size code, font type, name and
		// six lines. A missing int key reads as 0 and a missing string as null, and a null string
		// leaves the matching field unchanged.
		if (extras_message != null) {
			// get message user defined position that will be send to printer
			message_pos_on_printer = extras_message.getInt("message_position");

			// get message user defined font_size that will be send to printer
			int font_size_from_printer = extras_message.getInt("message_font_size");
			
		    if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
				// The printer's font size code 0 to 5 is the index in the Priletia size list (1 line,
				// 1 line 8 mm, 2, 3, 4, 6 lines), so each code selects its own index; a missing
				// extra (getInt then returns 0) falls back to index 0.
				switch (font_size_from_printer) {
				case 1: spinner_FontSize.setSelection(1);
				   	    break;
				case 2: spinner_FontSize.setSelection(2);
				   	    break;
				case 3: spinner_FontSize.setSelection(3);
				   	    break;
				case 4: spinner_FontSize.setSelection(4);
				   	    break;
				case 5: spinner_FontSize.setSelection(5);
				   	    break;
				default: spinner_FontSize.setSelection(0);
		             	 break;
				}
		    } else {

				// In other builds the size list has positions 0 to 4 for 1, 2, 3, 4 and 6 lines,
				// so printer codes 1, 2, 3, 4 and 6 map to positions 0 to 4. Example: code 6
				// selects position 4, the six-line entry. Code 5, any unlisted code and a missing
				// extra (0) select position 0.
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

			// The printer's font type: 0 normal, 1 upper case, the order of the font type list.
			spinner_FontType.setSelection(extras_message.getInt("message_font_type"));

			// Strings stay null when the caller did not supply them, and the null checks below
			// keep the current text in that case.
			String message_name = extras_message.getString("message_name");
			String line_1 = extras_message.getString("message_line_1");
			String line_2 = extras_message.getString("message_line_2");
			String line_3 = extras_message.getString("message_line_3");
			String line_4 = extras_message.getString("message_line_4");
			String line_5 = extras_message.getString("message_line_5");
			String line_6 = extras_message.getString("message_line_6");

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

		// Keeps the name ASCII only: beforeTextChanged remembers the text before the edit, and
		// afterTextChanged puts it back if the new text has any character outside \p{ASCII} (code
		// points 0 to 127). It then moves the cursor to the end and shows the error. Restoring the
		// text runs the watcher once more, but the restored text is ASCII, so that pass changes
		// nothing.
		edt_MessageName.addTextChangedListener(new TextWatcher() {
			private String name_before;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				name_before = edt_MessageName.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (edt_MessageName.getText().toString().matches("^\\p{ASCII}*$")) {
				} else {
					edt_MessageName.setText(name_before);
					edt_MessageName.setSelection(edt_MessageName.length());
					edt_MessageName.setError(getString(R.string.invalid_128_asscii));
				}	
			}
		});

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
		
		// Acts only on the focused line, and does nothing when no line has focus. time_can_insert
		// refuses with a warning if any line already holds [Time]. Otherwise TimeSettingDialog
		// asks for the time format and inserts the tag only when that format is valid.
		btn_Message_Time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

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

		// Opens the date type chooser only while a line has focus. The one-per-message checks and
		// the insertion happen in the chosen branch of DateExpireDateInsertDialog.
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

		// Opens the logo chooser only while a line has focus. The four-logo limit is checked when
		// the chosen logo is inserted.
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

		// Opens the single counter or box/lot chooser only while a line has focus. The tag itself
		// is inserted by the settings dialog that follows.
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
		
		// Starts ShiftCodeActivity while a line has focus. This screen only inserts tags; it does
		// not read a result back from that activity here.
		btn_Message_ShiftCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (line1_edt.isFocused()
				|| line2_edt.isFocused()
				|| line3_edt.isFocused()
				|| line4_edt.isFocused()
				|| line5_edt.isFocused()
				|| line6_edt.isFocused()) {
					
					Intent i = new Intent(MessageSettingVjet1020Activity.this, ShiftCodeActivity.class);
					MessageSettingVjet1020Activity.this.startActivity(i);
				}
			}
		});
		
		// The barcode is tied to edt_LastLine, which ShowHideEditTextMessage sets from the font
		// size. A focused line other than that one gets the warning dialog instead of the barcode
		// chooser.
		btn_Message_BarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		
		// Opens the clear dialog. Which clear options it offers depends on the build.
		btn_Clear.setOnClickListener(new View.OnClickListener() {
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
				
				// The "No message" label appears only when the file is empty, and then
				// arrayMessageRealContent has no matching entry. Skipping that label avoids
				// indexing the stale or null array.
				if (arrayMessage[position].endsWith("No message") == false) {
					recent_message_str_user_selected = arrayMessageRealContent[position];
				    ShowMessageOnRecentsListDialog();
				}
			}
		});

	}
	/**
	 * Plain warning shown when the barcode button is used on a line other than edt_LastLine. OK
	 * only dismisses it.
	 */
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
	/**
	 * Inflates this screen's options menu; returning true makes the menu shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.message_setting_vjet1020, menu);
		return true;
	}
	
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
	 * Send-time check on the joined lines that allows zero or one [Time] and returns false for two
	 * or more. Unlike time_can_insert it shows no dialog; sendAllOfMessage shows its own. Example:
	 * a [Time] typed by hand next to an inserted one gives 2 and returns false.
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
	 * Date counterpart of time_can_insert: any [Date] already in the joined lines shows the
	 * one-date warning and returns false.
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
	 * Send-time date check: true for zero or one [Date] across all lines and false for two or
	 * more, with no dialog.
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
	 * Send-time expire date check: true for zero or one [Exp_Date] and false for two or more, with
	 * no dialog.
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
	 * Uses a plain substring test instead of a regex. Any [Exp_Date] already present shows the
	 * one-expire-date warning and blocks another.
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
			number_of_logo_can_select = Constant.NumberOfLogo20;
		}else{
			number_of_logo_can_select = Constant.NumberOfLogo4;
		}

		for(int i = 0; i < number_of_logo_can_select; i++){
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
	
	public static boolean insertLogoString(String string_input)
	{
		boolean can_insert = counLogoAreUsed();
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
	 * Reloads the counter file into Global first, then returns true only when all six slots read
	 * "NotConfigCounter". A single configured slot gives false.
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
	 * line; otherwise nothing is inserted.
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
	 * Counts [Counter0] to [Counter5] in the joined lines, including repeats of the same index. At
	 * six or more it shows the warning and returns false. Example: [Counter0] twice plus
	 * [Counter1] four times is 6 and is refused, even though only two counters are used; repeats
	 * are caught separately by checkRepeatCounter at send time.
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
	 * when no counter repeats. The dialog text names the repeated index.
	 */
	public boolean checkRepeatCounter(String string_of_message)
	{
		boolean can_insert = true;
		int times_appear_mask = 0;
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
			    .setMessage("Counter " + String.valueOf(i) + " is repeated. Please remove it!")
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
	 * Runs only when the message holds at least one counter tag; otherwise it returns true at
	 * once. It first rejects repeated counters, then reloads the counter file and re-sends the
	 * stored settings of every counter used. A used slot that reads "NotConfigCounter" opens
	 * CounterNotAvailableDialog, but the method still returns true, so the send goes on.
	 */
	public boolean checkCounterStringAndSetup(String string_of_message)
	{	
		boolean can_insert_success = true;
		Global mGlobal = new Global(getApplicationContext());
		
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
			// counter_position tracks the slot being checked, and only slots whose tag appears in
			// the message are touched.
			for(int i = 0; i < 6; i++)
			{	
				counter_position = i;
				if (ContainOn("\\[Counter" + String.valueOf(i) + "\\]", string_of_message))
				{	
					if (Global.counter_array_global[i].equals("NotConfigCounter") != true)
					{
						// Stored fields 0 to 5 are start, current, reset, step, fill zero and
						// direction, the order CounterSettingDialog reads them in. The call below
						// passes 5, 4, 3, 0, 1, 2 in the order the counter dialog passes
						// direction, fill zero, step, start, current and reset, and field 6 takes
						// the place of the counter number. The final two flags are the reverse of
						// the counter dialog's call.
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
	 * Reloads the box/lot file into Global, then returns true only when all four counter slots
	 * read "NotConfigBoxLot".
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
	 * Counts the halves of box/lot tags, not whole tags. The dialog inserts "[BL01:C1 / BL01:C2]",
	 * which matches "[BL01:C1" once and "BL01:C2]" once, so each box/lot adds 2. Example: box/lot
	 * 1 alone gives 2 and is allowed; box/lot 1 and 2 together give 4, which shows the warning and
	 * returns false.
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
	 * Same half-tag count as countBoxLotAreUsed, but over a given string and without a dialog. A
	 * complete box/lot tag adds 2, so an odd total means some half stands alone.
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
	 * Returns true when no box/lot half appears. Since && binds tighter than ||, the next branch
	 * needs a complete BL01 pair or a complete BL02 pair. It also needs an even half count. Then
	 * it reloads the box/lot file and re-sends every complete pair. Example: "[BL01:C1 / BL01:C2]"
	 * gives 2 halves, so slots 0 and 1 are re-sent. Adding a lone "[BL02:C1" gives 3 halves, so
	 * the warning shows and false stops the send.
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
				
				// Box/lot 1 uses stored slots 0 and 1 and box/lot 2 uses slots 2 and 3, matching
				// the box/lot number 0 or 1 chosen in BoxlotSettingDialog.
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
						

						// Field 6 of the first counter, parsed as an int, takes the place where
						// BoxlotSettingDialog passes the box/lot number. The remaining fields of
						// each counter go in the dialog's order: direction, fill zero, step,
						// start, current, reset. Integer.valueOf throws NumberFormatException if
						// that field is not a number. The final two flags are the reverse of the
						// dialog's call.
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
	 * Counts [S.Code0], [S.Code1] and [S.Code2] in the joined lines, repeats included, and allows
	 * another only below 3. Example: [S.Code0][S.Code1] gives 2 and returns true; a third tag of
	 * any index makes 3 and returns false. It shows no dialog, so callers decide how to report a
	 * refusal.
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
	 * Checks indexes 0 to 2 in order and stops at the first one that appears more than once. It
	 * stores that index in shift_code_id, shows the warning naming it, and returns false. Example:
	 * "[S.Code1] [S.Code1] [S.Code2]" stops at index 1.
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
	 * Runs only when a shift code tag is present, and returns true in every path except a repeated
	 * tag. For each index used, it splits the stored shift code string on ':' into up to five
	 * entries and each entry on '-' into code, hour and minute. It sends the result with
	 * SetShiftCode_Global and then calls Global.wait_a_moment with 0.2 before the next slot.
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
					// Each slot starts empty, so entries of an earlier slot never reach this one.
					code1 = hour1 = min1 = code2 = hour2 = min2 = code3 = hour3 = min3 = code4 = hour4 = min4 = code5 = hour5 = min5 = "";
					/* Parse shift code data to setup */
					code_data = Global.shift_code_array_global[i].split(":");
					
					/* Check and separate each sub shift code */
					if (code_data.length >= 1) 
					{
						// An entry is used only when it has exactly three '-' parts; any other
						// shape leaves its code, hour and minute empty. Example: a stored value
						// "A-06-00:B-14-00" fills code1 A, hour1 06, min1 00 and code2 B, hour2
						// 14, min2 00, and entries 3 to 5 stay empty.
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
					
					// The fifth entry is read only when the split gives exactly five entries. With
					// six or more entries, code5, hour5 and min5 stay empty.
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
					
					// The slot index i goes first, then the five code, hour and minute triples,
					// then the two flags.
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
	 * Allows one barcode per message, static or dynamic. If either tag is already in any line, it
	 * shows the warning and returns false.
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
	 * Re-sends the saved barcode setting used by the message. The static check comes first, so a
	 * message holding both tags re-sends only the static one. An empty saved value re-sends
	 * nothing. The method has no failure result, so the send continues either way.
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
		String str_seperator = String.valueOf(Constant.GROUP_SEPARATOR);

		// The saved static value is split on the group separator: [0] data, [1] type, [2] width,
		// [3] height, [4] text flag, as StaticBarcodeSettingDialog restores them. Fields 1 to 4 go
		// to the int arguments and the data goes last.
		if (ContainOn("\\[StaticBarcode\\]", string_of_message) == true) 
		{
			String data = global.read_value_from_appconfig_file("static_barcode");
			
			/* Only re-setup when config data was read */
			if (data.equals("") == false) 
			{
				String[] barcodedata = data.split(str_seperator);
				Log.d(Global.LOG, "Re-Setup static barcode");
				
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
			// The saved dynamic value has twelve fields. DynamicBarcodeSettingDialog reads [0]
			// direction, [2] start, [3] current, [4] reset, [5] step, [6] prefix, [7] suffix, [8]
			// type, [9] width, [10] height and [11] text flag. Field 1 sits where that dialog
			// passes its fill-zero value, and fields 8 to 11 are parsed as ints.
			String data_str = global.read_value_from_appconfig_file("dynamic_barcode");
			
			/* Only re-setup when config data was read */
			if (data_str.equals("") == false) 
			{
				String[] data = data_str.split(str_seperator);
				Log.d(Global.LOG, "Re-Setup dynamic barcode");
				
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
	 * Returns true when the regex finds at least one match. The first argument is a regular
	 * expression, not a literal, so callers escape '[', ']', ':' and '.', as in "\\[S\\.Code0\\]".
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
		// getSelectionStart and getSelectionEnd return -1 when the field has no cursor, so both
		// are raised to 0 and the text then goes at the start. Taking min and max handles a
		// selection made backwards, and the selected range is replaced by the inserted text.
		// Example: cursor at 4 with no selection inserts at 4; a selection from 7 back to 2
		// replaces characters 2 to 6.
		int end = Math.max(myEditText.getSelectionEnd(), 0);
		myEditText.getText().replace(Math.min(start, end), Math.max(start, end),
				text_insert, 0, text_insert.length());
	}
	
	/**
	 * Sends "#NOBEEP#\0" first and stops with the connection alert if that fails. It then wraps
	 * the text in "^1M01CS" and a NUL. On the lines it checks that [Time], [Date] and [Exp_Date]
	 * each appear at most once, re-sending a saved format for each tag present. Next it runs the
	 * counter, box/lot and shift code checks, any of which can stop the send, and re-sends the
	 * barcode setting. Finally it replaces tags with printer codes, sends the message and then
	 * "^1R01CS1\0". It returns true only when every step passed and all three sends succeeded.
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
			// Called with 0.5 between the first command and the checks that follow.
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
				// The format was saved by TimeSettingDialog under "time_format". An empty value
				// means none was saved, and the format setup is skipped.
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
				// The stored value has the form "days#format", as ExpireDateSettingDialog saves
				// it, and is passed on unchanged.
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
				// A false result has already shown its own dialog in checkRepeatCounter. Returning
				// here means no message text is sent.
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
				// Each tag becomes a backtick code, and String.replace changes every occurrence.
				// Example: "^1M01CS`@0`Lot [Counter0] [Time]\0" ends as "^1M01CS`@0`Lot `C0`
				// `T`\0".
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
				// The two halves of a box/lot tag are replaced separately. Example: "[BL01:C1 /
				// BL01:C2]" becomes "`B00` / BL01:C2]" and then "`B00` / `B01`", keeping the " / "
				// between the codes.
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
				// Both barcode kinds map to the same `R` code. Which kind is meant depends on the
				// setting re-sent earlier by checkBarcodeAndResetup.
				messages_final = messages_final.replace("[StaticBarcode]", "`R`");
			}
			
			if (ContainOn("\\[DynamicBarcode\\]", messages_final) == true) 
			{
				messages_final = messages_final.replace("[DynamicBarcode]", "`R`");
			}
			
			/* Add real Shiftcode to Message */
			
			if (ContainOn("\\[S\\.Code0\\]", messages_final) == true) 
			{
				// Shift code tags keep their index: [S.Code0] to [S.Code2] become `S0` to `S2`.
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
				number_of_logo = Constant.NumberOfLogo20;
			else
				number_of_logo = Constant.NumberOfLogo4;
			
			// Logo keywords are numbered from 1 but the printer codes from 0, so [Logo1] becomes
			// `L0` and [Logo20] becomes `L19`. The Priletia build accepts 20 logos and the others
			// accept 4; a [LogoN] above that limit is sent as plain text.
			for (int i = 0; i < number_of_logo; i++) 
			{
				// The brackets are part of the key, so [Logo1] does not match inside [Logo10] or
				// [Logo12].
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
				// Counter tags keep their index: [Counter0] to [Counter5] become `C0` to `C5`.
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
				// The command prefix and every code built above are already upper case, so only
				// the user's text changes. Example: "`@0`lot a" becomes "`@0`LOT A".
				messages_final = messages_final.toUpperCase();
			}
			
			Log.d(Global.LOG, "Message after convert: " + messages_final);

			// The replaced message is sent as a single command. A failure shows the connection
			// alert and skips the commit command.
			if (SendUDPCommand.send_message(messages_final) == false) 
			{
				process_cannot_send_command_via_bluetooth();
				return false;
			}
			
			/* After send Message, we need some waitting here ! */
			Global.wait_a_moment((float)1.5);
			
			// The commit command is sent after the wait with 1.5. If it fails, the method returns
			// false even though the message itself was sent.
			if (SendUDPCommand.send_message("^1R01CS1\0") == false) 
			{
				process_cannot_send_command_via_bluetooth();
				return false;
			}
			
			Log.d(Global.LOG, "Send message to printer completed!");
			
			return true;
		}
	}
	
	
	/**
	 * Appends one record to the recent messages file under the app folder on external storage,
	 * creating the file first if needed. If creating it fails, the error is logged and the write
	 * is still tried. Write failures are logged and not reported to the caller.
	 */
	void saveRecentMessages(String recentMessage)
	{
		
			// The same file name and folder are used by readFileAndUpdateRecentMessagesListView
			// and by the clear dialog, so all three must change together.
			String FileName="recentMessagesVersion2.txt";
	  		String folder= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Global.FOLDER_APPLICATION_NAME+"/";
			File file = new File(folder,FileName);
			if(!file.exists())
			{
				//Create file
				   try {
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
				// its own trailing newline, or the line-based reader below will merge two records
				// into one line.
				bw.write(recentMessage);
				// close also flushes the buffered writer. Without it the appended record could be
				// lost.
				bw.close();
			} catch (IOException e) {
				MainActivity.write_log("[Error]: Cannot write to recent messages file!"+e);
			}
	}
	
	/**
	 * Rebuilds the recent list from the file, creating an empty file if it is missing. It counts
	 * lines first to size the two arrays, then reads each line into a label and its raw text. An
	 * empty file gives the single "No message" entry. Read errors are only logged, and the list is
	 * then left as it was.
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
					
					// LineNumberReader counts line terminators, and "\r\n" counts as one. Each
					// saved record ends with "\r\n", so the count equals the number of records; a
					// last line without a terminator would not be counted.
					numberLine=new LineNumberReader(new FileReader(file));
					numberLine.skip(Long.MAX_VALUE);
				
					// A count of 0 means no complete record; the else branch below then shows "No
					// message".
					if(numberLine.getLineNumber()!=0)
					{
						arrayMessage=new String[numberLine.getLineNumber()];
						arrayMessageRealContent=new String[numberLine.getLineNumber()];
						
						 while ((stringLine=br.readLine())!=null)
						 {
							  String [] array_line_of_message = stringLine.split("#");
							 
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
						// Only the label array is replaced. arrayMessageRealContent keeps its old
						// contents, which the list click handler avoids by checking for this
						// label.
						arrayMessage=new String[1];
						arrayMessage[0] ="No message";
						
						
						ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayMessage);
						
						myListRecentMessages.setAdapter(adapter);
					}
					br.close();
					numberLine.close();
					
				} catch (FileNotFoundException e) {
					MainActivity.write_log("[Error]: The recent messages file \"recentMessageVersion2.txt\" not found. At folder /sdcard/"+Global.FOLDER_APPLICATION_NAME+"/");
				} catch (IOException e) {
					MainActivity.write_log("[Error]: Has problem while try to read recent message file! Reset the program to fix this problem"+e);
				}
				
				
	}

	
	/**
	 * Shared alert for a failed or impossible printer command. OK only dismisses it and nothing is
	 * retried.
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
	 * Shows the settings of one of six counters, starting at counter 0, and lets the radio buttons
	 * switch between them. Stored fields are read as start, current, reset, step, fill zero ("1"
	 * on) and direction ("0" up, shown as the switch checked). Insert validates the numbers, sends
	 * them with SetCounterSingle_Global and then inserts [CounterN] into the focused line. Each
	 * validation failure opens CounterInvalidDataDialog, whose OK reopens this dialog filled from
	 * the saved settings, not from what was typed.
	 */
	public void CounterSettingDialog()
	{

		
		 View counter_view=LayoutInflater.from(MessageSettingVjet1020Activity.this).inflate(R.layout.dialog_counter_vjet1020, null);
		 
		 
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
		final Global global = new Global(getApplicationContext());
		global.LoadCounterConfigFile();
		
		
		
		//Load settings and display it to layout edit text (by default it's counter0)
		counter_number_selected=0;
		
		// An empty stored string counts as not configured too, so the fields start blank instead
		// of split into missing indexes.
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
			
			// A configured slot is split on '#' and its fields 0 to 5 fill the form.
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
		
		// Each radio listener fires on both check and uncheck; the isChecked test lets only the
		// newly checked button act. It sets counter_number_selected, reloads the counter file into
		// Global and refills the form from that slot. The five listeners below follow the same
		// steps for counters 1 to 5.
		radio_counter0.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(radio_counter0.isChecked())
					{
						counter_number_selected=0;
						
						global.LoadCounterConfigFile();
						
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
						
						global.LoadCounterConfigFile();
						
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
						
						global.LoadCounterConfigFile();
						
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
						
						global.LoadCounterConfigFile();
						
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
						
						global.LoadCounterConfigFile();
						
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
						
						global.LoadCounterConfigFile();
						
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
				
				
				// 0 means counting up and 1 counting down, taken from the direction switch below.
				int direction = 0;
				//-----------------------------Check if value is available or invalid--
				if(startpoint.getText().toString().length()!=0 && currentpoint_edt.getText().toString().length()!=0 &&resetpoint_edt.getText().toString().length()!=0 && countstep_edt.getText().toString().length()!=0)
				{
					// Text that is not a number, or too long for its type, is invalid data too.
					int step_int;
					long start_int, reset_int, current_int;
					// Step is parsed as int and the other values as long, so values up to the
					// 2000000000 bound are compared without int overflow. Text that is not a
					// number, or too long for its type, opens the invalid-data dialog.
					try {
						step_int = Integer.valueOf(countstep_edt.getText().toString());
						start_int =Long.valueOf(startpoint.getText().toString());
						reset_int =Long.valueOf(resetpoint_edt.getText().toString());
						current_int =Long.valueOf(currentpoint_edt.getText().toString());
					} catch (NumberFormatException e) {
						CounterInvalidDataDialog();
						return;
					}
					
					//Check range
					if(step_int<=0 || step_int>250 || start_int < 0 || start_int>2000000000 ||reset_int<0 || reset_int>2000000000 || current_int < 0 || current_int>2000000000) 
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
						
						// Counting up needs start < reset and start <= current <= reset. Counting
						// down needs start > reset and reset <= current <= start. Start equal to
						// reset is refused either way. Example: down with start 100, reset 10 and
						// current 50 passes; current 120 fails.
						if((direction==0 && start_int > reset_int)|| (direction==1 && start_int < reset_int) || (start_int==reset_int) || (direction==0 && current_int < start_int) ||(direction==0 && current_int > reset_int) || (direction==1 && current_int > start_int) || (direction==1 && current_int < reset_int) )
						{
							Log.d(Global.LOG, "Fail logic value UP and DOWN");
							CounterInvalidDataDialog();
						}
						else
						{
							// Both the range and the current offset must be whole multiples of the
							// step. Example: up with start 1, reset 999 and step 2 gives 998 % 2 =
							// 0, which passes. Current 4 gives 3 % 2 = 1, which opens the
							// invalid-data dialog.
							if(((reset_int-start_int)%step_int!=0) || ((current_int - start_int)%step_int!=0) )
							{
								CounterInvalidDataDialog();
							}
							else
							{
								// The counter number is read from the radio buttons and defaults
								// to "0" when none is checked. The listeners keep
								// counter_number_selected on the same index, and that value is
								// used for the tag below.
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
								
								// Same mapping as the form: switch checked means "0" (up), and
								// fill zero checked means "1".
								if(direction_switchbtn.isChecked()) direction_str="0";
								else direction_str="1";
								
								String fillzero;
								
								if(fillzero_switchbtn.isChecked())  fillzero="1";
								else fillzero="0";
								
								// The arguments are counter number, direction, fill zero, step,
								// start, current and reset. A false result shows the connection
								// alert and nothing is inserted.
								if(!global.SetCounterSingle_Global(counternumber, direction_str, fillzero, countstep_edt.getText().toString(), startpoint.getText().toString(), currentpoint_edt.getText().toString(), resetpoint_edt.getText().toString(), true, false)) 
								{
									process_cannot_send_command_via_bluetooth();
								}
								else
								{
									 // Checks the slot as it was last loaded into
									 // Global.counter_array_global. While it still reads
									 // "NotConfigCounter" the tag is not inserted, and
									 // CounterNotAvailableDialog reopens the counter dialog.
									 // Otherwise insertCounterString adds [CounterN] while fewer
									 // than six counter tags exist.
									 if(!Global.counter_array_global[counter_number_selected].equals("NotConfigCounter"))
									 {
										 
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
	

	
	/**
	 * OK reopens CounterSettingDialog, which reloads the saved counter settings, so the rejected
	 * input is not kept.
	 */
	public void CounterInvalidDataDialog()
	{
		
		 new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
         .setTitle(getString(R.string.counter)+"                                                   ")
         .setMessage(getString(R.string.invalid_data_input_counter))
         .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
             
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 CounterSettingDialog();
             }
         })
         .create()
         .show();
	}
	
	// ==================== 1020 ====================
	public void CounterNotAvailableDialog()
	{
		// Shown when a used or chosen counter slot is not configured. OK reopens
		// CounterSettingDialog so the user can configure it. When raised during a send, the send
		// still goes on.
		new AlertDialog.Builder(this).setTitle(getString(R.string.counter))
		.setMessage(getString(R.string.counter_is_not_available))
		.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				CounterSettingDialog();
			}
		}).create().show();
	}
	
	// Dialog for the action inserting logo into the textbox
	public void LogoInsertDialog()
	{
		// Lists numbered logos and inserts the chosen one as a tag. Spinner position p gives
		// [Logo(p+1)]. Example: position 0 inserts [Logo1], which sendAllOfMessage later turns
		// into `L0`.
		View logo_view = LayoutInflater.from(this).inflate(R.layout.dialog_logo_number_select, null);
		final Spinner spinner_SelectLogoNumber = (Spinner)logo_view.findViewById(R.id.spinner_SelectLogoNumber);
		
		// Fill in data into the spinner
		int number_of_logo;
		// Priletia builds list 20 logo slots and other builds list 4. The tag number sent is always
		// between 1 and this count.
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			number_of_logo = Constant.NumberOfLogo20;
		} else {
			number_of_logo = Constant.NumberOfLogo4;
		}
		
		// Labels are "Logo 1" up to "Logo N", so the position plus one is always a tag number that
		// sendAllOfMessage replaces for this build.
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
				// Position 0 is "Logo 1", so one is added to build the tag.
				int pos_seleted = spinner_SelectLogoNumber.getSelectedItemPosition() + 1;
				String str_logo_insert = "[Logo" + String.valueOf(pos_seleted) + "]";
				
				if (insertLogoString(str_logo_insert)==false) {
					dialog.dismiss();
					// A false result means four logos are already in the message, so this warning
					// uses the four-logo string in both builds.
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
			// The name-field build only offers to clear the six input lines; the recent file is
			// left alone.
			new AlertDialog.Builder(this).setTitle(getString(R.string.clear_message))
			.setMessage(getString(R.string.erase_input_message))
			.setNeutralButton(getString(R.string.input), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Setting empty text passes the ASCII filter on each line, so the clear always
					// succeeds.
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
					// Opening a PrintWriter on the file truncates it, and printing nothing leaves
					// it empty. The list is then reloaded and shows "No message". A missing file
					// only prints the stack trace.
					String folderName = Global.FOLDER_APPLICATION_NAME;
					String fileName ="recentMessagesVersion2.txt";
					File apppath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/");
					File file = new File(apppath, fileName);
					
					PrintWriter writer;
					try {
						// Delete all of messages
						writer = new PrintWriter(file);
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
		// The Date button checks the focused line, refuses a second [Date], then opens
		// DateSettingDialog. The Expired date button does the same for [Exp_Date] with
		// ExpireDateSettingDialog. Nothing happens if no line is focused.
		new AlertDialog.Builder(this).setTitle(getString(R.string.select_type_of_date))
		.setPositiveButton(getString(R.string.date), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String date_keyword = "[Date]";
				if (line1_edt.isFocused()) 
				{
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
		// Single always opens CounterSettingDialog, whatever isEmptyCounterArray returns. Box/Lot
		// opens BoxlotSettingDialog.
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
		// Chooses which barcode settings dialog to open; each of them inserts its own tag after
		// validation.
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
		// Runs the whole send inside the Send click. It checks the connection and sends the blank
		// background command, then waits with 3.0. It then handles the memory position (name-field
		// build only) and sends the font type and font size commands. Next it sends the name
		// (name-field build only) and calls sendAllOfMessage. After a success it appends the
		// record and reloads the list. The progress dialog is dismissed on every path that shows
		// it.
		pDialogSendMessage.setMessage(getString(R.string.sending));
		pDialogSendMessage.setIndeterminate(true);
		pDialogSendMessage.setCancelable(false);
		
		// Show the available memory to save the message
		String[] array_memory_position;
		// The memory choice spinner starts with fixed entries. The name-field build adds "create
		// new" after "replace current", and the async task at the end of this method may append
		// the stored message names.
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
				// With no connected thread in Global, only the connection alert is shown and no
				// command is sent.
				if (Global.mConnectedThread == null) {
					process_cannot_send_command_via_bluetooth();
				}
				else {
					// Shown before the first command. A failed blank background, font type or font
					// size command dismisses it and shows the connection alert.
					pDialogSendMessage.show();
					
					/*========== Second step: Send command for setting blank background message ==========*/
					String command_blank_background_message = "^1R01CS0UP\0";
					// The blank-background command must succeed before anything else is sent. If
					// it fails, the progress dialog is closed and nothing further is sent.
					boolean send_command_blank_background_message_result = SendUDPCommand.send_message(command_blank_background_message);
					if (send_command_blank_background_message_result == true) {
						
						// wait for 3 seconds to execute the next command 
						Global.wait_a_moment(3.0f);
						
						/*========== Third, choose the memory position to save the message ==========*/
						int pos_selected = spinner_MemoryPostionMessage.getSelectedItemPosition();
						if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
							// Positions 0 and 1 are the fixed entries added in the array above.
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
						// The font type spinner position is sent as is. Example: position 1 sends
						// "^1u02CS1\0". The results of the earlier memory commands are not
						// checked; only this command and the blank background and font size
						// commands can stop the send.
						String str_command_set_font_type = "^1u02CS" + String.valueOf(font_type_selected) + "\0";
						boolean send_command_set_font_type_result = SendUDPCommand.send_message(str_command_set_font_type);
						if (send_command_set_font_type_result == false) {
							pDialogSendMessage.dismiss();
							process_cannot_send_command_via_bluetooth();
						}
						
						else if (send_command_set_font_type_result == true) {
							
							// wait for 1 second to execute the next command 
							Global.wait_a_moment(1.0f);
							
							/*========== Next step: Set Font Size ==========*/
							int font_size_selected = spinner_FontSize.getSelectedItemPosition();
							// The font size spinner position is sent as is. Example: position 2
							// sends "^1U01CS2\0".
							String str_command_set_font_size = "^1U01CS"+String.valueOf(font_size_selected)+"\0";
							boolean send_command_set_font_size_result = SendUDPCommand.send_message(str_command_set_font_size);
							if (send_command_set_font_size_result == false) {
								pDialogSendMessage.dismiss();
								process_cannot_send_command_via_bluetooth();
							}
							
							else if (send_command_set_font_size_result == true) {
								
								// wait for 0.5 second to execute the next command 
								Global.wait_a_moment(0.5f);
								
								// Set message name
								if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
									
									// The name command's result is not checked; the message text
									// is sent next either way.
									String str_message_name = edt_MessageName.getText().toString();
									String str_command_set_message_name = "^1M07CS" + str_message_name + "\0";
									SendUDPCommand.send_message(str_command_set_message_name);
									
									// Hold on and wait the sign set the message name.
									Global.wait_a_moment(2.0f);
								}
								
								/*========== Next step: Send message to TextBox ==========*/
								// Save the orginial string
								str_from_line1_1020 = line1_edt.getText().toString();
								// An empty line becomes a single space in the snapshot, and the
								// line field itself is not changed.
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
								if (send_result == true) {
									
									// Save sent message to the Recent Messages
									Date date = new Date();
									String str_date_time = date.toString();
									int font_type = spinner_FontType.getSelectedItemPosition();
									String str_font_type = String.valueOf(font_type);
									int font_size = spinner_FontSize.getSelectedItemPosition();
									String str_font_size = String.valueOf(font_size);
									
									// The record holds the raw line texts, not the space-filled
									// snapshots, followed by Date.toString, the font type position
									// and the font size position, ending with "\r\n". That gives
									// nine '#' fields, which ShowMessageOnRecentsListDialog needs
									// to restore the fonts, and one line per record for the line
									// counter.
									String str_msg_to_save = line1_edt.getText().toString()+"#" +
											line2_edt.getText().toString()+"#" +
											line3_edt.getText().toString()+"#" +
											line4_edt.getText().toString()+"#" +
											line5_edt.getText().toString()+"#" +
											line6_edt.getText().toString()+"#" +
											str_date_time+"#" +
											str_font_type+"#" +
											str_font_size+"\r\n";
											
									// Appended only after sendAllOfMessage returned true; a failed
									// send leaves the file as it was.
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
					else {
						pDialogSendMessage.dismiss();
						process_cannot_send_command_via_bluetooth();
					}
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
		
		// Fill the spinner with the message names stored on the sign
		AsyncTaskAskAndListenListNameMessage asyncTaskListNameMessage;
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			asyncTaskListNameMessage = new AsyncTaskAskAndListenListNameMessage(MessageSettingVjet1020Activity.this, spinner_MemoryPostionMessage);
			asyncTaskListNameMessage.execute();
		}
	}
	/**
	 * Shows a recent record and, on Select, loads it back into the form. The record is split on
	 * '#'; fields 0 to 5 are the lines and field 6 the send date. A record with fewer than seven
	 * fields makes the index lookups below throw.
	 */
	public void ShowMessageOnRecentsListDialog()
	{
		
		// Final so the Select handler can read the same split fields.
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
				if(array_message_line != null)
				{
					// Fields 7 and 8 hold the font type and size positions, saved by
					// SendMessageConfirmationDialog. A record with fewer than nine fields, such as
					// one written by SendingMessage, leaves both at 0.
					if(array_message_line.length >=9)
					{
						String str_font_type = array_message_line[7];
						String str_font_size = array_message_line[8];
						// Digits only (the pattern also matches empty text); other text leaves the
						// value at 0.
						if(str_font_type.matches("^[0-9]*$"))
						{
							font_type = Integer.valueOf(str_font_type);
						}
						if(str_font_size.matches("^[0-9]*$"))
						{
							font_size = Integer.valueOf(str_font_size);
						}
					}
					spinner_FontType.setSelection(font_type);
					spinner_FontSize.setSelection(font_size);

				}
				
				
				// The lines are set after the spinners are moved. A size change can still clear
				// lines beyond the restored size once the size listener runs
				// ShowHideEditTextMessage.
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
	 * Asks for the time format, prefilled with the saved "time_format" value or "hh:mm:ss tt". On
	 * Insert a valid format inserts the keyword at the cursor of the line passed in and saves the
	 * format. An invalid one opens DialogTimeFormatInvalid, which reopens this dialog.
	 */
	public void TimeSettingDialog(final EditText line_edittext,final String keyword)
	{
		final View timeformat_view = LayoutInflater.from(this).inflate(R.layout.dialog_time_format_vjet1020, null);
		final EditText timeformat_edittext = (EditText) timeformat_view.findViewById(R.id.time_format_edittext);
		final Global global = new Global(getApplicationContext());
		// read_value_from_appconfig_file gives an empty string when nothing is saved, and the
		// length check relies on that.
		String timeformatsaved = global.read_value_from_appconfig_file("time_format");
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
						// The tag goes into the line chosen when the dialog opened, at that line's
						// current cursor, and the format is saved only after a successful check.
						insertText(line_edittext, keyword);
						global.save_value_to_appconfig_file("time_format", timeformat_str);
						
						
					}
					else
					{
						DialogTimeFormatInvalid(line_edittext, keyword);
					}
				}
				
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
		
	}
	/**
	 * Same flow as TimeSettingDialog for [Date]: prefill from "date_format" or "dd-mm-yyyy", then
	 * check with CheckDateFormat, insert and save. An invalid format reopens this dialog through
	 * DialogDateFormatInvalid with reshow set to true.
	 */
	public void DateSettingDialog(final EditText line_edt,final String keyword)
	{
		final View date_format_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_date_format_vjet1020, null);
		final Global global = new Global(getApplicationContext());
		final EditText date_format_inputtext = (EditText) date_format_dialog.findViewById(R.id.date_format_edittext);
		String date_saved_format = global.read_value_from_appconfig_file("date_format");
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
						global.save_value_to_appconfig_file("date_format", date_format_str);
				}
				else
				{
					DialogDateFormatInvalid(line_edt, keyword,true);
					
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	/**
	 * Case-insensitive check. The format must contain J, D, M or Y, and each letter used must form
	 * one unbroken run: J exactly 3, D 1 or 2, M 1 to 3, Y 2 or 4. Other characters are free.
	 * Example: "dd-mm-yyyy" passes. "d/mmm/yyy" fails on 3 Y, and "dd-mm-dd" fails because D
	 * appears 4 times.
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
			
			
			String date_format_input_uppercase = date_format_input.toUpperCase(Locale.ENGLISH);
			// Blank input already returned false above, so this catches text with none of the four
			// letters, such as "--".
			if(date_format_input_uppercase.contains("J") == false 
			&& date_format_input_uppercase.contains("D") == false 
			&& date_format_input_uppercase.contains("M") == false 
			&& date_format_input_uppercase.contains("Y") == false)
			{
				result = false;
			}
			if(date_format_input_uppercase.contains("J") && result == true)
			{
				// StringUtils.countMatches counts non-overlapping matches of the one-letter
				// string, so this is the letter count. CheckPostionOfCharacterContinous then
				// requires those letters to be adjacent.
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
				// Day allows 1 or 2 letters, but they must be together. Example: "dd" passes,
				// while "d-d" fails the run check.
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
				// Month allows 1 to 3 letters in one run. Example: "mmm" passes, while "mmmm"
				// fails the count.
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
				// Year allows exactly 2 or 4 letters in one run. Example: "yy" and "yyyy" pass,
				// while "yyy" fails.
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
	 * The flag selects which dialog OK reopens: true for DateSettingDialog and false for
	 * ExpireDateSettingDialog, with the same line and keyword.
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
	 * Returns true when char_guess occurs once or when every occurrence directly follows the
	 * previous one. Blank input or no occurrence gives false. Example: "hh:mm" with "h" finds
	 * indexes 0 and 1, so it returns true; "h:mh" finds 0 and 3, so it returns false.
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
			// indexOf from index+1 collects every occurrence in order, so adjacent checks below
			// only compare neighbours.
			int index  = word.indexOf(char_guess);
			while(index >=0)
			{
				arraypostionofCharacter.add(index);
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
				// Walks the positions from last to first. Any gap over 1 makes the result false,
				// and later steps never set it back to true.
				for(int i=arraycount-1;i>0;i--)
				{
					int postionofcurrentcharacter = arraypostionofCharacter.get(i);
					int postionoftheprecharacter = arraypostionofCharacter.get(i-1);
					int devitionofcurrentpostionandpreposition = postionofcurrentcharacter - postionoftheprecharacter;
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
	 * Case-sensitive check. The format must contain at least one of H, h, t, m or s. H (24-hour)
	 * and h (12-hour) each allow 1 or 2 letters in a run and exclude each other. H also rules out
	 * t. m and s allow 1 or 2 letters in a run, and t needs h and exactly "tt" at the end.
	 * Example: "hh:mm:ss tt" and "HH:mm:ss" pass. "HH:mm tt" fails because H is mixed with t, and
	 * "hh:mm t" fails because it does not end with "tt".
	 */
	public boolean CheckTimeFormat(String time_format_input)
	{
		boolean result = true;
		if(time_format_input.trim().equals(""))
		{
			result = false;
		}else 
		{
			// Blank input already set false above. Other letters such as upper case M or S are not
			// checked and pass through.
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
					// A 24-hour hour needs one or two adjacent H. Example: "H:mm" passes and "HHH"
					// fails.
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
					// A 12-hour hour uses the same rule with h. Example: "hh:mm" passes and "h:mh"
					// fails the run check.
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
					// The "tt" suffix alone could still leave a t elsewhere, so the count must be
					// exactly 2 and the run check must pass. Example: "t hh tt" counts 3 and
					// fails.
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
	/**
	 * OK reopens TimeSettingDialog for the same line and keyword, so the user can correct the
	 * format.
	 */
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
	 * Asks for the number of days and a date format for [Exp_Date]. Insert requires 1 to 4 digits
	 * up to 3650 and a non-empty format that passes CheckDateFormat. It then inserts the keyword
	 * at the cursor of the given line and saves "days#format" under "expiredate_format". A failed
	 * check reopens this dialog.
	 */
	public void ExpireDateSettingDialog(final EditText line_edt,final String keyword) 
	{
		final View expire_view = LayoutInflater.from(this).inflate(R.layout.dialog_expire_date, null);
		final Global global = new Global(getApplicationContext());
		final EditText expire_value = (EditText) expire_view.findViewById(R.id.expire_date_value);
		final EditText expire_date_format_editText = (EditText) expire_view.findViewById(R.id.expire_date_format_edittext);
		expire_date_format_editText.setHint("Ex: DD-MM-YYYY");
		expire_date_format_editText.setEnabled(true);
		// With nothing saved the fields get 30 and "dd-mm-yyyy". A saved value whose format part
		// is empty leaves both fields blank.
		String exp_data_str = global.read_value_from_appconfig_file("expiredate_format");
		if(exp_data_str.length() != 0)
		{
			// Assumes the saved value has the "days#format" shape that the Insert button saves; a
			// value without '#' makes exp_array[1] throw.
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
				// Example: days "30" and format "dd-mm-yyyy" pass and are saved as
				// "30#dd-mm-yyyy", while "4000" gets the limit message and the dialog reopens.
				String expire_number = expire_value.getText().toString();
				String expire_format = expire_date_format_editText.getText().toString();
				// Only one to four digits reach the parse, so empty, non-numeric or overlong text
				// gets the limit message too.
				if(!expire_number.matches("[0-9]{1,4}") || expire_format.length()==0 || Integer.valueOf(expire_number) > 3650)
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
					if(CheckDateFormat(expire_format))
					{
						insertText(line_edt, keyword);
						// Saved only after the keyword is inserted. sendAllOfMessage later
						// re-sends this exact "days#format" string.
						global.save_value_to_appconfig_file("expiredate_format", expire_number+"#"+expire_format);
					}else
					{
						DialogDateFormatInvalid(line_edt, keyword,false);
					}
				}
					
			}
		}).setNegativeButton(getString(R.string.cancel), null).setView(expire_view).create().show();
	}

	
	/**
	 * Edits the two counters of a box/lot: box/lot 1 uses stored slots 0 and 1 and box/lot 2 uses
	 * slots 2 and 3. The form is filled from the arrays loaded once when the dialog opens. Insert
	 * validates both counters with the counter dialog's rules, sends them with SetBoxLot_Global
	 * and inserts the box/lot tag unless it is already in the message. Every failure opens
	 * DialogWarningBoxLotInvalid, which reopens this dialog from the saved values.
	 */
	public void BoxlotSettingDialog()
	{
		View boxlot_view = LayoutInflater.from(this).inflate(R.layout.dialog_boxlot,null);
		
		final RadioButton boxlot1_radiobtn = (RadioButton)boxlot_view.findViewById(R.id.boxlot1_radiobtn);
		final RadioButton boxlot2_radiobtn = (RadioButton)boxlot_view.findViewById(R.id.boxlot2_radiobtn);
		
		final EditText start1_edt = (EditText)boxlot_view.findViewById(R.id.start_point1);
		final EditText current1_edt = (EditText)boxlot_view.findViewById(R.id.startpoint);
		final EditText reset1_edt = (EditText)boxlot_view.findViewById(R.id.reset_point1);
		final EditText countsetp1_edt = (EditText)boxlot_view.findViewById(R.id.count_step1);
		final Switch fillzero1_sw = (Switch)boxlot_view.findViewById(R.id.fill_zero1);
		final Switch direction1_sw = (Switch)boxlot_view.findViewById(R.id.direction_1);
		

		final EditText start2_edt = (EditText)boxlot_view.findViewById(R.id.start_point2);
		final EditText current2_edt = (EditText)boxlot_view.findViewById(R.id.current_value2);
		final EditText reset2_edt = (EditText)boxlot_view.findViewById(R.id.reset_point2);
		final EditText countsetp2_edt = (EditText)boxlot_view.findViewById(R.id.count_step2);
		final Switch fillzero2_sw = (Switch)boxlot_view.findViewById(R.id.fill_zero2);
		final Switch direction2_sw = (Switch)boxlot_view.findViewById(R.id.direction_2);
		
		final Global global = new Global(getApplicationContext());
		global.LoadBoxLotConfigFile();
		
		// The form is filled here only if box/lot 1 is checked when the layout is inflated.
		// Otherwise it is filled when a radio button is checked.
		if(boxlot1_radiobtn.isChecked())
		{
			if(Global.box_lot_array_global[0].equals("NotConfigBoxLot") ||
					Global.box_lot_array_global[1].equals("NotConfigBoxLot") ||
					Global.box_lot_array_global[0].length() == 0 || Global.box_lot_array_global[1].length() == 0)
			{
				// Defaults for an unconfigured box/lot: 1, 1, 999 and step 1, counting up without
				// fill zero, for both counters.
				start1_edt.setText("1");
				current1_edt.setText("1");
				reset1_edt.setText("999");
				countsetp1_edt.setText("1");
				fillzero1_sw.setChecked(false);
				direction1_sw.setChecked(true);
				
				start2_edt.setText("1");
				current2_edt.setText("1");
				reset2_edt.setText("999");
				countsetp2_edt.setText("1");
				fillzero2_sw.setChecked(false);
				direction2_sw.setChecked(true);
			}
			else
			{
				String[] array_counter = Global.box_lot_array_global[0].split("#");
				start1_edt.setText(array_counter[0]);
				current1_edt.setText(array_counter[1]);
				reset1_edt.setText(array_counter[2]);
				countsetp1_edt.setText(array_counter[3]);
				if(array_counter[4].equals("1")) fillzero1_sw.setChecked(true);
				else fillzero1_sw.setChecked(false);
				
				if(array_counter[5].equals("0")) direction1_sw.setChecked(true);
				else direction1_sw.setChecked(false);
				
				array_counter = Global.box_lot_array_global[1].split("#");
				start2_edt.setText(array_counter[0]);
				current2_edt.setText(array_counter[1]);
				reset2_edt.setText(array_counter[2]);
				countsetp2_edt.setText(array_counter[3]);
				if(array_counter[4].equals("1")) fillzero2_sw.setChecked(true);
				else fillzero2_sw.setChecked(false);	
				
				if(array_counter[5].equals("0")) direction2_sw.setChecked(true);
				else direction2_sw.setChecked(false);
			}
		}
		
		// Refills the form from slots 0 and 1 when box/lot 1 is checked. It uses the arrays loaded
		// at dialog open and does not reload the file.
		boxlot1_radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(boxlot1_radiobtn.isChecked())
				{
					if((boxlot1_radiobtn.isChecked()))
					{
						if(Global.box_lot_array_global[0].equals("NotConfigBoxLot") ||
								Global.box_lot_array_global[1].equals("NotConfigBoxLot") ||
								Global.box_lot_array_global[0].length() == 0 || Global.box_lot_array_global[1].length() == 0)
						{
							start1_edt.setText("1");
							current1_edt.setText("1");
							reset1_edt.setText("999");
							countsetp1_edt.setText("1");
							fillzero1_sw.setChecked(false);
							direction1_sw.setChecked(true);
							
							start2_edt.setText("1");
							current2_edt.setText("1");
							reset2_edt.setText("999");
							countsetp2_edt.setText("1");
							fillzero2_sw.setChecked(false);
							direction2_sw.setChecked(true);
						}
						else
						{
							String[] array_counter = Global.box_lot_array_global[0].split("#");
							start1_edt.setText(array_counter[0]);
							current1_edt.setText(array_counter[1]);
							reset1_edt.setText(array_counter[2]);
							countsetp1_edt.setText(array_counter[3]);
							if(array_counter[4].equals("1")) fillzero1_sw.setChecked(true);
							else fillzero1_sw.setChecked(false);
							
							if(array_counter[5].equals("0")) direction1_sw.setChecked(true);
							else direction1_sw.setChecked(false);
							
							array_counter = Global.box_lot_array_global[1].split("#");
							start2_edt.setText(array_counter[0]);
							current2_edt.setText(array_counter[1]);
							reset2_edt.setText(array_counter[2]);
							countsetp2_edt.setText(array_counter[3]);
							if(array_counter[4].equals("1")) fillzero2_sw.setChecked(true);
							else fillzero2_sw.setChecked(false);	
							
							if(array_counter[5].equals("0")) direction2_sw.setChecked(true);
							else direction2_sw.setChecked(false);
						}	
					}
				}
			}
		});
		
		// Refills the form from slots 2 and 3 when box/lot 2 is checked, with the same defaults
		// when either slot is unconfigured.
		boxlot2_radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(boxlot2_radiobtn.isChecked())
				{		
					if(Global.box_lot_array_global[2].equals("NotConfigBoxLot") ||
							Global.box_lot_array_global[3].equals("NotConfigBoxLot") ||
							Global.box_lot_array_global[2].length() == 0 || Global.box_lot_array_global[3].length() == 0)
					{
						start1_edt.setText("1");
						current1_edt.setText("1");
						reset1_edt.setText("999");
						countsetp1_edt.setText("1");
						fillzero1_sw.setChecked(false);
						direction1_sw.setChecked(true);
						
						start2_edt.setText("1");
						current2_edt.setText("1");
						reset2_edt.setText("999");
						countsetp2_edt.setText("1");
						fillzero2_sw.setChecked(false);
						direction2_sw.setChecked(true);
					}
					else
					{
						String[] array_counter = Global.box_lot_array_global[2].split("#");
						start1_edt.setText(array_counter[0]);
						current1_edt.setText(array_counter[1]);
						reset1_edt.setText(array_counter[2]);
						countsetp1_edt.setText(array_counter[3]);
						if(array_counter[4].equals("1")) fillzero1_sw.setChecked(true);
						else fillzero1_sw.setChecked(false);
						
						if(array_counter[5].equals("0")) direction1_sw.setChecked(true);
						else direction1_sw.setChecked(false);
						
						array_counter = Global.box_lot_array_global[3].split("#");
						start2_edt.setText(array_counter[0]);
						current2_edt.setText(array_counter[1]);
						reset2_edt.setText(array_counter[2]);
						countsetp2_edt.setText(array_counter[3]);
						if(array_counter[4].equals("1")) fillzero2_sw.setChecked(true);
						else fillzero2_sw.setChecked(false);	
						
						if(array_counter[5].equals("0")) direction2_sw.setChecked(true);
						else direction2_sw.setChecked(false);
					}
				}
				
			}
		});
		new android.app.AlertDialog.Builder(this).
			setTitle(getString(R.string.box_lot)).
			setView(boxlot_view).
				setPositiveButton(getString(R.string.insert),new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All eight number fields must be non-empty; any empty field opens the
						// warning.
						if(!start1_edt.getText().toString().equals("") && !current1_edt.getText().toString().equals("") && !reset1_edt.getText().toString().equals("") &&
								!countsetp1_edt.getText().toString().equals("") && !start2_edt.getText().toString().equals("") && !current2_edt.getText().toString().equals("")&& !reset2_edt.getText().toString().equals("") &&
								!countsetp2_edt.getText().toString().equals(""))
						{
							int direction1 ;
							int direction2 ;	
							
							// The values are parsed as long so the 2000000000 bounds can be
							// compared without int overflow on longer input; text that is not a
							// number, or too long for its type, gets the warning.
							long start_int1, current_int1, reset_int1, start_int2, current_int2, reset_int2;
							int step_int1, step_int2;
							// Values are parsed as long and steps as int. Text that is not a
							// number, or too long for its type, opens the warning and stops.
							try {
								start_int1 = Long.valueOf(start1_edt.getText().toString()); 
								current_int1 = Long.valueOf(current1_edt.getText().toString());
								reset_int1 = Long.valueOf(reset1_edt.getText().toString());
								step_int1 = Integer.valueOf(countsetp1_edt.getText().toString());
								
								start_int2 = Long.valueOf(start2_edt.getText().toString()); 
								current_int2 = Long.valueOf(current2_edt.getText().toString());
								reset_int2 = Long.valueOf(reset2_edt.getText().toString());
								step_int2 = Integer.valueOf(countsetp2_edt.getText().toString());
							} catch (NumberFormatException e) {
								DialogWarningBoxLotInvalid();
								return;
							}
							// Each step must be 1 to 250 and every value 0 to 2000000000, for both
							// counters.
							if(step_int1 > 0 && step_int1 <= 250 && 
							start_int1 >=0 && start_int1<= 2000000000 && 
							reset_int1 >=0 && reset_int1<= 2000000000 && 
							current_int1 >=0 && current_int1<= 2000000000 &&
							
							step_int2 > 0 && step_int2 <= 250 && 
							start_int2 >=0 && start_int2<= 2000000000 && 
							reset_int2 >=0 && reset_int2<= 2000000000 && 
							current_int2 >=0 && current_int2<= 2000000000)
							{
								if(direction1_sw.isChecked()) direction1 = 0;
								else direction1 = 1;
								
								if(direction2_sw.isChecked()) direction2 = 0;
								else direction2 = 1;

								// Applies the counter dialog's direction rules to both counters at
								// once. Counting up needs start < reset and start <= current <=
								// reset, and counting down the reverse. Start equal to reset
								// fails. Example: counter 2 counting up with start 5 and reset 3
								// fails here.
								if(direction1 == 0 && start_int1 > reset_int1 ||
									direction1 == 1 && start_int1 < reset_int1 ||
									start_int1 == reset_int1 || 
									
									direction1 == 0 && current_int1 < start_int1 ||
									direction1 == 0 && current_int1 > reset_int1 ||
									direction1 == 1 && current_int1 > start_int1 ||
									direction1 == 1 && current_int1 < reset_int1 ||

									// Counter 2
									direction2 == 0 && start_int2 > reset_int2 ||
									direction2 == 1 && start_int2 < reset_int2 ||
									start_int2 == reset_int2 || 
									
									direction2 == 0 && current_int2 < start_int2 ||
									direction2 == 0 && current_int2 > reset_int2 ||
									direction2 == 1 && current_int2 > start_int2 ||
									direction2 == 1 && current_int2 < reset_int2)
								{
									Log.d(Global.LOG,"Fail logic value UP and DOWN Counter 1");
									DialogWarningBoxLotInvalid();
								}
								else if(direction2 == 0 && start_int2 > reset_int2 ||
										direction2 == 1 && start_int2 < reset_int2 ||
										start_int2 == reset_int2 || 
										
										direction2 == 0 && current_int2 < start_int2 ||
										direction2 == 0 && current_int2 > reset_int2 ||
										direction2 == 1 && current_int2 > start_int2 ||
										direction2 == 1 && current_int2 < reset_int2)
								{

									Log.d(Global.LOG,"Fail logic value UP and DOWN Counter 2");
									DialogWarningBoxLotInvalid();
								}
								else if((reset_int1 - start_int1) % step_int1 !=0 || 
										(current_int1 - start_int1 ) % step_int1 !=0 ||
										
										(reset_int2 - start_int2) % step_int2 !=0 || 
										(current_int2 - start_int2 ) % step_int2 !=0)
								{
									// Reached when a range or current offset is not a whole number
									// of steps for either counter. Example: start 1, reset 10 and
									// step 2 gives 9 % 2 = 1.
									DialogWarningBoxLotInvalid();
								}
								else
								{
									String direction1str;
									String direction2str;
									String fillzero1;
									String fillzero2;
									// 0 for box/lot 1 and 1 for box/lot 2, used by
									// SetBoxLot_Global to pick the stored slots.
									int boxlotnumber = 0;
									
									if(direction1_sw.isChecked()) direction1str = "0";
									else direction1str = "1";
									
									if(direction2_sw.isChecked()) direction2str = "0";
									else direction2str = "1";
									

									if(fillzero1_sw.isChecked()) fillzero1 = "1";
									else fillzero1 = "0";
									
									if(fillzero2_sw.isChecked()) fillzero2 = "1";
									else fillzero2 = "0";
									


									if(boxlot1_radiobtn.isChecked())
										boxlotnumber = 0;
									else if(boxlot2_radiobtn.isChecked())
										boxlotnumber = 1;

									// Arguments are the box/lot number, then direction, fill zero,
									// step, start, current and reset for counter 1, the same six
									// for counter 2, and the two flags. The result is not checked,
									// and the settings are sent before the existing-tag check
									// below.
									global.SetBoxLot_Global(
											boxlotnumber,
											direction1str,
											fillzero1, 
											countsetp1_edt.getText().toString(),  /*step*/
											start1_edt.getText().toString(), /*start*/
											current1_edt.getText().toString(), /*current*/
											reset1_edt.getText().toString(), /*reset*/
											
											direction2str,
											fillzero2, 
											countsetp2_edt.getText().toString(), 
											start2_edt.getText().toString(),
											current2_edt.getText().toString(),
											reset2_edt.getText().toString(), 
											true,
											false);

									String key_word;
									if(boxlot1_radiobtn.isChecked()) /// boxlot1 
									{
										// The keyword holds both halves, so countBoxLotAreUsed
										// counts it as 2 and sendAllOfMessage turns it into "`B00`
										// / `B01`". A tag already in any line opens
										// DialogBoxLotExist instead of inserting a second copy.
										key_word= "[BL01:C1 / BL01:C2]" ;
										if(CheckTextExistOnMessage(key_word))
											DialogBoxLotExist(); 
										else
											insertBoxLotString(key_word);
									}
									else if(boxlot2_radiobtn.isChecked()) /// boxlot2 
									{
										key_word= "[BL02:C1 / BL02:C2]" ;
										if(CheckTextExistOnMessage(key_word))
											DialogBoxLotExist(); 
										else
											insertBoxLotString(key_word);
									}
								}
							}
							else
							{
								Log.d(Global.LOG,"Fail step 0-250, start 0-2B, reset 0-2B");
								DialogWarningBoxLotInvalid();
							}
						}
						else
						{
							Log.d(Global.LOG,"Fail data is empty");
							DialogWarningBoxLotInvalid();
						}
					}
				})
				.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create().show();		
	}
	
	/**
	 * OK reopens BoxlotSettingDialog, which reloads the saved values instead of keeping the
	 * rejected ones.
	 */
	private void DialogWarningBoxLotInvalid() 
	{
		new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.box_lot)+"                                                   ").
		setMessage(getString(R.string.invalid_data_input_counter)).
		setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BoxlotSettingDialog();
			}
		}).create().show();
	}


	/**
	 * Plain substring search, not a regex, checked line by line with null fields treated as empty.
	 * A keyword split across two lines is not found.
	 */
	private boolean CheckTextExistOnMessage(String text)
	{
		boolean result = false;
		if(text != null)
		{
			String str_edt_line_1 = "", str_edt_line_2 = "", str_edt_line_3 = "", str_edt_line_4 = "", str_edt_line_5 = "",str_edt_line_6 = "";
			if(line1_edt != null) str_edt_line_1 = line1_edt.getText().toString();
			if(line2_edt != null) str_edt_line_2 = line2_edt.getText().toString();
			if(line3_edt != null) str_edt_line_3 = line3_edt.getText().toString();
			if(line4_edt != null) str_edt_line_4 = line4_edt.getText().toString();
			if(line5_edt != null) str_edt_line_5 = line5_edt.getText().toString();
			if(line6_edt != null) str_edt_line_6 = line6_edt.getText().toString();
			
			// The first line that contains the text sets the result, so later lines are not
			// checked.
			if(str_edt_line_1.contains(text)) result = true;
			else if(str_edt_line_2.contains(text)) result = true;
			else if(str_edt_line_3.contains(text)) result = true;
			else if(str_edt_line_4.contains(text)) result = true;
			else if(str_edt_line_5.contains(text)) result = true;
			else if(str_edt_line_6.contains(text)) result = true;		
		}
		return result;
	}
	
	
	/**
	 * Shown when the chosen box/lot tag already exists. OK reopens BoxlotSettingDialog, and the
	 * settings sent before this dialog stay in effect.
	 */
	private void DialogBoxLotExist()
	{
		new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.box_lot)).
		setMessage(getString(R.string.boxlot_have_existed)).
		setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BoxlotSettingDialog();
			}
		}).create().show();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	/**
	 * Edits the static barcode: type, data, width 1 to 4, height 1 to 3 and text flag. Changes are
	 * kept in the static barcode fields. The data field is filtered for the chosen type as the
	 * user types, and saved values are restored when present. Insert checks the data length rules,
	 * sends the setting with SetStaticBarcode_Global and inserts [StaticBarcode] into the focused
	 * line.
	 */
	public void StaticBarcodeSettingDialog() {

		View staticbarcode_view = LayoutInflater.from(this).inflate(R.layout.dialog_static_barcode_vjet1020, null);
		final Global global = new Global(getApplicationContext());

		final EditText barcodedata_edt = (EditText) staticbarcode_view.findViewById(R.id.barcode_input_data_edt);
		final Switch enabletext_btn = (Switch) staticbarcode_view.findViewById(R.id.enable_text_swichbtn);

		// Keeps enable_text_index_static in step with the switch: 1 when checked and 0 otherwise.
		// Checking it while restoring saved values also runs this listener.
		enabletext_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if( enabletext_btn.isChecked() ) {

					enable_text_index_static = 1;
				} else {

					enable_text_index_static = 0;
				}

			}
		});


		// Spinner positions are barcode type indexes, which the data filter, the length checks and
		// SetStaticBarcode_Global all use.
		Spinner spinner_BarcodeType = (Spinner) staticbarcode_view.findViewById(R.id.spinner_BarcodeType);

		String[] arr_barcode_type = getApplicationContext().getResources().getStringArray(R.array.array_barcode_type_on_printer);
		ArrayAdapter<String> adapter_barcode_type = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_barcode_type);
		adapter_barcode_type.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_BarcodeType.setAdapter(adapter_barcode_type);
		spinner_BarcodeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// The first selection report comes from setup and keeps the data. Later changes by the
			// user clear the data and its error, because data valid for one type may not be valid
			// for another.
			protected boolean inhibit_spinner = true;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
									   long id) {
				type_index_static = position;

				if( inhibit_spinner ) {

					inhibit_spinner = false;
				} else {

					barcodedata_edt.setText("");
					barcodedata_edt.setError(null);
				}


				Log.d("CHANGE BARCODE:", String.valueOf(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Validates on every change against the current type_index_static. Text that breaks the
		// rule is replaced by the text saved in beforeTextChanged, with the cursor at the end and
		// an error shown. Types 0 and 6 allow the character classes in their patterns (Code 39,
		// Codabar), 1 digits (Interleaved 2 of 5), 2 and 3 ASCII, 4 up to 11 digits (UPC-A), 5 up
		// to 12 digits (EAN-13) and 7 digits and '-' (Code 11). Other indexes are not filtered.
		barcodedata_edt.addTextChangedListener(new TextWatcher() {

			private String stringDataBefore = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				stringDataBefore = barcodedata_edt.getText().toString();

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Restoring the old text runs this watcher again; the restored text already
				// passed, so that second pass changes nothing.
				switch(type_index_static)
				{
					case 0:
						if(!barcodedata_edt.getText().toString().matches("^[0-9A-Z-. *$/+%]*$") )
						{
							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_39));
						}
						break;
					case 1:
						if(!barcodedata_edt.getText().toString().matches("^[0-9]*$") ) {

							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_2_of_5_interleaved));
						}
						break;
					case 2:

						if(!barcodedata_edt.getText().toString().matches("^\\p{ASCII}*$") ) {

							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_ean_128));
						}
						break;
					case 3:

						if(!barcodedata_edt.getText().toString().matches("^\\p{ASCII}*$") ) {

							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_93));
						}
						break;
					case 4:
						if(!barcodedata_edt.getText().toString().matches("^[0-9]*$") ) {

							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_upc_a));
						} else {
							// UPC-A takes at most 11 digits here. Example: typing a twelfth digit
							// restores the 11-digit text.
							if(barcodedata_edt.getText().toString().length() > 11) {

								barcodedata_edt.setText(stringDataBefore);
								barcodedata_edt.setSelection(barcodedata_edt.length());
								barcodedata_edt.setError(getString(R.string.valid_character_code_upc_a));
							}
						}

						break;
					case 5:
						if(!barcodedata_edt.getText().toString().matches("^[0-9]*$") ) {

							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_ean_13));
						} else {
							if(barcodedata_edt.getText().toString().length() > 12) {

								barcodedata_edt.setText(stringDataBefore);
								barcodedata_edt.setSelection(barcodedata_edt.length());
								barcodedata_edt.setError(getString(R.string.valid_character_code_ean_13));
							}
						}
						break;
					case 6:
						if(!barcodedata_edt.getText().toString().matches("^[0-9A-D-$:/.]*$") ) {

							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_codabar));
						}
						break;
					case 7:
						if(!barcodedata_edt.getText().toString().matches("^[0-9-]*$") ) {

							barcodedata_edt.setText(stringDataBefore);
							barcodedata_edt.setSelection(barcodedata_edt.length());
							barcodedata_edt.setError(getString(R.string.valid_character_code_11));
						}
						break;
					default:
						break;
				}


			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Each radio button records its width 1 to 4 when checked. Nothing is changed when a
		// button is unchecked.
		final RadioButton wid1btn = (RadioButton) staticbarcode_view.findViewById(R.id.wid1);
		final RadioButton wid2btn = (RadioButton) staticbarcode_view.findViewById(R.id.wid2);
		final RadioButton wid3btn = (RadioButton) staticbarcode_view.findViewById(R.id.wid3);
		final RadioButton wid4btn = (RadioButton) staticbarcode_view.findViewById(R.id.wid4);

		wid1btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (wid1btn.isChecked()) {

					width_barcode_static = 1;
				}
			}
		});

		wid2btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (wid2btn.isChecked()) {

					width_barcode_static = 2;
				}
			}
		});

		wid3btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (wid3btn.isChecked()) {

					width_barcode_static = 3;
				}
			}
		});

		wid4btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (wid4btn.isChecked()) {

					width_barcode_static = 4;
				}
			}
		});

		// Each height radio button records its height 1 to 3 when checked.
		final RadioButton hei1btn = (RadioButton) staticbarcode_view.findViewById(R.id.hei1);
		final RadioButton hei2btn = (RadioButton) staticbarcode_view.findViewById(R.id.hei2);
		final RadioButton hei3btn = (RadioButton) staticbarcode_view.findViewById(R.id.hei3);

		hei1btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (hei1btn.isChecked()) {

					height_barcode_static = 1;
				}
			}
		});

		hei2btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (hei2btn.isChecked()) {

					height_barcode_static = 2;
				}
			}
		});

		hei3btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (hei3btn.isChecked()) {

					height_barcode_static = 3;
				}
			}
		});



		String data_saved = global.read_value_from_appconfig_file("static_barcode");
		Log.d(Global.LOG, "Static saved: " + data_saved);
		// saved as: data, type index, width, height, text flag, separated by GS (0x1D)
		if(!data_saved.equals("")) {

			String str_seperator = String.valueOf(Constant.GROUP_SEPARATOR);
			data_array = data_saved.split(str_seperator);

			// Only a saved value with exactly five fields is restored; any other shape leaves the
			// form at its layout defaults.
			if(data_array.length == 5) {

				String str_index = data_array[1];
				int index_num = 0;
				if(str_index.matches("^[0-9]*$")) {

					index_num = Integer.valueOf(str_index);
				}
				// Set before the text so the type used by the text watcher is the restored one
				// when setText triggers validation; the spinner reports its selection only later.
				spinner_BarcodeType.setSelection(index_num);
				type_index_static = index_num;
				barcodedata_edt.setText(data_array[0]);
				Log.d("SET VALUE:", data_array[0]);

				// Width and height are parsed with Integer.valueOf, and a value outside 1 to 4 or
				// 1 to 3 checks no radio button.
				switch(Integer.valueOf(data_array[2])) {

					case 1:
						wid1btn.setChecked(true);
						break;
					case 2:
						wid2btn.setChecked(true);
						break;
					case 3:
						wid3btn.setChecked(true);
						break;
					case 4:
						wid4btn.setChecked(true);
						break;
					default:
						break;
				}

				switch(Integer.valueOf(data_array[3])) {

					case 1:
						hei1btn.setChecked(true);
						break;
					case 2:
						hei2btn.setChecked(true);
						break;
					case 3:
						hei3btn.setChecked(true);
						break;
					default:
						break;
				}

				// Saved text flag "1" checks the switch, and the listener sets
				// enable_text_index_static to match.
				if( data_array[4].equals("1") ) {

					enabletext_btn.setChecked(true);
				} else {

					enabletext_btn.setChecked(false);
				}
			}
		}

		// Insert builds the barcode from the dialog fields and the static barcode fields.
		AlertDialog.Builder builder_static = new AlertDialog.Builder(this);
		builder_static.setTitle(getString(R.string.static_barcode));
		builder_static.setView(staticbarcode_view);
		builder_static.setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {

				final String data = barcodedata_edt.getText().toString();

				// Empty data shows a message whose OK reopens this dialog; the return skips every
				// setting and insert.
				if(data.length() < 1) {

					new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
							.setTitle(getString(R.string.static_barcode))
							.setMessage(getString(R.string.valid_data_length_do_not_empty))
							.setPositiveButton(
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
											StaticBarcodeSettingDialog();
											return;
										}
									}).create().show();

					return;
				}

				// Length rules by type: UPC-A needs exactly 11 characters and EAN-13 exactly 12.
				// Codabar data of 3 or more characters must start and end with A, B, C or D. Each
				// failure shows a message whose OK reopens this dialog.
				switch(type_index_static) {

					case 4:
						if(data.length() == 11) {
						} else {

							new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
									.setTitle(getString(R.string.static_barcode))
									.setMessage(getString(R.string.code_upc_a_valid_data_length))
									.setPositiveButton(
											getString(R.string.ok),
											new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface dialog,
																	int which) {

													dialog.dismiss();
													StaticBarcodeSettingDialog();
													return;
												}
											}).create().show();
							return;
						}
						break;
					case 5:
						if(data.length() == 12) {
						} else {

							new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
									.setTitle(getString(R.string.static_barcode))
									.setMessage(getString(R.string.code_ean_13_valid_data_length))
									.setPositiveButton(
											getString(R.string.ok),
											new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface dialog,
																	int which) {

													dialog.dismiss();
													StaticBarcodeSettingDialog();
													return;
												}
											}).create().show();
							return;
						}
						break;
					case 6:
							// Codabar data shorter than 3 characters passes this check. The
							// Codabar branch below then neither saves nor inserts anything.
							if( data.length() >= 3) {
								if( (data.startsWith("A") || data.startsWith("B") || data.startsWith("C") || data.startsWith("D")) &&
										(data.endsWith("A") || data.endsWith("B") || data.endsWith("C") || data.endsWith("D")) ) {

								} else {

									new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
											.setTitle(getString(R.string.code_codabar))
											.setMessage(getString(R.string.code_codabar_invalid_value))
											.setPositiveButton(
													getString(R.string.ok),
													new DialogInterface.OnClickListener() {

														public void onClick(DialogInterface dialog,
																			int which) {
															StaticBarcodeSettingDialog();
															return;
														}
													}).create().show();
									return;
								}
							}
						break;
					default:
						break;
				}

				// The setting is sent with SetStaticBarcode_Global before the tag is inserted. The
				// tag is then refused with a warning if a barcode tag is already in the message.
				switch(type_index_static) {

					case 1:
						// Interleaved 2 of 5 needs an even number of digits
						if(data.length() % 2 != 0) {
							// Example: "12345" has 5 digits and is sent as "012345". The leading
							// zero is added only to the sent data, not to the data field.
							String data_new = "0" + data;
							Log.d(Global.LOG, "Data Code 2 of 5 now: " + data_new);
							global.SetStaticBarcode_Global(type_index_static, width_barcode_static
									, height_barcode_static, enable_text_index_static, data_new, true, false);
							insertBarcodeString("[StaticBarcode]");

						} else {

							Log.d(Global.LOG, "Data Code 2 of 5 now: " + data);
							global.SetStaticBarcode_Global(type_index_static, width_barcode_static
									, height_barcode_static, enable_text_index_static, data, true, false);
							insertBarcodeString("[StaticBarcode]");
						}

						break;
					case 6:
						if( data.length() >= 3)
						{
							if( (data.startsWith("A") || data.startsWith("B") || data.startsWith("C") || data.startsWith("D")) &&
									(data.endsWith("A") || data.endsWith("B") || data.endsWith("C") || data.endsWith("D")) ) {

								Log.d(Global.LOG, "Data Codabar now: " + data);
								global.SetStaticBarcode_Global(type_index_static, width_barcode_static
										, height_barcode_static, enable_text_index_static, data, true, false);
								insertBarcodeString("[StaticBarcode]");

							}
						}

						break;
					case 4:
						if(data.length() == 11) {
							Log.d(Global.LOG, "Static barcode. Index: " + String.valueOf(type_index_static) + " width: " + String.valueOf(width_barcode_static) + " height: " + String.valueOf(height_barcode_static) +
									" enable text: " + String.valueOf(enable_text_index_static) + " data: " + barcodedata_edt.getText().toString());
							global.SetStaticBarcode_Global(type_index_static, width_barcode_static
									, height_barcode_static, enable_text_index_static, barcodedata_edt.getText().toString(), true, false);
							insertBarcodeString("[StaticBarcode]");
						}
						break;
					case 5:
						if(data.length() == 12) {
							Log.d(Global.LOG, "Static barcode. Index: " + String.valueOf(type_index_static) + " width: " + String.valueOf(width_barcode_static) + " height: " + String.valueOf(height_barcode_static) +
									" enable text: " + String.valueOf(enable_text_index_static) + " data: " + barcodedata_edt.getText().toString());
							global.SetStaticBarcode_Global(type_index_static, width_barcode_static
									, height_barcode_static, enable_text_index_static, barcodedata_edt.getText().toString(), true, false);
							insertBarcodeString("[StaticBarcode]");
						}
						break;
					// Types with no length rule, such as 0, 2, 3 and 7, are sent with the data as
					// typed.
					default:
						Log.d(Global.LOG, "Static barcode. Index: " + String.valueOf(type_index_static) + " width: " + String.valueOf(width_barcode_static) + " height: " + String.valueOf(height_barcode_static) +
								" enable text: " + String.valueOf(enable_text_index_static) + " data: " + barcodedata_edt.getText().toString());
						global.SetStaticBarcode_Global(type_index_static, width_barcode_static
								, height_barcode_static, enable_text_index_static, barcodedata_edt.getText().toString(), true, false);
						insertBarcodeString("[StaticBarcode]");
						break;
				}

			}
		});

		// Cancel does nothing; the barcode fields keep the values chosen in the dialog.
		builder_static.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
			}
		});

		builder_static.create().show();

	}

/**
 * Edits the dynamic barcode: a counter with direction, start, current, reset and step, a prefix
 * and suffix, and type, width, height and text flag. The setting is saved as twelve fields. Insert
 * validates the counter with the counter dialog's rules, then applies type-specific total length
 * rules. It sends the setting with SetDynamicBarcode_Global and inserts [DynamicBarcode] into the
 * focused line. Every failure shows a message whose OK reopens this dialog from the saved values.
 */
public void DynamicBarcodeSettingDialog ()
{
	   final View dynamicview = LayoutInflater.from(this).inflate(R.layout.dialog_dynamic_barcode_setup,null);
	   
	   final Global global = new Global(getApplicationContext());
	   
	   final RadioButton direction_upbtn = (RadioButton)dynamicview.findViewById(R.id.radio_directionUP);
	   final RadioButton direction_downbtn = (RadioButton)dynamicview.findViewById(R.id.radio_directionDOWN);
	   
	   	direction_upbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(direction_upbtn.isChecked())
					{
						direction_dynamic = 0;
					}
				}
		   });
	   
	   	direction_downbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(direction_downbtn.isChecked())
					{
						direction_dynamic = 1;
					}
				}
		   });
	   
	   final Switch enabletextbtn_dynamic = (Switch)dynamicview.findViewById(R.id.enable_text_swichbtn);
	   
	   
	   	enabletextbtn_dynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(enabletextbtn_dynamic.isChecked())
					{
						enable_text_index_dynamic = 1;
					}
					else
					{
						enable_text_index_dynamic = 0;
					}
				}
		   });
	   final EditText start_edt = (EditText)dynamicview.findViewById(R.id.start_value_dynamicbarcode_edt);
	   final EditText current_edt = (EditText)dynamicview.findViewById(R.id.current_value_dynamicbarcode_edt);
	   final EditText reset_edt = (EditText)dynamicview.findViewById(R.id.reset_value_dynamicbarcode_edt);
	   final EditText step_edt = (EditText)dynamicview.findViewById(R.id.step_value_dynamicbarcode_edt);
	   final EditText prefix_edt = (EditText)dynamicview.findViewById(R.id.prefix_value_dynamicbarcode_edt);
	   final EditText suffix_edt = (EditText)dynamicview.findViewById(R.id.suffix_value_dynamicbarcode_edt);
	   // The prefix and suffix watchers start with the current type_index_dynamic, and every
	   // spinner selection passes them the new type.
	   final BarcodePrinterGenerateWatcher watcher_prefix = new BarcodePrinterGenerateWatcher(this, type_index_dynamic, prefix_edt);
	   final BarcodePrinterGenerateWatcher watcher_suffix = new BarcodePrinterGenerateWatcher(this, type_index_dynamic, suffix_edt);
	   prefix_edt.addTextChangedListener(watcher_prefix);
	   suffix_edt.addTextChangedListener(watcher_suffix);
	   final Spinner spinner_BarcodeType = (Spinner)dynamicview.findViewById(R.id.spinner_BarcodeType);
	   
	   String [] arr_barcode_type = getApplicationContext().getResources().getStringArray(R.array.array_barcode_type_on_printer);
	    ArrayAdapter<String> adapter_barcode_type = new ArrayAdapter<String>
	    (this,android.R.layout.simple_spinner_item,arr_barcode_type);
		adapter_barcode_type.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_BarcodeType.setAdapter(adapter_barcode_type);
		spinner_BarcodeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			/* The first selection comes from setup, not from the user */
			protected boolean inhibit_spinner = true;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// type_index_dynamic is updated on every report, including the first one from
				// setup. Clearing prefix, suffix and errors happens only for later, user-made
				// changes.
				type_index_dynamic = position;
				if(inhibit_spinner)
				{
					inhibit_spinner = false;
				}
				else
				{
					prefix_edt.setText("");
					suffix_edt.setText("");
					prefix_edt.setError(null);
					suffix_edt.setError(null);
					start_edt.setError(null);
					current_edt.setError(null);
					reset_edt.setError(null);
				}
				watcher_prefix.setBarcodeType(type_index_dynamic);
				watcher_suffix.setBarcodeType(type_index_dynamic);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	   
	   // Width and height radios record their values when checked, like the static dialog.
	   final RadioButton wid1btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_1);
	   final RadioButton wid2btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_2);
	   final RadioButton wid3btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_3);
	   final RadioButton wid4btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_4);
	   
	   wid1btndynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(wid1btndynamic.isChecked())
					{
						width_barcode_dynamic = 1;
					}
				}
		   
	   });
	   
	   wid2btndynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(wid2btndynamic.isChecked())
					{
						width_barcode_dynamic = 2;
					}
				}
		   
	   });
	   
	   wid3btndynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(wid3btndynamic.isChecked())
					{
						width_barcode_dynamic = 3;
					}
				}
		   
	   });
	   
	   wid4btndynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(wid4btndynamic.isChecked())
					{
						width_barcode_dynamic = 4;
					}
				}
		   
	   });
	   
	   final RadioButton hei1btndynamic = (RadioButton)dynamicview.findViewById(R.id.hei_dynamic_1);
	   final RadioButton hei2btndynamic = (RadioButton)dynamicview.findViewById(R.id.hei_dynamic_2);
	   final RadioButton hei3btndynamic = (RadioButton)dynamicview.findViewById(R.id.hei_dynamic_3);
	   
	   
	   hei1btndynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(hei1btndynamic.isChecked())
					{
						height_barcode_dynamic = 1;
					}
				}
		   
	   });
	   
	   hei2btndynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(hei2btndynamic.isChecked())
					{
						height_barcode_dynamic = 2;
					}
				}
		   
	   });
	   
	   hei3btndynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(hei3btndynamic.isChecked())
					{
						height_barcode_dynamic = 3;
					}
				}
		   
	   });
	   // Restores the saved fields: [0] direction ("0" up), [2] start, [3] current, [4] reset, [5]
	   // step, [6] prefix, [7] suffix, [8] type, [9] width, [10] height and [11] text flag ("1"
	   // on). Any non-empty value must have at least twelve fields for these lookups.
	   String data_dynamic = global.read_value_from_appconfig_file("dynamic_barcode");
	   Log.d(Global.LOG,"Dynamic data saved: "+data_dynamic);
	   if(data_dynamic.length() != 0)
	   {
		   String str_seperator = String.valueOf(Constant.GROUP_SEPARATOR);
		   String[] dynamic_array = data_dynamic.split(str_seperator);
		   // Any direction other than "0" checks the down button, and the listener sets
		   // direction_dynamic to match.
		   if(dynamic_array[0].equals("0"))
		   {
			   direction_upbtn.setChecked(true);
		   }
		   else
		   {
			   direction_downbtn.setChecked(true);
		   }
		   
		   // The prefix and suffix are set before the type spinner is restored, so their watchers
		   // still hold the type from before this dialog.
		   start_edt.setText(dynamic_array[2]);
		   current_edt.setText(dynamic_array[3]);
		   reset_edt.setText(dynamic_array[4]);
		   step_edt.setText(dynamic_array[5]);
		   prefix_edt.setText(dynamic_array[6]);
		   suffix_edt.setText(dynamic_array[7]);
		   String str_index = dynamic_array[8];
		   int index_num = 0;
		   if(str_index.matches("^[0-9]*$"))
		   {
			   index_num = Integer.valueOf(str_index);
		   }
		   // Only the first selection report skips the clearing, so restoring the type keeps the
		   // prefix and suffix set above.
		   spinner_BarcodeType.setSelection(index_num);
		   
		   String str_barcode_width = dynamic_array[9];
		   int barcode_width = 0;
		   if(str_barcode_width.matches("^[0-9]*$"))
		   {
			   barcode_width = Integer.valueOf(str_barcode_width);
		   }
		   
		   switch(barcode_width)
		   {
		   case 1:
			   wid1btndynamic.setChecked(true);
			   break;
		   case 2:
			   wid2btndynamic.setChecked(true);
			   break;
		   case 3:
			   wid3btndynamic.setChecked(true);
			   break;
		   case 4:
			   wid4btndynamic.setChecked(true);
			   break;
		   default:
			  break; 
		   }
		   
		   String str_barcode_height = dynamic_array[10];
		   int barcode_height = 0;
		   if(str_barcode_height.matches("^[0-9]*$"))
		   {
			   barcode_height = Integer.valueOf(str_barcode_height);
		   }
		   
		   switch(barcode_height)
		   {
		   case 1:
			   hei1btndynamic.setChecked(true);
			   break;
		   case 2:
			   hei2btndynamic.setChecked(true);
			   break;
		   case 3:
			   hei3btndynamic.setChecked(true);
			   break;
		   default:
			  break; 
		   }
		   
		   if(dynamic_array[11].equals("1"))
		   {
			   enabletextbtn_dynamic.setChecked(true);
		   }
		   else
		   {
			   enabletextbtn_dynamic.setChecked(false);
		   }
	   }
	   
	   // Insert uses the dialog fields and the dynamic barcode fields.
	   new AlertDialog.Builder(this).setTitle(getString(R.string.dynamic_barcode))
			.setView(dynamicview)
				.setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String start_str = start_edt.getText().toString();
						String current_str = current_edt.getText().toString();
						String reset_str = reset_edt.getText().toString();
						String step_str = step_edt.getText().toString();
						// Start, current, reset and step must all be present; prefix and suffix
						// may be empty.
						if((start_str.length() == 0) || (current_str.length() == 0) || (reset_str.length() == 0) ||
								(step_str.length() == 0))
						{
							Log.d(Global.LOG,"Fail data is empty");
							DynamicCounterInvalid();
						}
						else{
							int step_int;
							long start_int, reset_int, current_int;
							// Text that is not a number, or too long for its type, is invalid.
							try {
								step_int = Integer.valueOf(step_str);
								start_int = Long.valueOf(start_str);
								reset_int = Long.valueOf(reset_str);
								current_int = Long.valueOf(current_str);
							} catch (NumberFormatException e) {
								DynamicCounterInvalid();
								return;
							}
							/* Fail if step is not 1..250, or start, reset or current is outside 0..2000000000 */
							if((step_int <= 0) || (step_int > 250) || (start_int < 0) || (start_int > 2000000000) || (reset_int < 0) || (reset_int > 2000000000)
									|| (current_int < 0) || (current_int > 2000000000))
							{
								Log.d(Global.LOG,"Fail step 0-250, start 0-2B, reset 0-2B");
								DynamicCounterInvalid();
							}
							else{
								// Direction is 0 unless the down button is checked.
								int direction = 0;
								if(direction_upbtn.isChecked())
									direction = 0;
								else if(direction_downbtn.isChecked())
									direction = 1;
								if((direction == 0) && (start_int >reset_int) || (direction == 1) && (start_int < reset_int) ||
										/* start + reset can't be equal */
										(start_int == reset_int)
										/* Fail if counter upward & current < start value*/
										|| (direction == 0) && (current_int < start_int)
										/* Fail if counter upward & current > reset value*/
										|| (direction == 0) && (current_int > reset_int)
										/* Fail if counter downward & current > start value*/
										|| (direction == 1) && (current_int > start_int)
										/* Fail if counter downward & current < reset value*/
										|| (direction == 1) && (current_int < reset_int))
								{
									Log.d(Global.LOG,"Fail logic value UP and DOWN");
									DynamicCounterInvalid();
								}
								else if(((reset_int - start_int) % step_int != 0) || ((current_int - start_int) % step_int != 0)) 
								{
									DynamicCounterInvalid();
								}
								else
								{
									// Interleaved 2 of 5 needs an even total length. Example:
									// prefix "1", no suffix and reset "99" counting up give 1 + 0
									// + 2 = 3, so the message shows 3 and the dialog reopens.
									if(type_index_dynamic == 1)
									{
										if(direction_upbtn.isChecked())
										{
											// Counting up uses the digit count of the reset text
											// and counting down that of the start text, as typed.
											// Leading zeros therefore count.
											len_code2of5 = prefix_edt.getText().toString().length() + suffix_edt.getText().toString().length() + reset_str.length();
										}
										else if(direction_downbtn.isChecked())
										{
											len_code2of5 = prefix_edt.getText().toString().length() + suffix_edt.getText().toString().length() + start_str.length();
										}
										
										if((len_code2of5 % 2) != 0)
										{
											new AlertDialog.Builder(MessageSettingVjet1020Activity.this).setTitle(getString(R.string.code_interleaved_2_of_5))
												.setMessage(getString(R.string.invalid_code_2_of_5_dynamic) + " " + String.valueOf(len_code2of5))
													.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															DynamicBarcodeSettingDialog();
														}
												}).create().show();
											return;
										}
									}
									// UPC-A needs a total of exactly 11. Example: prefix "12345",
									// no suffix and reset "999999" counting up give 5 + 0 + 6 =
									// 11, which passes.
									if(type_index_dynamic == 4)
									{
										if(direction_upbtn.isChecked())
										{
											len_codeUPCA = prefix_edt.getText().toString().length() + suffix_edt.getText().toString().length() + reset_str.length();
										}
										else if(direction_downbtn.isChecked())
										{
											len_codeUPCA = prefix_edt.getText().toString().length() + suffix_edt.getText().toString().length() + start_str.length();
										}
										
										if(len_codeUPCA != 11)
										{
											new AlertDialog.Builder(MessageSettingVjet1020Activity.this).setTitle(getString(R.string.code_upc_a))
												.setMessage(getString(R.string.invalid_code_upc_a_dynamic) + " " + String.valueOf(len_codeUPCA))
													.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															DynamicBarcodeSettingDialog();
														}
												}).create().show();
											return;
										}
									}
									// EAN-13 needs a total of exactly 12, counted the same way.
									if(type_index_dynamic == 5)
									{
										if(direction_upbtn.isChecked())
										{
											len_codeEAN = prefix_edt.getText().toString().length() + suffix_edt.getText().toString().length() + reset_str.length();
										}
										else if(direction_downbtn.isChecked())
										{
											len_codeEAN = prefix_edt.getText().toString().length() + suffix_edt.getText().toString().length() + start_str.length();
										}
										
										if(len_codeEAN != 12)
										{
											new AlertDialog.Builder(MessageSettingVjet1020Activity.this).setTitle(getString(R.string.code_ean_13))
												.setMessage(getString(R.string.invalid_code_ean_dynamic) + " " + String.valueOf(len_codeEAN))
													.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															DynamicBarcodeSettingDialog();
														}
												}).create().show();
											return;
										}
									}
									
									// Codabar needs a prefix starting with A to D and a suffix
									// ending with A to D. An empty prefix or suffix fails, because
									// it starts or ends with neither.
									if(type_index_dynamic == 6)
									{
										String prefix_str = prefix_edt.getText().toString();
										if((prefix_str.startsWith("A") == false) && (prefix_str.startsWith("B") == false) 
												&& (prefix_str.startsWith("C") == false) && (prefix_str.startsWith("D") == false))
										{
											Log.d(Global.LOG,"Data Codabar Prefix: " + prefix_str);
											
											new AlertDialog.Builder(MessageSettingVjet1020Activity.this).setTitle(getString(R.string.code_codabar))
												.setMessage(getString(R.string.invalid_code_codabar_dynamic))
													.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															DynamicBarcodeSettingDialog();
														}
												}).create().show();
											return;
										}
										String suffix_str = suffix_edt.getText().toString();
										if((suffix_str.endsWith("A") == false) && (suffix_str.endsWith("B") == false) 
												&& (suffix_str.endsWith("C") == false) && (suffix_str.endsWith("D") == false))
										{
											Log.d(Global.LOG,"Data Codabar Suffix: " + suffix_str);
											
											new AlertDialog.Builder(MessageSettingVjet1020Activity.this).setTitle(getString(R.string.code_codabar))
												.setMessage(getString(R.string.invalid_code_codabar_dynamic))
													.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															DynamicBarcodeSettingDialog();
														}
												}).create().show();
											return;
										}
									}
									
									// Fill zero is always sent as "1"; this dialog has no control
									// for it.
									String direction_str = "0";
									String fillzero = "1";
									
									if(direction_upbtn.isChecked())
									{
										direction_str = "0";
									}
									else if(direction_downbtn.isChecked())
									{
										direction_str = "1";
									}
										
									// Arguments are direction, fill zero, start, current, reset,
									// step, prefix and suffix as text, then type, width, height
									// and text flag as ints, then the two flags. The result is not
									// checked before the tag is inserted.
									global.SetDynamicBarcode_Global(direction_str,fillzero,
											start_edt.getText().toString(),current_edt.getText().toString(),
											reset_edt.getText().toString(),step_edt.getText().toString(),
											prefix_edt.getText().toString(),suffix_edt.getText().toString(),
											type_index_dynamic,width_barcode_dynamic,
											height_barcode_dynamic,enable_text_index_dynamic,true,
											false);

									// Inserted only while no barcode tag is in the message;
									// otherwise insertBarcodeString shows the one-barcode warning.
									insertBarcodeString("[DynamicBarcode]");
								}
							}
						}
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
}


/**
 * OK reopens DynamicBarcodeSettingDialog, which restores the saved values instead of the rejected
 * input.
 */
public void DynamicCounterInvalid()
{
	new AlertDialog.Builder(this).setTitle(getString(R.string.dynamic_barcode)+"                                                    ")
		.setMessage(getString(R.string.invalid_data_input_counter))
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DynamicBarcodeSettingDialog();
				}
			}).create().show();
}

	public class SendingMessage extends AsyncTask<Void, Void, Void> {

		/**
		 * Context used only to build the progress dialog in onPreExecute.
		 */
		private Context mContext;
		private ProgressDialog pDialog;

		public SendingMessage(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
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
			// Same empty-line rule as SendMessageConfirmationDialog: an empty line is sent as one
			// space.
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
				String str_date_time = date.toString();

				// Seven '#' fields: the six raw lines and Date.toString, ending with "\r\n" so the
				// line counter sees one record.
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
