/*
 * Drives LogoUpdateLogoActivity under Robolectric with native graphics, so PNG files written to
 * external storage really decode and their pixels can be read back. Images reach the screen in one
 * of two ways: as an absolute path in the "image_transfer" extra (openWith), or through an
 * ACTION_PICK result answered by the Gallery provider, whose static path each test sets before the
 * pick. The helpers read the preview ImageView's bitmap and the size labels. The threshold and
 * resize bars are driven through SeekBar.setProgress and checked against those readings.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Update logo: an image from the gallery or another screen, thresholded to black and white and resized. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoUpdateLogoTest {

	/** Greys 100, 128 and 200, pure red (luminance 76) and pure blue (29), each a 10 px wide band, 20 px high. */
	static final int[] BANDS = { Color.rgb(100, 100, 100), Color.rgb(128, 128, 128), Color.rgb(200, 200, 200), Color.RED,
			Color.BLUE };

	@After
	public void tearDown() {
		// Global.mConnectedThread is static and outlives each test, so it is cleared to keep a
		// connection from reaching the next test, above all sendingWithoutAPrinterGivesItsDialog.
		Global.mConnectedThread = null;
	}

	static File writePng(String name, int width, int height, int[] bands) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Column x takes band x / 10, clamped to the last band, so a 50 px image gets
				// exactly the five bands and a 1921 px one repeats blue from x = 50 on.
				bitmap.setPixel(x, y, bands[Math.min(x / 10, bands.length - 1)]);
			}
		}
		// Names are reused across tests, so a later write replaces an earlier file of the same
		// name in Robolectric's external storage directory.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static LogoUpdateLogoActivity openWith(File image) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoUpdateLogoActivity.class);
		// The screen reads the picture's absolute path from the "image_transfer" extra; setup()
		// takes the activity through create, start and resume, so the preview is filled before
		// this returns.
		intent.putExtra("image_transfer", image.getAbsolutePath());
		return Robolectric.buildActivity(LogoUpdateLogoActivity.class, intent).setup().get();
	}

	static Bitmap preview(Activity activity) {
		// A ClassCastException or NullPointerException here means the preview held no
		// BitmapDrawable, that is, the screen showed no bitmap.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView_Preview)).getDrawable()).getBitmap();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The band colours of the preview's first row, as B (black) or W (white); fails on any other colour. */
	private static String bands(Activity activity) {
		Bitmap bitmap = preview(activity);
		StringBuilder s = new StringBuilder();
		// Sampling at x = 5, 15, 25 and so on reads the middle of each 10 px band, so a 50 px
		// preview yields five letters; this only fits unscaled previews, since resizing moves the
		// band edges.
		for (int x = 5; x < bitmap.getWidth(); x += 10) {
			int p = bitmap.getPixel(x, 0);
			assertTrue(Integer.toHexString(p), p == Color.BLACK || p == Color.WHITE);
			s.append(p == Color.BLACK ? 'B' : 'W');
		}
		return s.toString();
	}

	@Test
	public void imageFromAnotherScreenIsThresholdedToBlackAndWhite() throws Exception {
		File image = writePng("bands.png", 50, 20, BANDS);
		LogoUpdateLogoActivity activity = openWith(image);
		assertEquals("bands.png", text(activity, R.id.tv_ImageName));
		assertEquals("50x20 pixel", text(activity, R.id.tv_Dimensions));
		// The sizes match 300 pixels per inch: 50 / 300 = 0.167 in, shown as 0.17, and 0.167 ×
		// 25.4 = 4.23 mm; 20 px gives 0.07 in and 1.69 mm.
		assertEquals("4.23 x 1.69 mm", text(activity, R.id.tv_LogoInMillimeter));
		assertEquals("0.17 x 0.07 inches", text(activity, R.id.tv_LogoInInches));
		assertEquals(image.getAbsolutePath(), text(activity, R.id.tv_Path));
		// grey below the threshold is black, at or above it white; the threshold starts at 128
		assertEquals("BWWBB", bands(activity));
		SeekBar threshold = activity.findViewById(R.id.seekBar_Threshold);
		// Progress is the threshold itself: at 201 every band, grey 200 included, lies below it.
		threshold.setProgress(201);
		assertEquals("BBBBB", bands(activity));
		// each change starts again from the untouched original
		threshold.setProgress(77);
		// At 77, red (76) and blue (29) stay black while all three greys turn white; had the
		// all-black result of 201 been thresholded again, everything would have stayed black.
		assertEquals("WWWBB", bands(activity));
		threshold.setProgress(0);
		// At 0 no band lies below the threshold, so every band is white.
		assertEquals("WWWWW", bands(activity));
	}

	@Test
	public void resizeBarsScaleTheBlackAndWhiteImage() throws Exception {
		LogoUpdateLogoActivity activity = openWith(writePng("bands.png", 50, 20, BANDS));
		Switch ratio = activity.findViewById(R.id.switch_UseRatio);
		// With the ratio switch on, only the height bar is shown and the width follows from the
		// original 50:20 aspect.
		ratio.setChecked(true);
		assertEquals(View.GONE, activity.findViewById(R.id.seekBar_ResizeWidth).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_Height).getVisibility());
		((SeekBar) activity.findViewById(R.id.seekBar_ResizeHeight)).setProgress(9);
		// Height progress 9 gives 10 px, and 10 × 50 / 20 = 25 px wide; the labels follow at 300
		// per inch, 25 px to 2.12 mm and 10 px to 0.85 mm.
		assertEquals(25, preview(activity).getWidth());
		assertEquals(10, preview(activity).getHeight());
		assertEquals("25x10 pixel", text(activity, R.id.tv_Dimensions));
		assertEquals("2.12 x 0.85 mm", text(activity, R.id.tv_LogoInMillimeter));

		ratio.setChecked(false);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.seekBar_ResizeWidth).getVisibility());
		((SeekBar) activity.findViewById(R.id.seekBar_ResizeWidth)).setProgress(99);
		// Width progress 99 gives 100 px, and the height keeps the 10 px set before.
		assertEquals("100x10 pixel", text(activity, R.id.tv_Dimensions));
		assertEquals(100, preview(activity).getWidth());
		// the height bar keeps the width the width bar shows
		((SeekBar) activity.findViewById(R.id.seekBar_ResizeHeight)).setProgress(29);
		// Height progress 29 gives 30 px while the width stays 100, with no ratio applied.
		assertEquals("100x30 pixel", text(activity, R.id.tv_Dimensions));
	}

	/** The gallery's answer to ACTION_PICK: the image's file path in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can change what the next query answers; nothing resets it between
		 * tests, so each pick sets it first.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The one-row cursor takes the caller's projection as its columns, so any column the
			// screen asks for holds path; a null path gives a row with a null value.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryImageIsTakenAndTooLargeOrUnreadableOneRefused() throws Exception {
		// Storage write permission is granted before the screen is built, and the test then
		// expects the Choose Image click to start ACTION_PICK at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		LogoUpdateLogoActivity activity = Robolectric.buildActivity(LogoUpdateLogoActivity.class).setup().get();
		Uri picked = Uri.parse("content://media/external/images/media/7");

		Gallery.path = writePng("photo.png", 50, 20, BANDS).getAbsolutePath();
		activity.findViewById(R.id.btn_ChooseImage).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// receiveResult hands the picked Uri back as the gallery's answer, which runs the screen's
		// activity-result path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("photo.png", text(activity, R.id.tv_ImageName));
		assertEquals("BWWBB", bands(activity));

		// 1921 px wide is over the 1920 x 1080 limit: refused, the earlier image stays
		Gallery.path = writePng("wide.png", 1921, 2, BANDS).getAbsolutePath();
		activity.findViewById(R.id.btn_ChooseImage).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		assertEquals(activity.getString(R.string.image_size_more_1080p),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("photo.png", text(activity, R.id.tv_ImageName));
		// The preview keeps the earlier 50 px image rather than the refused 1921 px one.
		assertEquals(50, preview(activity).getWidth());

		// a file that does not decode, an item with no local path, an item the query gives no cursor for
		File notes = new File(Environment.getExternalStorageDirectory(), "notes.png");
		// These bytes are text rather than PNG data, so decoding this file fails.
		java.nio.file.Files.write(notes.toPath(), "not an image".getBytes());
		// Each row holds the path Gallery returns and the Uri the result carries; the last Uri
		// uses another authority, which no registered provider serves.
		Object[][] unreadable = { { notes.getAbsolutePath(), picked }, { null, picked },
				{ null, Uri.parse("content://com.example.photos/item/3") } };
		for (Object[] c : unreadable) {
			Gallery.path = (String) c[0];
			// Clearing the latest dialog makes each pass read the dialog raised by its own pick,
			// not one left over from the pass before.
			ShadowAlertDialog.reset();
			activity.findViewById(R.id.btn_ChooseImage).performClick();
			shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData((Uri) c[1]));
			assertEquals(activity.getString(R.string.image_cannot_be_read),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// In every case the photo.png already shown stays on screen.
			assertEquals("photo.png", text(activity, R.id.tv_ImageName));
		}
	}

	@Test
	public void sendingWithoutAPrinterGivesItsDialog() {
		LogoUpdateLogoActivity activity = Robolectric.buildActivity(LogoUpdateLogoActivity.class).setup().get();
		// No connection was set up and tearDown leaves Global.mConnectedThread null, so sending
		// has no printer to reach.
		activity.findViewById(R.id.btn_SendImage).performClick();
		assertEquals(activity.getString(R.string.cannot_send_command_to_printer),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
