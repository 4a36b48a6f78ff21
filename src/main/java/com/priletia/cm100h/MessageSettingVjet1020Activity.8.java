package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

public class MessageSettingVjet1020Activity extends Activity {

	/**
	 * These fields are static, so every instance shares the same six line fields, and
	 * CheckTextExistOnMessage reads whichever ones were last assigned.
	 */
	static EditText line1_edt,line2_edt,line3_edt,line4_edt,line5_edt,line6_edt;

	
	public void BoxlotSettingDialog()
	{
		LayoutInflater botlotbuild = LayoutInflater.from(this);
		View boxlot_view = botlotbuild.inflate(R.layout.dialog_boxlot,null);
		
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
		
		final Global global11 = new Global(getApplicationContext());
		global11.LoadBoxLotConfigFile();
		
		// The fields are filled here only if box lot 1 is checked when the layout is inflated;
		// otherwise they stay empty until a radio button changes.
		if(boxlot1_radiobtn.isChecked())
		{
			// Slots 0 and 1 hold counters 1 and 2 of box lot 1. An unset or empty slot in either
			// one makes both counters fall back to the defaults, so the pair is always shown
			// together.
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
				// Stored layout is start#current#reset#step#fillzero#direction. Fill zero "1"
				// means the switch is on, and direction "0" means the direction switch is on.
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
		
		boxlot1_radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(boxlot1_radiobtn.isChecked())
				{
					// This repeats the check on the enclosing line, so either test alone gives the
					// same result.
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
		
		boxlot2_radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(boxlot2_radiobtn.isChecked())
				{		
					// Box lot 2 reads slots 2 and 3 using the same defaults and layout as box lot
					// 1.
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
						// Every numeric field must be non-empty before parsing; any empty field
						// sends the user straight to the warning.
						if(!start1_edt.getText().toString().equals("") && !current1_edt.getText().toString().equals("") && !reset1_edt.getText().toString().equals("") &&
								!countsetp1_edt.getText().toString().equals("") && !start2_edt.getText().toString().equals("") && !current2_edt.getText().toString().equals("")&& !reset2_edt.getText().toString().equals("") &&
								!countsetp2_edt.getText().toString().equals(""))
						{
							int direction1 ;
							int direction2 ;	
							
							// The values are parsed as long so the 2000000000 bounds can be
							// compared without int overflow on longer input.
							long start_int1 = Long.valueOf(start1_edt.getText().toString()); 
							long current_int1 = Long.valueOf(current1_edt.getText().toString());
							long reset_int1 = Long.valueOf(reset1_edt.getText().toString());
							int step_int1 = Integer.valueOf(countsetp1_edt.getText().toString());
							
							long start_int2 = Long.valueOf(start2_edt.getText().toString()); 
							long current_int2 = Long.valueOf(current2_edt.getText().toString());
							long reset_int2 = Long.valueOf(reset2_edt.getText().toString());
							int step_int2 = Integer.valueOf(countsetp2_edt.getText().toString());
							// Step must be 1 to 250 and each value 0 to 2000000000; a step of 0 is
							// rejected here so the modulo checks below never divide by zero.
							if(step_int1 !=0 && step_int1 <= 250 && 
							start_int1 >=0 && start_int1<= 2000000000 && 
							reset_int1 >=0 && reset_int1<= 2000000000 && 
							current_int1 >=0 && current_int1<= 2000000000 &&
							
							step_int2 !=0 && step_int2 <= 250 && 
							start_int2 >=0 && start_int2<= 2000000000 && 
							reset_int2 >=0 && reset_int2<= 2000000000 && 
							current_int2 >=0 && current_int2<= 2000000000)
							{
								if(direction1_sw.isChecked()) direction1 = 0;
								else direction1 = 1;
								
								if(direction2_sw.isChecked()) direction2 = 0;
								else direction2 = 1;

								// Direction 0 (switch on) counts up, so start must be below reset
								// and current must lie within start..reset; direction 1 counts
								// down, so start must be above reset and current within
								// reset..start. Equal start and reset is rejected either way.
								// Example: up, start 1, current 5, reset 999 passes; down with the
								// same numbers fails.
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
									DialogWarningBoxLotInvalid();
								}
								else
								{
									String direction1str;
									String direction2str;
									String fillzero1;
									String fillzero2;
									int boxlotnumber = 0;
									
									// These encodings must match the ones read back at the
									// split("#") loads: direction "0" for the switch on, and fill
									// zero "1" for the switch on.
									if(direction1_sw.isChecked()) direction1str = "0";
									else direction1str = "1";
									
									if(direction2_sw.isChecked()) direction2str = "0";
									else direction2str = "1";
									

									if(fillzero1_sw.isChecked()) fillzero1 = "1";
									else fillzero1 = "0";
									
									if(fillzero2_sw.isChecked()) fillzero2 = "1";
									else fillzero2 = "0";
									


									// Index 0 selects box lot 1 and index 1 selects box lot 2. If
									// neither button is checked, 0 is used.
									if(boxlot1_radiobtn.isChecked())
										boxlotnumber = 0;
									else if(boxlot2_radiobtn.isChecked())
										boxlotnumber = 1;

									// The settings are saved before the keyword check below, so
									// they are stored even when the keyword is already in the
									// message and only the insert is skipped.
									global11.SetBoxLot_Global(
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

									// Each box lot has one fixed keyword, and only one copy of
									// each is allowed across the message lines.
									String key_word;
									if(boxlot1_radiobtn.isChecked()) /// boxlot1 
									{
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
	 * Pressing OK rebuilds the settings dialog from a fresh layout. The fields reload from the
	 * saved config, so rejected input is not kept.
	 */
	private void DialogWarningBoxLotInvalid() 
	{
		// The trailing spaces in the title widen the dialog's title text.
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
	 * Returns true if text appears in any of the six message lines. Lines that are null count as
	 * empty, and a null text always gives false.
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
	 * Pressing OK reopens the settings dialog, with the same reload behaviour as the invalid-input
	 * warning.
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

 }
