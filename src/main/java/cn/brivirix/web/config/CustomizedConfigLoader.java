package cn.brivirix.web.config;

import android.content.Context;

import cn.brivirix.web.loader.WebResourceLoader;

/**
 * Loads a customized H5 config file (the "custom_file" of the global info) into the web cache, so
 * that the pages read it from there.
 */
public class CustomizedConfigLoader {
    private static final CustomizedConfigLoader INSTANCE = new CustomizedConfigLoader();

    public static CustomizedConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url) {
        WebResourceLoader.getInstance().preload(context, url);
    }
}
