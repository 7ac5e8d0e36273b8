package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;
import android.util.SparseArray;

/**
 * Hands the platform's permission answers to the {@link PermissionRequest} that asked.
 */
public class PermissionUtils {
    static final SparseArray<PermissionRequest> pending = new SparseArray<>();

    /** Called from Activity.onRequestPermissionsResult. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = pending.get(requestCode);
        if (request == null || request.activity != activity) {
            return;
        }
        pending.remove(requestCode);
        request.onResult(permissions, grantResults);
    }
}
