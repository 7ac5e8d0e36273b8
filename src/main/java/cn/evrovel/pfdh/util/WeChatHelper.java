/*
 * Wraps the WeChat open SDK behind a lazily created singleton that holds one IWXAPI, built with
 * the app id from string resources. Each public action first calls isWeChatInstalled, which shows
 * a toast and stops the action when the app is missing. Otherwise the action builds a request
 * object and hands it to sendReq without waiting for a reply.
 */
package cn.evrovel.pfdh.util;

import android.graphics.Bitmap;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.utils.image.BitmapUtils;
import cn.evrovel.pfdh.R;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {
    private IWXAPI api;

    private WeChatHelper() {
        if (null == api) {
            api = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), getAppId());
        }
    }

    public static String getAppId() {
        return ResourceUtils.getString(R.string.wechat_appid);
    }

    private String buildTransactionId(final String type) {
        // Gives each request a distinct transaction string: the type, such as "img", followed by
        // the current millisecond count, or just the count when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static WeChatHelper instance;


    public static WeChatHelper getInstance() {
        if (null == instance) {
            synchronized (WeChatHelper.class) {
                if (null == instance) {
                    instance = new WeChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 判断微信是否安装
     */
    public boolean isWeChatInstalled() {
        // Besides returning the answer, a false result also shows the not-installed toast, so
        // callers need not show their own.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(ResourceUtils.getString(R.string.no_weixin));
            return false;
        }
        return true;
    }

    /**
     * 小程序
     *
     * @param username 原始id [WXLaunchMiniProgram.USERNAME_PREVIEW]
     */
    public void launchMiniProgram(String username, String path) {
        if (!isWeChatInstalled()) return;

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar".
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * @param toTimeline 是否分享到朋友圈,(分享到朋友圈的是true)
     */
    public boolean shareImage(final Bitmap bitmap, final boolean toTimeline) {
        if (!isWeChatInstalled()) {
            return false;
        }
        // A null bitmap still builds the image and message objects, but the null check below
        // returns false before anything is sent.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        if (null != bitmap) {
            // The 56 by 100 thumbnail is made before the source bitmap is recycled, so the caller
            // must not use that bitmap after this call.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 56, 100, true);
            bitmap.recycle();
            msg.thumbData = BitmapUtils.toByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("img");
            req.message = msg;
            // toTimeline true picks the timeline scene; false sends to a chat session.
            req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
            return true;
        }
        return false;
    }


    /**
     * 第一步:发送登录授权请求
     */
    public void sendLoginAuth() {
        if (!isWeChatInstalled()) return;
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the snsapi_userinfo scope with a fixed state string; this method only sends the
        // request and returns nothing.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

}
