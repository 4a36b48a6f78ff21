/*
 * Lets the user load a picture, turn it into a black-and-white logo, resize it within the print
 * head's pixel limits and send it to a chosen logo slot on the printer. An image arrives either as
 * a file path in the "image_transfer" extra or from the gallery picker. Both paths refuse anything
 * over 1920x1080, threshold the image at 128 and fill the preview and its size labels.
 * bitmapOriginalGallery keeps the loaded image and bitmapBlackWhite its thresholded version: the
 * threshold bar rebuilds bitmapBlackWhite, while the two resize bars only scale bitmapBlackWhite
 * into the preview. Sending needs Global.mConnectedThread to be set, after which a slot dialog
 * takes whatever bitmap the preview shows, checks it against the size limits and hands it to
 * AsyncTaskSendImageToPrinter.
 */
package com.priletia.cm100h;

import Catalano.Imaging.Concurrent.Filters.Threshold;
import Catalano.Imaging.FastBitmap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.priletia.cm100h.custom.RelativeLayoutButtonSendImage;
import com.priletia.cm100h.utils.Constant;
import com.priletia.cm100h.utils.EnumApp;

import java.io.File;
import java.text.DecimalFormat;

public class LogoUpdateLogoActivity extends Activity {
	/**
	 * Request code passed with the run-time storage permission request.
	 */
	private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 105;

	/**
	 * Request code for the gallery picker, matched again in onActivityResult.
	 */
	private static int KEY_LOAD_IMAGE = 101;
	private RelativeLayoutButtonSendImage btn_ChooseImage, btn_SendImage;
	private TextView tv_TitleLogoSender, tv_ImageName, tv_Dimensions,
			tv_LogoInMillimeter, tv_LogoInInches, tv_Size, tv_Path, tv_Height;
	private ImageView imageView_Preview;
	private SeekBar seekBar_Threshold, seekBar_ResizeHeight, seekBar_ResizeWidth;
	private Switch switch_UseRatio;
	/**
	 * bitmapOriginalGallery is the full-size loaded image and the input to every threshold change.
	 * bitmapBlackWhite is the thresholded result, the input to both resize bars and the image
	 * whose presence the send button checks.
	 */
	private Bitmap bitmapOriginalGallery, bitmapBlackWhite;

