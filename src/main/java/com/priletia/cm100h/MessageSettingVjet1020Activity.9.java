package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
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

public class MessageSettingVjet1020Activity extends Activity {

	String[] data_array;

	int type_index_static = 0;
	int width_barcode_static = 3;
	int height_barcode_static = 2;
	int enable_text_index_static = 1;

	/**
	 * Builds and shows the static barcode dialog. The chosen type, width, height and text flag
	 * live in activity fields that the listeners update, so they persist across reopenings of this
	 * dialog within the same activity.
	 */
	public void StaticBarcodeSettingDialog() {

		LayoutInflater li_static = LayoutInflater.from(this);
		View staticbarcode_view = li_static.inflate(R.layout.dialog_static_barcode_vjet1020, null);
		final Global global = new Global(getApplicationContext());

		final EditText barcodedata_edt = (EditText) staticbarcode_view.findViewById(R.id.barcode_input_data_edt);
		final Switch enabletext_btn = (Switch) staticbarcode_view.findViewById(R.id.enable_text_swichbtn);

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


		Spinner spinner_BarcodeType = (Spinner) staticbarcode_view.findViewById(R.id.spinner_BarcodeType);

		String[] arr_barcode_type = getApplicationContext().getResources().getStringArray(R.array.array_barcode_type_on_printer);
		ArrayAdapter<String> adapter_barcode_type = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_barcode_type);
		adapter_barcode_type.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_BarcodeType.setAdapter(adapter_barcode_type);
		spinner_BarcodeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// The first onItemSelected comes from the spinner's initial layout or from
			// setSelection while restoring saved data, not from the user; skipping the clear that
			// once keeps restored text from being wiped. Each later selection clears the data,
			// because text valid for one type may break the next type's character rule.
			protected boolean inhibit_spinner = true;

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
									   long arg3) {
				type_index_static = arg2;

				if( inhibit_spinner ) {

					inhibit_spinner = false;
				} else {

					barcodedata_edt.setText("");
					barcodedata_edt.setError(null);
				}


				Log.d("CHANGE BARCODE:", String.valueOf(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		barcodedata_edt.addTextChangedListener(new TextWatcher() {

			// Holds the full text from just before each edit, so a rejected edit can be rolled
			// back to it in onTextChanged.
			private String stringDataBefore = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				stringDataBefore = barcodedata_edt.getText().toString();

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Rules are keyed by spinner position, so they depend on the order of
				// array_barcode_type_on_printer; reordering that array moves each rule onto a
				// different type. Positions past 7 have no character check.
				switch(type_index_static)
				{
					case 0:
						if(!barcodedata_edt.getText().toString().matches("^[0-9A-Z-. *$/+%]*$") )
						{
							// setText here fires this watcher again; the restored text already
							// passed the rule, so the nested call takes no action and the loop
							// stops after one round.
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
							// The type at index 4 caps input at 11 digits while typing; the Insert
							// handler then demands exactly 11, so 10 digits can be typed but not
							// inserted.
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
							// The type at index 5 caps input at 12 digits here and requires
							// exactly 12 on Insert.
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



		// The dialog is pre-filled from the last stored value; an empty string means nothing was
		// stored and the defaults in the fields stay.
		String data_saved = global.read_value_from_appconfig_file("static_barcode");
		Log.d(Global.LOG, "Static saved: " + data_saved);
		// saved as: data, type index, width, height, text flag, separated by GS (0x1D)
		if(!data_saved.equals("")) {

			String str_seperator = String.valueOf((char)0x1D);
			data_array = data_saved.split(str_seperator);

			// Any other field count, for example from data holding the separator, skips restoring
			// entirely and leaves the defaults.
			if(data_array.length == 5) {

				String str_index = data_array[1];
				int index_num = 0;
				// A non-numeric index falls back to position 0. An empty string also passes this
				// pattern, and Integer.valueOf then throws on it.
				if(str_index.matches("^[0-9]*$")) {

					index_num = Integer.valueOf(str_index);
				}
				// Set before the text so the type used by the text watcher is the restored one
				// when setText triggers validation.
				spinner_BarcodeType.setSelection(index_num);
				barcodedata_edt.setText(data_array[0]);
				Log.d("SET VALUE:", data_array[0]);

				// Width and height are parsed with no pattern check, so a non-numeric field throws
				// NumberFormatException; values outside 1..4 and 1..3 leave the radio defaults.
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

				if( data_array[4].equals("1") ) {

					enabletext_btn.setChecked(true);
				} else {

					enabletext_btn.setChecked(false);
				}
			}
		}

		AlertDialog.Builder builder_static = new AlertDialog.Builder(this);
		builder_static.setTitle(getString(R.string.static_barcode));
		builder_static.setView(staticbarcode_view);
		builder_static.setPositiveButton(getString(R.string.insert), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {

				final String data = barcodedata_edt.getText().toString();

				// Every validation failure below shows a message and then reopens this whole
				// dialog from scratch, so the user's entry is replaced by whatever is stored, not
				// by what was typed.
				if(data.length() < 1) {

					new AlertDialog.Builder(MessageSettingVjet1020Activity.this)
							.setTitle(getString(R.string.static_barcode))
							.setMessage(getString(R.string.valid_data_length_do_not_empty))
							.setPositiveButton(
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface arg0,
															int arg1) {
											arg0.dismiss();
											StaticBarcodeSettingDialog();
											return;
										}
									}).create().show();

					return;
				}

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

												public void onClick(DialogInterface arg0,
																	int arg1) {

													arg0.dismiss();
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

												public void onClick(DialogInterface arg0,
																	int arg1) {

													arg0.dismiss();
													StaticBarcodeSettingDialog();
													return;
												}
											}).create().show();
							return;
						}
						break;
					case 6:
							// Codabar data must start and end with one of A to D. Data shorter
							// than 3 characters skips this check here, and the second switch then
							// stores nothing for it, so Insert closes the dialog silently.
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

														// Unlike the other error dialogs this one does not
														// call dismiss; tapping the button closes the alert,
														// and the dialog is then rebuilt.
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

				// Reached only after the first switch has returned on every failure, so these
				// branches repeat its conditions and just store the result.
				switch(type_index_static) {

					case 1:
						// Interleaved 2 of 5 needs an even number of digits
						if(data.length() % 2 != 0) {
							String data_new = "0" + data;
							String data_merge_all_static = data_new ;
							Log.d(Global.LOG, "Data Code 2 of 5 now: " + data_new);
							// All branches store the data and then insert the same
							// "[StaticBarcode]" marker into the message; the marker refers to what
							// SetStaticBarcode_Global saved.
							global.SetStaticBarcode_Global(type_index_static, width_barcode_static
									, height_barcode_static, enable_text_index_static, data_merge_all_static, true, false);
							insertBarcodeString("[StaticBarcode]");

						} else {

							String data_merge_all_static = data ;
							Log.d(Global.LOG, "Data Code 2 of 5 now: " + data_merge_all_static);
							global.SetStaticBarcode_Global(type_index_static, width_barcode_static
									, height_barcode_static, enable_text_index_static, data_merge_all_static, true, false);
							insertBarcodeString("[StaticBarcode]");
						}

						break;
					case 6:
						if( data.length() >= 3)
						{
							if( (data.startsWith("A") || data.startsWith("B") || data.startsWith("C") || data.startsWith("D")) &&
									(data.endsWith("A") || data.endsWith("B") || data.endsWith("C") || data.endsWith("D")) ) {

								String data_merge_all_static = data ;

								Log.d(Global.LOG, "Data Codabar now: " + data_merge_all_static);
								global.SetStaticBarcode_Global(type_index_static, width_barcode_static
										, height_barcode_static, enable_text_index_static, data_merge_all_static, true, false);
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

		// Cancel only closes the dialog, but the field values changed by the listeners while it
		// was open are kept for the next opening.
		builder_static.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
			}
		});

		builder_static.create().show();

	}

}
