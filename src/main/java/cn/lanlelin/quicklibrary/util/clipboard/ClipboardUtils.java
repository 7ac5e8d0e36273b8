package cn.lanlelin.quicklibrary.util.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.utils.common.ToastUtils;

/**
 * The system clipboard.
 */
public class ClipboardUtils {

    /** Copies the text, then shows the toast text when there is one. */
    public static void copy(Context context, String text, String toast) {
        clipboard(context).setPrimaryClip(ClipData.newPlainText(null, text));
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.show(toast);
        }
    }

    /** Empties the clipboard, so the same text is not read twice. */
    public static void clear(Context context) {
        clipboard(context).setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
