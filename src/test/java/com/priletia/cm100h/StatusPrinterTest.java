/*
 * Checks the status and printer settings screens against the printer's reported settings. setUp
 * starts each test already connected by clearing Global, attaching a PrinterStandIn and calling
 * PrinterConnectionTest.searchAndConnect. A test then changes the printer through its setters,
 * opens a screen from home and waits for its text fields. tearDown pauses the open screen before
 * disconnecting.
 */
package com.priletia.cm100h;

import static com.priletia.cm100h.PrinterConnectionTest.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.priletia.cm100h.standin.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The status and printer settings screens, filled from the stand-in's settings. */
@RunWith(RobolectricTestRunner.class)
public class StatusPrinterTest {
    private PrinterStandIn printer;
    /**
     * Set by each test; it stays null if a test fails before opening a screen, hence the check in
     * tearDown.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        PrinterConnectionTest.resetGlobals();
        printer = PrinterStandIn.attach();
        PrinterConnectionTest.searchAndConnect();
    }

    @After
    public void tearDown() throws Exception {
        // Leaving the screen cancels its polling task.
        if (screen != null) new android.app.Instrumentation().callActivityOnPause(screen);
        // Runs the work that the pause posted before the link is torn down.
        ShadowLooper.idleMainLooper();
        PrinterConnectionTest.disconnect(printer);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void waitForText(int id, String value) throws Exception {
        // Waits until the field shows exactly the given text and fails with the awaited value
        // otherwise.
        assertTrue(value + " awaited, got " + text(id), PrinterStandIn.waitFor(() -> text(id).equals(value)));
    }

    @Test
    public void statusShowsThePrinterSettingsAndRefreshes() throws Exception {
        screen = fromHome(R.id.btn_Status, StatusPrinterActivity.class);
        // Waiting for the name and then reading the other fields at once relies on a single reply
        // filling them all.
        waitForText(R.id.tv_PrinterNameValue, "CM100H");
        // ids and shown are paired by index, 15 entries each, so both arrays must keep the same
        // order and length.
        int[] ids = {R.id.tv_PrintedPagesValue, R.id.tv_SpeedValue, R.id.tv_DensityValue, R.id.tv_ResolutionValue,
                R.id.tv_DelayBeforeValue, R.id.tv_DelayAfterValue, R.id.tv_InkLevelValue, R.id.tv_PrintSideModeValue,
                R.id.tv_SideOnCartridgeValue, R.id.tv_PrintModeValue, R.id.tv_RepeatTimeValue, R.id.tv_RepeatDelayValue,
                R.id.tv_ContinuousDelayValue, R.id.tv_AutochangeAfterValue, R.id.tv_FirmwareValue};
        String[] shown = {"0", "30.0 m/min", "3", "300x300 DPI", "100 mm", "50 mm", "42.50 ml", "Auto", "Even/Odd",
                "Sensor", "1", "10 mm", "-", "100", "V1.02"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(ids[i]));

        printer.setInkLevel(12.5f);
        // 12.5 is shown with two decimals as 12.50 ml; waiting for it shows that the screen keeps
        // polling after the first fill.
        waitForText(R.id.tv_InkLevelValue, "12.50 ml");
    }

    @Test
    public void theFirstReplyFillsTheStatus() throws Exception {
        printer.setAnswers(1);
        screen = fromHome(R.id.btn_Status, StatusPrinterActivity.class);
        waitForText(R.id.tv_PrinterNameValue, "CM100H");
    }

    @Test
    public void settingsInInchesAreShownInInches() throws Exception {
        printer.setUnitInches(true);
        printer.setSetting(9, "1");
        screen = fromHome(R.id.btn_Status, StatusPrinterActivity.class);
        waitForText(R.id.tv_SpeedValue, "30.0 ft/min");
        // The 100 mm delay of the first test becomes 100 / 25.4 = 3.937 inch here, shown with
        // three decimals, while the continuous delay is shown with two.
        assertEquals("3.937 inch", text(R.id.tv_DelayBeforeValue));
        // With setting 9 at "1", the print mode reads Continuous and the continuous delay gets a
        // value instead of "-".
        assertEquals("Continuous", text(R.id.tv_PrintModeValue));
        assertEquals("3.94 inch", text(R.id.tv_ContinuousDelayValue));
    }

    /** Opens the status screen of a silent printer and waits for the dialog that says so. */
    private AlertDialog silentPrinterDialog() throws Exception {
        printer.setAnswering(false);
        screen = fromHome(R.id.btn_Status, StatusPrinterActivity.class);
        String notResponding = screen.getString(R.string.printer_not_response);
        // The progress dialog shows first: wait for the dialog that says the printer is silent.
        assertTrue(PrinterStandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && notResponding.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void printerThatDoesNotAnswerClosesTheStatus() throws Exception {
        AlertDialog d = silentPrinterDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the notice finishes the status screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackToTheStatusAsksThePrinterAgain() throws Exception {
        silentPrinterDialog();
        printer.setAnswering(true);
        // A pause followed by a resume, with the printer answering again, must lead the screen to
        // query it anew and fill the name.
        new android.app.Instrumentation().callActivityOnPause(screen);
        new android.app.Instrumentation().callActivityOnResume(screen);
        waitForText(R.id.tv_PrinterNameValue, "CM100H");
    }

    @Test
    public void printerSettingsTileShowsTheSettings() throws Exception {
        printer.setSetting(1, "LINE 2");
        // The settings screen reuses the status field ids and differs only in its title.
        screen = fromHome(R.id.btn_Settings, SettingsPrinterNewActivity.class);
        waitForText(R.id.tv_PrinterNameValue, "LINE 2");
        assertEquals("Printer settings", text(R.id.tv_TitleStatus));
        assertEquals("V1.02", text(R.id.tv_FirmwareValue));
    }
}
