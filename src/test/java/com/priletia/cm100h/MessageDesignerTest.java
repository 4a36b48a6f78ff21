/*
 * Drives the message designer under Robolectric through its real UI. Each test opens it from
 * MainActivity's Messages button, focuses a line, clicks an insert button and answers the
 * AlertDialogs that follow. Insertions land in the focused line as bracketed tokens, and their
 * settings are checked in the "ApplicationConfig" preferences. setUp clears those preferences, so
 * no test sees another's saved formats, counters or codes. press and answer return whichever
 * AlertDialog was shown last, so a chain of dialogs can be followed one step at a time. Tests that
 * send attach a PrinterStandIn and connect before opening the designer, then compare what it
 * received.
 */
package com.priletia.cm100h;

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
import android.widget.Spinner;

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
import java.util.Arrays;
import java.util.List;

/** The message designer, driven from the home screen's Messages tile. */
@RunWith(RobolectricTestRunner.class)
public class MessageDesignerTest {

    /**
     * Set by openDesigner; every helper that reads lines or clicks buttons needs it first.
     */
    private MessageSettingVjet1020Activity designer;
    /**
     * Set only by connectPrinter and null in tests without a printer, which tearDown checks before
     * detaching.
     */
    private PrinterStandIn printer;

    @Before
    public void setUp() {
        // Global statics outlive a test, so the build agent and connection are set to the same
        // starting values here and again in tearDown.
        Global.builOfAgent = EnumApp.BuildOfAgent.MylanGroup;
        Global.mConnectedThread = null;
        // Global.appConfigPref is pointed at the "ApplicationConfig" file and emptied with commit,
        // so saved formats, counters, codes and barcodes start blank.
        Global.appConfigPref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ApplicationConfig", Context.MODE_PRIVATE);
        Global.appConfigPref.edit().clear().commit();
        // The application folder exists before the designer opens, since
        // clearEmptiesTheLinesOrTheRecentMessages writes its recent-messages file there.
        new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME).mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared here too in case staticBarcodeDataChecks fails before clearing it, which would
        // change spinner selection for later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Global.builOfAgent = EnumApp.BuildOfAgent.MylanGroup;
        // A running connection thread is interrupted before the globals are reset, so it does not
        // keep working into the next test.
        if (Global.mConnectedThread != null) Global.mConnectedThread.interrupt();
        if (printer != null) printer.detach();
        PrinterConnectionTest.resetGlobals();
    }

    private void connectPrinter() throws Exception {
        PrinterConnectionTest.resetGlobals();
        // The printer is attached before searchAndConnect runs, so it is in place for the search;
        // a test calls this before openDesigner.
        printer = PrinterStandIn.attach();
        PrinterConnectionTest.searchAndConnect();
    }

    /** Send, then Send in the confirmation dialog (the one memory position of this build). */
    private void send() {
        answer(press(1, R.id.btn_Send), DialogInterface.BUTTON_POSITIVE);
    }

    private void openDesigner() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The designer is reached as a user would reach it: the Messages button starts it, and the
        // started intent, with any extras it carries, builds the activity.
        home.findViewById(R.id.btn_Message).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        designer = Robolectric.buildActivity(MessageSettingVjet1020Activity.class, started).setup().get();
        // Runs the work posted during setup, so spinners and lines are in their final state before
        // a test touches them.
        ShadowLooper.idleMainLooper();
    }

    private EditText line(int n) {
        int[] ids = {R.id.line1_edt, R.id.line2_edt, R.id.line3_edt, R.id.line4_edt, R.id.line5_edt, R.id.line6_edt};
        // n counts from 1; a value outside 1 to 6 throws ArrayIndexOutOfBoundsException.
        return (EditText) designer.findViewById(ids[n - 1]);
    }

    private void size(int position) {
        ((Spinner) designer.findViewById(R.id.spinner_FontSize)).setSelection(position);
        // The spinner's selection takes effect through the main looper, so idling it applies the
        // new line count before the caller checks; the tests use position 1 for two lines, 2 for
        // three and 4 for six.
        ShadowLooper.idleMainLooper();
    }

    /** Focuses line n and clicks one of the designer's buttons. */
    private AlertDialog press(int n, int button) {
        // Focus comes first because the designer inserts into the focused line.
        line(n).requestFocus();
        designer.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // If the click shows no new dialog, this returns the one shown before, so callers must
        // know which dialog to expect.
        return dialog();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog answer(AlertDialog dialog, int which) {
        // Throws NullPointerException if the dialog has no button for which.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        return dialog();
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private String text(int resId) {
        return designer.getString(resId);
    }

    @Test
    public void sizeSpinnerEnablesAsManyLinesAsTheSizeHas() {
        openDesigner();
        for (int n = 1; n <= 6; n++) line(n).setText("text " + n);
        size(2); // 3 lines
        for (int n = 1; n <= 6; n++) assertEquals("line " + n, n <= 3, line(n).isEnabled());
        assertEquals("text 3", line(3).getText().toString());
        assertEquals("", line(4).getText().toString());
        assertTrue(line(3).isFocused());
        size(4); // 6 lines
        assertTrue(line(6).isEnabled());
        // When the size grows, the new last enabled line takes focus.
        assertTrue(line(6).isFocused());
    }

    @Test
    public void timeIsInsertedOnceWithAValidFormat() {
        openDesigner();
        AlertDialog time = press(1, R.id.btn_Message_Time);
        EditText format = (EditText) time.findViewById(R.id.time_format_edittext);
        // "hh:mm:ss tt" is the format offered when none is saved.
        assertEquals("hh:mm:ss tt", format.getText().toString());
        format.setText("HH:mm");
        answer(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Time]", line(1).getText().toString());
        // OK saves the chosen format under time_format and puts the [Time] token into the focused
        // line.
        assertEquals("HH:mm", Global.appConfigPref.getString("time_format", ""));

        assertEquals(text(R.string.can_use_one_time), message(press(2, R.id.btn_Message_Time)));
        assertEquals("", line(2).getText().toString());
    }

    @Test
    public void dateAndExpiryDateAreInsertedOnceAndExpiryOver3650DaysIsRefused() {
        openDesigner();
        // The Date button first offers a choice: positive leads to the date format dialog and
        // neutral to the expiry dialog.
        AlertDialog date = answer(press(1, R.id.btn_Message_Date), DialogInterface.BUTTON_POSITIVE);
        assertEquals("dd-mm-yyyy", ((EditText) date.findViewById(R.id.date_format_edittext)).getText().toString());
        answer(date, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Date]", line(1).getText().toString());
        assertEquals("dd-mm-yyyy", Global.appConfigPref.getString("date_format", ""));
        // A second date is refused, even on the same line.
        assertEquals(text(R.string.can_use_one_date),
                message(answer(press(1, R.id.btn_Message_Date), DialogInterface.BUTTON_POSITIVE)));

        AlertDialog expiry = answer(press(1, R.id.btn_Message_Date), DialogInterface.BUTTON_NEUTRAL);
        EditText days = (EditText) expiry.findViewById(R.id.expire_date_value);
        // 30 days is the expiry offered by default.
        assertEquals("30", days.getText().toString());
        days.setText("3651");
        AlertDialog refused = answer(expiry, DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.the_maximum_of_expire_date), message(refused));
        assertEquals("[Date]", line(1).getText().toString());

        expiry = answer(refused, DialogInterface.BUTTON_POSITIVE); // OK opens the expiry dialog again
        ((EditText) expiry.findViewById(R.id.expire_date_value)).setText("3650");
        answer(expiry, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Date][Exp_Date]", line(1).getText().toString());
        // The expiry setting is stored as the days, '#', then the date format saved earlier.
        assertEquals("3650#dd-mm-yyyy", Global.appConfigPref.getString("expiredate_format", ""));
        assertEquals(text(R.string.can_use_one_expire_date),
                message(answer(press(1, R.id.btn_Message_Date), DialogInterface.BUTTON_NEUTRAL)));
    }

    @Test
    public void timeAndDateFormatChecks() {
        openDesigner();
        for (String ok : new String[] {"hh:mm:ss tt", "HH:mm", "H.m.s", "h:mm tt", "hh:mm"}) {
            assertTrue(ok, designer.CheckTimeFormat(ok));
        }
        // Among the refused formats, "HH:mm tt" pairs upper-case hours with the tt part while the
        // accepted "h:mm tt" uses lower case, and "HH:mm:H" repeats the hours.
        for (String bad : new String[] {"", "  ", "xyz", "HH:mm tt", "hh:mm t", "hh tt mm", "hhh:mm", "HH:mm:H"}) {
            assertFalse(bad, designer.CheckTimeFormat(bad));
        }
        for (String ok : new String[] {"dd-mm-yyyy", "YY/MMM/D", "JJJ", "mm.yy"}) {
            assertTrue(ok, designer.CheckDateFormat(ok));
        }
        // Date formats with a repeated part, as in d-m-d and yy-mm-yy, are refused, as are the
        // lengths ddd, JJ and yyy.
        for (String bad : new String[] {"", "abc", "dd-mm-yyy", "ddd", "JJ", "d-m-d", "yy-mm-yy"}) {
            assertFalse(bad, designer.CheckDateFormat(bad));
        }

        // A refused format shows its error, and OK opens the format dialog again.
        AlertDialog time = press(1, R.id.btn_Message_Time);
        ((EditText) time.findViewById(R.id.time_format_edittext)).setText("hh:mm t");
        // "hh:mm t" is refused, and OK on the error opens the format dialog again with the default
        // text rather than the refused one.
        AlertDialog refused = answer(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.time_format_invalid), message(refused));
        assertEquals("hh:mm:ss tt", ((EditText) answer(refused, DialogInterface.BUTTON_POSITIVE)
                .findViewById(R.id.time_format_edittext)).getText().toString());
        AlertDialog date = answer(press(1, R.id.btn_Message_Date), DialogInterface.BUTTON_POSITIVE);
        ((EditText) date.findViewById(R.id.date_format_edittext)).setText("dd-mm-y-y");
        assertEquals(text(R.string.date_format_invalid), message(answer(date, DialogInterface.BUTTON_POSITIVE)));
        // Neither refused format reached the line or the preferences.
        assertEquals("", line(1).getText().toString());
        assertEquals("", Global.appConfigPref.getString("time_format", ""));
    }

    private AlertDialog counterDialog(int n) {
        // The Counter button first offers a choice: positive leads to the counter dialog and
        // neutral to the box lot dialog.
        return answer(press(n, R.id.btn_Message_Counter), DialogInterface.BUTTON_POSITIVE);
    }

    /** Fills start, current, reset and step of the counter dialog, then counts up or down. */
    private static void fillCounter(AlertDialog dialog, String start, String current, String reset, String step, boolean up) {
        ((EditText) dialog.findViewById(R.id.startpoint_edt)).setText(start);
        ((EditText) dialog.findViewById(R.id.current_value1)).setText(current);
        ((EditText) dialog.findViewById(R.id.reset_point1)).setText(reset);
        ((EditText) dialog.findViewById(R.id.count_step1)).setText(step);
        ((android.widget.Switch) dialog.findViewById(R.id.direction_1)).setChecked(up);
    }

    @Test
    public void counterIsSetUpAndInsertedUpToSixTimes() {
        openDesigner();
        AlertDialog counter = counterDialog(1);
        fillCounter(counter, "1", "5", "999", "2", true);
        ((android.widget.Switch) counter.findViewById(R.id.fill_zero1)).setChecked(true);
        answer(counter, DialogInterface.BUTTON_POSITIVE);
        // The first counter goes into slot 0 as [Counter0].
        assertEquals("[Counter0]", line(1).getText().toString());

        counter = counterDialog(1);
        // The dialog reopens with the saved current value 5 already filled in.
        assertEquals("5", ((EditText) counter.findViewById(R.id.current_value1)).getText().toString());
        // c3 picks slot 3, so the next insertion is [Counter3].
        counter.findViewById(R.id.c3).performClick();
        fillCounter(counter, "100", "100", "10", "5", false);
        answer(counter, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Counter0][Counter3]", line(1).getText().toString());
        // Six slots are joined with '-', unset ones as NotConfigCounter; in each set slot the
        // first four '#' fields are start, current, reset and step as filled, and the last is the
        // slot number, 0 and 3 here.
        assertEquals("1#5#999#2#1#0#0-NotConfigCounter-NotConfigCounter-100#100#10#5#0#1#3-NotConfigCounter-NotConfigCounter",
                Global.appConfigPref.getString("counter", ""));

        line(1).setText("[Counter0][Counter1][Counter2][Counter3][Counter4][Counter5]");
        line(1).setSelection(0);
        counter = counterDialog(1);
        fillCounter(counter, "1", "1", "9", "1", true);
        assertEquals("We support to use 6 counters in 1 message only!", message(answer(counter, DialogInterface.BUTTON_POSITIVE)));
        // With six counter tokens already in the line, a seventh is refused and the line keeps its
        // 60 characters, six tokens of 10 each.
        assertEquals(60, line(1).length());
    }

    @Test
    public void counterChecksStepRangeAndDirection() {
        openDesigner();
        // Each row holds start, current, reset and step, counting up; besides the commented rows,
        // step 0 and 251 are out of range, as are a reset of 2000000001 and an empty start.
        String[][] refused = {
                {"1", "1", "9", "0"}, {"1", "1", "9", "251"}, {"1", "1", "2000000001", "1"}, {"", "1", "9", "1"},
                {"1", "1", "9", "99999999999"}, {"1", "1", "99999999999999999999", "1"}, // too long for a number
                {"9", "9", "1", "1"},   // counting up needs start below reset
                {"1", "1", "1", "1"},   // start and reset equal
                {"1", "10", "9", "1"},  // current above reset
                {"1", "1", "10", "2"},  // reset not a whole number of steps from start
                {"1", "2", "9", "2"},   // current not a whole number of steps from start
        };
        AlertDialog counter = counterDialog(1);
        for (String[] values : refused) {
            // The same dialog is refilled on each pass, since OK on the error reopens it.
            fillCounter(counter, values[0], values[1], values[2], values[3], true);
            AlertDialog invalid = answer(counter, DialogInterface.BUTTON_POSITIVE);
            assertEquals(String.join(",", values), text(R.string.invalid_data_input_counter), message(invalid));
            counter = answer(invalid, DialogInterface.BUTTON_POSITIVE); // OK opens the counter dialog again
        }
        fillCounter(counter, "1", "1", "9", "1", false); // counting down needs start above reset
        assertEquals(text(R.string.invalid_data_input_counter), message(answer(counter, DialogInterface.BUTTON_POSITIVE)));
        assertEquals("", line(1).getText().toString());
        // With every placeholder and separator removed nothing is left, so no refused attempt set
        // a slot.
        assertEquals("", Global.appConfigPref.getString("counter", "").replace("NotConfigCounter", "").replace("-", ""));
    }

    @Test
    public void numbersTooLongForTheirFieldGetTheInvalidInputMessage() {
        openDesigner();
        // Each field here gets a number too long to parse, and each gets its dialog's usual
        // refusal rather than an exception.
        AlertDialog expiry = answer(press(1, R.id.btn_Message_Date), DialogInterface.BUTTON_NEUTRAL);
        ((EditText) expiry.findViewById(R.id.expire_date_value)).setText("99999999999");
        assertEquals(text(R.string.the_maximum_of_expire_date), message(answer(expiry, DialogInterface.BUTTON_POSITIVE)));

        AlertDialog boxLot = answer(press(1, R.id.btn_Message_Counter), DialogInterface.BUTTON_NEUTRAL);
        ((EditText) boxLot.findViewById(R.id.count_step2)).setText("99999999999");
        assertEquals(text(R.string.invalid_data_input_counter), message(answer(boxLot, DialogInterface.BUTTON_POSITIVE)));

        AlertDialog barcode = answer(press(1, R.id.btn_Message_BarCode), DialogInterface.BUTTON_NEUTRAL);
        // The reset of twenty nines is too long for a number.
        fillDynamic(barcode, "10", "10", "99999999999999999999", "10");
        assertEquals(text(R.string.invalid_data_input_counter), message(answer(barcode, DialogInterface.BUTTON_POSITIVE)));
        assertEquals("", line(1).getText().toString());
    }

    @Test
    public void boxLotIsInsertedOnceEachTwoAtMost() {
        openDesigner();
        size(1); // 2 lines
        AlertDialog boxLot = answer(press(1, R.id.btn_Message_Counter), DialogInterface.BUTTON_NEUTRAL);
        // The box lot dialog offers 999 as the reset point.
        assertEquals("999", ((EditText) boxLot.findViewById(R.id.reset_point2)).getText().toString());
        answer(boxLot, DialogInterface.BUTTON_POSITIVE);
        // One insertion adds both halves, C1 and C2 of box lot 01, joined by " / ".
        assertEquals("[BL01:C1 / BL01:C2]", line(1).getText().toString());
        // Both halves are saved with the same default settings, seven '#' fields each, separated
        // by '-'.
        assertTrue(Global.appConfigPref.getString("box_lot", "").startsWith("1#1#999#1#0#0#0-1#1#999#1#0#0#0-"));

        boxLot = answer(press(1, R.id.btn_Message_Counter), DialogInterface.BUTTON_NEUTRAL);
        // Box lot 01 is already in the message, so a second insertion with the same choice is
        // refused.
        assertEquals(text(R.string.boxlot_have_existed), message(answer(boxLot, DialogInterface.BUTTON_POSITIVE)));

        boxLot = answer(press(2, R.id.btn_Message_Counter), DialogInterface.BUTTON_NEUTRAL);
        // boxlot2 picks the second box lot, and a step of 0 is refused.
        boxLot.findViewById(R.id.boxlot2_radiobtn).performClick();
        ((EditText) boxLot.findViewById(R.id.count_step2)).setText("0");
        AlertDialog invalid = answer(boxLot, DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.invalid_data_input_counter), message(invalid));
        boxLot = answer(invalid, DialogInterface.BUTTON_POSITIVE);
        // The reopened dialog needs the second box lot picked again before OK.
        boxLot.findViewById(R.id.boxlot2_radiobtn).performClick();
        answer(boxLot, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[BL01:C1 / BL01:C2]", line(1).getText().toString());

        // Two box lots are the most a message holds, whatever stands between their halves.
        line(1).setText("[BL01:C1 x / BL01:C2][BL02:C1 x / BL02:C2]");
        boxLot = answer(press(2, R.id.btn_Message_Counter), DialogInterface.BUTTON_NEUTRAL);
        // "[BL01:C1 x / BL01:C2]" still counts as a box lot despite the x between its halves.
        assertEquals("We support 4 counters inside 2 BoxLots only!", message(answer(boxLot, DialogInterface.BUTTON_POSITIVE)));
    }

    private ShiftCodeActivity shiftCodeScreen(int n) {
        line(n).requestFocus();
        designer.findViewById(R.id.btn_Message_ShiftCode).performClick();
        // The designer starts ShiftCodeActivity by intent, and building it from that intent lets
        // it write back into the designer, which is still open.
        Intent started = shadowOf(designer).getNextStartedActivity();
        return Robolectric.buildActivity(ShiftCodeActivity.class, started).setup().get();
    }

    private static void shiftRow(ShiftCodeActivity screen, int code, int hour, int minute, String c, String h, String m) {
        ((EditText) screen.findViewById(code)).setText(c);
        ((EditText) screen.findViewById(hour)).setText(h);
        ((EditText) screen.findViewById(minute)).setText(m);
    }

    @Test
    public void shiftCodeIsSetOnItsScreenAndInsertedIntoTheFocusedLine() {
        openDesigner();
        size(1); // 2 lines
        ShiftCodeActivity screen = shiftCodeScreen(2);
        shiftRow(screen, R.id.code_1, R.id.time_code_1_hour, R.id.time_code_1_min, "N", "22", "0");
        shiftRow(screen, R.id.code_2, R.id.time_code_2_hour, R.id.time_code_2_min, "D", "6", "30");
        screen.findViewById(R.id.set_shift_code).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("", line(1).getText().toString());
        assertEquals("[S.Code0]", line(2).getText().toString());
        // D at 6:30 is stored ahead of N at 22:00 although it was entered second; unused entries
        // are NULL, and the three slots are joined with '#'.
        assertEquals("D-6-30:N-22-0:NULL:NULL:NULL#NotConfigShiftCode#NotConfigShiftCode",
                Global.appConfigPref.getString("shift_code", ""));

        screen = shiftCodeScreen(1);
        screen.findViewById(R.id.shiftcode1_radiobtn).performClick();
        // Hour 24 is refused, and the screen stays open.
        shiftRow(screen, R.id.code_1, R.id.time_code_1_hour, R.id.time_code_1_min, "A", "24", "0");
        screen.findViewById(R.id.set_shift_code).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.shift_code_invalid_date), message(dialog()));
        assertFalse(screen.isFinishing());

        line(1).setText("[S.Code1][S.Code2]");
        shiftRow(screen, R.id.code_1, R.id.time_code_1_hour, R.id.time_code_1_min, "A", "7", "0");
        line(1).requestFocus();
        screen.findViewById(R.id.set_shift_code).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.we_support_3_shift_codes), message(dialog()));
        assertFalse(screen.isFinishing());
        assertEquals("[S.Code1][S.Code2]", line(1).getText().toString());
    }

    private static void fillDynamic(AlertDialog dialog, String start, String current, String reset, String step) {
        ((EditText) dialog.findViewById(R.id.start_value_dynamicbarcode_edt)).setText(start);
        ((EditText) dialog.findViewById(R.id.current_value_dynamicbarcode_edt)).setText(current);
        ((EditText) dialog.findViewById(R.id.reset_value_dynamicbarcode_edt)).setText(reset);
        ((EditText) dialog.findViewById(R.id.step_value_dynamicbarcode_edt)).setText(step);
    }

    @Test
    public void barcodeGoesOnlyOnTheLastLineOncePerMessage() {
        openDesigner();
        size(1); // 2 lines
        assertEquals(text(R.string.only_insert_barcode), message(press(1, R.id.btn_Message_BarCode)));

        AlertDialog barcode = answer(press(2, R.id.btn_Message_BarCode), DialogInterface.BUTTON_POSITIVE);
        ((EditText) barcode.findViewById(R.id.barcode_input_data_edt)).setText("CODE-39");
        barcode.findViewById(R.id.wid1).performClick();
        answer(barcode, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[StaticBarcode]", line(2).getText().toString());
        // The static barcode is saved as its data followed by four settings, separated by the 0x1D
        // group separator character.
        assertEquals("CODE-39\u001d0\u001d1\u001d2\u001d1", Global.appConfigPref.getString("static_barcode", ""));

        barcode = answer(press(2, R.id.btn_Message_BarCode), DialogInterface.BUTTON_NEUTRAL);
        fillDynamic(barcode, "10", "10", "90", "10");
        answer(barcode, DialogInterface.BUTTON_POSITIVE);
        // A second barcode of either kind is refused while one is in the message.
        assertEquals("Only one barcode can insert to message!", message(dialog()));

        // A larger size moves the last line: the barcode left on an earlier line is taken out.
        line(2).append(" end");
        size(2); // 3 lines
        assertEquals(" end", line(2).getText().toString());
        barcode = answer(press(3, R.id.btn_Message_BarCode), DialogInterface.BUTTON_NEUTRAL);
        fillDynamic(barcode, "10", "10", "90", "10");
        ((EditText) barcode.findViewById(R.id.prefix_value_dynamicbarcode_edt)).setText("LOT");
        answer(barcode, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[DynamicBarcode]", line(3).getText().toString());
        // The saved dynamic barcode holds start, current, reset, step and prefix in the order
        // filled, after two leading fields.
        assertTrue(Global.appConfigPref.getString("dynamic_barcode", "").startsWith("0\u001d1\u001d10\u001d10\u001d90\u001d10\u001dLOT\u001d"));
    }

    @Test
    public void staticBarcodeDataChecks() {
        // Saved data comes back under its own type's rule: Codabar takes ':', the first type does not.
        // As on a device, the type spinner reports the saved selection only once it is laid out.
        Global.appConfigPref.edit().putString("static_barcode", "A12:3B\u001d6\u001d1\u001d2\u001d1").commit();
        openDesigner();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        AlertDialog saved = answer(press(1, R.id.btn_Message_BarCode), DialogInterface.BUTTON_POSITIVE);
        assertEquals("A12:3B", ((EditText) saved.findViewById(R.id.barcode_input_data_edt)).getText().toString());
        // Cleared again so the setSelection calls below behave as in the other tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        answer(saved, DialogInterface.BUTTON_NEGATIVE);
        // Each row gives a type position, the data and the expected error: empty data for the
        // first type, ten digits for UPC-A, eleven for EAN-13, and A123 for Codabar.
        Object[][] refused = {{0, "", R.string.valid_data_length_do_not_empty}, {4, "1234567890", R.string.code_upc_a_valid_data_length},
                {5, "12345678901", R.string.code_ean_13_valid_data_length}, {6, "A123", R.string.code_codabar_invalid_value}};
        for (Object[] c : refused) {
            AlertDialog barcode = answer(press(1, R.id.btn_Message_BarCode), DialogInterface.BUTTON_POSITIVE);
            ((Spinner) barcode.findViewById(R.id.spinner_BarcodeType)).setSelection((Integer) c[0]);
            // Idling lets the type change take effect before the data is entered and checked.
            ShadowLooper.idleMainLooper();
            ((EditText) barcode.findViewById(R.id.barcode_input_data_edt)).setText((String) c[1]);
            assertEquals(text((Integer) c[2]), message(answer(barcode, DialogInterface.BUTTON_POSITIVE)));
        }
        assertEquals("", line(1).getText().toString());

        // Interleaved 2 of 5 takes an even number of digits: an odd one gets a leading zero.
        AlertDialog barcode = answer(press(1, R.id.btn_Message_BarCode), DialogInterface.BUTTON_POSITIVE);
        ((Spinner) barcode.findViewById(R.id.spinner_BarcodeType)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) barcode.findViewById(R.id.barcode_input_data_edt)).setText("123");
        answer(barcode, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[StaticBarcode]", line(1).getText().toString());
        // "123" has three digits, so it is saved as "0123", followed by the type position 1.
        assertTrue(Global.appConfigPref.getString("static_barcode", "").startsWith("0123\u001d1\u001d"));
    }

    @Test
    public void logoIsInsertedFourTimesAtMost() {
        openDesigner();
        for (int logo = 1; logo <= 4; logo++) {
            AlertDialog select = press(1, R.id.btn_Message_Logo);
            Spinner number = (Spinner) select.findViewById(R.id.spinner_SelectLogoNumber);
            // The number spinner lists four logos, one per position.
            assertEquals(4, number.getCount());
            number.setSelection(logo - 1);
            answer(select, DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("[Logo1][Logo2][Logo3][Logo4]", line(1).getText().toString());
        assertEquals(text(R.string.we_support_4_logos), message(answer(press(1, R.id.btn_Message_Logo), DialogInterface.BUTTON_POSITIVE)));
        // The fifth logo is refused, and the line keeps its 28 characters, four 7-character
        // [LogoN] tokens.
        assertEquals(28, line(1).length());
    }

    @Test
    public void clearEmptiesTheLinesOrTheRecentMessages() throws Exception {
        File recent = new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME + "/recentMessagesVersion2.txt");
        // The file is written before the designer opens, so the list loads one saved message.
        java.nio.file.Files.write(recent.toPath(), "one#two#######\r\n".replace("#######", "#####Sat Dec 12#0#1").getBytes());
        openDesigner();
        android.widget.ListView recents = (android.widget.ListView) designer.findViewById(R.id.recentmessages_listview);
        // The item shows the saved lines run together, followed by the saved timestamp text.
        assertEquals("(0) -- Line 1: oneLine 2: two ... Sat Dec 12", recents.getAdapter().getItem(0));
        line(1).setText("first");

        assertEquals(text(R.string.erase_all_of_message), message(press(1, R.id.btn_Clear)));
        // Neutral empties the lines only, and the saved message stays in the list.
        answer(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", line(1).getText().toString());
        assertEquals(1, recents.getCount());

        answer(press(1, R.id.btn_Clear), DialogInterface.BUTTON_POSITIVE);
        // Positive empties the recent-messages file and leaves a No message placeholder in the
        // list.
        assertEquals(0, recent.length());
        assertEquals("No message", recents.getAdapter().getItem(0));
    }

    @Test
    public void sendWithoutPrinterSaysTheCommandCannotBeSent() {
        openDesigner();
        line(1).setText("HELLO");
        AlertDialog send = press(1, R.id.btn_Send);
        // Send first asks for confirmation under the send_message title.
        assertEquals(text(R.string.send_message), String.valueOf(shadowOf(send).getTitle()));
        AlertDialog notConnected = answer(send, DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.cannot_send_command_to_printer), message(notConnected));
        // With no connection, positive shows the cannot-send message under the connection status
        // title.
        assertEquals(text(R.string.connecting_status), String.valueOf(shadowOf(notConnected).getTitle()));
    }

    @Test
    public void sendToAPrinterThatIsGoneClosesTheProgressAndSaysSo() throws Exception {
        connectPrinter();
        openDesigner();
        line(1).setText("HELLO");
        // The printer goes away after connecting, so the connection exists but sending through it
        // fails.
        printer.detach();
        send();
        assertEquals(text(R.string.cannot_send_command_to_printer), message(dialog()));
        int progress = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) {
                progress++;
                assertFalse(shown.isShowing());
            }
        }
        // Exactly one progress dialog was shown for the send, and it has been closed.
        assertEquals(1, progress);
    }

    @Test
    public void sendPutsTheDesignedMessageOnThePrinterAndInRecentMessages() throws Exception {
        connectPrinter();
        openDesigner();
        size(2); // 3 lines
        ((Spinner) designer.findViewById(R.id.spinner_FontType)).setSelection(1);
        line(1).setText("BEST ");
        // The cursor is put after "BEST " so that the time and logo tokens follow the text.
        line(1).setSelection(5);
        answer(press(1, R.id.btn_Message_Time), DialogInterface.BUTTON_POSITIVE);
        answer(press(1, R.id.btn_Message_Logo), DialogInterface.BUTTON_POSITIVE);
        AlertDialog counter = counterDialog(2);
        fillCounter(counter, "1", "7", "999", "2", true);
        answer(counter, DialogInterface.BUTTON_POSITIVE);
        answer(answer(press(2, R.id.btn_Message_Counter), DialogInterface.BUTTON_NEUTRAL), DialogInterface.BUTTON_POSITIVE);
        ShiftCodeActivity screen = shiftCodeScreen(3);
        shiftRow(screen, R.id.code_1, R.id.time_code_1_hour, R.id.time_code_1_min, "N", "22", "0");
        screen.findViewById(R.id.set_shift_code).performClick();
        AlertDialog barcode = answer(press(3, R.id.btn_Message_BarCode), DialogInterface.BUTTON_POSITIVE);
        ((EditText) barcode.findViewById(R.id.barcode_input_data_edt)).setText("12345");
        answer(barcode, DialogInterface.BUTTON_POSITIVE);
        assertEquals("BEST [Time][Logo1]", line(1).getText().toString());
        assertEquals("[Counter0][BL01:C1 / BL01:C2]", line(2).getText().toString());
        assertEquals("[S.Code0][StaticBarcode]", line(3).getText().toString());

        send();
        assertEquals(text(R.string.message_send_complete), ShadowToast.getTextOfLatestToast());
        // The printer must receive these commands in exactly this order; the long second-to-last
        // one carries the three designed lines with their tokens rewritten.
        List<String> expected = Arrays.asList("^1R01CS0UP", "^1u02CS1", "^1U01CS2", "#NOBEEP#", "^1I01CShh:mm:ss tt",
                "^1C01CS000002000000000100000000070000000999",
                "^1k01CS0000001000000000100000000010000000999", "^1k01CS0100001000000000100000000010000000999",
                "^1J01CS01`N2200", "^1g01CS032112345",
                "^1M01CS`@0`BEST `T``L0``@1``C0``B00` / `B01``@2``S0``R``@3` `@4` `@5` ", "^1R01CS1");
        assertEquals(expected, printer.received());
        PrinterStandIn.Message held = printer.currentMessage();
        // The held message has six lines: the three designed ones with tokens rewritten and the
        // unused ones as a single space.
        assertEquals(Arrays.asList("BEST `T``L0`", "`C0``B00` / `B01`", "`S0``R`", " ", " ", " "), Arrays.asList(held.lines));
        assertEquals(1, held.fontType);
        // Font type 1 and size position 2 match the spinner choices made above.
        assertEquals(2, held.fontSize);
        assertTrue(printer.isPrinting());

        // The message joins the recent messages; Select puts its lines and font back.
        answer(press(1, R.id.btn_Clear), DialogInterface.BUTTON_NEUTRAL);
        // Lines, size and font are reset so that the restore below can be seen.
        size(0);
        ((Spinner) designer.findViewById(R.id.spinner_FontType)).setSelection(0);
        android.widget.ListView recents = (android.widget.ListView) designer.findViewById(R.id.recentmessages_listview);
        assertEquals(1, recents.getCount());
        recents.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // Selecting the recent message first shows its lines, joined with '-', for confirmation.
        assertTrue(message(dialog()).startsWith("Line 1: BEST [Time][Logo1]-Line 2: [Counter0][BL01:C1 / BL01:C2]-Line 3: [S.Code0][StaticBarcode]-"));
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, ((Spinner) designer.findViewById(R.id.spinner_FontSize)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) designer.findViewById(R.id.spinner_FontType)).getSelectedItemPosition());
        assertEquals("BEST [Time][Logo1]", line(1).getText().toString());
        assertEquals("[S.Code0][StaticBarcode]", line(3).getText().toString());
        assertTrue(line(3).isEnabled());
    }

    @Test
    public void sendSetsUpEachShiftCodeSlotFromItsOwnEntriesAndNamesARepeatedCounter() throws Exception {
        connectPrinter();
        openDesigner();
        size(1); // 2 lines
        ShiftCodeActivity screen = shiftCodeScreen(1);
        shiftRow(screen, R.id.code_1, R.id.time_code_1_hour, R.id.time_code_1_min, "A", "6", "0");
        shiftRow(screen, R.id.code_2, R.id.time_code_2_hour, R.id.time_code_2_min, "B", "14", "0");
        shiftRow(screen, R.id.code_3, R.id.time_code_3_hour, R.id.time_code_3_min, "C", "22", "0");
        screen.findViewById(R.id.set_shift_code).performClick();
        screen = shiftCodeScreen(2);
        screen.findViewById(R.id.shiftcode1_radiobtn).performClick();
        shiftRow(screen, R.id.code_1, R.id.time_code_1_hour, R.id.time_code_1_min, "X", "12", "30");
        shiftRow(screen, R.id.code_2, R.id.time_code_2_hour, R.id.time_code_2_min, "", "", "");
        shiftRow(screen, R.id.code_3, R.id.time_code_3_hour, R.id.time_code_3_min, "", "", "");
        screen.findViewById(R.id.set_shift_code).performClick();
        assertEquals("[S.Code0]", line(1).getText().toString());
        assertEquals("[S.Code1]", line(2).getText().toString());

        send();
        assertEquals("03`A0600`B1400`C2200", printer.stored("^1J01CS0"));
        // Each slot is sent from its own entries: slot 0's value lists A, B and C with their
        // times, and slot 1's lists only X.
        assertEquals("11`X1230", printer.stored("^1J01CS1"));

        // A counter used twice stops the send before the message, naming that counter
        // (not the one last chosen in the counter dialog).
        AlertDialog counter = counterDialog(1);
        counter.findViewById(R.id.c1).performClick();
        fillCounter(counter, "1", "1", "9", "1", true);
        answer(counter, DialogInterface.BUTTON_POSITIVE);
        line(2).setText("[Counter3] [Counter3]");
        // Commands already received are counted, so only those from the failing send are checked.
        int before = printer.received().size();
        send();
        ShadowLooper.idleMainLooper();
        assertEquals("Counter 3 is repeated. Please remove it!", message(dialog()));
        // The refusal names counter 3, and the send ends with the failure toast.
        assertEquals(text(R.string.message_send_fail), ShadowToast.getTextOfLatestToast());
        for (String command : printer.received().subList(before, printer.received().size())) {
            // No message-text command, the ^1M01CS kind seen in the full send, goes out.
            assertFalse(command, command.startsWith("^1M01CS"));
        }
    }
}
