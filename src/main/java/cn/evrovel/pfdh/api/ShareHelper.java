/*
 * Runs the invite-sharing flow. It checks the cached app global info, builds an invite link that
 * carries the user's invite code, and shows a two-button ShareDialog whose confirm path shares to
 * QQ and whose cancel path shares to WeChat. Both paths first call AppFlowUtils.loadImage with the
 * image URL and link. The QQ path then reads a saved local file path from prefs, while the WeChat
 * path uses the Bitmap returned in the response. After a share, WishBallApi.shareApp reports it.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.util.encrypt.HashUtils;
import cn.evrovel.pfdh.data.model.AppGlobalInfoDto;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.ShareDialog;
import cn.evrovel.pfdh.listener.EventDispatcher;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.QqShareHelper;
import cn.evrovel.pfdh.util.WeChatHelper;
import cn.evrovel.pfdh.util.wishball.WishBallApi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareHelper {
    /**
     * 分享完成后的回调。
     */
    public interface ShareCallback {
        /**
         * Called only on the WeChat path, right after the bitmap is handed to the share call; the
         * QQ path never calls it.
         */
        void onComplete();
    }

    public static void startInviteShare(final Activity activity) {
        startInviteShareWithCallback(activity, null);
    }

    public static void startInviteShareWithCallback(final Activity activity, final ShareCallback callback) {
        // Each missing setting shows a toast and returns, so no dialog appears and the callback is
        // never called.
        AppGlobalInfoDto appGlobalInfoDto = GlobalInfoCache.getInstance().getAppGlobalInfo();
        if (appGlobalInfoDto == null) {
            ToastUtils.show("配置信息");
            return;
        }
        if (TextUtils.isEmpty(appGlobalInfoDto.getInviteH5Url())) {
            ToastUtils.show("邀请好友地址未配置");
            return;
        }
        if (TextUtils.isEmpty(appGlobalInfoDto.getInvitePictureUrl())) {
            ToastUtils.show("分享的图片未配置");
            return;
        }
        // 选择分享方式，邀请链接带上邀请码
        showShareChoice(activity, appGlobalInfoDto.getInvitePictureUrl(), String.format("%s?inviteCode=%s", appGlobalInfoDto.getInviteH5Url(), GlobalInfoCache.getInstance().getExclusiveInviteCode()), callback);
    }

    private static void shareImageToQq(final Activity activity, final String imageUrl, final String link) {
        AppFlowUtils.loadImage(activity, imageUrl, link, new HttpCallback() {

            @Override
            public void onSuccessResponse(Object response) {
                // The local path is looked up under the md5 of imageUrl concatenated with link,
                // the same pair passed to loadImage; the response object itself is not used here.
                String saveKey = HashUtils.md5(imageUrl + link);
                String saveLocalPath = PrefsUtils.getPhoneScopedString(activity, saveKey);
                QqShareHelper.getInstance().shareImageToQq(activity, saveLocalPath, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // On QQ completion, the EventDispatcher's registered callbacks run instead
                        // of the ShareCallback, and the share is then reported.
                        EventDispatcher.getInstance().notifyCallbacks();
                        LogUtils.log("shareImage onComplete");
                        WishBallApi.shareApp(activity);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        LogUtils.log("shareImage onError:" + uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.log("shareImage onCancel");
                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {

            }
        });
    }

    private static void shareImageToWeChat(final Activity activity, final String imageUrl, final String link, final ShareCallback callback) {
        // Without WeChat installed, this returns silently: no toast, no image load and no
        // callback.
        if (!WeChatHelper.getInstance().isWeChatInstalled()) {
            return;
        }
        AppFlowUtils.loadImage(activity, imageUrl, link, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // On this path the success response must be a Bitmap, unlike the QQ path, which
                // ignores the response.
                Bitmap bitmap = (Bitmap) response;
                WeChatHelper.getInstance().shareImage(bitmap, false);
                if (callback != null) {
                    callback.onComplete();
                }
                WishBallApi.shareApp(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {

            }
        });
    }

    private static void showShareChoice(final Activity activity, final String imageUrl, final String inviteLink, final ShareCallback callback) {
        BaseDialog chooseDialog = new ShareDialog(activity);
        // The dialog's confirm button leads to QQ and its cancel button to WeChat, so the two
        // buttons select a target rather than meaning yes and no.
        chooseDialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onConfirm() {
                // Qq图片分享
                shareImageToQq(activity, imageUrl, inviteLink);
            }

            @Override
            public void onCancel() {
                // 微信图片分享
                shareImageToWeChat(activity, imageUrl, inviteLink, callback);
            }
        });
        chooseDialog.show();
    }
}
