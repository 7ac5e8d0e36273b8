package cn.lanlelin.quicklibrary.utils.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaDataUtils {

    /** The value under key, or null when the manifest has none. */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
