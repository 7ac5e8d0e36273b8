package cn.lanlelin.quicklibrary.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Bitmaps read from and written to files, combined, and turned into bytes.
 */
public class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * A copy of background with overlay drawn on it at width x height, placed by gravity
     * (android.view.Gravity, e.g. BOTTOM|END).
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap overlay, int gravity, int width, int height) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Rect container = new Rect(0, 0, result.getWidth(), result.getHeight());
        Rect target = new Rect();
        Gravity.apply(gravity, width, height, container, target, 0);
        new Canvas(result).drawBitmap(overlay, null, target, null);
        return result;
    }

    /** Writes the bitmap to path: JPEG for a .jpg/.jpeg name, else PNG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        String lower = path.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The bitmap as PNG bytes; recycles it afterwards when asked. */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
