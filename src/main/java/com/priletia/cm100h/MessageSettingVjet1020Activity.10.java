package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.priletia.cm100h.custom.BarcodePrinterGenerateWatcher;

public class MessageSettingVjet1020Activity extends Activity{

/**
 * These defaults apply when no saved data exists or a saved value matches no button. Width is 3 of
 * 1..4, height is 2 of 1..3, and text is on.
 */
int type_index_dynamic = 0, width_barcode_dynamic = 3, height_barcode_dynamic = 2;
int enable_text_index_dynamic = 1;
int direction_dynamic = 0;
int len_code2of5, len_codeUPCA, len_codeEAN;

public void DynamicBarcodeSettingDialog ()
{
	   LayoutInflater builderdynamic = LayoutInflater.from(this);
	   final View dynamicview = builderdynamic.inflate(R.layout.dialog_dynamic_barcode_setup,null);
	   
	   final Global global2 = new Global(getApplicationContext());
	   
	   final RadioButton direction_upbtn = (RadioButton)dynamicview.findViewById(R.id.radio_directionUP);
	   final RadioButton direction_downbtn = (RadioButton)dynamicview.findViewById(R.id.radio_directionDOWN);
	   
	   	direction_upbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	   	{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The variable is set only by the button becoming checked. The unchecked
					// callback from the other button in the group leaves it alone.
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
	   // The watchers start with the type index the field holds now. They only follow later
	   // changes because the spinner listener calls setBarcodeType.
	   final BarcodePrinterGenerateWatcher watcher_prefix = new BarcodePrinterGenerateWatcher(this, type_index_dynamic, prefix_edt);
	   final BarcodePrinterGenerateWatcher watcher_suffix_edt = new BarcodePrinterGenerateWatcher(this, type_index_dynamic, suffix_edt);
	   prefix_edt.addTextChangedListener(watcher_prefix);
	   suffix_edt.addTextChangedListener(watcher_suffix_edt);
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
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				type_index_dynamic = arg2;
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
				watcher_suffix_edt.setBarcodeType(type_index_dynamic);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	   
	   final RadioButton wid1btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_1);
	   final RadioButton wid2btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_2);
	   final RadioButton wid3btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_3);
	   final RadioButton wid4btndynamic = (RadioButton)dynamicview.findViewById(R.id.wid_dynamic_4);
	   
	   // Each width button writes its own value 1..4 when it becomes checked. Width 0 from
	   // unreadable saved data checks no button, so the field default of 3 is kept.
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
	   
	   
	   // Each height button writes its own value 1..3 when it becomes checked.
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
	   String data_dynamic = global2.read_value_from_appconfig_file("dynamic_barcode");
	   Log.d(Global.LOG,"Dynamic data saved: "+data_dynamic);
	   // An empty saved string skips restoring, so every control keeps its layout and field
	   // defaults.
	   if(data_dynamic.length() != 0)
	   {
		   // Saved fields are split on the 0x1D character and read by position: 0 direction, 2
		   // start, 3 current, 4 reset, 5 step, 6 prefix, 7 suffix, 8 barcode type, 9 width, 10
		   // height, 11 text flag. This is the same order as the arguments passed to
		   // SetDynamicBarcode_Global below. Index 1 matches the fillzero argument and is not read
		   // here.
		   String str_seperator = String.valueOf((char)0x1D);
		   String[] dynamic_array = data_dynamic.split(str_seperator);
		   // Any saved direction other than "0" is treated as downward.
		   if(dynamic_array[0].equals("0"))
		   {
			   direction_upbtn.setChecked(true);
		   }
		   else
		   {
			   direction_downbtn.setChecked(true);
		   }
		   
		   start_edt.setText(dynamic_array[2]);
		   current_edt.setText(dynamic_array[3]);
		   reset_edt.setText(dynamic_array[4]);
		   step_edt.setText(dynamic_array[5]);
		   prefix_edt.setText(dynamic_array[6]);
		   suffix_edt.setText(dynamic_array[7]);
		   String str_index = dynamic_array[8];
		   int index_num = 0;
		   // A saved type index that is not all digits falls back to 0, the first spinner entry.
		   if(str_index.matches("^[0-9]*$"))
		   {
			   index_num = Integer.valueOf(str_index);
		   }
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
		   
		   // Only "1" turns the text switch on. Any other value turns it off.
		   if(dynamic_array[11].equals("1"))
		   {
			   enabletextbtn_dynamic.setChecked(true);
		   }
		   else
		   {
			   enabletextbtn_dynamic.setChecked(false);
		   }
	   }
	   
	   new AlertDialog.Builder(this).setTitle(getString(R.string.dynamic_barcode))
			.setView(dynamicview)
				.setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String start_str = start_edt.getText().toString();
						String current_str = current_edt.getText().toString();
						String reset_str = reset_edt.getText().toString();
						String step_str = step_edt.getText().toString();
						// All four counter fields must be filled before any of them is parsed.
						if((start_str.length() == 0) || (current_str.length() == 0) || (reset_str.length() == 0) ||
								(step_str.length() == 0))
						{
							Log.d(Global.LOG,"Fail data is empty");
							DynamicCounterInvalid();
						}
						else{
							int step_int = (int) Integer.valueOf(step_str);
							long start_int = Long.valueOf(start_str);
							long reset_int = Long.valueOf(reset_str);
							// Start, reset and current are parsed as long so the 0..2000000000
							// range check and the differences below fit without int overflow.
							long current_int = Long.valueOf(current_str);
							/* Fail if step is 0 or > 250, or start, reset or current is outside 0..2000000000 */
							if((step_int == 0) || (step_int > 250) || (start_int < 0) || (start_int > 2000000000) || (reset_int < 0) || (reset_int > 2000000000)
									|| (current_int < 0) || (current_int > 2000000000))
							{
								Log.d(Global.LOG,"Fail step 0-250, start 0-2B, reset 0-2B");
								DynamicCounterInvalid();
							}
							else{
								// If neither radio button is checked, the direction stays 0, which
								// means counting up.
								int direction = 0;
								if(direction_upbtn.isChecked())
									direction = 0;
								else if(direction_downbtn.isChecked())
									direction = 1;
								// Counting up needs start <= current <= reset, and counting down
								// needs start >= current >= reset, with start never equal to
								// reset. For example, up with start 10, current 50 and reset 100
								// passes, but current 5 fails.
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
									if(type_index_dynamic == 1)
									{
										if(direction_upbtn.isChecked())
										{
											// The counter's width is taken from the endpoint text
											// it counts toward, which is reset when counting up
											// and start when counting down. That width is added to
											// the prefix and suffix lengths. For example, prefix
											// "12", empty suffix and reset "1000" give 6, which is
											// even and passes.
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
															// Pressing OK opens a fresh dialog that reloads the
															// values from the app config file. Any unsaved edits
															// from the rejected attempt are not carried over.
															DynamicBarcodeSettingDialog();
														}
												}).create().show();
											return;
										}
									}
									if(type_index_dynamic == 4)
									{
										if(direction_upbtn.isChecked())
										{
											// For UPC-A the prefix, counter and suffix together
											// must be exactly 11 characters. For example, prefix
											// "12345" with reset "999999" gives 11.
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
									if(type_index_dynamic == 5)
									{
										if(direction_upbtn.isChecked())
										{
											// For EAN-13 the prefix, counter and suffix together
											// must be exactly 12 characters.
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
									
									if(type_index_dynamic == 6)
									{
										// For Codabar the prefix must start with A, B, C or D. An
										// empty prefix fails this check.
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
										// For Codabar the suffix must end with A, B, C or D. An
										// empty suffix fails this check.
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
									
									String direction_str = "0";
									// Fill-zero is always stored as "1"; this dialog has no
									// control for it.
									String fillzero = "1";
									
									if(direction_upbtn.isChecked())
									{
										direction_str = "0";
									}
									else if(direction_downbtn.isChecked())
									{
										direction_str = "1";
									}
										
									// The settings are stored before the marker is inserted, so
									// the text never holds a marker without its counter data.
									global2.SetDynamicBarcode_Global(direction_str,fillzero,
											start_edt.getText().toString(),current_edt.getText().toString(),
											reset_edt.getText().toString(),step_edt.getText().toString(),
											prefix_edt.getText().toString(),suffix_edt.getText().toString(),
											type_index_dynamic,width_barcode_dynamic,
											height_barcode_dynamic,enable_text_index_dynamic,true,
											false);

									// Only this placeholder token goes into the message text,
									// while the counter settings live in Global.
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


public void DynamicCounterInvalid()
{
	new AlertDialog.Builder(this).setTitle(getString(R.string.dynamic_barcode)+"                                                    ")
		.setMessage(getString(R.string.invalid_data_input_counter))
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This reopens the setup dialog, which rebuilds every view and reloads the
					// saved settings rather than the values that were just rejected.
					DynamicBarcodeSettingDialog();
				}
			}).create().show();
}

}
