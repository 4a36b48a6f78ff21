/*
 * Drives the Messages screens with Robolectric against a PrinterStandIn attached in setUp. The
 * home screen's Messages tile opens a menu; its "open from printer" item starts the list screen,
 * tapping a row brings up a content dialog, and that dialog's buttons either print the message or
 * open the designer. The designer's Send dialog stores the message in a chosen memory slot. Each
 * test stocks the printer when it needs messages, connects through
 * PrinterConnectionTest.searchAndConnect, then checks screen text and the exact commands the
 * printer received. Replies arrive asynchronously, so the helpers poll with
 * PrinterStandIn.waitFor; setUp and tearDown save, reset and restore the Global state shared
 * between tests.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.priletia.cm100h.standin.PrinterStandIn;
import com.priletia.cm100h.utils.EnumApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages on the printer (Priletia build): the list from the Messages tile, a message's content,
 * printing it, editing it in the designer, and the designer's memory slot and name on Send.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesOnPrinterTest {
    /**
     * Designer line field ids in order, so index i is line i+1; designerLines and the enabled-line
     * check in fontCodesGiveNormalAndUpperCaseSizes both rely on this order.
     */
    private static final int[] LINES = {R.id.line1_edt, R.id.line2_edt, R.id.line3_edt, R.id.line4_edt, R.id.line5_edt, R.id.line6_edt};
    /**
     * Content dialog line field ids in the same line order, read by contentLines.
     */
    private static final int[] CONTENT_LINES = {R.id.edt_Line1, R.id.edt_Line2, R.id.edt_Line3, R.id.edt_Line4, R.id.edt_Line5, R.id.edt_Line6};

    /**
     * The build agent in force before the test, kept so tearDown can put it back after setUp
     * forces Priletia.
     */
    private EnumApp.BuildOfAgent build;
    private PrinterStandIn printer;

    @Before
    public void setUp() {
        build = Global.builOfAgent;
        Global.builOfAgent = EnumApp.BuildOfAgent.Priletia;
        PrinterConnectionTest.resetGlobals();
        Global.appConfigPref = RuntimeEnvironment.getApplication().getSharedPreferences("ApplicationConfig", Context.MODE_PRIVATE);
        // The application folder is created under external storage; mkdirs returns false when it
        // already exists, and that result is ignored.
        new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME).mkdirs();
        printer = PrinterStandIn.attach();
    }

    /** The printer's two messages: MILK (2 lines, normal) and BREAD (6 lines, upper case). */
    private void stock() {
        // After the name come font type and font size, then the lines: MILK is type 0, size 2 and
        // is listed first as "1."; BREAD is type 1, size 5 with six lines and is listed as "2.".
        printer.addMessage("MILK", 0, 2, "LOT 42", "USE BY `E`");
        printer.addMessage("BREAD", 1, 5, "BAKED `T`", "OVEN 2", "A", "B", "C", "D");
    }

    @After
    public void tearDown() throws Exception {
        Global.builOfAgent = build;
        // A test that connected leaves a connection thread running, so it is interrupted before
        // the printer is detached and the globals are cleared for the next test.
        if (Global.mConnectedThread != null) Global.mConnectedThread.interrupt();
        printer.detach();
        PrinterConnectionTest.resetGlobals();
    }

    /** Taps the home screen's Messages tile once and picks an item of the menu it opens. */
    private static Intent messagesTile(int item) {
        // setup() runs the full create/start/resume cycle so the tile's view can be clicked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_Message).performClick();
        PrinterConnectionTest.menuItem(home.getString(item));
        // Runs the work the menu click posted to the main looper; without this, no activity would
        // have been started yet.
        ShadowLooper.idleMainLooper();
        // Null when nothing was started, which is what the no-printer test expects.
        return shadowOf(home).getNextStartedActivity();
    }

    private static MessageGetFromPrinterActivity openFromPrinter() {
        Intent open = messagesTile(R.string.open_from_printer);
        assertEquals(MessageGetFromPrinterActivity.class.getName(), open.getComponent().getClassName());
        // Built from the started intent itself, so whatever the home screen put in it reaches the
        // list screen.
        return Robolectric.buildActivity(MessageGetFromPrinterActivity.class, open).setup().get();
    }

    /** Does the action and waits for the alert (not a progress dialog) it brings up. */
    private static AlertDialog alertAfter(Runnable action) throws Exception {
        // Dialogs already showing are recorded first, so an older alert is not mistaken for the
        // one this action raises.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        action.run();
        AlertDialog[] d = new AlertDialog[1];
        assertTrue(PrinterStandIn.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // ProgressDialog extends AlertDialog, so it is excluded explicitly; if several new
                // alerts match, the last one in the shown list wins.
                if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog) && !before.contains(shown) && shown.isShowing()) d[0] = (AlertDialog) shown;
            }
            return d[0] != null;
        }));
        return d[0];
    }

    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Idling lets the button's click handler and anything it posts finish before the caller
        // checks results.
        ShadowLooper.idleMainLooper();
    }

    private static String message(AlertDialog d) {
        // String.valueOf turns a missing message into the text "null" rather than throwing.
        return String.valueOf(shadowOf(d).getMessage());
    }

    private static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    private static ListView listed(MessageGetFromPrinterActivity screen) throws Exception {
        ListView list = screen.findViewById(R.id.lv_MessageOnPrinter);
        // The adapter appears only after the printer's list reply; populateItems then lays out the
        // rows so getChildAt returns real views.
        assertTrue(PrinterStandIn.waitFor(() -> list.getAdapter() != null));
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps row pos of the list and returns the dialog that follows. */
    private static AlertDialog tap(MessageGetFromPrinterActivity screen, int pos) throws Exception {
        ListView list = listed(screen);
        // The row position is passed as both the position and the id of the click.
        return alertAfter(() -> list.performItemClick(list.getChildAt(pos), pos, pos));
    }

    private static String[] contentLines(AlertDialog content) {
        String[] lines = new String[6];
        // Always six entries; an empty field yields "".
        for (int i = 0; i < 6; i++) lines[i] = text(content.findViewById(CONTENT_LINES[i]));
        return lines;
    }

    private static String[] designerLines(MessageSettingVjet1020Activity designer) {
        String[] lines = new String[6];
        for (int i = 0; i < 6; i++) lines[i] = text(designer.findViewById(LINES[i]));
        return lines;
    }

    private static int selected(MessageSettingVjet1020Activity designer, int spinner) {
        return ((Spinner) designer.findViewById(spinner)).getSelectedItemPosition();
    }

    private static MessageSettingVjet1020Activity designer(Intent intent) {
        assertEquals(MessageSettingVjet1020Activity.class.getName(), intent.getComponent().getClassName());
        MessageSettingVjet1020Activity designer = Robolectric.buildActivity(MessageSettingVjet1020Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return designer;
    }

    /** Presses Send, waits for the printer's names in the memory slot spinner, picks slot, sends. */
    private static Spinner send(MessageSettingVjet1020Activity designer, int slot) throws Exception {
        // The title check confirms the alert is the Send dialog and not an error alert.
        AlertDialog dialog = alertAfter(() -> designer.findViewById(R.id.btn_Send).performClick());
        assertEquals(designer.getString(R.string.send_message), String.valueOf(shadowOf(dialog).getTitle()));
        Spinner slots = dialog.findViewById(R.id.spinner_MemoryPostionMessage);
        // The first two entries are fixed (replace current, create new), so a count above 2 means
        // the printer's message names have arrived.
        assertTrue(PrinterStandIn.waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 2));
        // Position 0 is "replace current", 1 is "create new", and 2 onward are the printer's
        // messages; for example, slot 3 with MILK and BREAD stocked is "2.BREAD".
        slots.setSelection(slot);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(designer.getString(R.string.message_send_complete), ShadowToast.getTextOfLatestToast());
        return slots;
    }

    @Test
    public void openListsThePrintersMessagesByName() throws Exception {
        stock();
        PrinterConnectionTest.searchAndConnect();
        ListView list = listed(openFromPrinter());
        assertEquals(2, list.getChildCount());
        assertEquals("1.", text(list.getChildAt(0).findViewById(R.id.tv_SttMessage)));
        assertEquals("MILK", text(list.getChildAt(0).findViewById(R.id.tv_NameMessage)));
        assertEquals("2.", text(list.getChildAt(1).findViewById(R.id.tv_SttMessage)));
        assertEquals("BREAD", text(list.getChildAt(1).findViewById(R.id.tv_NameMessage)));
        // Index 0 is the first command the printer got after connecting, compared verbatim.
        assertEquals("^1M06CS", printer.received().get(0));
    }

    @Test
    public void openWithoutPrinterOffersPrinterSearch() {
        // Without a connection no activity is started, and an alert is shown instead.
        assertEquals(null, messagesTile(R.string.open_from_printer));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.cannot_send_command_to_printer), message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The search screen is started from the application context, not from the home activity.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BluetoothConnectActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void tapShowsTheMessageAndPrintPrintsIt() throws Exception {
        stock();
        PrinterConnectionTest.searchAndConnect();
        MessageGetFromPrinterActivity screen = openFromPrinter();
        AlertDialog content = tap(screen, 1);
        assertEquals(screen.getString(R.string.message_content), String.valueOf(shadowOf(content).getTitle()));
        assertEquals("BREAD", text(content.findViewById(R.id.edt_MessageName)));
        // The stored `T` field is shown as "[Time]"; the other lines appear as stored.
        assertArrayEquals(new String[]{"BAKED [Time]", "OVEN 2", "A", "B", "C", "D"}, contentLines(content));
        // BREAD's size 5 shows the six-line label, and its type 1 shows upper case.
        assertEquals(screen.getString(R.string.font_6_line), text(content.findViewById(R.id.tv_FontSizeMessage)));
        assertEquals(screen.getString(R.string.uppercase_font), text(content.findViewById(R.id.tv_FontTypeMessage)));
        // Index 1 is the command sent for the tapped row, right after the list request at index 0.
        assertEquals("^1M04CS1", printer.received().get(1));

        assertFalse(printer.isPrinting());
        press(content, DialogInterface.BUTTON_POSITIVE);
        assertTrue(PrinterStandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast ends with the message's one-based number, so BREAD in row 1 gives ": 2".
        assertEquals(screen.getString(R.string.print_message) + ": 2", ShadowToast.getTextOfLatestToast());
        assertTrue(printer.isPrinting());
        assertEquals("BREAD", printer.currentMessage().name);
    }

    @Test
    public void aLineCountAboveSixFillsTheSixFields() throws Exception {
        stock();
        // With a line count of 8 set on the printer, the dialog still fills exactly its six fields
        // from BREAD's six lines.
        printer.setLineCount(8);
        PrinterConnectionTest.searchAndConnect();
        AlertDialog content = tap(openFromPrinter(), 1);
        assertArrayEquals(new String[]{"BAKED [Time]", "OVEN 2", "A", "B", "C", "D"}, contentLines(content));
    }

    @Test
    public void editedAndSentAgainTheMessageComesBackAsDesigned() throws Exception {
        stock();
        PrinterConnectionTest.searchAndConnect();
        MessageGetFromPrinterActivity screen = openFromPrinter();
        AlertDialog content = tap(screen, 1);
        // The neutral button opens the designer on the tapped message.
        press(content, DialogInterface.BUTTON_NEUTRAL);
        MessageSettingVjet1020Activity designer = designer(shadowOf(screen).getNextStartedActivity());

        // The designer holds the message as the printer gave it: 6 lines, upper case, all lines kept.
        assertEquals("BREAD", text(designer.findViewById(R.id.edt_MessageName)));
        // Spinner positions equal the stored codes: size 5 and type 1 for BREAD.
        assertEquals(5, selected(designer, R.id.spinner_FontSize));
        assertEquals(1, selected(designer, R.id.spinner_FontType));
        assertArrayEquals(new String[]{"BAKED [Time]", "OVEN 2", "A", "B", "C", "D"}, designerLines(designer));

        ((EditText) designer.findViewById(R.id.line2_edt)).setText("OVEN 3");
        // Slot 3 is "2.BREAD", so the send overwrites BREAD instead of adding a message, as the
        // size check of 2 confirms.
        Spinner slots = send(designer, 3);
        assertEquals("2.BREAD", slots.getItemAtPosition(3));
        assertTrue(printer.received().contains("^1M05CS1"));
        assertEquals(2, printer.messages().size());
        PrinterStandIn.Message sent = printer.messages().get(1);
        assertEquals("BREAD", sent.name);
        assertEquals(1, sent.fontType);
        assertEquals(5, sent.fontSize);
        // "[Time]" goes back to the printer as `T`, and only the edited second line differs.
        assertArrayEquals(new String[]{"BAKED `T`", "OVEN 3", "A", "B", "C", "D"}, sent.lines);

        // Opened again from the printer, it is what the designer sent.
        AlertDialog again = tap(openFromPrinter(), 1);
        assertArrayEquals(new String[]{"BAKED [Time]", "OVEN 3", "A", "B", "C", "D"}, contentLines(again));
        assertEquals(screen.getString(R.string.font_6_line), text(again.findViewById(R.id.tv_FontSizeMessage)));
        assertEquals(screen.getString(R.string.uppercase_font), text(again.findViewById(R.id.tv_FontTypeMessage)));
    }

    @Test
    public void sendAsksForTheSlotAndStoresTheMessageUnderTheTypedName() throws Exception {
        stock();
        PrinterConnectionTest.searchAndConnect();
        // The create_new menu item opens the designer on an empty message.
        MessageSettingVjet1020Activity designer = designer(messagesTile(R.string.create_new));
        ((EditText) designer.findViewById(R.id.edt_MessageName)).setText("EGGS");
        ((EditText) designer.findViewById(R.id.line1_edt)).setText("FARM 12");
        Spinner slots = send(designer, 1);

        String[] offered = new String[slots.getCount()];
        for (int i = 0; i < offered.length; i++) offered[i] = (String) slots.getItemAtPosition(i);
        // Fixed entries come first, then the printer's messages numbered in their stored order.
        assertArrayEquals(new String[]{designer.getString(R.string.replace_current_message),
                designer.getString(R.string.create_new), "1.MILK", "2.BREAD"}, offered);
        // Slot 1 ("create new") makes the designer send this command before storing the message.
        assertTrue(printer.received().contains("^1MCNEW"));
        assertTrue(printer.received().contains("^1M07CSEGGS"));
        assertEquals(3, printer.messages().size());
        PrinterStandIn.Message sent = printer.messages().get(2);
        assertEquals("EGGS", sent.name);
        assertEquals("FARM 12", sent.lines[0]);
        // Font type and size were never changed, so both default to position 0.
        assertEquals(0, sent.fontType);
        assertEquals(0, sent.fontSize);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        PrinterConnectionTest.searchAndConnect();
        MessageSettingVjet1020Activity designer = designer(messagesTile(R.string.create_new));
        ((EditText) designer.findViewById(R.id.edt_MessageName)).setText("  ");
        ((EditText) designer.findViewById(R.id.line1_edt)).setText("FARM 12");
        AlertDialog refused = alertAfter(() -> designer.findViewById(R.id.btn_Send).performClick());
        assertEquals(designer.getString(R.string.message_name_is_empty), message(refused));
        // Nothing reaches the printer, not even the request for the slot list.
        assertTrue(printer.received().isEmpty());
    }

    @Test
    public void fontCodesGiveNormalAndUpperCaseSizes() throws Exception {
        stock();
        printer.addMessage("JAM", 1, 1, "BATCH");
        PrinterConnectionTest.searchAndConnect();
        MessageGetFromPrinterActivity screen = openFromPrinter();
        // {row, size label, type label, size position, type position, enabled lines}
        Object[][] cases = {
                {0, R.string.font_2_line, R.string.normal_font, 2, 0, 2},       // code 2
                {2, R.string.font_1_line_8_mm, R.string.uppercase_font, 1, 1, 1}, // code 7
        };
        for (Object[] c : cases) {
            AlertDialog content = tap(screen, (Integer) c[0]);
            assertEquals(screen.getString((Integer) c[1]), text(content.findViewById(R.id.tv_FontSizeMessage)));
            assertEquals(screen.getString((Integer) c[2]), text(content.findViewById(R.id.tv_FontTypeMessage)));
            press(content, DialogInterface.BUTTON_NEUTRAL);
            MessageSettingVjet1020Activity designer = designer(shadowOf(screen).getNextStartedActivity());
            assertEquals(c[3], selected(designer, R.id.spinner_FontSize));
            assertEquals(c[4], selected(designer, R.id.spinner_FontType));
            for (int i = 0; i < 6; i++) assertEquals(i < (Integer) c[5], designer.findViewById(LINES[i]).isEnabled());
        }
    }

    @Test
    public void anEmptyListShowsNoRows() throws Exception {
        PrinterConnectionTest.searchAndConnect();
        MessageGetFromPrinterActivity screen = openFromPrinter();
        // No rows, and the screen stays open rather than finishing.
        assertEquals(0, listed(screen).getAdapter().getCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noReplySaysThePrinterDoesNotRespondAndOkCloses() throws Exception {
        stock();
        PrinterConnectionTest.searchAndConnect();
        MessageGetFromPrinterActivity screen = openFromPrinter();
        // Answering stops only after the list loaded, so only the row's fetch goes unanswered.
        printer.setAnswering(false);
        AlertDialog content = tap(screen, 0);
        assertEquals(screen.getString(R.string.printer_not_response), message(content));
        press(content, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        MessageGetFromPrinterActivity[] silent = new MessageGetFromPrinterActivity[1];
        // The array lets the lambda hand back the screen opened while the printer stays silent;
        // the list request itself now gets no reply.
        AlertDialog list = alertAfter(() -> silent[0] = openFromPrinter());
        assertEquals(silent[0].getString(R.string.printer_not_response), message(list));
        press(list, DialogInterface.BUTTON_POSITIVE);
        // OK closes the list screen in this case too.
        assertTrue(silent[0].isFinishing());
    }
}
