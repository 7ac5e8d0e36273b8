package cn.evrovel.pfdh.util.init;

import android.app.Application;
import android.content.Context;

import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.QqShareHelper;
import cn.evrovel.pfdh.util.WeChatHelper;
import cn.lanlelin.adunion.AdUnionManager;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Sets up the outside SDKs. initSdks runs at every start, before the user agreement, so it only
 * pre-initialises what collects no device data; setup runs once the agreement is accepted.
 */
public class ThirdAppUtil {

    /** Umeng's pre-init; the app key comes from the UMENG_APPKEY meta-data. */
    public static void initSdks(Application application) {
        UMConfigure.preInit(application, null, AppFlowUtils.getChannel(application));
    }

    /** Umeng analytics and push, WeChat, QQ and the ad layer, in that order. */
    public static void setup(Context context) {
        Application application = (Application) context.getApplicationContext();
        String channel = AppFlowUtils.getChannel(application);
        UMConfigure.init(application, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        PushAgent.getInstance(application).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.log("push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.log("push register failed: " + code + " " + message);
            }
        });
        WXAPIFactory.createWXAPI(application, WeChatHelper.getAppId(), true).registerApp(WeChatHelper.getAppId());
        QqShareHelper.getInstance().init(application);
        AdUnionManager.init(application, channel);
        AdSdkConfig.localAdEnabled = PrefsUtils.isAdIgnored(AdSdkConfig.localAdEnabled);
    }
}
