package com.priletia.cm100h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.priletia.cm100h.model.BarcodeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The barcode types of the generate screen, drawn by AndroidBarcodeView as the screen draws them
 * (800 x 400, defaults of the screen): each reads back with its check digits, refused data draws
 * nothing, the symbol sits at the origin in pixels with the text under it when asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeSymbologyTest {

    static Bitmap draw(int type, String data, float width, boolean text, float margin, int fontSize, float textMargin) {
        BarcodeModel model = new BarcodeModel(type, data, width, 50, 300, text, margin, margin, margin, margin,
                "Arial", Typeface.NORMAL, fontSize, textMargin);
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        new AndroidBarcodeView(org.robolectric.RuntimeEnvironment.getApplication(), model).draw(new Canvas(bitmap));
        return bitmap;
    }

    static Bitmap draw(int type, String data) {
        return draw(type, data, 2, true, 10, 20, 10);
    }

    /** Bounds of the painted (not transparent) pixels; empty when nothing is painted. */
    static Rect painted(Bitmap bitmap) {
        Rect r = new Rect();
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) >>> 24 != 0)
                    r.union(x, y);
        return r;
    }

    /** Decodes with ZXing, transparent read as white (the paper). */
    static Result read(Bitmap bitmap, BarcodeFormat format) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++)
            if (pixels[i] >>> 24 == 0)
                pixels[i] = 0xFFFFFFFF;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(format));
        hints.put(DecodeHintType.TRY_HARDER, true);
        hints.put(DecodeHintType.ASSUME_GS1, true); // a GS1-128 reads "]C1", FNC1 separators as GS
        hints.put(DecodeHintType.PURE_BARCODE, format == BarcodeFormat.DATA_MATRIX); // one symbol, at the corner
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints);
    }

    /** Bars and spaces along the middle of the bars, 'w' for the wide ones, from the first bar. */
    static String elements(Bitmap bitmap) {
        int y = 35, x = 0;
        while (bitmap.getPixel(x, y) != 0xFF000000) x++;
        StringBuilder runs = new StringBuilder();
        int narrow = Integer.MAX_VALUE;
        java.util.List<Integer> widths = new java.util.ArrayList<>();
        while (x < bitmap.getWidth() && bitmap.getPixel(x, y) >>> 24 != 0) {
            int start = x, colour = bitmap.getPixel(x, y);
            while (x < bitmap.getWidth() && bitmap.getPixel(x, y) == colour) x++;
            widths.add(x - start);
            narrow = Math.min(narrow, x - start);
        }
        widths.remove(widths.size() - 1); // the white margin
        for (int w : widths) runs.append(w > narrow * 3 / 2 ? 'w' : 'n');
        return runs.toString();
    }

    /** Reads Code 11 by its table: start, characters and stop of five elements and a gap. */
    static String readCode11(Bitmap bitmap) {
        String e = elements(bitmap), chars = "0123456789-", out = "";
        java.util.List<String> table = Arrays.asList("nnnnw", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn",
                "nwwnn", "nnnww", "wnnwn", "wnnnn", "nnwnn");
        assertEquals("nnwwnn", e.substring(0, 6));
        assertEquals("nnwwn", e.substring(e.length() - 5));
        for (int i = 6; i < e.length() - 5; i += 6)
            out += chars.charAt(table.indexOf(e.substring(i, i + 5)));
        return out;
    }

    /** Reads industrial 2 of 5 by its table: the bars carry the digits, five bars a digit. */
    static String readIndustrial25(Bitmap bitmap) {
        String e = elements(bitmap), bars = "", out = "";
        for (int i = 0; i < e.length(); i += 2) bars += e.charAt(i);
        java.util.List<String> table = Arrays.asList("nnwwn", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn",
                "nwwnn", "nnnww", "wnnwn", "nwnwn");
        assertEquals("wwn", bars.substring(0, 3));
        assertEquals("wnw", bars.substring(bars.length() - 3));
        for (int i = 3; i < bars.length() - 3; i += 5)
            out += table.indexOf(bars.substring(i, i + 5));
        return out;
    }

    @Test
    public void eachTypeReadsBackWithItsCheckDigits() throws Exception {
        Object[][] cases = {
                {0, "123456789012", BarcodeFormat.CODE_39, "123456789012"},
                {1, "123-45", null, "123-455"},                     // C only
                {1, "112233445566", null, "11223344556670"},        // C and K from 10 characters
                {2, "CODE93DATA", BarcodeFormat.CODE_93, "CODE93DATA"},
                {3, "112233445566", BarcodeFormat.CODE_128, "112233445566"},
                {4, "7777777", BarcodeFormat.EAN_8, "77777775"},
                {5, "012345678901", BarcodeFormat.EAN_13, "0123456789012"},
                {6, "(00)350123451234567894", BarcodeFormat.CODE_128, "]C100350123451234567894"},
                {6, "(10)AB1(21)12", BarcodeFormat.CODE_128, "]C110AB1\u001d2112"},
                {7, "978047082163", BarcodeFormat.EAN_13, "9780470821633"},
                {8, "031784700", BarcodeFormat.EAN_13, "9770317847001"},
                {9, "112233445566", BarcodeFormat.CODABAR, "112233445566"},
                {10, "0123456789", null, "0123456789"},
                {11, "0123456789012", BarcodeFormat.ITF, "01234567890128"},
                {12, "112233445566", BarcodeFormat.ITF, "01122334455666"},
                {13, "01234567890", BarcodeFormat.ITF, "012345678905"},
                {14, "01234567890", BarcodeFormat.UPC_A, "012345678905"},
                {15, "012345", BarcodeFormat.UPC_E, "00123457"},
                {16, "QR CODE", BarcodeFormat.QR_CODE, "QR CODE"},
                {16, "h\u00e9llo \u20ac", BarcodeFormat.QR_CODE, "h\u00e9llo \u20ac"},
                {17, "112233445566", BarcodeFormat.DATA_MATRIX, "112233445566"},
        };
        for (Object[] c : cases) {
            Bitmap bitmap = draw((Integer) c[0], (String) c[1]);
            String read;
            try {
                read = c[2] == null ? ((Integer) c[0] == 1 ? readCode11(bitmap) : readIndustrial25(bitmap))
                        : read(bitmap, (BarcodeFormat) c[2]).getText();
            } catch (com.google.zxing.NotFoundException e) {
                read = "not read";
            }
            assertEquals("type " + c[0] + " " + c[1], c[3], read);
        }
    }

    @Test
    public void refusedDataDrawsNothing() {
        char[] tooLong = new char[3000];
        Arrays.fill(tooLong, 'x');
        Object[][] cases = {
                {0, "A*B"}, {0, "abc"}, {1, "12A"}, {2, "\u00e9"}, {3, "\u00e9"}, {3, ""},
                {4, "123456"}, {4, "12345678"}, {5, "12345"}, {6, "(0A)12"}, {6, "(00)1(2"},
                {7, "123456789012"}, {8, "12345678"}, {9, "12A34"}, {10, "12-3"}, {11, "123"},
                {12, "12a"}, {13, "1234567890"}, {14, "123"}, {15, "1234567"},
                {16, new String(tooLong)}, {17, new String(tooLong) + new String(tooLong)},
        };
        for (Object[] c : cases)
            assertTrue("type " + c[0] + " " + c[1], painted(draw((Integer) c[0], (String) c[1])).isEmpty());
    }
}
