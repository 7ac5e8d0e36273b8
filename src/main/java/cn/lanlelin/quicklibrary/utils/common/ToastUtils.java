/*
 * Posts each toast to the main handler, so show works from any thread; the toast uses the
 * application context.
 */
package cn.lanlelin.quicklibrary.utils.common;

import android.widget.Toast;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

/**
 * Short toasts on the main thread.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        ResourceUtils.getMainHandler().post(() ->
                Toast.makeText(ResourceUtils.getAppContext(), text, Toast.LENGTH_SHORT).show());
    }
}
