/*
 * Sets up the ad SDKs at app start and plays rewarded and full-screen videos for app ad positions.
 * Each play calls requestFlow, which asks the ad server for the position's flow and maps its
 * league to an AdNetworkAdapter. The adapter preloads the video for the code id and then shows it,
 * while a VideoResult turns the adapter's callbacks into one answer on the app's HttpCallback.
 * preloadVideo can load a rewarded video ahead; the next rewarded playVideo takes it and shows it
 * without asking the server. The preloaded and preloading fields live on the one shared instance
 * and are read and written from the callbacks.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.config.SdkInitializer;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.network.adapter.AdNetworkAdapter;
import cn.lanlelin.adunion.network.adapter.PreloadListener;
import cn.lanlelin.adunion.network.adapter.RewardVideoAdapter;
import cn.lanlelin.adunion.network.adapter.RewardVideoCallback;
import cn.lanlelin.adunion.network.adapter.TTRewardAdapter;
import cn.lanlelin.adunion.network.adapter.TopOnInterstitialAdapter;
import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;

/**
 * 广告联盟管理：启动时初始化广告SDK；按广告位播放激励视频和全屏视频（广告服务器给出联盟和广告位id，
 * 对应的 AdNetworkAdapter 加载并播放）；保存当前视频广告的eCPM（加载时设置，关闭时归零）。
 */
public class AdUnionManager {
    /**
     * Created eagerly; every caller shares this one instance and its preload state.
     */
    private static final AdUnionManager instance = new AdUnionManager();

    /**
     * A rewarded video loaded ahead by preloadVideo. The next rewarded play shows it.
     */
    private AdNetworkAdapter preloaded;
    /**
     * True from the start of preloadVideo until its flow or load answers; together with preloaded
     * it keeps a second preload from starting.
     */
    private boolean preloading;
    private double ecpm;

    private AdUnionManager() {
    }

    public static AdUnionManager getInstance() {
        return instance;
    }

