package cn.lanlelin.quicklibrary.utils.app;

import android.content.Context;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

/**
 * Sets the quick library up: it holds the Application for {@link ResourceUtils}.
 */
public class LibraryInitializer {

    public static void init(Context context) {
        ResourceUtils.init(context);
    }
}
