/*
 * Drives the launch path and the home screen under Robolectric. The splash hands over either to
 * the intro pager or straight to MainActivity. Each home tile starts its screen, except the
 * printer tiles, which show a dialog when no printer is connected. The back-press exit dialog
 * turns Bluetooth off. The tests share the static fields of Global, which tearDown clears so that
 * a connection thread or adapter set by one test cannot change what the next one sees.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // Global fields are static and outlive each test in the same JVM. Without this reset, an
        // adapter enabled in the exit test would still be set when another test opens the home
        // screen.
        Global.mConnectedThread = null;
        Global.bluetoothAdapter = null;
    }

    /**
     * Builds and resumes the splash, then blocks for up to 5000 ms until it starts its next
     * activity, and returns that intent so callers only check where the app goes.
     */
    private static Intent startedAfterSplash() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        return StartApp.waitForNextActivity(splash, 5000);
    }

    @Test
    public void firstRunShowsIntroPagerThenHomeAfterDontShowAgain() throws Exception {
        Intent next = startedAfterSplash();
        assertEquals(SwipePagerActivity.class.getName(), next.getComponent().getClassName());

        // The pager is built from the intent the splash produced, so it starts with the same
        // extras the app would pass it.
        SwipePagerActivity pager = Robolectric.buildActivity(SwipePagerActivity.class, next).setup().get();
        pager.findViewById(R.id.btnGotoLoginActivity).performClick();
        // getNextStartedActivity removes the intent it returns, so this check consumes the pager's
        // single start. The pager must also be finishing, so that back does not return to it.
        assertEquals(MainActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        // The choice made in the pager must survive into a second splash built within this test,
        // or the next assertion would see the pager again.
        assertTrue(pager.isFinishing());

        // The next start goes straight home.
        assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row pairs a tile's view id with the activity its click must start; the ids are
        // boxed Integers and the classes are cast back in the loop.
        Object[][] tiles = {
                {R.id.btn_Start_Print, StartPrintConfirmationActivity.class},
                {R.id.btn_Stop_Print, StopPrintConfirmationActivity.class},
                {R.id.btn_Purge, PurgePrinterConfirmationActivity.class},
                {R.id.btn_Message, MessageSettingVjet1020Activity.class},
                {R.id.btn_Barcode, LogoAndBarcodeActivity.class},
                {R.id.btn_Printers, BluetoothConnectActivity.class},
                {R.id.btn_Help, SettingApplicationActivity.class},
                {R.id.btn_Contact_Us, SendEmailActivity.class},
        };
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // Popping the queued intent after every click limits each check to the single start
            // that click caused, so a tile that starts nothing fails on a null intent instead of
            // matching an earlier one.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
        }

        // The website tile is checked on its own because its intent names no component, only an
        // action and data.
        home.findViewById(R.id.btn_Our_Website).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(Global.PRIVATE_WEBSITE_ADDRESS), web.getData());
    }

    @Test
    public void printerTilesAskForAConnectionWithoutPrinter() {
        // No printer is connected here, since tearDown leaves Global.mConnectedThread null. Both
        // printer tiles must therefore stay on the home screen and explain why with their own
        // message.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[][] tiles = {{R.id.btn_Settings, R.string.please_connect_to_printer_before_setup},
                {R.id.btn_Status, R.string.please_connect_to_printer_before_view}};
        for (int[] tile : tiles) {
            home.findViewById(tile[0]).performClick();
            // A null next intent proves the click started nothing; the dialog check then reads
            // whichever alert the click showed last.
            assertEquals(null, shadowOf(home).getNextStartedActivity());
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(home.getString(tile[1]), dialog.getMessage().toString());
        }
    }

    @Test
    public void exitDialogYesTurnsBluetoothOffAndClosesHome() {
        // The default adapter is enabled and stored in Global before the home screen is built, so
        // the exit path finds a running adapter to switch off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        Global.bluetoothAdapter = adapter;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Back does not finish at once; it shows a confirmation whose message is checked before
        // Yes is pressed.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.application_exit), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running pending main-looper tasks lets anything the Yes handler posted finish before the
        // adapter state, the toast and the finishing flag are checked.
        ShadowLooper.idleMainLooper();

        assertFalse(adapter.isEnabled());
        assertEquals(home.getString(R.string.turn_off_bluetooth), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }
}
