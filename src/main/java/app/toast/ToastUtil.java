/*
 * Shows text toasts through one static Toast. A call with a context builds a fresh one on the
 * application context, a null context reuses the last one, and if none exists yet the message is
 * only logged.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 通用的Toast工具类
 */
public final class ToastUtil {

    private static Toast toast;

    @SuppressLint("ShowToast")
    private static Toast obtainToast(Context context) {
        // 没有 context 时沿用上一次创建的 Toast
        if (context == null) {
            return toast;
        }
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }

    public static void show(Context context, String msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }


    public static void showWithDuration(Context context, String msg, int duration) {
        Toast toast = obtainToast(context);
        if (toast == null) {
            Log.i("TToast", "toast msg: " + msg);
        } else {
            toast.setDuration(duration);
            // String.valueOf turns a null msg into the text "null" rather than failing.
            toast.setText(String.valueOf(msg));
            toast.show();
        }
    }

}
