package cn.lanlelin.quicklibrary.utils.common;

import android.content.Context;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

import java.io.File;

/**
 * The app's own directories, created on first use.
 */
public class PathUtils {

    /** A directory of that name under the app's external files (internal files when none). */
    public static String getDirPath(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The app's cache directory. */
    public static String getCachePath() {
        Context context = ResourceUtils.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
