package com.priletia.cm100h;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Printer settings screen: shows the settings the connected printer reports, read and refreshed
 * the same way as the status screen.
 */
public class SettingsPrinterNewActivity extends StatusPrinterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent sets up the layout, so the title view exists only after this call.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_TitleStatus)).setText(R.string.printer_settings);
	}
}
