/*
 * Stand-in for the Catalano imaging library's FastBitmap, which is not served by a registry:
 * only the members LogoUpdateLogoActivity calls. It works on its own mutable ARGB copy, so the
 * source bitmap stays untouched.
 */
package Catalano.Imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FastBitmap {

    private final Bitmap bitmap;

    public FastBitmap(Bitmap source) {
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Replaces each pixel by its luminance grey, opaque. */
    public void toGrayscale() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = (int) Math.round(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public Bitmap toBitmap() {
        return bitmap;
    }
}
