package cn.evrovel.pfdh;

import android.app.Application;

/**
 * The application named in the manifest.
 */
public class PfdhApplication extends Application {
}
