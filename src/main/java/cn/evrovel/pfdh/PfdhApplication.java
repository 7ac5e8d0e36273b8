package cn.evrovel.pfdh;

import android.app.Application;
import cn.lanlelin.quicklibrary.utils.app.LibraryInitializer;

/**
 * The application named in the manifest.
 */
public class PfdhApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LibraryInitializer.init(this);
    }
}
