/*
 * Asks the user to confirm stopping a print, showing a question and two buttons that slide and
 * fade in. Stop sends a fixed command string through a new background task when
 * Global.mConnectedThread is set, and otherwise shows an alert that no command can be sent. Cancel
 * just closes the screen. Both onCreate and onConfigurationChanged set the same portrait layout
 * before calling init_interface, because init_interface finds its views by id in whatever layout
 * is current.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.priletia.cm100h.custom.RelativeLayoutButtonOperationLandscape;

public class StopPrintConfirmationActivity extends Activity {

	public static int orientation;

	/**
	 * Rebuilds the whole screen state on each call: font, text size, animations and click
	 * listeners, all bound to views in the current content view.
	 */
	public void init_interface() {

		TextView confirm = (TextView) findViewById(R.id.confirm_stop_question);
		Typeface font_type = Typeface.createFromAsset(getAssets(),
				Global.fontName);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width_display = dm.widthPixels;
		// The integer division happens before the scaling, so a 1080 px wide display gives 1080/10
		// = 108, then 108 × 0.6 = 64.8, truncated to 64 px. A 1089 px display gives the same 64.
		int width_title = (int) ((width_display / 10) * 0.6);

		confirm.setTypeface(font_type);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_title);

		// One set for each view: each set gets its own slide, and all three share the single alpha
		// fade created below.
		AnimationSet set_ani = new AnimationSet(true);
		AnimationSet set_ani1 = new AnimationSet(true);
		AnimationSet set_ani2 = new AnimationSet(true);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(500);

		// Title slides down from 100 px above; the buttons below start 200 and 400 px lower and
		// land together within the same 500 ms.
		TranslateAnimation title = new TranslateAnimation(0, 0, -100, 0);
		title.setDuration(500);
		set_ani.addAnimation(title);
		set_ani.addAnimation(alpha);
		confirm.startAnimation(set_ani);
		confirm.setVisibility(View.VISIBLE);

		TranslateAnimation b1 = new TranslateAnimation(0, 0, 200, 0);
		b1.setDuration(500);
		set_ani1.addAnimation(b1);
		set_ani1.addAnimation(alpha);

		TranslateAnimation b2 = new TranslateAnimation(0, 0, 400, 0);
		b2.setDuration(500);
		set_ani2.addAnimation(b2);
		set_ani2.addAnimation(alpha);

		// set button stop now
		RelativeLayoutButtonOperationLandscape btn_Stop_Now = new RelativeLayoutButtonOperationLandscape(
				StopPrintConfirmationActivity.this, R.id.btn_Stop_Now);
		// The button is hidden first and made visible only after its animation starts, so it first
		// appears through the slide and fade rather than at its final place.
		btn_Stop_Now.setVisibility(View.INVISIBLE);
		btn_Stop_Now.setBackgroundResource(R.drawable.bg_start_print);
		btn_Stop_Now.setText(R.id.text_on_button, getString(R.string.stop_now)
				.toLowerCase());
		btn_Stop_Now.startAnimation(set_ani1);
		btn_Stop_Now.setVisibility(View.VISIBLE);
		btn_Stop_Now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check whether a command can be sent
				if (Global.mConnectedThread == null) {
					// The alert is cancelable and its only button dismisses it; no command is sent
					// on this path.
					new AlertDialog.Builder(StopPrintConfirmationActivity.this)
							.setTitle(
									StopPrintConfirmationActivity.this
											.getString(R.string.connecting_status))
							.setMessage(
									StopPrintConfirmationActivity.this
											.getString(R.string.cannot_send_command_to_printer))
							.setCancelable(true)
							.setPositiveButton(
									StopPrintConfirmationActivity.this
											.getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					// The fixed command ends with an explicit \0 character. Each click builds a
					// new task, so repeated clicks start one task per click.
					String command = "^1R01CS0\0";
					AsyncTaskOperationAndListenReply asyncOperation = new AsyncTaskOperationAndListenReply(
							StopPrintConfirmationActivity.this, command);
					asyncOperation.execute();
				}

			}
		});

		// set button cancel stop print
		RelativeLayoutButtonOperationLandscape btn_Stop_Cancel = new RelativeLayoutButtonOperationLandscape(
				StopPrintConfirmationActivity.this, R.id.btn_Stop_Cancel);
		btn_Stop_Cancel.setVisibility(View.INVISIBLE);
		btn_Stop_Cancel.setBackgroundResource(R.drawable.bg_cancel);
		btn_Stop_Cancel.setText(R.id.text_on_button,
				getString(R.string.cancel).toLowerCase());
		btn_Stop_Cancel.startAnimation(set_ani2);
		btn_Stop_Cancel.setVisibility(View.VISIBLE);
		btn_Stop_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the confirmation without sending anything.
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Strict checks are installed only on API levels above 9. Disk and network access on this
		// thread is logged, and leaked SQLite objects are logged and then kill the process through
		// penaltyDeath.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			StrictMode.setThreadPolicy(policy);

			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build();
			StrictMode.setVmPolicy(vmPolicy);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_print_confirmation_potrait);

		init_interface();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflates the same portrait layout whatever the new orientation is, then replays the
		// animations and reattaches listeners on the new views.
		setContentView(R.layout.activity_stop_print_confirmation_potrait);

		init_interface();
	}

}
