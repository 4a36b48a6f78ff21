/*
 * Drives the barcode generation screen through its widgets: the symbology spinner, the data field,
 * bar width and height, the text and margin dialogs, and the show-value switch. The preview is
 * checked by decoding it with read from BarcodeSymbologyTest and by the rectangle that painted
 * reports. One test saves the barcode as a PNG once the storage permission is granted, then
 * follows the offer to the logo update screen. Another checks that the data field keeps out
 * characters each type refuses. A fresh activity is built before each test, and the helpers idle
 * the main looper after each action.
 */
package com.priletia.cm100h;

import static com.priletia.cm100h.BarcodeSymbologyTest.painted;
import static com.priletia.cm100h.BarcodeSymbologyTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The generate barcode screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoGenerateBarcodeActivityTest {
    /**
     * Rebuilt in open() before each test, so changes to sizes, margins or type never carry over.
     */
    private LogoGenerateBarcodeActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LogoGenerateBarcodeActivity.class).setup().get();
    }

    /**
     * Selects a spinner position and idles the looper so the selection takes effect. The data
     * field then holds the type's default, for example 012345678901 after position 5.
     */
    private void chooseType(int position) {
        ((Spinner) activity.findViewById(R.id.spinner_BarcodeTypeGenerate)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the current preview on each call, since the screen puts a new bitmap in place after a
     * change. A bitmap kept from earlier stays as it was, which the sameAs checks rely on.
     */
    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview_BarcodePreview)).getDrawable()).getBitmap();
    }

    private EditText data() {
        return activity.findViewById(R.id.edt_DataBarcode);
    }

    /**
     * Clicks the button that opens a dialog and idles so it is shown, then returns the latest
     * alert, which is the one just opened.
     */
    private AlertDialog openDialog(int button) {
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses the positive button and idles so its handler has run before the next check.
     */
    private static void close(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typeDataSizesTextAndMarginsShowInThePreview() throws Exception {
        chooseType(5);
        assertEquals("012345678901", data().getText().toString());
        data().setText("400638133393");
        // EAN-13 takes twelve digits and adds the check digit, so 400638133393 reads back as
        // 4006381333931.
        assertEquals("4006381333931", read(preview(), BarcodeFormat.EAN_13).getText());
        // 95 modules of 2 px and 50 px bars within 10 px margins, the text under them
        Rect symbol = painted(preview());
        // At the default width the symbol is 10 + 95 * 2 + 10 = 210 px wide, starting at the
        // top-left corner.
        assertEquals(new Rect(0, 0, 210, symbol.bottom), symbol);

        ((SeekBar) activity.findViewById(R.id.seekBar_BarcodeWidth)).setProgress(3);
        ((SeekBar) activity.findViewById(R.id.seekBar_BarcodeHeight)).setProgress(99);
        Rect larger = painted(preview());
        // Width progress 3 gives modules of 4 px, so 95 modules fill 380 px between the 10 px
        // margins. Height progress 99 gives bars 50 px taller than before.
        assertEquals(10 + 95 * 4 + 10, larger.width());
        assertEquals(symbol.height() + 50, larger.height());

        AlertDialog text = openDialog(R.id.btn_BarcodeTextSettings);
        SeekBar textMargin = text.findViewById(R.id.seekBar_TextMargin);
        assertEquals(9, textMargin.getProgress()); // the text margin of 10
        textMargin.setProgress(20);
        // Progress 20 means a text margin of 21, one more than the 10 shown by progress 9, so the
        // painted height grows by 11.
        assertEquals(larger.height() + 11, painted(preview()).height());
        ((SeekBar) text.findViewById(R.id.seekBar_FontSize)).setProgress(49);
        int bigText = painted(preview()).height();
        // Progress 49 raises the font size, and the painted height must grow by more than 20
        // beyond the larger margin.
        assertTrue(bigText > larger.height() + 11 + 20);
        Bitmap sans = preview();
        ((Spinner) text.findViewById(R.id.spinner_BarcodeFonts)).setSelection(5); // Courier New
        // A new font or style must change the pixels, shown by comparing against the bitmap taken
        // just before.
        assertFalse(sans.sameAs(preview()));
        Bitmap mono = preview();
        ((Spinner) text.findViewById(R.id.spinner_BarcodeFontStyles)).setSelection(1); // bold
        assertFalse(mono.sameAs(preview()));
        Bitmap bold = preview();
        close(text);
        // opened again it shows the margin, font and style chosen, which stay as they were
        text = openDialog(R.id.btn_BarcodeTextSettings);
        // Reopening must show the stored settings rather than defaults, and opening and closing
        // alone must leave the preview unchanged.
        assertEquals(20, ((SeekBar) text.findViewById(R.id.seekBar_TextMargin)).getProgress());
        assertEquals(5, ((Spinner) text.findViewById(R.id.spinner_BarcodeFonts)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) text.findViewById(R.id.spinner_BarcodeFontStyles)).getSelectedItemPosition());
        assertTrue(bold.sameAs(preview()));
        close(text);

        ((Switch) activity.findViewById(R.id.switch_BarcodeShowValue)).setChecked(false);
        // With the value hidden, only the 100 px bars and the 10 px top and bottom margins remain.
        assertEquals(10 + 100 + 10, painted(preview()).height());

        // Left progress 50 gives 50 px and bottom progress 0 gives none, so the symbol spans 50 +
        // 380 + 10 by 10 + 100 and must still decode.
        AlertDialog margins = openDialog(R.id.btn_BarcodeMarginSettings);
        ((SeekBar) margins.findViewById(R.id.seekBar_MarginLeft)).setProgress(50);
        ((SeekBar) margins.findViewById(R.id.seekBar_MarginBottom)).setProgress(0);
        close(margins);
        assertEquals(new Rect(0, 0, 50 + 380 + 10, 10 + 100), painted(preview()));
        assertEquals("4006381333931", read(preview(), BarcodeFormat.EAN_13).getText());
    }

    @Test
    public void generateSavesThePngAndOffersToUpdateALogo() throws Exception {
        // Position 16 is the symbology whose default data decodes as a QR code reading QR CODE.
        chooseType(16);
        // the button that saves is labelled so
        assertEquals(activity.getString(R.string.generate), ((android.widget.TextView) activity
                .findViewById(R.id.btn_BarcodeGenerate).findViewById(R.id.text_button_search)).getText().toString());
        // The PNG goes to barcode.png directly in the app folder on external storage.
        File png = new File(Environment.getExternalStorageDirectory(), Global.FOLDER_APPLICATION_NAME + "/barcode.png");
        // without the storage permission it only asks for it
        activity.findViewById(R.id.btn_BarcodeGenerate).performClick();
        // Without the grant, the click only issues a permission request, which Robolectric records
        // as a started activity with this action, and no file is written.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(png.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_BarcodeGenerate).performClick();
        // Idling lets the save and the success dialog finish before the file is read.
        ShadowLooper.idleMainLooper();
        // cropped to the symbol and its margins
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved image must match the painted rectangle rather than the whole preview, and it
        // must still decode to the default data.
        assertEquals(painted(preview()).width(), saved.getWidth());
        assertEquals(painted(preview()).height(), saved.getHeight());
        assertEquals("QR CODE", read(saved, BarcodeFormat.QR_CODE).getText());

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.your_barcode_generated), shadowOf(offer).getMessage().toString());
        close(offer);
        // Confirming the offer starts the logo update screen with the PNG path in the
        // image_transfer extra.
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogoUpdateLogoActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(png.getAbsolutePath(), update.getStringExtra("image_transfer"));
    }

    @Test
    public void theFieldRejectsDataTheTypeRefuses() {
        // Each row picks a type, types its keys one at a time, and gives the text expected
        // afterwards and the error shown, or null for none. For example, on type 0 a lower-case a
        // is dropped with an error while A- is kept.
        Object[][] cases = { // type, keys typed, text kept, error
                {0, "a", "123456789012", R.string.valid_character_code_39},
                {0, "A-", "123456789012A-", null},
                {4, "8", "7777777", R.string.valid_character_code_ean_8},
                {5, "x", "012345678901", R.string.valid_character_code_ean_13},
                {9, "+", "112233445566", R.string.valid_character_code_codabar},
                {15, "7", "012345", R.string.valid_character_code_upc_e},
                {3, "\u00e9", "112233445566", R.string.valid_character_code_ean_128},
        };
        for (Object[] c : cases) {
            chooseType((Integer) c[0]);
            // Clearing the error between cases stops an earlier case's error from satisfying a
            // case that expects none.
            data().setError(null);
            for (char key : ((String) c[1]).toCharArray())
                data().append(String.valueOf(key));
            // Appending key by key sends each character through the field's checks separately, so
            // a refused key leaves the earlier text as it was.
            assertEquals(c[2], data().getText().toString());
            if (c[3] == null)
                assertNull(data().getError());
            else
                assertEquals(activity.getString((Integer) c[3]), data().getError().toString());
        }
    }
}
