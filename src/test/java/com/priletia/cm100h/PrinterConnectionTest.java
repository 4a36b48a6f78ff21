/*
 * Drives BluetoothConnectActivity through Robolectric as a user would: each test opens it from
 * MainActivity's printers tile, then searches, connects, disconnects or pairs, and checks list
 * rows, toasts and Global fields. The static Global fields are shared between the app and the
 * tests, so setUp clears them and attaches a fresh PrinterStandIn, and tearDown interrupts any
 * connection thread, detaches the printer and clears them again. The helpers are static so
 * StatusPrinterTest can reuse them. search must have finished and laid out the list before rowMenu
 * or rowText read its rows.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priletia.cm100h.standin.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Printer search, connect, disconnect and pairing on the printer screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectionTest {
    /**
     * Attached anew in setUp for each test and detached in tearDown through disconnect.
     */
    private PrinterStandIn printer;

    /**
     * Blanks every Global field the tests depend on; dataReceivedTemporary becomes an empty string
     * rather than null.
     */
    static void resetGlobals() {
        Global.mConnectedThread = null;
        Global.mConnectThreadBluetooth = null;
        Global.listDeviceFound = null;
        Global.bluetoothAdapter = null;
        Global.dataReceivedTemporary = "";
        Global.printerSettingsModel = null;
    }

    /**
     * The thread is interrupted only when one exists, and resetGlobals runs after detach, so the
     * next test starts from null fields.
     */
    static void disconnect(PrinterStandIn printer) throws Exception {
        if (Global.mConnectedThread != null) Global.mConnectedThread.interrupt();
        printer.detach();
        resetGlobals();
    }

    @Before
    public void setUp() {
        resetGlobals();
        printer = PrinterStandIn.attach();
    }

    @After
    public void tearDown() throws Exception {
        disconnect(printer);
    }

    /** Text of the latest toast, shown with the app's coloured toast layouts or plain. */
    static String toastText() {
        // Idling the main looper first lets toasts posted to the main thread be shown before they
        // are read.
        ShadowLooper.idleMainLooper();
        Toast t = ShadowToast.getLatestToast();
        // With no toast, or a toast without a custom view, this falls back to Robolectric's text
        // of the latest toast.
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        // The blue, red and yellow layouts are tried in that order and the first text view found
        // wins; null comes back when none of the three is in the view.
        for (int id : new int[]{R.id.textViewToastBlue, R.id.textViewToastRed, R.id.textViewToastYellow}) {
            TextView v = t.getView().findViewById(id);
            if (v != null) return v.getText().toString();
        }
        return null;
    }

    /** Opens the screen a home tile starts, as the tile's click does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T fromHome(int tile, Class<T> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        // The started intent must target the expected screen, and that same intent, extras
        // included, builds the screen, so it receives what the tile passed.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Home, printer search, search button: the list once the search has finished. */
    static ListView search(BluetoothConnectActivity a) throws Exception {
        // The permission is granted before the click so the search runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        a.findViewById(R.id.btn_Search_Printer).performClick();
        final ListView list = a.findViewById(R.id.lvDevicesFind);
        // A non-empty adapter together with a gone progress bar marks the end of the search; the
        // assertion fails if waitFor reports false.
        assertTrue(PrinterStandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && a.findViewById(R.id.progressBarSeachBluetooth).getVisibility() == View.GONE));
        // Without a layout pass the ListView has no child rows, and getChildAt would return null.
        layout(list);
        return list;
    }

    static void layout(View v) {
        // Idling first applies pending adapter changes; only rows that fit in the exact 720 by
        // 1000 pixel box become children.
        ShadowLooper.idleMainLooper();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1000);
    }

    /** Taps the row and picks an item of the context menu that opens. */
    static void rowMenu(ListView list, int row, String item) {
        // The row's view, position and id are all passed as the row index; menuItem then reads the
        // dialog that this click shows.
        list.performItemClick(list.getChildAt(row), row, row);
        menuItem(item);
    }

    /** Picks an item of the context menu that is showing. */
    static void menuItem(String item) {
        // The latest dialog is cast to AlertDialog, so a dialog of another kind fails with a
        // ClassCastException.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((android.app.AlertDialog) menu).getListView();
        // Items are compared by their toString to the exact label; the first match is clicked with
        // a null view, and no match throws an AssertionError.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(item)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Searches from home and connects to the printer through its row's menu. */
    static BluetoothConnectActivity searchAndConnect() throws Exception {
        BluetoothConnectActivity a = fromHome(R.id.btn_Printers, BluetoothConnectActivity.class);
        rowMenu(search(a), 0, "Connect");
        // A non-null mConnectedThread is the sign the tests use that the link is up.
        assertTrue(PrinterStandIn.waitFor(() -> Global.mConnectedThread != null));
        return a;
    }

    private static String rowText(ListView list, int id) {
        // Lays out again on every call so row 0 reflects the adapter's latest data, which lets
        // waitFor lambdas poll it.
        layout(list);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsThePrinterOnceThoughReportedTwice() throws Exception {
        BluetoothConnectActivity a = fromHome(R.id.btn_Printers, BluetoothConnectActivity.class);
        ListView list = search(a);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(PrinterStandIn.NAME, rowText(list, R.id.tv_DeviceName));
        assertEquals(PrinterStandIn.ADDRESS, rowText(list, R.id.tv_DeviceAddress));
        assertEquals("Not connected", rowText(list, R.id.tv_DeviceStatus));
        // Once the search ends, the button label is back to its idle text.
        assertEquals("Search for devices", ((TextView) a.findViewById(R.id.text_button_search)).getText().toString());
    }

    @Test
    public void rowMenuConnectsAndDisconnects() throws Exception {
        BluetoothConnectActivity a = searchAndConnect();
        assertEquals("Connected to the device.", toastText());
        ListView list = a.findViewById(R.id.lvDevicesFind);
        // The row status can lag behind mConnectedThread, so it is awaited rather than read once.
        assertTrue(PrinterStandIn.waitFor(() -> rowText(list, R.id.tv_DeviceStatus).equals("Connected")));

        rowMenu(list, 0, "Disconnect");
        assertTrue(PrinterStandIn.waitFor(() -> Global.mConnectedThread == null));
        assertEquals("The device is disconnected.", toastText());
        assertTrue(PrinterStandIn.waitFor(() -> rowText(list, R.id.tv_DeviceStatus).equals("Not connected")));
    }

    @Test
    public void printerClosingTheLinkIsADisconnect() throws Exception {
        searchAndConnect();
        // Closing the input stream feeder of the device's RFCOMM socket ends the printer side's
        // data; the expected outcome is the same as a menu disconnect.
        shadowOf(printer.device().createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder().close();
        assertTrue(PrinterStandIn.waitFor(() -> Global.mConnectedThread == null));
        assertEquals("The device is disconnected.", toastText());
    }

    @Test
    public void pairButtonPairsThenUnpairs() throws Exception {
        ListView list = search(fromHome(R.id.btn_Printers, BluetoothConnectActivity.class));
        assertEquals("Pair", rowText(list, R.id.btn_PairDevice));
        list.getChildAt(0).findViewById(R.id.btn_PairDevice).performClick();
        // The bond state changes at once on the click, while the button label updates later and is
        // awaited.
        assertEquals(BluetoothDevice.BOND_BONDED, printer.device().getBondState());
        assertTrue(PrinterStandIn.waitFor(() -> rowText(list, R.id.btn_PairDevice).equals("Unpair")));

        list.getChildAt(0).findViewById(R.id.btn_PairDevice).performClick();
        assertEquals(BluetoothDevice.BOND_NONE, printer.device().getBondState());
        assertTrue(PrinterStandIn.waitFor(() -> rowText(list, R.id.btn_PairDevice).equals("Pair")));
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        // Bluetooth is turned off before the screen opens, so the screen asks for it from its
        // start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothConnectActivity a = fromHome(R.id.btn_Printers, BluetoothConnectActivity.class);
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtToSeeDevices).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_available_devices).getVisibility());

        // The adapter is enabled before RESULT_OK is delivered, as after a user accepts; the hint
        // and the device list then swap visibility.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(View.GONE, a.findViewById(R.id.txtToSeeDevices).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_available_devices).getVisibility());
    }

    @Test
    public void withoutBluetoothTheSearchButtonDoesNothing() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothConnectActivity a = fromHome(R.id.btn_Printers, BluetoothConnectActivity.class);
        // Dismissing the unsupported notice with its positive button leaves the screen open for
        // the tap below.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.bluetooth_is_unsupported), String.valueOf(shadowOf(notice).getMessage()));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View button = a.findViewById(R.id.btn_Search_Printer);
        long now = SystemClock.uptimeMillis();
        // A raw touch down and up is used because performClick calls the listener even on a
        // disabled view, whereas a touch does not.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // A disabled button and an activity that is not finishing show that the tap had no effect.
        assertFalse(button.isEnabled());
        assertFalse(a.isFinishing());
    }
}
