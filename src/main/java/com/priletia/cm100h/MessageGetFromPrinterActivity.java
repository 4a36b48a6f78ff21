/*
 * Lists the message names stored on the connected printer and loads the one the user taps.
 * onCreate starts a background task, given this activity, right after the layout is set. Tapping a
 * row reads the name from that row's tv_NameMessage view and starts a second task with the
 * position and the name. The connection is checked on each tap; without it, a dialog closes the
 * screen.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

public class MessageGetFromPrinterActivity extends Activity{

	private ListView lv_MessageOnPrinter;
	private TextView tv_TitleGetMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_message_get_from_printer);
		// Started before the list view is looked up, right after the layout is set.
		AsyncTaskAskAndListenListNameMessage asyncListNameMessage =
					 new AsyncTaskAskAndListenListNameMessage(MessageGetFromPrinterActivity.this);
		asyncListNameMessage.execute();
		
		tv_TitleGetMessage =(TextView)findViewById(R.id.tv_TitleGetMessage);
		Typeface font_type = Typeface.createFromAsset(getAssets(), Global.fontName);
		tv_TitleGetMessage.setTypeface(font_type);

		lv_MessageOnPrinter = (ListView)findViewById(R.id.lv_MessageOnPrinter);
		lv_MessageOnPrinter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(Global.mConnectedThread != null)
				{
					TextView tv_NameMessage = (TextView)view.findViewById(R.id.tv_NameMessage);
					String name_message = tv_NameMessage.getText().toString();
					AsyncTaskAskAndListenContentMessage asyncContentMessage = 
							new AsyncTaskAskAndListenContentMessage(MessageGetFromPrinterActivity.this
																  , position,name_message);
					asyncContentMessage.execute();
				}
				else
				{
					DialogPrinterNotConnect();
				}
			}
		});
	}
	 
	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and it closes this screen and
	 * returns to the previous one.
	 */
	private void DialogPrinterNotConnect() {
		new AlertDialog.Builder(MessageGetFromPrinterActivity.this)
			.setTitle(R.string.connecting_status).setMessage(R.string.cannot_send_command_to_printer)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MessageGetFromPrinterActivity.this.finish();
				}
			}).create().show();
	}
}
