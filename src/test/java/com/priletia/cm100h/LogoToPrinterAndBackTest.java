/*
 * Sends a logo from the logo update screen to a numbered slot of the PrinterStandIn attached in
 * setUp, then reads it back through LogoFromPrinterActivity. The tests check how the logo is
 * stored, that every pixel returns in place, the size labels, the size limit on sending, and the
 * refusal to load with no printer connected. Every test runs the BuildOfAgent Priletia build.
 * setUp and tearDown reset the shared Global state and attach or detach the printer, so no
 * connection thread outlives a test. Results of sending and loading are awaited with
 * PrinterStandIn.waitFor rather than checked straight after a click.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.priletia.cm100h.standin.PrinterStandIn;
import com.priletia.cm100h.utils.EnumApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A logo sent to a slot of the printer stand-in, and read back from it (Priletia build). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoToPrinterAndBackTest {
	/**
	 * Attached fresh in setUp and detached in tearDown. logo(slot) gives what a slot holds, or
	 * null for an empty slot, as the size test expects.
	 */
	private PrinterStandIn printer;

	@Before
	public void setUp() {
		PrinterConnectionTest.resetGlobals();
		Global.builOfAgent = EnumApp.BuildOfAgent.Priletia;
		printer = PrinterStandIn.attach();
	}

	@After
	public void tearDown() throws Exception {
		// Interrupts any connection thread a test opened before the printer is detached and the
		// globals are cleared.
		if (Global.mConnectedThread != null) Global.mConnectedThread.interrupt();
		printer.detach();
		PrinterConnectionTest.resetGlobals();
		Global.builOfAgent = EnumApp.BuildOfAgent.MylanGroup;
	}

	/** Black where (x + 2y) % 5 == 0 or on the top right pixel: no symmetry hides a turned or shifted logo. */
	private static Bitmap pattern(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// For example, (0,0), (3,1) and (1,2) are black because 0, 5 and 5 are multiples
				// of 5, while (1,0) is white.
				boolean black = (x + 2 * y) % 5 == 0 || (x == width - 1 && y == 0);
				bitmap.setPixel(x, y, black ? Color.BLACK : Color.WHITE);
			}
		}
		return bitmap;
	}

	private static File save(Bitmap bitmap, String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless and ignores the quality of 100, so the file holds exactly these black
		// and white pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Use this image, choose the slot, Update logo; the latest dialog is then the size refusal if any. */
	private static void sendToSlot(Activity activity, int slot) {
		// Asserting the slot dialog's title and its 20 slots makes a wrong dialog fail here rather
		// than later.
		activity.findViewById(R.id.btn_SendImage).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.select_logo_number), shadowOf(choose).getTitle().toString());
		Spinner slots = choose.findViewById(R.id.spinner_SelectLogoNumber);
		assertEquals(20, slots.getCount());
		slots.setSelection(slot);
		choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the confirm handler; if the image is too large, the refusal dialog is then
		// the latest one.
		ShadowLooper.idleMainLooper();
	}

	private boolean sent(final Activity activity) throws Exception {
		// True once the latest toast reads the send-complete message, which is how the screen
		// reports a finished transfer.
		return PrinterStandIn.waitFor(() -> activity.getString(R.string.logo_send_complete).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logoSentToASlotComesBackWithItsPixelsInPlace() throws Exception {
		// The printer must be connected first; without a connection, loading fails, as the last
		// test shows.
		PrinterConnectionTest.searchAndConnect();
		Bitmap logo = pattern(13, 9);
		LogoUpdateLogoActivity update = LogoUpdateLogoTest.openWith(save(logo, "pattern.png"));
		sendToSlot(update, 2);
		assertTrue(sent(update));
		PrinterStandIn.Logo stored = printer.logo(2);
		// turned a quarter: 9 wide, 13 rows of 2 bytes
		assertEquals(9, stored.width);
		assertEquals(13, stored.rows);
		// The 13 x 9 pattern is stored turned, so each of its 13 rows packs 9 pixels into ceil(9 /
		// 8) = 2 bytes.
		assertEquals(2, stored.column);

		LogoFromPrinterActivity screen = Robolectric.buildActivity(LogoFromPrinterActivity.class).setup().get();
		assertEquals(20, ((Spinner) screen.findViewById(R.id.spinner_LogoNumber)).getCount());
		((Spinner) screen.findViewById(R.id.spinner_LogoNumber)).setSelection(2);
		screen.findViewById(R.id.btn_LoadImage).performClick();
		// Loading is done when the pixel label reads 13 x 9, which shows the logo was turned back
		// to its sent orientation.
		assertTrue(PrinterStandIn.waitFor(() -> "13 x 9 pixel".equals(LogoUpdateLogoTest.text(screen, R.id.tv_ImageInPixel))));
		Bitmap back = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageview_ImagePreview)).getDrawable()).getBitmap();
		for (int x = 0; x < 13; x++) {
			for (int y = 0; y < 9; y++) {
				// Every pixel is compared, so a turn, mirror or one-pixel shift on the way out or
				// back fails at the first mismatch, with its coordinates in the message.
				assertEquals("pixel " + x + "," + y, logo.getPixel(x, y), back.getPixel(x, y));
			}
		}
		// At 300 pixels per inch, 13 * 25.4 / 300 = 1.1006 gives 1.1 mm and 9 * 25.4 / 300 = 0.762
		// gives 0.76 mm. Likewise 13 / 300 and 9 / 300 give 0.04 and 0.03 inches.
		assertEquals("1.1 x 0.76 mm", LogoUpdateLogoTest.text(screen, R.id.tv_ImageInMillimeter));
		assertEquals("0.04 x 0.03 inches", LogoUpdateLogoTest.text(screen, R.id.tv_ImageInInches));

		// an empty slot shows no logo
		((Spinner) screen.findViewById(R.id.spinner_LogoNumber)).setSelection(5);
		// Slot 5 was never written, so loading it must clear the preview bitmap and show the none
		// string in the labels.
		screen.findViewById(R.id.btn_LoadImage).performClick();
		String none = screen.getString(R.string.none);
		assertTrue(PrinterStandIn.waitFor(() -> none.equals(LogoUpdateLogoTest.text(screen, R.id.tv_ImageInPixel))));
		assertNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageview_ImagePreview)).getDrawable()).getBitmap());
		assertEquals(none, LogoUpdateLogoTest.text(screen, R.id.tv_ImageInInches));
	}

	@Test
	public void logoLargerThan1600By150IsRefusedUntilResized() throws Exception {
		PrinterConnectionTest.searchAndConnect();
		// With no image chosen, send only shows a toast and opens no slot dialog.
		LogoUpdateLogoActivity empty = Robolectric.buildActivity(LogoUpdateLogoActivity.class).setup().get();
		empty.findViewById(R.id.btn_SendImage).performClick();
		assertEquals(empty.getString(R.string.select_an_image), ShadowToast.getTextOfLatestToast());

		String refused = empty.getString(R.string.image_size_valid);
		// One row over the 150 limit, so 100 x 151 is refused even though its width is small.
		LogoUpdateLogoActivity high = LogoUpdateLogoTest.openWith(save(pattern(100, 151), "high.png"));
		sendToSlot(high, 0);
		assertEquals(refused, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// One column over 1600 is refused too, and nothing reaches slot 0.
		LogoUpdateLogoActivity wide = LogoUpdateLogoTest.openWith(save(pattern(1601, 150), "wide.png"));
		sendToSlot(wide, 0);
		assertEquals(refused, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(printer.logo(0));

		// the bars give 1600 x 150 at most: the largest logo goes
		((SeekBar) wide.findViewById(R.id.seekBar_ResizeHeight)).setProgress(149);
		((SeekBar) wide.findViewById(R.id.seekBar_ResizeWidth)).setProgress(1599);
		// Progress 149 and 1599 give 150 and 1600, the largest size allowed, shown as 1600x150
		// pixel.
		assertEquals("1600x150 pixel", LogoUpdateLogoTest.text(wide, R.id.tv_Dimensions));
		sendToSlot(wide, 0);
		assertTrue(sent(wide));
		// Stored turned like the small logo: 150 wide with 1600 rows.
		assertEquals(150, printer.logo(0).width);
		assertEquals(1600, printer.logo(0).rows);
	}

	@Test
	public void logoFromPrinterNeedsAConnectedPrinter() throws Exception {
		// No searchAndConnect here, so the screen has no printer connection when load is pressed.
		LogoFromPrinterActivity screen = Robolectric.buildActivity(LogoFromPrinterActivity.class).setup().get();
		screen.findViewById(R.id.btn_LoadImage).performClick();
		String message = screen.getString(R.string.cannot_send_command_to_printer);
		// String.valueOf turns a still-missing message into the text null, so the wait keeps going
		// instead of throwing before the dialog has its message.
		assertTrue(PrinterStandIn.waitFor(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the error dialog closes the screen, which may happen some time after the
		// click, hence the wait.
		assertTrue(PrinterStandIn.waitFor(() -> screen.isFinishing()));
	}
}
