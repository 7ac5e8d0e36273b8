package cn.lanlelin.quicklibrary.utils.loader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * Reads the data that the app was launched with from the clipboard (a link or an invite text that
 * a web page copied), and gives it to the callback as a String; an empty clipboard is an error.
 */
public class LaunchDataLoader {

    public static void load(Activity activity, HttpCallback callback) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(activity);
        if (TextUtils.isEmpty(text)) {
            callback.onErrorResponse(ResponseBean.create());
        } else {
            callback.onSuccessResponse(text.toString());
        }
    }
}
