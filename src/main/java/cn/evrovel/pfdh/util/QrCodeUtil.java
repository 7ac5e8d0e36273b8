/*
 * Renders text as a square QR code bitmap with ZXing. The encoder produces a module matrix at the
 * requested size, which is copied pixel by pixel into an ARGB array and then into a new bitmap.
 */
package cn.evrovel.pfdh.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * Returns a square bitmap with side size pixels: black modules on white, UTF-8, highest
     * error correction. Returns null if encoding fails.
     */
    public static Bitmap createQrCode(String qrCodeContent, int size) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A zero margin drops the quiet zone, so the modules reach the edges of the bitmap.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(
                    qrCodeContent,
                    BarcodeFormat.QR_CODE,
                    size,
                    size,
                    hints);
            // Row-major buffer: pixel (x, y) sits at y * size + x, so with size 4 the point (1, 2)
            // is index 9.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            // The stride equals size because each run of size entries in the buffer is exactly one
            // bitmap row.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
