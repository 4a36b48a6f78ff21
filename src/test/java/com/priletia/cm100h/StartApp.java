package com.priletia.cm100h;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priletia.cm100h.standin.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: launches the manifest's launcher activity as Android
 * would, lets the splash move on, then goes through the screens a first run reaches. For each
 * screen it prints the activity and its visible texts and writes a PNG screenshot under target/.
 * Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The printer stand-in is a discoverable device from the start, so the run can go on to
        // the printer screens.
        PrinterStandIn printer = PrinterStandIn.attach();
        // The launcher activity is resolved from the manifest rather than named, so the run starts
        // where Android would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.class.getPackage().getName());
        ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        Activity splash = show(Class.forName(info.activityInfo.name), launcher);

        // The splash moves on by itself after about two seconds.
        Intent next = waitForNextActivity(splash, 5000);
        Activity pager = show(Class.forName(next.getComponent().getClassName()), next);

        // A first run shows the intro pager: press "don't show again" as a user would.
        View dontShowAgain = pager.findViewById(R.id.btnGotoLoginActivity);
        // Without this button the pager is not a first run, and the run ends after reporting the
        // pager.
        if (dontShowAgain != null) {
            dontShowAgain.performClick();
            next = shadowOf(pager).getNextStartedActivity();
            Activity home = show(Class.forName(next.getComponent().getClassName()), next);

            // Printer search from home: search, then connect to the printer found.
            home.findViewById(R.id.btn_Printers).performClick();
            next = shadowOf(home).getNextStartedActivity();
            // The permission is granted before the search screen is built.
            shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            Activity search = show(Class.forName(next.getComponent().getClassName()), next);
            search.findViewById(R.id.btn_Search_Printer).performClick();
            final ListView devices = (ListView) search.findViewById(R.id.lvDevicesFind);
            // The waits here are not asserted, since this run reports screens rather than checks
            // them.
            PrinterStandIn.waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 0);
            // Connect is given to the handler directly, with id 0 and order 0 as the first entry
            // of the row menu, without opening the menu.
            RoboMenuItem connect = new RoboMenuItem(0);
            connect.setOrder(0);
            search.onContextItemSelected(connect);
            PrinterStandIn.waitFor(() -> Global.mConnectedThread != null);
            // The connect toast and row changes are let through before the screenshot.
            ShadowLooper.idleMainLooper();
            report(search, "BluetoothConnectActivity-connected");
        }
        printer.detach();
    }

    /**
     * Real time passes between polls and the main looper runs each time. The result is null if
     * nothing has started by the timeout.
     */
    static Intent waitForNextActivity(Activity from, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return next;
    }

    /** Starts the activity, prints it and its visible texts, and writes its screenshot. */
    @SuppressWarnings("unchecked")
    static Activity show(Class<?> activityClass, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity((Class<Activity>) activityClass, intent).setup().get();
        ShadowLooper.idleMainLooper();
        report(activity, activityClass.getSimpleName());
        return activity;
    }

    static void report(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File png = screenshot(root, name);
        System.out.println("   screenshot: " + png);
    }

    static void printTexts(View view) {
        // Only views that are shown and have an on-screen part are printed. A hidden parent ends
        // the walk for all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static File screenshot(View root, String name) throws Exception {
        // The size is at least 1x1, because createBitmap throws on a zero width or height, as with
        // a view never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return png;
    }
}
