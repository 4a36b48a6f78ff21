package com.priletia.cm100h;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.LineNumberReader;
import java.util.ArrayList;

/**
 * Message settings screen with the six text line inputs, font and barcode
 * options, and recent message state.
 */
public class MessageSettingVjet1020Activity extends Activity 
{
	
	public static int font_size_id=0;
	public static int LOGO_SELECTED_INDEX =0;
	
	ArrayList<EditText> array_edit_text = null;
	
	/**
	 * These fields are static, so every instance of this screen shares the same six inputs.
	 */
	static EditText line1_edt , line2_edt , line3_edt, line4_edt , line5_edt , line6_edt;
	static EditText edt_LastLine=null;

	private Spinner spinner_FontType, spinner_FontSize;
	
    private ListView myListRecentMessages;
		
	String[] arrayMessage;
	String[] arrayMessageRealContent;
	String []data_array;
	private LineNumberReader numberLine;
	private BufferedReader br;

	
	
	private EditText edt_MessageName;
	private TextView tv_MessageName, tv_TitleMessagesDesigner;
	
	
	private LinearLayout linearLayoutRecentMessage;

	//saving the data
	Bundle extras_message=null;
	/**
	 * Stays -1 until a printer slot for the message is known.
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
	 * Holds the chosen counter option: 1 for repeat, 2 for counter, 3 for box/lot, 4 for shift
	 * code; 0 means none is chosen yet.
	 */
	int counter_position=0;//1.repaet 2.counter 3. boxlot 4. shift code
	int check_repeat_counter_id=0;
	int boxlot_counter_id=0;
	/**
	 * Shift code letter as an index: 0 is N, 1 is A, 2 is B, 3 is C.
	 */
	int shift_code_id=0;//0=N, 1=A , 2=B, 3=C
	
	int FONT_TYPE_INDEX=0;
	/**
	 * Counter mode index: 0 is BACK, 1 is AD, 2 is DA.
	 */
	int counter_number_selected=0;//0==>BACK    1==>AD     2==>DA  
	 String recent_message_str_user_selected="";
	 
	 int type_index_static=0;
	 int width_barcode_static=3;
	 int height_barcode_static=2;
	 /**
	  * Flag stored as an int, where 1 shows the barcode text and 0 hides it.
	  */
	 int enable_text_index_static=1;// 0 false  1 true
	 
	 
	 int type_index_dynamic=0;
	 int width_barcode_dynamic=3;
	 int height_barcode_dynamic=2;
	int enable_text_index_dynamic=1;// 0 false  1 true
	int direction_dynamic =0;// static
	int fill_zero_dynamic=1;// 1 true  0 false
	
	int len_codeUPCA, len_codeEAN, len_code2of5;
	

}
