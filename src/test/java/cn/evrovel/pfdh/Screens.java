/*
 * Draws an activity's decor view into an ARGB bitmap, writes bitmaps as PNG files, and renders a
 * view hierarchy as indented text with one line per view. RunApp uses capture and writePng for its
 * screenshots. The tests search viewTree's output for strings, so the format dump writes, with
 * each TextView's text in double quotes, is what their string matches depend on.
 */
package cn.evrovel.pfdh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helpers: draw an activity into a PNG and describe its view tree. */
public final class Screens {
    private Screens() {}

    /** Draws the activity's decor view into a bitmap (use with @GraphicsMode(NATIVE)). */
    static Bitmap capture(Activity activity) {
        // Runs pending main-thread work such as layout passes and posted runnables first, so the
        // decor view has its size before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        // A decor view that was never laid out has zero size, and a bitmap cannot be zero-sized;
        // RunApp catches this exception and skips the screenshot.
        if (w == 0 || h == 0) {
            throw new IllegalStateException("decor view not laid out: " + w + "x" + h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File writePng(Bitmap bitmap, File file) throws IOException {
        // Creates the parent directory, for example target/run, before the stream opens; its
        // result is ignored when the directory already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Bitmap.compress returned false");
            }
        }
        return file;
    }

    public static String viewTree(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        return sb.toString();
    }

    /**
     * Writes one line per view, depth first, with two spaces per level of depth. For example, a
     * TextView with id tv_name at depth 1 gives: two spaces, android.widget.TextView #tv_name [0,0
     * 100x40] "its text".
     */
    private static void dump(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            String name;
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                // Ids that have no resource entry, such as ids generated at runtime, fall back to
                // hex.
                name = "0x" + Integer.toHexString(v.getId());
            }
            sb.append(" #").append(name);
        }
        // Left and top are relative to the parent view, not to the screen.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        // Children are visited in index order, so the text lists them in the order the group holds
        // them.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
