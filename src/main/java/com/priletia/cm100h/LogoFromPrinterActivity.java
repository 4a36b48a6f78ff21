/*
 * Lets the user pick a logo slot and, on a button press, creates and executes
 * AsyncTaskAskAndListenLogoOnPrinter for that slot. The slot count depends on the build, and the
 * spinner labels are generated to match it.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.priletia.cm100h.utils.Constant;
import com.priletia.cm100h.utils.EnumApp;

public class LogoFromPrinterActivity extends Activity {

	private Spinner spinner_LogoNumber;
	private Button btn_LoadImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_logo_from_printer);

		spinner_LogoNumber = (Spinner) findViewById(R.id.spinner_LogoNumber);
		btn_LoadImage = (Button) findViewById(R.id.btn_LoadImage);

		// Four slots by default and 20 on Priletia builds. Labels count from "Logo 1".
		int number_of_logo = Constant.NumberOfLogo4;

		// Check build package
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			number_of_logo = Constant.NumberOfLogo20;
		}

		// Labels are built from the count, so changing either constant changes the list with no
		// other edit.
		String[] array_logo_position = new String[number_of_logo];
		for (int i = 0; i < array_logo_position.length; i++) {
			array_logo_position[i] = "Logo " + String.valueOf(i + 1);
		}

		ArrayAdapter<String> adapter_logo_position = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array_logo_position);
		adapter_logo_position.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_LogoNumber.setAdapter(adapter_logo_position);

		btn_LoadImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is zero based, so "Logo 1" passes 0. A new task object is created
				// and executed on every press.
				int pos_seleted = spinner_LogoNumber.getSelectedItemPosition();
				AsyncTaskAskAndListenLogoOnPrinter asyncLogoOnPrinter = new AsyncTaskAskAndListenLogoOnPrinter(
						LogoFromPrinterActivity.this, pos_seleted);
				asyncLogoOnPrinter.execute();
			}
		});
	}
}
