/*
 * Runs the start print, stop print and purge confirmation screens, opened from their home tiles,
 * against a PrinterStandIn. Each test checks the last command the printer received, the printer's
 * resulting state and the toast that reports the reply. Every test except the no-printer test
 * connects first with searchAndConnect, and tearDown disconnects. confirm presses the screen's
 * "now" button and waits for the screen to finish, so the reply has been handled before anything
 * is checked.
 */
package com.priletia.cm100h;

import static com.priletia.cm100h.PrinterConnectionTest.fromHome;
import static com.priletia.cm100h.PrinterConnectionTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.priletia.cm100h.standin.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Start print, stop print and purge from their confirmation screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrintOperationTest {
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        PrinterConnectionTest.resetGlobals();
        printer = PrinterStandIn.attach();
    }

    @After
    public void tearDown() throws Exception {
        PrinterConnectionTest.disconnect(printer);
    }

    /** Opens the screen from its home tile, presses its "now" button and waits until it closes. */
    private Activity confirm(int tile, Class<? extends Activity> screen, int now) throws Exception {
        Activity a = fromHome(tile, screen);
        a.findViewById(now).performClick();
        // The screen finishes only after the command's reply is handled, so waiting here orders
        // the later checks.
        assertTrue(PrinterStandIn.waitFor(a::isFinishing));
        return a;
    }

    private String lastCommand() {
        // The most recent command; this throws if nothing was received.
        return printer.received().get(printer.received().size() - 1);
    }

    @Test
    public void startPrintStartsThePrinter() throws Exception {
        PrinterConnectionTest.searchAndConnect();
        confirm(R.id.btn_Start_Print, StartPrintConfirmationActivity.class, R.id.btn_Start_Now);
        assertEquals("^1R01CS1", lastCommand());
        assertTrue(printer.isPrinting());
        assertEquals("Start printing", toastText());
    }

    @Test
    public void stopPrintStopsThePrinter() throws Exception {
        PrinterConnectionTest.searchAndConnect();
        // Printing is started first, so the stop command has something to stop.
        confirm(R.id.btn_Start_Print, StartPrintConfirmationActivity.class, R.id.btn_Start_Now);
        confirm(R.id.btn_Stop_Print, StopPrintConfirmationActivity.class, R.id.btn_Stop_Now);
        assertEquals("^1R01CS0", lastCommand());
        assertFalse(printer.isPrinting());
        assertEquals("Stop printing", toastText());
    }

    @Test
    public void purgePurgesThePrinter() throws Exception {
        PrinterConnectionTest.searchAndConnect();
        confirm(R.id.btn_Purge, PurgePrinterConfirmationActivity.class, R.id.btn_Purge_Now);
        assertEquals("^1G01CS", lastCommand());
        assertEquals(1, printer.purgeCount());
        assertEquals("Purge printer", toastText());
    }

    @Test
    public void eachReplyStateShowsItsToast() throws Exception {
        PrinterConnectionTest.searchAndConnect();
        String[][] states = {{"01", "Printer error"}, {"02", "No cartridge"}, {"03", "Cartridge is locked"},
                {"04", "Out of ink"}, {"0f", "Invalid cartridge"}, {"0F", "The printer did not reply."}, {null, "The printer did not reply."}};
        for (String[] s : states) {
            printer.setReplyState(s[0]);
            confirm(R.id.btn_Purge, PurgePrinterConfirmationActivity.class, R.id.btn_Purge_Now);
            // The state code is the assertion message, so a failure names the case that broke.
            assertEquals(s[0], s[1], toastText());
        }
    }

    @Test
    public void withoutPrinterTheCommandIsNotSentAndTheDialogLeadsToSearch() throws Exception {
        Activity a = fromHome(R.id.btn_Stop_Print, StopPrintConfirmationActivity.class);
        a.findViewById(R.id.btn_Stop_Now).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.cannot_send_command_to_printer), shadowOf(d).getMessage().toString());
        // With no connection, the command never reaches the printer.
        assertTrue(printer.received().isEmpty());

        // The link can also be gone by the time the command is sent: that dialog leads to search.
        new AsyncTaskOperationAndListenReply(a, "^1R01CS0\0").execute();
        assertTrue(PrinterStandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        // Pressing OK closes the screen and starts the Bluetooth search screen.
        assertEquals(BluetoothConnectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