    /**
     * Sets the ad layer up when the app starts: the channel, the platforms (6, the TT union,
     * brings 1, 2 and 7; 8 is TopOn), their SDKs, TopOn, then the channel's ad positions.
     * AdSdkConfig.appKey/appSecret (TopOn) and gdtAppId/toutiaoAppId are set before, if used.
     */
    public static void init(Application application, String channel) {
        // Set first because loadChannelInfo and every request body built by AdReporter read
        // AdSdkConfig.channel.
        AdSdkConfig.channel = channel;
        // The leagues enabled here are the ones that isPlatformEnabled later lets requestFlow and
        // AdLoader build adapters for.
        AdSdkConfig.enablePlatforms(AdFlowVo.LEAGUE_TT_UNION, AdFlowVo.LEAGUE_TOPON);
        AdSdkConfig.initPlatforms(application);
        // When the app disables the ad SDK, SDK setup is skipped but the channel info is still
        // requested.
        if (!AppConfig.isAdSdkDisabled()) {
            // The last flag is read only after enablePlatforms and initPlatforms have run, so it
            // reflects the platforms set just above.
            SdkInitializer.init(application, AdSdkConfig.appKey, AdSdkConfig.appSecret, AdSdkConfig.isPlatformEnabled(AdFlowVo.LEAGUE_TT));
        }
        // The request is posted and init returns without waiting for the answer.
        AdRequestManager.getInstance().loadChannelInfo(application);
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * Loads a rewarded video ahead, unless one is loaded or loading.
     */
    public void preloadVideo(final Activity activity) {
        if (preloaded != null || preloading) {
            return;
        }
        preloading = true;
        // With a null position and fullScreen false, the request asks for ad type 5 with no ad
        // key.
        requestFlow(activity, null, false, new FlowListener() {
            @Override
            public void onFlow(final AdNetworkAdapter adapter, String codeId) {
                adapter.preloadVideo(activity, codeId, new PreloadListener() {
                    @Override
                    public void onLoaded() {
                        preloading = false;
                        // Set only on success; every failure path just clears preloading, so a
                        // later call can try again.
                        preloaded = adapter;
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        preloading = false;
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                preloading = false;
            }
        });
    }

    /**
     * Plays the video of the app's position: a full-screen video, or a rewarded one (the preloaded
     * one if there is one). The callback gets exactly one answer: onSuccessResponse(position)
     * once the video has earned its reward, otherwise onErrorResponse.
     */
    public void playVideo(final Activity activity, final String position, boolean fullScreen, final HttpCallback callback) {
        // Full-screen plays never use the preloaded video. A rewarded play clears the field before
        // showing, so the same video is not shown twice, and it shows that video under this call's
        // position.
        if (!fullScreen && preloaded != null) {
            AdNetworkAdapter adapter = preloaded;
            preloaded = null;
            // Nothing here starts a new preload; the slot stays empty until preloadVideo is called
            // again.
            adapter.showVideo(activity, position, null, new VideoResult(activity, position, callback));
            return;
        }
        // The dialog stays up across the server request and the network load; each path below
        // dismisses it before answering.
        LoadingDialog.show(activity, false);
        requestFlow(activity, position, fullScreen, new FlowListener() {
            @Override
            public void onFlow(AdNetworkAdapter adapter, String codeId) {
                // Hands over to the five-argument overload, which dismisses the dialog on load
                // success or failure.
                playVideo(activity, adapter, codeId, position, callback);
            }

            @Override
            public void onFailed(int code, String message) {
                LoadingDialog.dismiss();
                // A fresh VideoResult delivers the flow error in the same form as a show error.
                new VideoResult(activity, position, callback).onError(code, message);
            }
        });
    }

    /**
     * Loads the network's video for its code id and plays it for the app's position.
     */
    public void playVideo(final Activity activity, final AdNetworkAdapter adapter, String codeId, final String position, HttpCallback callback) {
        // Made before loading, so that load errors and show callbacks share one answered flag and
        // the app gets a single answer.
        final VideoResult result = new VideoResult(activity, position, callback);
        adapter.preloadVideo(activity, codeId, new PreloadListener() {
            @Override
            public void onLoaded() {
                LoadingDialog.dismiss();
                adapter.showVideo(activity, position, null, result);
            }

            @Override
            public void onFailed(int code, String message) {
                LoadingDialog.dismiss();
                result.onError(code, message);
            }
        });
    }

    /**
     * Asks the ad server which league serves the position, and makes that league's adapter.
     */
    private void requestFlow(Activity activity, String position, final boolean fullScreen, final FlowListener listener) {
        RequestBuilder request = RequestBuilder.newBuilder();
        request.setTag(activity.toString());
        // The position is sent as the ad key, with ad type 4 for a full-screen video and 5 for a
        // rewarded one.
        request.setJsonParams(AdReporter.buildRequestBody(activity, position, fullScreen ? 4 : 5));
        request.setCallback(new HttpCallback() {
            @Override
            public void onSuccessResponse(Object rsp) {
                AdunionResponseDto response = (AdunionResponseDto) rsp;
                AdFlowVo vo = response == null ? null : (AdFlowVo) response.data;
                // A null answer, null data or an empty code id fails with code -1 before the
                // league is looked at.
                if (vo == null || TextUtils.isEmpty(vo.leagueCodeId)) {
                    listener.onFailed(-1, "no ad flow");
                    return;
                }
                AdNetworkAdapter adapter = null;
                // Example: an enabled TopOn league gives TopOnInterstitialAdapter for a
                // full-screen video and RewardVideoAdapter otherwise, and an enabled TT union
                // gives TTRewardAdapter for a rewarded video only. A TT union full-screen request,
                // a disabled league or any other league leaves the adapter null.
                if (AdSdkConfig.isPlatformEnabled(vo.leagueType)) {
                    if (vo.isTopOnLeagueType()) {
                        adapter = fullScreen ? new TopOnInterstitialAdapter() : new RewardVideoAdapter();
                    } else if (vo.isTTUnionLeagueType() && !fullScreen) {
                        adapter = new TTRewardAdapter();
                    }
                }
                // An unsupported league is logged as an error and fails with code -1 and the
                // league's name.
                if (adapter == null) {
                    String msg = "Video不支持," + AdLog.getLeagueName(vo.leagueType);
                    AdLog.logError(-1, msg);
                    listener.onFailed(-1, msg);
                    return;
                }
                // The adapter gets the code id trimmed of surrounding whitespace.
                listener.onFlow(adapter, vo.leagueCodeId.trim());
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // A network or server error passes the library's error code and description
                // straight through.
                listener.onFailed(responseBean.getErrorCode(), responseBean.getErrorDesc());
            }
        });
        AdRequestManager.getInstance().execute(request);
    }

    /**
     * Each requestFlow call answers exactly one of these two methods.
     */
    private interface FlowListener {
        void onFlow(AdNetworkAdapter adapter, String codeId);

        void onFailed(int code, String message);
    }

    /**
     * Turns one show's adapter callbacks into the app's single answer: the reward bill (verified
     * TopOn video) or the close (GroMore, unverified, full screen) is success; an error is failure.
     */
    private static class VideoResult implements RewardVideoCallback {
        private final Activity activity;
        private final String position;
        private final HttpCallback callback;
        /**
         * Set by whichever of onAdClose or onError comes first; later calls to either are ignored,
         * so a bill followed by a close still gives one success.
         */
        private boolean answered;

        VideoResult(Activity activity, String position, HttpCallback callback) {
            this.activity = activity;
            this.position = position;
            this.callback = callback;
        }

        @Override
        public void onAdShow() {
            AdLog.log("video show " + position);
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onSkippedVideo() {
            AdLog.log("video skipped " + position);
        }

        @Override
        public void reportBill(String info, String reportingId) {
            // Sends the bill as a type-5 report keyed by the position, then answers success at
            // once without waiting for the close.
            AdReporter.reportBill(activity, position, info, reportingId);
            onAdClose();
        }

        @Override
        public void onAdClose() {
            if (answered) {
                return;
            }
            answered = true;
            if (callback != null) {
                // On success the app receives the position string as the response object.
                callback.onSuccessResponse(position);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (answered) {
                return;
            }
            answered = true;
            // Logged even when there is no callback to inform.
            AdLog.logError(code, "video " + position + ": " + message);
            if (callback != null) {
                // Example: a flow with no code id reaches the app as a ResponseBean with code -1
                // and the message "no ad flow".
                ResponseBean bean = ResponseBean.create();
                bean.setErrorCode(code);
                bean.setErrorDesc(message);
                callback.onErrorResponse(bean);
            }
        }
    }
}
