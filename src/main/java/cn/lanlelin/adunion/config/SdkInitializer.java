/*
 * Starts ATSDK with the given app key and secret, then tags traffic with AdSdkConfig.channel and a
 * sub-channel chosen by useCsj. AdSdkConfig.channel must be set before this call, since it is read
 * only here.
 */
package cn.lanlelin.adunion.config;

import android.content.Context;

import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.anythink.china.api.ATChinaSDKHandler;
import com.anythink.core.api.ATSDK;

/**
 * TopOn SDK初始化
 */
public class SdkInitializer {

  public static void init(Context context, String appKey, String appSecret, boolean useCsj) {
    ATChinaSDKHandler.setAllowUseMdidSDK(false);
    //聚合网络日志开关
    ATSDK.setNetworkLogDebug(AppConfig.isDebug());
    LogUtils.log("TopOn SDK version: " + ATSDK.getSDKVersionName());
    // The integration check and init both receive the application context derived from context,
    // whichever Context the caller passes.
    ATSDK.integrationChecking(context.getApplicationContext());
    //初始化
    ATSDK.init(context.getApplicationContext(), appKey, appSecret);
    //配置渠道
    ATSDK.setChannel(AdSdkConfig.channel);
    // useCsj true sets the sub-channel "bytedance" and false sets "default"; both branches log the
    // pair.
    if (useCsj) {
      ATSDK.setSubChannel("bytedance");
      LogUtils.log("setSubChannel:bytedance,setChannel:" + AdSdkConfig.channel);
    } else {
      ATSDK.setSubChannel("default");
      LogUtils.log("setSubChannel:default,setChannel:" + AdSdkConfig.channel);
    }
  }

}
