/*
 * Checks the logo and barcode menu list for the default build and for the build that adds a fourth
 * row. It verifies the number of rows, their titles in order and the screen each row's click
 * starts.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.priletia.cm100h.utils.EnumApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The logo and barcode menu: each row opens its screen; logo from printer only in the Priletia build. */
@RunWith(RobolectricTestRunner.class)
public class LogoAndBarcodeMenuTest {

	@After
	public void restoreBuild() {
		// Global.builOfAgent is static, and putting MylanGroup back keeps the four-row build from
		// leaking into other tests.
		Global.builOfAgent = EnumApp.BuildOfAgent.MylanGroup;
	}

	/**
	 * Takes the expected screens in row order, and their count must equal the adapter's count, so
	 * passing three classes also proves no extra row is shown. The titles come from a fixed list
	 * of four, so at most four screens can be passed.
	 */
	private static void assertRowsOpen(Class<?>... screens) {
		LogoAndBarcodeActivity menu = Robolectric.buildActivity(LogoAndBarcodeActivity.class).setup().get();
		ListView list = menu.findViewById(R.id.lv_LogoAndBarcode);
		assertEquals(screens.length, list.getAdapter().getCount());
		String[] names = { "generate barcode", "create custom string", "update logo", "logo from printer" };
		for (int row = 0; row < screens.length; row++) {
			TextView title = list.getChildAt(row).findViewById(R.id.titleLogoAndBarcode);
			assertEquals(names[row], title.getText().toString());
			// Position and id are both the row index, and each click's intent is popped at once so
			// the next row is checked against its own start.
			list.performItemClick(list.getChildAt(row), row, row);
			assertEquals(screens[row].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void menuRowsOpenBarcodeCustomStringAndUpdateLogo() {
		assertRowsOpen(LogoGenerateBarcodeActivity.class, LogoCreateCustomStringActivity.class, LogoUpdateLogoActivity.class);
	}

	@Test
	public void priletiaBuildAddsLogoFromPrinter() {
		Global.builOfAgent = EnumApp.BuildOfAgent.Priletia;
		assertRowsOpen(LogoGenerateBarcodeActivity.class, LogoCreateCustomStringActivity.class, LogoUpdateLogoActivity.class,
				LogoFromPrinterActivity.class);
	}
}
