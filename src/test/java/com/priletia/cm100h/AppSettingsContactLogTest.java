/*
 * Robolectric tests that drive the app's screens through their views. Settings rows open dialogs,
 * and the choices made there are checked in the stored preferences and in what MainActivity and
 * WelcomeScreenActivity do next. The contact screen is checked through the chooser intent it
 * starts, and the event log viewer against lines MainActivity.write_log wrote to the app folder on
 * external storage. Dialogs, toasts and started activities are read from Robolectric shadows after
 * draining the main looper, and background threads are waited for by polling with a time limit.
 */
package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** App settings (language, quick guide, about), contact us and the event log viewer. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsContactLogTest {

    private Context app;
    private File appFolder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app folder on the emulated external storage. The event log tests create it and
        // assert that mkdirs succeeds, so it must not exist when each test starts.
        appFolder = new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME);
        // Points the static preference handle at this test's application, which Robolectric
        // creates anew for each test.
        Global.appConfigPref = app.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // The language test changes the JVM-wide default locale; resetting it keeps later tests
        // from running in Thai.
        Locale.setDefault(Locale.US);
    }

    /**
     * Reads the preferences file where the settings screen stores its choices; null here and -1
     * below mean the key was never written.
     */
    private String prefString(String key) {
        return app.getSharedPreferences("MatKhauTalaPhuc", 0).getString(key, null);
    }

    private int prefInt(String key) {
        return app.getSharedPreferences("MatKhauTalaPhuc", 0).getInt(key, -1);
    }

    /** Opens the settings screen, taps a row and returns the dialog it opened. */
    private AlertDialog openSettingsRow(SettingApplicationActivity settings, int row) {
        ListView list = settings.findViewById(R.id.lv_App_Settings);
        // Three rows: index 0 opens the language dialog, 1 the quick guide dialog and 2 the about
        // dialog, as the tests below use them.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The dialog is shown through posted work, so the looper is drained before the latest
        // dialog is read. If the tap opened nothing, an earlier dialog would be returned instead.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Spinner languageSpinner() {
        SettingApplicationActivity settings = Robolectric.buildActivity(SettingApplicationActivity.class).setup().get();
        return openSettingsRow(settings, 0).findViewById(R.id.spinner_Language);
    }

    private void nextStart(Activity from, Class<?> expected) throws InterruptedException {
        // WelcomeScreenActivity moves on from its own thread after about two seconds.
        Intent next = null;
        // Polls up to 200 times at 50 ms, ten seconds in all. If nothing has started by then, next
        // stays null and the assertion fails with a NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void languageChosenInSettingsIsSavedAndHomeRestartsInIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_Help).performClick();
        // The help button opens the settings screen for a result with request code 102, which the
        // settings screen later returns as its result code.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(102, request.requestCode);
        SettingApplicationActivity settings =
                Robolectric.buildActivity(SettingApplicationActivity.class, request.intent).setup().get();

        AlertDialog dialog = openSettingsRow(settings, 0);
        Spinner spinner = dialog.findViewById(R.id.spinner_Language);
        assertEquals(5, spinner.getCount());
        // Index 3 of the five languages is Thai, which is saved under the code th.
        assertEquals("Thai", ((TextView) spinner.getAdapter().getView(3, null, spinner)).getText().toString());
        spinner.setSelection(3);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals("th", prefString("language_app"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals(102, shadowOf(settings).getResultCode());

        // Resetting the locale first proves that delivering the result is what switches it to th.
        Locale.setDefault(Locale.US);
        // Hands the settings result back to MainActivity, which then sets the default locale and
        // its resources, finishes, and starts itself again.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("th", Locale.getDefault().getLanguage());
        assertEquals("th", main.getBaseContext().getResources().getConfiguration().locale.getLanguage());
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Next time the dialog opens on the saved language.
        assertEquals(3, languageSpinner().getSelectedItemPosition());
    }

    @Test
    public void languageDialogPreselectsOnlyListedLanguagesAndCancelKeepsTheSaved() {
        // A saved code that is in the list selects its row, vi being index 4; a code not in the
        // list, fr, falls back to row 0.
        app.getSharedPreferences("MatKhauTalaPhuc", 0).edit().putString("language_app", "vi").commit();
        assertEquals(4, languageSpinner().getSelectedItemPosition());

        app.getSharedPreferences("MatKhauTalaPhuc", 0).edit().putString("language_app", "fr").commit();
        SettingApplicationActivity settings = Robolectric.buildActivity(SettingApplicationActivity.class).setup().get();
        AlertDialog dialog = openSettingsRow(settings, 0);
        assertEquals(0, ((Spinner) dialog.findViewById(R.id.spinner_Language)).getSelectedItemPosition());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Cancel closes the dialog but leaves the settings screen open and the saved code
        // unchanged.
        assertFalse(dialog.isShowing() || settings.isFinishing());
        assertEquals("fr", prefString("language_app"));
    }

    @Test
    public void quickGuideCheckBoxDecidesWhatTheNextStartShows() throws Exception {
        SettingApplicationActivity settings = Robolectric.buildActivity(SettingApplicationActivity.class).setup().get();
        AlertDialog dialog = openSettingsRow(settings, 1);
        CheckBox box = dialog.findViewById(R.id.checkBoxShowQuickGuide);
        // With nothing saved, the box starts checked. Unchecking it and saving writes 1, after
        // which the welcome screen goes straight to MainActivity; checking it again writes 0 and
        // brings back SwipePagerActivity.
        assertTrue(box.isChecked());
        box.performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, prefInt("dontshowswipescreen"));
        nextStart(Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get(), MainActivity.class);

        // Reopening the dialog on the same activity shows the box as last saved.
        dialog = openSettingsRow(settings, 1);
        box = dialog.findViewById(R.id.checkBoxShowQuickGuide);
        assertFalse(box.isChecked());
        box.performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefInt("dontshowswipescreen"));
        nextStart(Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get(), SwipePagerActivity.class);
    }

    @Test
    public void aboutDialogShowsTheApplicationInformation() {
        SettingApplicationActivity settings = Robolectric.buildActivity(SettingApplicationActivity.class).setup().get();
        AlertDialog dialog = openSettingsRow(settings, 2);
        assertTrue(dialog.isShowing());
        assertEquals("About", shadowOf(dialog).getTitle().toString());
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the dialog must contain the name-and-version string.
        dialog.getWindow().getDecorView().findViewsWithText(found,
                settings.getString(R.string.about_name_version), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void contactUsHandsTheSupportMailToTheChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_Contact_Us).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, open).setup().get();

        // The recipient is prefilled with the support address; the subject and body are typed in
        // before sending.
        assertEquals(Global.PRIVATE_EMAIL_SUPPORT, ((EditText) mail.findViewById(R.id.to_email)).getText().toString());
        ((EditText) mail.findViewById(R.id.e_mail_subject)).setText("Nozzle");
        ((EditText) mail.findViewById(R.id.e_mail_content)).setText("Line 2 prints faint.");
        mail.findViewById(R.id.btn_SelectApplicationToSend).performClick();

        // The send button starts a chooser wrapping an ACTION_SEND intent. That intent carries the
        // recipient as the first entry of an address array, and the subject and body as extras.
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select application to send", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Global.PRIVATE_EMAIL_SUPPORT, send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Nozzle", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Line 2 prints faint.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Starts the viewer by its intent and waits for its reading thread to hand over. */
    private String showEventLog() throws InterruptedException {
        EventLogActivity viewer = Robolectric.buildActivity(EventLogActivity.class,
                new Intent(app, EventLogActivity.class)).setup().get();
        // The viewer reads on its own thread and shows a toast when it is done. The loop waits up
        // to 500 x 10 ms for any toast, draining the looper each time so that posted text updates
        // land.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) viewer.findViewById(R.id.log_viewer)).getText().toString();
    }

    @Test
    public void eventLogShowsWhatMainActivityWrote() throws Exception {
        assertTrue(appFolder.mkdirs());
        assertTrue(MainActivity.write_log("Connected to printer"));
        assertTrue(MainActivity.write_log("Print started"));

        String shown = showEventLog();
        // Each line shown is a non-empty prefix, seven spaces, the message and CRLF; (?s) lets .+
        // match across the line breaks.
        assertTrue(shown, shown.matches("(?s).+ {7}Connected to printer\r\n.+ {7}Print started\r\n"));
        assertEquals("Loading log file finished !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventLogWithEmptyFolderCreatesTheFileAndWithoutFolderSaysNotFound() throws Exception {
        assertTrue(appFolder.mkdirs());
        // An existing but empty folder gets an empty mylanlog.log created; the viewer shows
        // nothing and still reports success.
        assertEquals("", showEventLog());
        assertEquals("Loading log file finished !", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(appFolder, "mylanlog.log").isFile());

        // Clearing the old toast makes showEventLog wait for the next one instead of returning at
        // once.
        ShadowToast.reset();
        new File(appFolder, "mylanlog.log").delete();
        assertTrue(appFolder.delete());
        // Without the folder, the viewer shows nothing, reports that the file was not found and
        // does not create it.
        assertEquals("", showEventLog());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Log file \"mylanlog.log\" not found."));
        assertFalse(new File(appFolder, "mylanlog.log").exists());
    }
}