	/**
	 * Limits for a logo that can be sent: the preview must be 1 to 1600 pixels wide and 1 to 150
	 * high, and the resize bars are sized from these. MAX_THRESHOLD is the top grey level of the
	 * threshold bar.
	 */
	private int MAX_HEIGHT_1_PRINT_HEAD = 150, MAX_WIDTH_1_PRINT_HEAD = 1600,
			MAX_THRESHOLD = 255, MAX_HEIGHT = MAX_HEIGHT_1_PRINT_HEAD,
			MAX_WIDTH = MAX_WIDTH_1_PRINT_HEAD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo_update_logo);
		tv_TitleLogoSender = (TextView) findViewById(R.id.tv_TitleLogoSender);
		Typeface font_type = Typeface.createFromAsset(getAssets(),
				Global.fontName);
		tv_TitleLogoSender.setTypeface(font_type);

		imageView_Preview = (ImageView) findViewById(R.id.imageView_Preview);
		tv_ImageName = (TextView) findViewById(R.id.tv_ImageName);
		tv_Dimensions = (TextView) findViewById(R.id.tv_Dimensions);
		tv_LogoInMillimeter = (TextView) findViewById(R.id.tv_LogoInMillimeter);
		tv_LogoInInches = (TextView) findViewById(R.id.tv_LogoInInches);
		tv_Size = (TextView) findViewById(R.id.tv_Size);
		tv_Path = (TextView) findViewById(R.id.tv_Path);
		tv_Height = (TextView) findViewById(R.id.tv_Height);

		seekBar_Threshold = (SeekBar) findViewById(R.id.seekBar_Threshold);
		seekBar_ResizeHeight = (SeekBar) findViewById(R.id.seekBar_ResizeHeight);
		seekBar_ResizeWidth = (SeekBar) findViewById(R.id.seekBar_ResizeWidth);
		switch_UseRatio = (Switch) findViewById(R.id.switch_UseRatio);

		btn_ChooseImage = new RelativeLayoutButtonSendImage(this,
				R.id.btn_ChooseImage);
		btn_ChooseImage.setBackgroundResource(R.drawable.bg_button_search);
		btn_ChooseImage.setText(R.id.text_button_search,
				getString(R.string.choose_image));
		btn_ChooseImage.setEnabled(true);

		btn_SendImage = new RelativeLayoutButtonSendImage(this,
				R.id.btn_SendImage);
		btn_SendImage.setBackgroundResource(R.drawable.bg_button_search);
		btn_SendImage.setText(R.id.text_button_search,
				getString(R.string.use_this_image));
		btn_SendImage.setEnabled(true);

		// The resize bars run from 0 to MAX-1 and their listeners add 1, so a chosen size is
		// always 1..MAX and never zero. The starting progress of 75 and 800 stands for 76 high and
		// 801 wide.
		seekBar_Threshold.setMax(MAX_THRESHOLD);
		seekBar_ResizeHeight.setMax(MAX_HEIGHT - 1);
		seekBar_ResizeHeight.setProgress(MAX_HEIGHT / 2);
		seekBar_ResizeWidth.setMax(MAX_WIDTH - 1);
		seekBar_ResizeWidth.setProgress(MAX_WIDTH / 2);

		// When checked, ResizeToHeight derives the width from the height, so the width bar and
		// tv_Height are hidden. The switch only changes visibility and does not rescale the
		// preview itself.
		switch_UseRatio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							tv_Height.setVisibility(View.GONE);
							seekBar_ResizeWidth.setVisibility(View.GONE);
						} else {
							tv_Height.setVisibility(View.VISIBLE);
							seekBar_ResizeWidth.setVisibility(View.VISIBLE);
						}
					}
				});

		seekBar_Threshold
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Thresholding always starts again from the loaded original, so moving
						// this bar replaces bitmapBlackWhite and puts the full-size thresholded
						// image back in the preview, dropping any resize shown there.
						if (bitmapOriginalGallery != null) {
							bitmapBlackWhite = ConvertThresHold(
									bitmapOriginalGallery, progress);
							SetInformationImagePreview(bitmapBlackWhite);
						}
					}
				});
		seekBar_ResizeHeight
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						Log.d("ResizeHeight: ", String.valueOf(progress));
						// Progress 0..149 becomes 1..150 pixels. Resizing always reads
						// bitmapBlackWhite, not the current preview, so repeated moves do not
						// stack scaling loss. With no image loaded the result is null and the
						// preview stays as it is.
						int value_height = progress + 1;
						// The fixed width takes the +1 of the width listener.
						Bitmap bitmap_resize_height = ResizeToHeight(
								bitmapBlackWhite, seekBar_ResizeWidth
										.getProgress() + 1, value_height,
								switch_UseRatio.isChecked());
						SetInformationImagePreview(bitmap_resize_height);
					}
				});
		seekBar_ResizeWidth
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						Log.d("ResizeWidth: ", String.valueOf(progress));
						// The width bar ignores the ratio switch and scales to the chosen width
						// and the height bar's current height; for example, width progress 399 and
						// height progress 99 give a 400x100 preview.
						int value_width = progress + 1;
						int value_height = seekBar_ResizeHeight.getProgress() + 1;
						Bitmap bitmap_resize_width = ResizeToWidth(
								bitmapBlackWhite, value_width, value_height);
						SetInformationImagePreview(bitmap_resize_width);

					}
				});

		btn_ChooseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From Android 6 the storage permission is checked at run time. When it is
				// missing, this click only asks for it, and the picker does not open.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(
							LogoUpdateLogoActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						ActivityCompat
								.requestPermissions(
										LogoUpdateLogoActivity.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
					else {
						// The picked image returns through onActivityResult under KEY_LOAD_IMAGE.
						Intent i = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, KEY_LOAD_IMAGE);
					}
				} else {
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, KEY_LOAD_IMAGE);
				}
			}
		});
		btn_SendImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While Global.mConnectedThread is null, only a warning is shown and nothing is
				// sent.
				if (Global.mConnectedThread == null) {
					DialogWarningBluetoothConnection();
				} else {
					SendImageToPrinter();
				}
			}
		});

		// Ask the media scanner to refresh external storage so new images show up in the gallery
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getApplicationContext().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.parse("file://"
									+ Environment
											.getExternalStorageDirectory())));
		} else {
			getApplicationContext().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}

		Bundle extras_barcode = getIntent().getExtras();
		if (extras_barcode != null) {
			// A caller can hand over a file path here. This path repeats the gallery steps of
			// onActivityResult: the 1920x1080 limit, threshold 128, and the labels for the
			// original image.
			String logo_path = extras_barcode.getString("image_transfer");
			if(logo_path != null)
			{
				Bitmap bitmap = BitmapFactory.decodeFile(logo_path);
				Uri filePathUri = Uri.parse(logo_path);
				String imagename = filePathUri.getLastPathSegment().toString();
				if (bitmap.getWidth() > 1920 || bitmap.getHeight() > 1080) {
					DialogImageSizeGetFromGalleryInvalid();
				} else {
					bitmapOriginalGallery = BitmapFactory.decodeFile(logo_path);
					int threshold_value = 128;
					this.bitmapBlackWhite = ConvertThresHold(bitmapOriginalGallery,
							threshold_value);
					// setProgress fires the threshold listener when the bar was not already at
					// 128. That listener thresholds again and refreshes the preview and labels
					// with the same result.
					seekBar_Threshold.setProgress(threshold_value);
					imageView_Preview.setImageBitmap(bitmapBlackWhite);
					tv_ImageName.setText(imagename);
					tv_Dimensions
							.setText(String.valueOf(bitmapOriginalGallery.getWidth())
									+ "x"
									+ String.valueOf(bitmapOriginalGallery.getHeight())
									+ " pixel");
		
					File f = new File(logo_path);
		
					DecimalFormat df = new DecimalFormat("#.##");
		
					// The factors are 25.4/300 mm and 1/300 inch per pixel, that is 300 pixels per
					// inch. A 150-pixel height reads 12.7 mm and 0.5 inches, and "#.##" keeps at
					// most two decimals.
					float heightMillimeter = 0.08466666f
							* bitmapOriginalGallery.getHeight();
					float widthtMillimeter = 0.08466666f
							* bitmapOriginalGallery.getWidth();
		
					float heightInches = 0.0033333334f
							* bitmapOriginalGallery.getHeight();
					float widthInches = 0.0033333334f * bitmapOriginalGallery.getWidth();
		
					tv_LogoInMillimeter.setText(df.format(widthtMillimeter) + " x "
							+ df.format(heightMillimeter) + " mm");
					tv_LogoInInches.setText(df.format(widthInches) + " x "
							+ df.format(heightInches) + " inches");
					// f.length() is the file's size on disk in bytes, shown divided by 1024. It
					// describes the file, not the thresholded bitmap.
					tv_Size.setText(df.format(f.length() / 1024f)
							+ " KB");
					tv_Path.setText(logo_path);
					
				}
				
			}
			
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick under KEY_LOAD_IMAGE that carries result data is handled. A
		// cancelled pick leaves the current image and preview unchanged.
		if ((requestCode == KEY_LOAD_IMAGE) & (data != null)
				& (resultCode == RESULT_OK)) {
			Uri selectedImage = data.getData();
			// The MediaStore DATA column gives the image's file path, which decodeFile and the
			// file size shown below both need.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// No cursor, no row or no local path leaves logo_path null, which decodes to no bitmap.
			String logo_path = null, imagename = null;
			if (cursor != null) {
				// Only the first row is read, and the finally block closes the cursor even if
				// reading throws.
				try {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						logo_path = cursor.getString(columnIndex);
						if (logo_path != null) {
							Uri filePathUri = Uri.parse(logo_path);
							// The last path segment becomes the name shown in tv_ImageName.
							imagename = filePathUri.getLastPathSegment().toString();
						}
					}
				} finally {
					cursor.close();
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(logo_path);
			// An image that cannot be read is refused, and the previous image and preview stay. The
			// size check applies the same 1920x1080 gallery limit as the intent path in onCreate.
			if (bitmap == null) {
				new AlertDialog.Builder(this).setTitle(R.string.information)
						.setMessage(R.string.image_cannot_be_read)
						.setPositiveButton(R.string.ok, null).create().show();
			} else if (bitmap.getWidth() > 1920 || bitmap.getHeight() > 1080) {
				DialogImageSizeGetFromGalleryInvalid();
			} else {
				// The bitmap already decoded for the size check is reused as the original rather
				// than decoded again.
				bitmapOriginalGallery = bitmap;
				int threshold_value = 128;
				this.bitmapBlackWhite = ConvertThresHold(bitmapOriginalGallery,
						threshold_value);
				seekBar_Threshold.setProgress(threshold_value);
				imageView_Preview.setImageBitmap(bitmapBlackWhite);
				tv_ImageName.setText(imagename);
				tv_Dimensions
						.setText(String.valueOf(bitmapOriginalGallery.getWidth())
								+ "x"
								+ String.valueOf(bitmapOriginalGallery.getHeight())
								+ " pixel");
	
				File f = new File(logo_path);
	
				DecimalFormat df = new DecimalFormat("#.##");
	
				float heightMillimeter = 0.08466666f
						* bitmapOriginalGallery.getHeight();
				float widthtMillimeter = 0.08466666f
						* bitmapOriginalGallery.getWidth();
	
				float heightInches = 0.0033333334f
						* bitmapOriginalGallery.getHeight();
				float widthInches = 0.0033333334f * bitmapOriginalGallery.getWidth();
	
				tv_LogoInMillimeter.setText(df.format(widthtMillimeter) + " x "
						+ df.format(heightMillimeter) + " mm");
				tv_LogoInInches.setText(df.format(widthInches) + " x "
						+ df.format(heightInches) + " inches");
				tv_Size.setText(df.format(f.length() / 1024f)
						+ " KB");
				tv_Path.setText(logo_path);
			}
		}
	}

	/**
	 * Returns a black-and-white bitmap: the image is turned grey, then Catalano's Threshold filter
	 * sets each pixel by comparing its grey level with threshold_value, and the result is
	 * converted back to a Bitmap. A null input gives null.
	 */
	public Bitmap ConvertThresHold(Bitmap bitmap_original, int threshold_value) {
		Bitmap bitmap = null;
		if (bitmap_original != null) {
			FastBitmap fb = new FastBitmap(bitmap_original);
			fb.toGrayscale();
			Threshold t = new Threshold(threshold_value);
			t.applyInPlace(fb);
			bitmap = fb.toBitmap();
		}
		return bitmap;
	}

	/**
	 * Scales to height_new. With ratio, the width is scaled by the same factor and truncated:
	 * 400x200 to height 100 gives scale 0.5 and 200x100. Without ratio, width_old is used as
	 * given. Null results from a null source, a non-positive size, or a side truncated to 0, for
	 * example a 10x1000 image at height 50.
	 */
	public Bitmap ResizeToHeight(Bitmap bitmap_source, int width_old,
			int height_new, boolean ratio) {
		Bitmap bitmap = null;
		if (bitmap_source != null && height_new > 0) {
			int width_source = bitmap_source.getWidth();
			int height_source = bitmap_source.getHeight();

			if (ratio == true) {
				float scale = ((float) height_new / (float) height_source);
				int scaleWidth = (int) (width_source * scale), scaleHeight = (int) (height_source * scale);
				if (scaleWidth > 0 && scaleHeight > 0) {
					bitmap = Bitmap.createScaledBitmap(
							bitmap_source, scaleWidth, scaleHeight, true);
				}
			} else {
				if (width_old > 0) {
					bitmap = Bitmap.createScaledBitmap(
							bitmap_source, width_old, height_new, true);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Scales to exactly width_new by height_old with filtering and without keeping the aspect
	 * ratio. Null results when the source is null or either size is not positive.
	 */
	public Bitmap ResizeToWidth(Bitmap bitmap_source, int width_new,
			int height_old) {
		Bitmap bitmap = null;
		if (bitmap_source != null && height_old > 0 && width_new > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap_source, width_new,
					height_old, true);
		}

		return bitmap;
	}

	/**
	 * Shows the bitmap in the preview and recomputes the pixel, millimetre and inch labels from
	 * its size, at the same 300 pixels per inch as the load paths. A null bitmap is ignored, so
	 * the previous preview stays. tv_Size and tv_Path keep describing the loaded file.
	 */
	public void SetInformationImagePreview(Bitmap bitmap) {
		if (bitmap != null) {
			if (imageView_Preview != null) {
				imageView_Preview.setImageBitmap(bitmap);
			}

			if (tv_Dimensions != null) {
				tv_Dimensions.setText(String.valueOf(bitmap.getWidth())
						+ "x" + String.valueOf(bitmap.getHeight()) + " pixel");

				float heightMillimeter = 0.08466666f * bitmap.getHeight();
				float widthtMillimeter = 0.08466666f * bitmap.getWidth();

				float heightInches = 0.0033333334f * bitmap.getHeight();
				float widthInches = 0.0033333334f * bitmap.getWidth();

				DecimalFormat df = new DecimalFormat("#.##");

				tv_LogoInMillimeter.setText(df.format(widthtMillimeter)
						+ " x " + df.format(heightMillimeter) + " mm");
				tv_LogoInInches.setText(df.format(widthInches) + " x "
						+ df.format(heightInches) + " inches");
			}
		}
	}

	public void SendImageToPrinter() {
		// Only the presence of a thresholded image is checked here. The size limits are checked
		// after a slot is chosen.
		if (bitmapBlackWhite != null) {
			DialogSelectMemoryPosition();
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.select_an_image, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint("InflateParams")
	public void DialogSelectMemoryPosition() {
		final View logo_view = LayoutInflater.from(this).inflate(
				R.layout.dialog_logo_number_select, null);
		final Spinner spinner_SelectLogoNumber = (Spinner) logo_view
				.findViewById(R.id.spinner_SelectLogoNumber);
		// Four logo slots are offered by default, and 20 for the Priletia build. The zero-based
		// spinner position is passed on as the memory position.
		int number_of_logo = Constant.NumberOfLogo4;
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia)
			number_of_logo = Constant.NumberOfLogo20;
		String[] array_logo_position = new String[number_of_logo];
		for (int i = 0; i < array_logo_position.length; i++) {
			array_logo_position[i] = "Logo " + String.valueOf(i + 1);
		}
		ArrayAdapter<String> adapter_logo_position = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, array_logo_position);
		adapter_logo_position
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_SelectLogoNumber.setAdapter(adapter_logo_position);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_logo_number))
				.setView(logo_view)
				.setPositiveButton(getString(R.string.update_logo),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// What is sent is the bitmap shown in the preview, so a resize
								// made with the bars is included even though bitmapBlackWhite
								// itself is never resized.
								Bitmap bitmap_preview = ((BitmapDrawable) imageView_Preview
										.getDrawable()).getBitmap();
								int width_preview = bitmap_preview.getWidth();
								int height_preview = bitmap_preview.getHeight();
								// The limits are inclusive: 1600x150 passes, while 1601 wide or
								// 151 high opens the size dialog instead.
								if (width_preview > 0
										&& width_preview <= MAX_WIDTH
										&& height_preview > 0
										&& height_preview <= MAX_HEIGHT) {
									int memory_pos = spinner_SelectLogoNumber
											.getSelectedItemPosition();
									
									// Height rounded up to a whole number of bytes (8 pixel rows per byte)
									int height_padding_byte = 8 * (int) Math.ceil(bitmap_preview.getHeight() / 8.0f) ;
									// Example: a 1600x150 preview has its height rounded to 152,
									// so image_data_length is 1600*152/8 = 30400 bytes. That
									// length goes to the task along with the bitmap and slot.
									int image_data_length = (bitmap_preview.getWidth() * height_padding_byte) / 8;
									AsyncTaskSendImageToPrinter asyncSendImageToPrinter = new AsyncTaskSendImageToPrinter(
											LogoUpdateLogoActivity.this,
											bitmap_preview, memory_pos,
											image_data_length);
									asyncSendImageToPrinter.execute();
								} else {
									DialogImageSizeInvalid(MAX_WIDTH,
											MAX_HEIGHT);
								}
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.create().show();
	}

	/**
	 * Shown when the preview fails the width and height check in the slot dialog. No image is
	 * sent, and the current preview stays so it can be resized.
	 */
	public void DialogImageSizeInvalid(int max_width, int max_height) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.information)
				.setMessage(getString(R.string.image_size_valid))
				.setPositiveButton(R.string.ok, null).create().show();
	}

	/**
	 * Shown by both load paths when the decoded image is wider than 1920 or taller than 1080.
	 * Nothing from that image is loaded.
	 */
	public void DialogImageSizeGetFromGalleryInvalid() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.information)
				.setMessage(R.string.image_size_more_1080p)
				.setPositiveButton(R.string.ok, null).create().show();
	}

	/**
	 * Shown when the send button is pressed while Global.mConnectedThread is null. Its OK button
	 * only dismisses it.
	 */
	public void DialogWarningBluetoothConnection() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.connecting_status))
				.setMessage(
						getString(R.string.cannot_send_command_to_printer))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
