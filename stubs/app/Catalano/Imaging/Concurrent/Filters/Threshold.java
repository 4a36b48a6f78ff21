/*
 * Stand-in for the Catalano imaging library's threshold filter, which is not served by a
 * registry: only the members LogoUpdateLogoActivity calls. A grey image becomes opaque black below
 * the threshold and opaque white at or above it.
 */
package Catalano.Imaging.Concurrent.Filters;

import android.graphics.Bitmap;
import android.graphics.Color;

import Catalano.Imaging.FastBitmap;

public class Threshold {

    private final int value;

    public Threshold(int value) {
        this.value = value;
    }

    public void applyInPlace(FastBitmap fastBitmap) {
        Bitmap bitmap = fastBitmap.toBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.red(pixels[i]) >= value ? Color.WHITE : Color.BLACK;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
