package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priletia.cm100h.standin.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrinterConnectionTest {
    private PrinterStandIn printer;

    static void resetGlobals() {
        Global.mConnectedThread = null;
        Global.mConnectThreadBluetooth = null;
        Global.listDeviceFound = null;
        Global.dataReceivedTemporary = "";
        Global.dataPrinterReplyState = "";
        Global.dataPrinterReplyStateReadyReading = false;
        Global.dataFromBluetoothDeviceOkayForReading = false;
        Global.printerSettingsModel = null;
    }

    /** Text of the latest toast, plain or with the app's coloured toast layout. */
    static String toastText() {
        ShadowLooper.idleMainLooper();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        for (int id : new int[]{R.id.textViewToastBlue, R.id.textViewToastRed, R.id.textViewToastYellow}) {
            TextView v = t.getView().findViewById(id);
            if (v != null) return v.getText().toString();
        }
        return null;
    }

    @Before
    public void setUp() {
        resetGlobals();
        printer = PrinterStandIn.attach();
    }

    @After
    public void tearDown() throws Exception {
        if (Global.mConnectedThread != null) Global.mConnectedThread.interrupt();
        printer.detach();
        resetGlobals();
    }

    /** Searches from the printer screen and connects to the first row through its context menu. */
    static BluetoothConnectActivity searchAndConnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothConnectActivity a = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        a.findViewById(R.id.btn_Search_Printer).performClick();
        final ListView list = a.findViewById(R.id.lvDevicesFind);
        assertTrue(PrinterStandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        RoboMenuItem connect = new RoboMenuItem(0);
        connect.setOrder(0);
        a.onContextItemSelected(connect);
        assertTrue(PrinterStandIn.waitFor(() -> Global.mConnectedThread != null));
        return a;
    }

    @Test
    public void connectThenStartPrint() throws Exception {
        searchAndConnect();
        assertEquals("Connect to device success", toastText());
        StartPrintConfirmationActivity s = Robolectric.buildActivity(StartPrintConfirmationActivity.class).setup().get();
        s.findViewById(R.id.btn_Start_Now).performClick();
        assertTrue(PrinterStandIn.waitFor(() -> s.isFinishing()));
        assertTrue(printer.isPrinting());
        assertEquals("^1R01CS1", printer.received().get(0));
        assertEquals("Start printing", toastText());
    }
}
