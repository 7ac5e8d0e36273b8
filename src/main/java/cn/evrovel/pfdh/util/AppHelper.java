/*
 * Gathers static app-level helpers: start-up initialisation of libraries and SDKs, and a delayed
 * launch-data fetch whose result is handed to AppFlowUtils as a scheme URL. It also holds
 * release-channel checks based on AppFlowUtils.getChannel, and memory trimming through Glide plus
 * garbage-collection requests.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.app.LibraryInitializer;
import cn.lanlelin.quicklibrary.utils.common.AppUtils;
import cn.lanlelin.quicklibrary.utils.loader.LaunchDataLoader;
import cn.evrovel.pfdh.util.init.ApiInit;
import cn.evrovel.pfdh.util.init.ThirdAppUtil;

import com.bumptech.glide.Glide;
import com.llew.huawei.verifier.LoadedApkHuaWei;

public class AppHelper
{
    public static boolean initDone;

    public static void scheduleConfigFetch(Activity activity, Handler handler) {
        // The fetch starts 300 ms later on the handler's thread; failures are ignored.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LaunchDataLoader.load(activity, new HttpCallback()
                {
                    @Override
                    public void onSuccessResponse(Object o)
                    {
                        // The success payload must be a String, or this cast throws.
                        String data = (String) o;
                        AppFlowUtils.handleSchemeUrl(activity, data);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean bean)
                    {

                    }
                });
            }
        }, 300);
    }


    /**
     * 初始化快速库
     */
    public static void initQuickLibrary(Context context) {
        LibraryInitializer.init(context);
    }

    public static void initApp(Context context) {
        // The app context is cast to Application, so ResourceUtils must already hold the
        // Application instance.
        LoadedApkHuaWei.hookHuaWeiVerifier((Application) ResourceUtils.getAppContext());
        LibraryInitializer.init(context);
        ApiInit.initAppServices(context);
        ThirdAppUtil.setup(context);
        // Android P 起，非主进程需要使用独立的 WebView 数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, each process using WebView needs its own data directory. The suffix
            // must be set before any WebView is used in that process; a thrown exception is
            // swallowed so start-up continues.
            if (!AppUtils.isMainProcess(context)) {
                try {
                    WebView.setDataDirectorySuffix(AppUtils.getProcessName(context));
                } catch (Exception e) {
                }
            }
        }
    }

    /** 是否是华为发行版本 */
    public static boolean isHuawei(Context context) {
        // The literal comes first in equals, so a null channel simply yields false.
        return "huawei".equals(AppFlowUtils.getChannel(context));
    }

    /** 是否是腾讯发行版本 */
    public static boolean isTencent(Context context) {
        // True only when ads are disabled and the channel is "tengxun".
        return !AdSdkConfig.adEnabled && "tengxun".equals(AppFlowUtils.getChannel(context));
    }

    /** 是否是vivo发行版本 */
    public static boolean isVivo(Context context) {
        return "vivo".equals(AppFlowUtils.getChannel(context));
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }

    public static void initThirdParty(Application application) {
        // 初始化各种第三方SDK
        ThirdAppUtil.initSdks(application);
        // 初始化各类HTTP客户端
        ApiInit.initHttpClient(application);
    }

    public static void releaseMemory(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
        // 系统进行堆栈的回收
        System.gc();
        // 执行待终结对象的finalize方法
        System.runFinalization();
        // The gc and runFinalization calls are only requests; the runtime may ignore them.
        Runtime.getRuntime().gc();
    }

    public static void reportEvent(Context context, String event) {
    }

}
