/*
 * Limits an EditText to the characters allowed by the chosen barcode type, and for two types also
 * to a maximum length. Any edit that breaks the rule is rolled back. beforeTextChanged saves the
 * text as it was before each change. onTextChanged tests the new text against the rule for
 * barcodeType; on failure it restores the saved text, puts the cursor at the end and shows an
 * error. The restoring setText runs this watcher again, with the check applied to the restored
 * text. setBarcodeType can switch rules while the watcher is attached; types outside 0 to 7 accept
 * anything.
 */
package com.priletia.cm100h.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.priletia.cm100h.R;

public class BarcodePrinterGenerateWatcher implements TextWatcher {

	private Context mContext;
	/**
	 * Selects the rule used in onTextChanged. Values 0 to 7 follow the switch cases, and any other
	 * value turns checking off.
	 */
	private int barcodeType = 0;
	private String stringDataBefore = "";
	private EditText edtBarcode;

	public BarcodePrinterGenerateWatcher(Context context, int barcode_type,
			EditText edt_barcode) {
		mContext = context;
		barcodeType = barcode_type;
		edtBarcode = edt_barcode;
	}

	public int getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(int barcodeType) {
		this.barcodeType = barcodeType;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This saved copy is what gets restored on a rejected edit. It is overwritten before every
		// change, including the restoring setText.
		stringDataBefore = s.toString();
		Log.d("textWatcherBarcode beforeTextChanged:", s.toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("textWatcherBarcode onTextChanged:", s.toString());
		switch (barcodeType) {
		case 0: // BCS_Code39
			
			// Example: typing a lowercase "a" after "AB1" gives "AB1a", which the uppercase-only
			// class rejects, so the field goes back to "AB1".
			if (!s.toString().matches("^[0-9A-Z-. *$/+%]*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode.setError(mContext
						.getString(R.string.valid_character_code_39));
			}
			break;
		case 1: // Interleaved 2 of 5
			if (!s.toString().matches("^[0-9]*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode
						.setError(mContext
								.getString(R.string.valid_character_code_2_of_5_interleaved));
			}
			break;
		case 2: // EAN-128
			// \p{ASCII} matches code points 0 to 127, so this rejects only non-ASCII input such as
			// accented letters.
			if (!s.toString().matches("^\\p{ASCII}*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode
						.setError(mContext
								.getString(R.string.valid_character_code_ean_128));
			}
			break;
		case 3: // BCS_Code93
			if (!s.toString().matches("^\\p{ASCII}*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode.setError(mContext
						.getString(R.string.valid_character_code_93));
			}
			break;
		case 4: // BCS_UPCA
			if (!s.toString().matches("^[0-9]*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode
						.setError(mContext
								.getString(R.string.valid_character_code_upc_a));
			} else {
				// Digits pass only up to 11 characters. Example: with 11 digits present, typing a
				// 12th gives length 12 and the field reverts to the 11.
				if (edtBarcode.getText().toString().length() >11){
					edtBarcode.setText(stringDataBefore);
					edtBarcode.setSelection(edtBarcode.length());
					edtBarcode
							.setError(mContext
									.getString(R.string.valid_character_code_upc_a));

				}

			}
			break;
		case 5: // BCS_EAN13
			if (!s.toString().matches("^[0-9]*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode
						.setError(mContext
								.getString(R.string.valid_character_code_ean_13));
			} else {
				// Same rule with a cap of 12, so a 13th digit is refused.
				if (s.length() >12){
					edtBarcode.setText(stringDataBefore);
					edtBarcode.setSelection(edtBarcode.length());
					edtBarcode
							.setError(mContext
									.getString(R.string.valid_character_code_ean_13));

				}

			}
			break;
		case 6: // BCS_CodeBAR
			if (!s.toString().matches("^[0-9A-D-$:/.]*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode
						.setError(mContext
								.getString(R.string.valid_character_code_codabar));
			}
			break;
		case 7: // BCS_Code11
			// Example: "12-3" passes, while "12a" fails and reverts.
			if (!s.toString().matches("^[0-9-]*$")) {
				edtBarcode.setText(stringDataBefore);
				edtBarcode.setSelection(edtBarcode.length());
				edtBarcode
						.setError(mContext
								.getString(R.string.valid_character_code_11));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d("textWatcherBarcode afterTextChanged:", s.toString());
	}
}
