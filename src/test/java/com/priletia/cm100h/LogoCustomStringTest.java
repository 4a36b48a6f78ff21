/*
 * Exercises the screen that renders typed text, in a font found in the app folder's fonts
 * directory, into a bitmap. setUp places one asset font there. One test types text, checks the
 * preview's size, colours, trimming and size labels, then generates a PNG and follows on to the
 * logo update screen. Another checks the refusals when there is no text, and a third checks how
 * FontManager.enumerateFonts picks and names font files. Native graphics mode makes widths and
 * pixels come from real text rendering.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.priletia.cm100h.custom.FontManager;
import com.priletia.cm100h.model.FontCustomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;

/** The custom string screen: a text in a font from the app folder's fonts/ turned into an image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoCustomStringTest {

	/**
	 * The fonts folder under external storage; set in setUp and used by the tests to delete, add
	 * or alter font files.
	 */
	private File fonts;

	@Before
	public void setUp() throws Exception {
		// As WelcomeScreenActivity does at first start: the asset fonts go to <app folder>/fonts.
		fonts = new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME + "/fonts");
		// mkdirs also creates the app folder when it is missing, since the fonts folder sits
		// inside it.
		fonts.mkdirs();
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/segoe_ui_light.ttf");
		OutputStream out = new FileOutputStream(new File(fonts, "segoe_ui_light.ttf"));
		byte[] buffer = new byte[8192];
		// Copies in 8192-byte chunks until read returns -1 at end of stream, so the file matches
		// the asset byte for byte, which the name-table edit in the last test relies on.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
	}

	/**
	 * Returns the bitmap behind the ImageView's drawable. The drawable must be a BitmapDrawable,
	 * while its bitmap may be null, as the empty-text test expects.
	 */
	static Bitmap preview(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void typedTextInChosenFontIsPreviewedWithItsSizeAndGeneratedForALogo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granting write permission first lets the generate step save without a permission
		// request.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LogoCreateCustomStringActivity activity = Robolectric.buildActivity(LogoCreateCustomStringActivity.class).setup().get();
		Spinner spinnerFont = activity.findViewById(R.id.spinner_Font);
		// Only the one copied font is in the folder, so the spinner has a single entry, named from
		// the font's name table rather than its file name.
		assertEquals(1, spinnerFont.getCount());
		FontCustomModel font = (FontCustomModel) spinnerFont.getSelectedItem();
		assertEquals("DejaVu Sans ExtraLight", font.getFontName());

		((EditText) activity.findViewById(R.id.edt_CustomStringValue)).setText("Priletia 42");
		((SeekBar) activity.findViewById(R.id.seekBar_CustomStringFontSize)).setProgress(95);
		// Runs pending main-looper tasks so any update that the text and size changes posted has
		// happened before the preview is read.
		ShadowLooper.idleMainLooper();

		ImageView imageView = activity.findViewById(R.id.imageview_CustomStringPreview);
		Bitmap bitmap = preview(imageView);
		// The expected width is recomputed with the same font at size 100, which progress 95 must
		// map to, and rounded half up: a measured 412.6 gives 413.
		Paint paint = new Paint();
		paint.setTextSize(100);
		paint.setTypeface(Typeface.createFromFile(font.getFontPath()));
		assertEquals((int) (paint.measureText("Priletia 42") + 0.5f), bitmap.getWidth());
		int fullHeight = bitmap.getHeight();
		// The height is only required to exceed the text size of 100; its exact value is kept as
		// the untrimmed height for the trim check.
		assertTrue(fullHeight > 100);
		// black text on white
		assertEquals(0xFFFFFFFF, bitmap.getPixel(bitmap.getWidth() - 1, 0));
		// Scans column by column and stops at the first pure black pixel, so the check passes as
		// soon as any ink is found.
		boolean ink = false;
		for (int x = 0; x < bitmap.getWidth() && !ink; x++) {
			for (int y = 0; y < fullHeight && !ink; y++) {
				ink = bitmap.getPixel(x, y) == 0xFF000000;
			}
		}
		assertTrue(ink);

		// the trim bars remove whole rows, at most 30% of the scaled size: ceil(116 * 0.3)
		SeekBar top = activity.findViewById(R.id.seekBar_ClearPaddingTop);
		// 35 is the bound stated above for the top trim bar at this scaled size, so progress 10
		// lies well within it.
		assertEquals(35, top.getMax());
		top.setProgress(10);
		((SeekBar) activity.findViewById(R.id.seekBar_ClearPaddingBottom)).setProgress(5);
		bitmap = preview(imageView);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// The trims add up: 10 rows from the top and 5 from the bottom leave fullHeight - 15 rows.
		assertEquals(fullHeight - 15, h);
		// The pixel label shows the trimmed size. The millimetre and inch labels assume 300 pixels
		// per inch, so 300 pixels would read 25.4 mm and 1 inch.
		assertEquals(w + " x " + h + " pixel", ((TextView) activity.findViewById(R.id.tv_DimensionsCustomString)).getText().toString());
		assertEquals(String.format("%s x %s mm", mm(w * 25.4 / 300), mm(h * 25.4 / 300)),
				((TextView) activity.findViewById(R.id.tv_InMillimeter)).getText().toString());
		assertEquals(String.format("%s x %s inches", mm(w / 300.0), mm(h / 300.0)),
				((TextView) activity.findViewById(R.id.tv_InInches)).getText().toString());

		activity.findViewById(R.id.btn_GenerateCustomString).performClick();
		ShadowLooper.idleMainLooper();
		// The generated file is custom_string.png directly in the app folder. It must decode to
		// exactly the trimmed preview, compared as ARGB_8888 because sameAs also compares the
		// bitmap config.
		File saved = new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME + "/custom_string.png");
		Bitmap png = BitmapFactory.decodeFile(saved.getAbsolutePath());
		assertTrue(png.sameAs(bitmap.copy(Bitmap.Config.ARGB_8888, false)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.your_custom_string_generated), shadowOf(dialog).getMessage().toString());
		// Confirming the success dialog moves on to the logo update screen, passing the saved path
		// in the image_transfer extra.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LogoUpdateLogoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(saved.getAbsolutePath(), next.getStringExtra("image_transfer"));
	}

	/**
	 * Formats with at most two decimals and no trailing zeros, as the screen's labels must: 1.0
	 * gives 1, and 0.762 gives 0.76.
	 */
	private static String mm(double value) {
		return new java.text.DecimalFormat("#.##").format(value);
	}

	@Test
	public void emptyTextShowsNoneAndGenerateRefuses() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// with no fonts nothing is drawn before a text is typed: generate refuses
		new File(fonts, "segoe_ui_light.ttf").delete();
		// Built after the delete, so the screen starts with no font to use.
		LogoCreateCustomStringActivity activity = Robolectric.buildActivity(LogoCreateCustomStringActivity.class).setup().get();
		activity.findViewById(R.id.btn_GenerateCustomString).performClick();
		assertEquals(activity.getString(R.string.custom_string_invalid),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Typing a character and clearing it again drives the screen through an empty text after a
		// non-empty one. The preview must then hold no bitmap, and the size labels must show the
		// none string.
		EditText text = activity.findViewById(R.id.edt_CustomStringValue);
		text.setText("A");
		text.setText("");
		assertNull(preview((ImageView) activity.findViewById(R.id.imageview_CustomStringPreview)));
		String none = activity.getString(R.string.none);
		assertEquals(none, ((TextView) activity.findViewById(R.id.tv_DimensionsCustomString)).getText().toString());
		assertEquals(none, ((TextView) activity.findViewById(R.id.tv_InInches)).getText().toString());

		activity.findViewById(R.id.btn_GenerateCustomString).performClick();
		assertEquals(activity.getString(R.string.custom_string_invalid),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither refusal leaves a PNG behind.
		assertFalse(new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME + "/custom_string.png").exists());
	}

	@Test
	public void fontFolderListsLoadableFontsByTheirNameTableName() throws Exception {
		File good = new File(fonts, "segoe_ui_light.ttf");
		byte[] bytes = Files.readAllBytes(good.toPath());
		// the same font with its name table hidden: named after its file
		for (int i = 12; i < 12 + 16 * 19; i += 16) {
			// Walks the 16-byte table records after the 12-byte TrueType header and renames any
			// name tag to namx, so the copy still loads as a font but has no name table to read.
			if (bytes[i] == 'n' && bytes[i + 1] == 'a' && bytes[i + 2] == 'm' && bytes[i + 3] == 'e') {
				bytes[i + 3] = 'x';
			}
		}
		// An upper-case extension must still count as a font file. broken.ttf holds no font, and
		// readme.txt is a real font under another extension, so neither may be listed.
		Files.write(new File(fonts, "Nameless.TTF").toPath(), bytes);
		Files.write(new File(fonts, "broken.ttf").toPath(), "not a font at all".getBytes());
		Files.write(new File(fonts, "readme.txt").toPath(), Files.readAllBytes(good.toPath()));

		// Keys are absolute paths and values are display names, taken from the name table when
		// there is one and from the file name otherwise.
		HashMap<String, String> found = FontManager.enumerateFonts(fonts.getAbsolutePath());
		assertEquals(2, found.size());
		assertEquals("DejaVu Sans ExtraLight", found.get(good.getAbsolutePath()));
		assertEquals("Nameless.TTF", found.get(new File(fonts, "Nameless.TTF").getAbsolutePath()));
		// A folder that does not exist gives null, not an empty map.
		assertNull(FontManager.enumerateFonts(new File(fonts, "missing").getAbsolutePath()));
		// The renamed copy still loads as a Typeface, so listing it by file name still leaves a
		// usable font.
		assertNotNull(Typeface.createFromFile(new File(fonts, "Nameless.TTF")));
	}
}
