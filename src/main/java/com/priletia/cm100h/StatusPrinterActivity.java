/*
 * Shows a screen of printer status values in the app's asset font and, while the screen is in the
 * foreground, keeps one background settings task running. onResume creates and starts the task
 * only when the field is null, and onPause cancels it if unfinished and then nulls the field. So
 * each pause and resume pair ends the old task and starts a fresh one, and a resume with no pause
 * in between never starts a second task.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class StatusPrinterActivity extends Activity {

	/**
	 * Holds the task this screen owns; it is null before the first resume and after every pause.
	 */
	private AsyncTaskAskAndListenPrinterSettings asyncAskAndListenPrinterSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status_printers);
		// Loaded once per onCreate from the asset path in Global.fontName and shared by every
		// label below, so changing that path changes the whole screen's font.
		final Typeface fontface = Typeface.createFromAsset(getAssets(),
				Global.fontName);

		TextView tv_TitleStatus = (TextView) findViewById(R.id.tv_TitleStatus);
		TextView tv_PrintedPagesValue = (TextView) findViewById(R.id.tv_PrintedPagesValue);
		TextView tv_SpeedValue = (TextView) findViewById(R.id.tv_SpeedValue);
		TextView tv_DensityValue = (TextView) findViewById(R.id.tv_DensityValue);
		TextView tv_ResolutionValue = (TextView) findViewById(R.id.tv_ResolutionValue);
		TextView tv_DelayBeforeValue = (TextView) findViewById(R.id.tv_DelayBeforeValue);
		TextView tv_DelayAfterValue = (TextView) findViewById(R.id.tv_DelayAfterValue);
		TextView tv_InkLevelValue = (TextView) findViewById(R.id.tv_InkLevelValue);
		TextView tv_PrintSideModeValue = (TextView) findViewById(R.id.tv_PrintSideModeValue);
		TextView tv_SideOnCartridgeValue = (TextView) findViewById(R.id.tv_SideOnCartridgeValue);
		TextView tv_PrintModeValue = (TextView) findViewById(R.id.tv_PrintModeValue);
		TextView tv_RepeatTimeValue = (TextView) findViewById(R.id.tv_RepeatTimeValue);
		TextView tv_RepeatDelayValue = (TextView) findViewById(R.id.tv_RepeatDelayValue);
		TextView tv_ContinuousDelayValue = (TextView) findViewById(R.id.tv_ContinuousDelayValue);
		TextView tv_AutochangeAfterValue = (TextView) findViewById(R.id.tv_AutochangeAfterValue);
		TextView tv_PrinterNameValue = (TextView) findViewById(R.id.tv_PrinterNameValue);
		TextView tv_FirmwareValue = (TextView) findViewById(R.id.tv_FirmwareValue);

		tv_TitleStatus.setTypeface(fontface);
		tv_PrintedPagesValue.setTypeface(fontface);
		tv_SpeedValue.setTypeface(fontface);
		tv_DensityValue.setTypeface(fontface);
		tv_ResolutionValue.setTypeface(fontface);
		tv_DelayBeforeValue.setTypeface(fontface);
		tv_DelayAfterValue.setTypeface(fontface);
		tv_InkLevelValue.setTypeface(fontface);
		tv_PrintSideModeValue.setTypeface(fontface);
		tv_SideOnCartridgeValue.setTypeface(fontface);
		tv_PrintModeValue.setTypeface(fontface);
		tv_RepeatTimeValue.setTypeface(fontface);
		tv_RepeatDelayValue.setTypeface(fontface);
		tv_ContinuousDelayValue.setTypeface(fontface);
		tv_AutochangeAfterValue.setTypeface(fontface);
		tv_PrinterNameValue.setTypeface(fontface);
		tv_FirmwareValue.setTypeface(fontface);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("StatusPrinterActivity", "onPause");
		// A task that already finished needs no cancel, but its reference is cleared too.
		if ((asyncAskAndListenPrinterSettings != null)
				&& (asyncAskAndListenPrinterSettings.getStatus() != AsyncTask.Status.FINISHED)) {
			Log.d("FragmentPrinterStatus", "cancel AsyncTask");
			asyncAskAndListenPrinterSettings.cancel(true);
		}
		asyncAskAndListenPrinterSettings = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("StatusPrinterActivity", "onResume");
		// The null check makes onResume idempotent: if the field still holds a task, no second one
		// is created.
		if (asyncAskAndListenPrinterSettings == null) {
			// The third argument evaluates to 3000; how the task uses it and the true flag is
			// decided inside the task class.
			asyncAskAndListenPrinterSettings = new AsyncTaskAskAndListenPrinterSettings(
					this, true, (1000 * 3));
			asyncAskAndListenPrinterSettings.execute();
		}
	}
}
