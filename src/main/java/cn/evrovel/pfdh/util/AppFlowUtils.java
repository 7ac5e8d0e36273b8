/*
 * Static helpers for app-level flows: deep-link and clipboard register codes, global-info and
 * interstitial-config requests that fill GlobalInfoCache, logout and account cancellation, channel
 * lookup from manifest metadata, tab styling, gallery picking, and reward and ad flows. Most
 * helpers send a request and act only in its success callback, leaving errors silent or just
 * dismissing LoadingDialog. loadImage starts a pipeline shared with ImageLoadCallback,
 * StreamSaveTask and BitmapDeliverTask. A pool thread saves the download to disk in
 * saveStreamToFile, addWatermark marks it, prefs keep its path under an MD5 cache key, and the
 * bitmap returns on the main thread.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.lanlelin.quicklibrary.base.app.SessionManager;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.permission.PermissionCallbacks;
import cn.lanlelin.quicklibrary.permission.PermissionRequest;
import cn.lanlelin.quicklibrary.util.clipboard.ClipboardUtils;
import cn.lanlelin.quicklibrary.util.encrypt.HashUtils;
import cn.lanlelin.quicklibrary.utils.common.FileUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.utils.common.MetaDataUtils;
import cn.lanlelin.quicklibrary.utils.common.PathUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.utils.image.BitmapUtils;
import cn.lanlelin.quicklibrary.utils.intent.IntentUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.AppApi;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.settings.Settings;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppGlobalInfoDto;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.BusinessGlobalInfoDto;
import cn.evrovel.pfdh.data.model.InterstitialAdConfig;
import cn.evrovel.pfdh.data.model.PageBean;
import cn.evrovel.pfdh.data.model.ParameterDto;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.ui.activity.WelcomeActivity;
import cn.evrovel.pfdh.dialog.SignInDialog;

import com.google.android.material.tabs.TabLayout;
import com.misano.library.utils.display.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppFlowUtils {

    /**
     * Shows the message as a toast only in debug builds; release builds drop it.
     */
    public static void logIfDebug(String log) {
        if (AppConfig.isDebug()) {
            ToastUtils.show(log);
        }
    }

    public static void gotoLoginOrMain(Activity activity) {
        // Without a sign-in today the sign-in dialog is shown; otherwise only the exchange red-tip
        // refresh runs, so this method starts no activity itself.
        if (!GlobalInfoCache.getInstance().hasSignedInToday()) {
            SignInDialog.showDialog(activity);
        } else {
            MallApi.refreshExchangeRedTip();
        }
    }

    public static void handleSchemeUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Links in the app's own scheme only clear the clipboard. If the metadata entry is
        // missing, getAppScheme returns an empty string and the prefix tested becomes just "://".
        if (url.startsWith(getAppScheme(activity) + "://")) {
            ClipboardUtils.clear(activity);
        } else if (url.contains("#register|") && url.endsWith("#")) {
            // text of the form "...#register|<code>#"
            TycoonApi.sendClipboardRegister(activity, url.substring(url.indexOf("#register|") + 10, url.length() - 1), url);
            // The code sent above starts 10 characters after "#register|" (its length) and stops
            // before the trailing '#'. For "ab#register|X7Q#", indexOf is 2, so substring(12, 15)
            // gives "X7Q". Text matching neither form stays on the clipboard.
            ClipboardUtils.clear(activity);
        }
    }

    public static String getAppScheme(Context context) {
        // A missing manifest meta-data entry gives an empty string rather than null, so callers
        // never receive null.
        Object data = MetaDataUtils.getMetaData(context, "APP_SCHEME_KEY");
        if (data == null) {
            return "";
        }
        return data.toString();
    }

    public static void fetchAppGlobalInfo(Context context) {
        // Two independent requests go out here. This one stores the app global info on success and
        // ignores errors, so an earlier cached value stays unchanged. AppApi.fetchGlobalInfo runs
        // right after without waiting for it.
        TycoonApi.getGlobalInfo(context, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                // The cast assumes the response wraps an AppGlobalInfoDto in its data field.
                AppResponseDto resp = (AppResponseDto) response;
                GlobalInfoCache.getInstance().setAppGlobalInfo((AppGlobalInfoDto) resp.data);
            }
        });
        AppApi.fetchGlobalInfo(context);
    }

    public static String getContactCustomerUrl() {
        BusinessGlobalInfoDto businessGlobalInfo = GlobalInfoCache.getInstance().getBusinessGlobalInfo();
        // Returns an empty string, never null, when the business info or its URL map is absent.
        if (businessGlobalInfo != null && businessGlobalInfo.getH5UrlMap() != null) {
            return businessGlobalInfo.getH5UrlByKey("contact_customer");
        }
        return "";
    }

    private static String getUmengChannel(Context context) {
        Object data = MetaDataUtils.getMetaData(context, "UMENG_CHANNEL");
        if (data == null) {
            return "";
        }
        return data.toString();
    }

    /**
     * A fresh object is built per call, starting at page 1 with 10 items per page, so a caller can
     * advance page on its own copy without affecting other queries.
     */
    public static ParameterDto createPageQuery() {
        ParameterDto dto = new ParameterDto();
        dto.pageQueryReq = new PageBean();
        dto.pageQueryReq.page = 1;
        dto.pageQueryReq.pageSize = 10;
        return dto;
    }

    public static void loadImage(Activity activity, String url, String info, HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The key hashes the URL plus the watermark text, so one image with two different texts is
        // cached as two files. A null info adds the text "null" to the hashed string.
        String cacheKey = HashUtils.md5(url + info);
        String path = PrefsUtils.getPhoneScopedString(activity, cacheKey);
        // A hit decodes on the calling thread and calls back synchronously with no loading dialog.
        // The stored file already carries the watermark, because addWatermark overwrites it.
        if (FileUtils.exists(path)) {
            Bitmap bitmap = BitmapUtils.decodeFile(path);
            if (callback != null) {
                callback.onSuccessResponse(bitmap);
            }
            return;
        }
        // ImageLoadCallback dismisses this on either outcome, before the file is written.
        LoadingDialog.show(activity, false);
        RequestBuilder request = RequestBuilder.newBuilder();
        request.setUrl(url);
        request.setCallback(new ImageLoadCallback(activity, cacheKey, url, info, callback));
        request.setTag(activity.toString());
        // Stream mode is requested because StreamSaveTask casts the success response to an
        // InputStream and copies it to disk.
        request.setStreamResponse(true);
        request.get();
    }

    /**
     * Runs on a pool thread through StreamSaveTask and writes into the Downloads directory, naming
     * the file cacheKey plus the URL's extension. It copies 2048 bytes at a time and stores the
     * path in prefs only after read returns -1 and the data is flushed, so a partial write never
     * gets its path recorded.
     */
    static void saveStreamToFile(Context context, String cacheKey, String url, InputStream inputStream) {
        FileOutputStream outputStream = null;
        byte[] b = new byte[2048];
        try {
            String rootDir = PathUtils.getDirPath(context, "Downloads");
            String fileName = cacheKey + "." + FileUtils.getExtension(url);
            String address = rootDir + File.separator + fileName;
            LogUtils.log("fileName: " + fileName + ",address: " + address);
            File file = new File(address);
            outputStream = new FileOutputStream(file);
            while (true) {
                int nByte = inputStream.read(b);
                if (nByte != -1) {
                    outputStream.write(b, 0, nByte);
                } else {
                    outputStream.flush();
                    PrefsUtils.setPhoneScopedString(context, cacheKey, address);
                    break;
                }
            }
        } catch (Exception e) {
            // a failed save leaves no path stored; callers check for the file
        } finally {
            // The response's input stream is closed here as well, so callers must not read it
            // afterwards.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
            }
        }
    }

    /**
     * Builds a QR code from info, scales it to a 35dp square and merges it onto the origin. The
     * result overwrites the file at address, so later cache hits in loadImage decode the marked
     * image.
     */
    static Bitmap addWatermark(String address, Bitmap origin, String info) {
        Bitmap qrCode = QrCodeUtil.createQrCode(info, 300);
        int size = DisplayUtils.dp2px(35.0f);
        Bitmap bitmap = BitmapUtils.mergeBitmap(origin, qrCode, 8388693, size, size);
        BitmapUtils.saveBitmap(bitmap, address);
        return bitmap;
    }

    public static String getChannel(Context context) {
        // The SDK channel is returned only when the metadata channel equals the literal checked in
        // isByteDance and the SDK value is non-empty. Otherwise the metadata channel is returned,
        // or an empty string if it is absent.
        String umengChannel = getUmengChannel(context);
        String byteChannel = com.bytedance.hume.readapk.HumeSDK.getChannel(context);
        if (isByteDance(context, umengChannel) && !TextUtils.isEmpty(byteChannel)) {
            return byteChannel;
        }
        return umengChannel;
    }

    public static boolean isByteDanceChannel(Context context) {
        String umengChannel = getUmengChannel(context);
        return isByteDance(context, umengChannel);
    }

    private static boolean isByteDance(Context context, String channel) {
        return "ByteDance".equals(channel);
    }

    public static void performLogout(final Activity activity) {
        // The dialog is dismissed on both outcomes; on error the user stays logged in and no local
        // state changes.
        LoadingDialog.show(activity, false);
        TycoonApi.logout(activity, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialog.dismiss();
                AppFlowUtils.logoutAndRestart(activity);
            }
        });
    }

    private static void logoutAndRestart(Activity activity) {
        // Login flag, account code and session are cleared, and the logout flag set, before
        // WelcomeActivity.start is called.
        PrefsUtils.setLogined(activity, false);
        PrefsUtils.setAccountCode(activity, null);
        SessionManager.getInstance().clear();
        PrefsUtils.setLogoutOrCancellation(activity, true);
        WelcomeActivity.start(activity);
    }

    public static void pickImageFromGallery(final Activity activity) {
        PermissionRequest helper = PermissionRequest.with(activity);
        // Only read access to external storage is requested; on denial or never-ask-again the
        // picker is not opened.
        helper.permissions("android.permission.READ_EXTERNAL_STORAGE");
        helper.setGuideToSettings(true);
        helper.setRationaleMessage(ResourceUtils.getString(R.string.permission_storage_choose_image));
        helper.setSettingsTitle(ResourceUtils.getString(R.string.permission_set_storage_title));
        helper.setCallback(new PermissionCallbacks.PermissionCallback() {
            @Override
            public void onPermissionGranted(Object tag, int id) {
                Intent intent = IntentUtils.pickImage();
                // The picked image returns through the activity's onActivityResult under request
                // code 1003, which the handler there must match.
                activity.startActivityForResult(intent, 1003);
            }

            @Override
            public void onPermissionDenied(Object tag, int id) {
            }

            @Override
            public void onPermissionNeverAskAgain(Object tag, int id) {
            }
        });
        helper.request();
    }

    public static void performAccountCancellation(final Activity activity) {
        // Same flow as performLogout, but against the account-cancellation endpoint; success ends
        // in the same local reset and restart.
        LoadingDialog.show(activity, false);
        TycoonApi.logoutAccount(activity, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialog.dismiss();
                AppFlowUtils.logoutAndRestart(activity);
            }
        });
    }

    public static void applyTabStyle(final Context context, TabLayout tabLayout, final int color) {
        // Selecting a tab swaps in a new TextView with the tab's text and the given color.
        // Unselecting removes it, so the tab returns to its default view. color is a resource id,
        // resolved on every selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = new TextView(context);
                textView.setTextSize(2, TypedValue.applyDimension(0, 17.0f, context.getResources().getDisplayMetrics()));
                textView.setTextColor(context.getResources().getColor(color));
                textView.setText(tab.getText());
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public static void applyDefaultTabStyle(Context context, TabLayout tabLayout) {
        applyTabStyle(context, tabLayout, R.color.text_white);
    }

    public static void trackPlayStart() {
        // The play event is posted only when Settings.enabled is false and sound effects are on;
        // otherwise nothing happens.
        if (!Settings.enabled) {
            boolean isSoundEffectEnabled = PrefsUtils.isSoundEffectEnabled(ResourceUtils.getContext());
            if (!isSoundEffectEnabled) {
                return;
            }
            EventPoster.postBgmEvent("play");
        }
    }

    public static void loadRewardData(final Activity activity) {
        // The video ad must succeed before the exit reward is requested. A failure at either step
        // is ignored and grants nothing locally.
        AdSdkUtil.playVideoAd(activity, "sp012", new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                TycoonApi.getExitReward(activity, new HttpCallback() {
                    @Override
                    public void onErrorResponse(ResponseBean errorResponse) {
                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        if (response == null) {
                            return;
                        }
                        // The payload is assumed to be a list of RewardVo; the same list is both
                        // shown to the user and applied to the cache.
                        List<RewardVo> rewardList = (List<RewardVo>) ((AppResponseDto) response).data;
                        List<RewardItemModel> list = RewardHelper.fromRewardList(rewardList);
                        RewardHelper.showRewardList(activity, "tp012", list, false, null);
                        Map<RewardType, Integer> rewardMap = new HashMap<>();
                        // The map is keyed by reward type, so a later entry of the same type
                        // replaces an earlier one: type A with 5 and then 3 leaves 3 applied.
                        for (RewardVo rewardVo : rewardList) {
                            rewardMap.put(RewardType.getRewardTypeByKey(rewardVo.getRewardKey()), rewardVo.getRewardNum());
                        }
                        GlobalInfoCache.getInstance().applyRewards(rewardMap);
                    }
                });
            }
        });
    }

    public static void showInterstitialAd(Activity activity, String pageKey) {
        // A missing or finishing activity gets no ad.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        InterstitialAdConfig.InterstitialAd interstitialAd = GlobalInfoCache.getInstance().getInterstitialAdByPageKey(pageKey);
        if (interstitialAd == null) {
            return;
        }
        // With the switch off nothing is shown, even if a probability is set.
        if (interstitialAd.isSwitchState()) {
            // probability is given out of 10000
            int probability = interstitialAd.getProbability();
            // calc is uniform over 1 to 10000 and the ad shows when calc <= probability. A value
            // of 2500 shows it about 25% of the time, 0 never, and 10000 or more every time.
            int calc = new Random().nextInt(10000) + 1;
            if (calc > probability) {
                return;
            }
            AdSdkUtil.showInterstitialAd2(activity, interstitialAd.getAdKey(), new HttpCallback() {
                @Override
                public void onErrorResponse(ResponseBean errorResponse) {
                    LogUtils.log("Interstitial ad load failed");
                }

                @Override
                public void onSuccessResponse(Object response) {
                    LogUtils.log("Interstitial ad load success");
                }
            });
        }
    }

    public static void fetchInterstitialConfig(Context context) {
        // On an error or a null response the previously cached config stays, and
        // showInterstitialAd keeps using it.
        TycoonApi.loadInterstitialAdConfig(context, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                AppResponseDto data = (AppResponseDto) response;
                InterstitialAdConfig config = (InterstitialAdConfig) data.data;
                GlobalInfoCache.getInstance().setInterstitialAdConfig(config);
            }
        });
    }
}
