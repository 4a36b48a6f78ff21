/*
 * Renders typed text into a black-on-white bitmap in a chosen font and size, and can trim rows off
 * its top and bottom. It shows the result as a preview with its size in pixels, millimetres and
 * inches. Every change to the text, the font spinner or the three seek bars calls
 * GenerateCustomString, which reads all its input from the views and from the shared typeface
 * field. The generate button saves the bitmap that the preview currently holds as a PNG on
 * external storage, then offers to open LogoUpdateLogoActivity with that file's path.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priletia.cm100h.adapter.FontCustomAdapter;
import com.priletia.cm100h.custom.FontManager;
import com.priletia.cm100h.custom.RelativeLayoutButtonSearch;
import com.priletia.cm100h.model.FontCustomModel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class LogoCreateCustomStringActivity extends Activity {

	private final static int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 105;

	private EditText edt_CustomStringValue;
	private ImageView imageview_CustomStringPreview;
	private TextView tv_DimensionsCustomString;
	private TextView tv_InMillimeter;
	private TextView tv_InInches;

	private Spinner spinner_Font;
	/**
	 * The font used both for the preview drawing and for the text field. It starts as the system
	 * default and is replaced only when a spinner entry is selected.
	 */
	private Typeface typeface = Typeface.DEFAULT;

	private SeekBar seekBar_CustomStringFontSize;
	private SeekBar seekBar_ClearPaddingTop;
	private SeekBar seekBar_ClearPaddingBottom;

	private RelativeLayoutButtonSearch btn_GenerateCustomString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_logo_create_custom_string);

		edt_CustomStringValue = (EditText) findViewById(R.id.edt_CustomStringValue);
		imageview_CustomStringPreview = (ImageView) findViewById(R.id.imageview_CustomStringPreview);
		tv_DimensionsCustomString = (TextView) findViewById(R.id.tv_DimensionsCustomString);
		tv_InMillimeter = (TextView) findViewById(R.id.tv_InMillimeter);
		tv_InInches = (TextView) findViewById(R.id.tv_InInches);

		seekBar_CustomStringFontSize = (SeekBar) findViewById(R.id.seekBar_CustomStringFontSize);
		seekBar_ClearPaddingTop = (SeekBar) findViewById(R.id.seekBar_ClearPaddingTop);
		seekBar_ClearPaddingBottom = (SeekBar) findViewById(R.id.seekBar_ClearPaddingBottom);

		spinner_Font = (Spinner) findViewById(R.id.spinner_Font);

		btn_GenerateCustomString = new RelativeLayoutButtonSearch(this,
				R.id.btn_GenerateCustomString);
		btn_GenerateCustomString.setBackgroundResource(R.drawable.bg_button_search);
		btn_GenerateCustomString.setText(R.id.text_button_search, getString(R.string.generate));
		btn_GenerateCustomString.setEnabled(true);

		// Progress is set before the listener is attached, so no redraw runs here. Text size is
		// progress + 5 pixels, so the starting size is 13 and the range after setMax is 5 to 305.
		seekBar_CustomStringFontSize.setProgress(8);
		seekBar_CustomStringFontSize.setMax(300);
		seekBar_CustomStringFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each trim bar is capped at 30% of a scaled size, rounded up. Example: progress 8
				// gives 13 × 1.1627907 = 15.1, truncated to 15, then ceil(4.5) = 5 rows at most
				// per side.
				int scaled_text_size = (int) ((progress + 5) * 1.1627907f);
				int max_seekbar = (int) Math.ceil(scaled_text_size * 0.30);

				seekBar_ClearPaddingTop.setMax(max_seekbar);
				seekBar_ClearPaddingBottom.setMax(max_seekbar);

				GenerateCustomString();
			}
		});

		// Until the font-size bar first changes, each trim bar allows at most one row. Both are
		// set before their listeners are attached, so no redraw runs here.
		seekBar_ClearPaddingTop.setMax(1);
		seekBar_ClearPaddingTop.setProgress(0);

		seekBar_ClearPaddingBottom.setMax(1);
		seekBar_ClearPaddingBottom.setProgress(0);

		seekBar_ClearPaddingTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				GenerateCustomString();
			}
		});

		seekBar_ClearPaddingBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				GenerateCustomString();
			}
		});

		// Every edit redraws the preview, and emptying the field clears it.
		edt_CustomStringValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				GenerateCustomString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Fonts are looked up under the fonts subfolder of the app folder on external storage. A
		// null result leaves the font list empty.
		String path_folder_app = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ Global.FOLDER_APPLICATION_NAME + "/fonts";
		HashMap<String, String> fonts = FontManager.enumerateFonts(path_folder_app);

		List<FontCustomModel> listFontCustom = new ArrayList<FontCustomModel>();
		if (fonts != null) {
			// Each map key is used as the font file path, and its value is passed along with it
			// into the model.
			for (String path : fonts.keySet()) {
				FontCustomModel font_custom = new FontCustomModel(fonts.get(path), path);
				listFontCustom.add(font_custom);
			}
		}

		Comparator<FontCustomModel> comparator = new Comparator<FontCustomModel>() {

			@Override
			public int compare(FontCustomModel lhs, FontCustomModel rhs) {
				String s1 = lhs.getFontName();
				String s2 = rhs.getFontName();

				return s1.compareToIgnoreCase(s2);
			}
		};
		// Sorting by name, ignoring case, makes the spinner list the fonts alphabetically.
		Collections.sort(listFontCustom, comparator);

		// With no fonts found, the spinner gets no adapter, so its listener never fires and
		// typeface stays the default.
		if (listFontCustom.size() > 0) {
			FontCustomAdapter fontCustomAdapter = new FontCustomAdapter(getApplicationContext(),
					listFontCustom);
			spinner_Font.setAdapter(fontCustomAdapter);
		}

		spinner_Font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new Typeface is loaded from the selected font file on each selection, then the
				// preview is redrawn with it.
				typeface = Typeface.createFromFile(listFontCustom.get(position).getFontPath());
				GenerateCustomString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		btn_GenerateCustomString.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveAndTransferSDCard();
			}
		});
	}

	/**
	 * Redraws the preview from the current view state: the size from the font-size bar, the shared
	 * typeface, the field text and the two trim bars. Empty text gives no bitmap, which clears the
	 * preview and sets all three dimension labels to the none string.
	 */
	public void GenerateCustomString() {
		float textSize = (float) (seekBar_CustomStringFontSize.getProgress() + 5);

		// The text field shows the same font that the preview uses.
		edt_CustomStringValue.setTypeface(typeface);

		String text = edt_CustomStringValue.getText().toString();

		Bitmap bitmap_custom_string = null;
		// Check text from edittext
		if (text != null && !text.equals("") && text.length() >= 1) {

			Paint paint = new Paint();
			paint.setTextSize(textSize);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(typeface);
			// The bitmap is sized to fit the text exactly: baseline is the rounded ascent height,
			// and height adds the descent to it. Example: ascent -12.2 and descent 3.1 give
			// baseline 12 and height (int)(12 + 3.1 + 0.5) = 15.
			float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
			int width = (int) (paint.measureText(text) + 0.5f); // round
			int height = (int) (baseline + paint.descent() + 0.5f);
			bitmap_custom_string = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// A new ARGB_8888 bitmap starts fully transparent, so it is filled white before the
			// black text is drawn.
			bitmap_custom_string.eraseColor(Color.WHITE);
			Canvas canvas = new Canvas(bitmap_custom_string);
			canvas.drawText(text, 0, baseline, paint);
		}

		Bitmap bitmap_crop = ClearPaddingTopAndBottomBitmap(bitmap_custom_string,
				seekBar_ClearPaddingTop.getProgress(), seekBar_ClearPaddingBottom.getProgress());

		if (imageview_CustomStringPreview != null) {
			imageview_CustomStringPreview.setImageBitmap(bitmap_crop);
		}

		if (tv_DimensionsCustomString != null) {
			// Set dimensions of the image
			if (bitmap_crop != null) {
				tv_DimensionsCustomString.setText(bitmap_crop.getWidth() + " x "
						+ bitmap_crop.getHeight() + " pixel");

				// The factors are 25.4 / 300 and 1 / 300, the size of one pixel at 300 pixels per
				// inch. Example: 150 pixels gives 12.7 mm and 0.5 inches. The pattern "#.##"
				// prints at most two decimals and drops trailing zeros.
				float heightMillimeter = bitmap_crop.getHeight() * 0.08466666f;
				float widthtMillimeter = bitmap_crop.getWidth() * 0.08466666f;

				float heightInches = bitmap_crop.getHeight() * 0.0033333334f;
				float widthInches = bitmap_crop.getWidth() * 0.0033333334f;

				DecimalFormat df = new DecimalFormat("#.##");

				tv_InMillimeter.setText(df.format(widthtMillimeter) + " x "
						+ df.format(heightMillimeter) + " mm");
				tv_InInches.setText(df.format(widthInches) + " x "
						+ df.format(heightInches) + " inches");
			} else {
				tv_DimensionsCustomString.setText(R.string.none);
				tv_InMillimeter.setText(R.string.none);
				tv_InInches.setText(R.string.none);
			}
		}
	}

	/**
	 * Returns a copy of the source with padding_top rows removed from the top and padding_bottom
	 * rows from the bottom, keeping the full width; a null source gives null. The pixels are read
	 * row by row into one array, so whole rows are dropped by cutting width × rows entries from
	 * each end. Example: width 40, height 15, top 2, bottom 1 gives 600 entries; entries 80 up to
	 * 560 are kept, 480 pixels or 12 rows.
	 */
	public Bitmap ClearPaddingTopAndBottomBitmap(Bitmap bitmap_source, int padding_top,
			int padding_bottom) {
		Bitmap bitmap = null;
		if (bitmap_source != null) {

			int[] array_pixel_source = new int[bitmap_source.getWidth()
					* bitmap_source.getHeight()];

			bitmap_source.getPixels(array_pixel_source, 0, bitmap_source.getWidth(), 0, 0,
					bitmap_source.getWidth(), bitmap_source.getHeight());

			int width_bitmap_crop = bitmap_source.getWidth();
			int height_bitmap_crop = bitmap_source.getHeight() - (padding_top + padding_bottom);

			int pos_pixel_start_of_crop_in_source = bitmap_source.getWidth() * padding_top;
			int pos_pixel_end_of_crop_in_source = array_pixel_source.length
					- (bitmap_source.getWidth() * padding_bottom);

			int[] array_pixel_crop = ArrayUtils.subarray(array_pixel_source,
					pos_pixel_start_of_crop_in_source, pos_pixel_end_of_crop_in_source);

			Log.d("width_bitmap_source = ", String.valueOf(bitmap_source.getWidth()));
			Log.d("height_bitmap_source = ", String.valueOf(bitmap_source.getHeight()));
			Log.d("padding_top = ", String.valueOf(padding_top));
			Log.d("padding_bottom = ", String.valueOf(padding_bottom));
			Log.d("width_bitmap_crop = ", String.valueOf(width_bitmap_crop));
			Log.d("height_bitmap_crop = ", String.valueOf(height_bitmap_crop));

			// Bitmap.createBitmap throws if the remaining height is zero or less, so top + bottom
			// must stay below the source height.
			bitmap = Bitmap.createBitmap(width_bitmap_crop, height_bitmap_crop,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(array_pixel_crop, 0, width_bitmap_crop, 0, 0, width_bitmap_crop,
					height_bitmap_crop);
		}

		return bitmap;
	}

	/**
	 * Saves whatever the preview currently shows, which is the trimmed bitmap from the last
	 * GenerateCustomString call, not a fresh drawing.
	 */
	public void SaveAndTransferSDCard() {
		// With no font found, nothing is drawn before a text is typed and the preview has no drawable.
		BitmapDrawable drawable_preview = (BitmapDrawable) imageview_CustomStringPreview.getDrawable();
		Bitmap bitmap_custom_string = drawable_preview == null ? null : drawable_preview.getBitmap();

		if (bitmap_custom_string == null) {
			DialogCustomStringInvalid();
		} else {
			// Check permission
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// On Android 6.0 and later the write permission is checked at run time. When it is
				// missing, this call only asks for it and saves nothing.
				if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(this,
							new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
							PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
				} else {
					// Save bitmap to sdcard
					SaveBitmapCustomStringToSDCard(bitmap_custom_string);
				}
			} else {
				// Save bitmap to sdcard
				SaveBitmapCustomStringToSDCard(bitmap_custom_string);
			}
		}
	}

	/**
	 * Tells the user there is no custom string to save. The dialog closes with OK or by
	 * cancelling.
	 */
	public void DialogCustomStringInvalid() {
		AlertDialog.Builder dialog_custom_string_invalid = new AlertDialog.Builder(this);
		dialog_custom_string_invalid.setTitle(R.string.create_custom_string);
		dialog_custom_string_invalid.setMessage(R.string.custom_string_invalid);
		dialog_custom_string_invalid.setCancelable(true);
		dialog_custom_string_invalid.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog_custom_string_invalid.create().show();
	}

	/**
	 * Writes the bitmap as custom_string.png in the app folder on external storage, replacing any
	 * earlier file of that name. It then either offers to open the logo update screen or shows a
	 * failure toast.
	 */
	public void SaveBitmapCustomStringToSDCard(Bitmap bitmap) {
		String path_folder_app = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ Global.FOLDER_APPLICATION_NAME + "/";

		File dir = new File(path_folder_app);
		if (!dir.exists() || !dir.isDirectory()) {
			// If the folder still can't be made, the following check fails and the method returns
			// without any message.
			dir.mkdirs();
		}

		if (dir.exists() && dir.isDirectory()) {
			final File custom_string_file = new File(path_folder_app + "custom_string.png");
			if (custom_string_file.exists() && custom_string_file.isFile()) {
				// Because the file name is fixed, each save overwrites the previous custom string.
				custom_string_file.delete();
			}

			boolean state_save = false;
			try {
				FileOutputStream out = new FileOutputStream(custom_string_file);
				boolean compressed;
				try {
					// PNG is lossless, so the quality value 100 has no effect. compress returns
					// false when the write fails.
					compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					out.close();
				}

				// Set only after compress, flush and close succeed. Any exception before this
				// leaves it false and shows the failure toast.
				state_save = compressed;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (state_save) {
				AlertDialog.Builder dialog_custom_string_update_logo = new AlertDialog.Builder(
						this);
				dialog_custom_string_update_logo.setTitle(R.string.create_custom_string);
				dialog_custom_string_update_logo
						.setMessage(R.string.your_custom_string_generated);
				// The dialog can't be cancelled, so the user must choose yes or no.
				dialog_custom_string_update_logo.setCancelable(false);
				dialog_custom_string_update_logo.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The saved file's absolute path goes to LogoUpdateLogoActivity
								// under the extra key image_transfer. The file variable is final
								// so this inner listener can read it.
								Intent update_logo = new Intent(LogoCreateCustomStringActivity.this,
										LogoUpdateLogoActivity.class);
								update_logo.putExtra("image_transfer", custom_string_file.getAbsolutePath());
								startActivity(update_logo);
							}
						});
				dialog_custom_string_update_logo.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				dialog_custom_string_update_logo.create().show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.save_custom_string_fail,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
