/*
 * A test screen that shows each kind of ad with test placement ids and writes every outcome into
 * one text line under the buttons. Videos go through AdUnionManager.playVideo with a new network
 * adapter, interstitials are shown only after they load, banner and feed ads are preloaded and
 * then shown in the container, and the splash runs through WelcomeAdActivity.showSplash in that
 * same container. The placement ids are static fields set from outside; an unset one is passed on
 * as null. One container ad is kept at a time, and clearContainer destroys it before another one
 * is shown and when the screen closes.
 */
package cn.lanlelin.adunion.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.lanlelin.adunion.AdCallbacks;
import cn.lanlelin.adunion.AdUnionManager;
import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.ads.interstitial.InterstitialAdPlatform;
import cn.lanlelin.adunion.ads.interstitial.TTUnionInterstitialAd;
import cn.lanlelin.adunion.ads.interstitial.TopOnInterstitialAd;
import cn.lanlelin.adunion.network.adapter.AdNetworkAdapter;
import cn.lanlelin.adunion.network.adapter.RewardVideoAdapter;
import cn.lanlelin.adunion.network.adapter.TTRewardAdapter;
import cn.lanlelin.adunion.network.adapter.TopOnInterstitialAdapter;
import cn.lanlelin.adunion.topon.AdAdapter;
import cn.lanlelin.adunion.topon.AdLoadCallback;
import cn.lanlelin.adunion.topon.ToponFeedNativeBanner;
import cn.lanlelin.adunion.topon.ToponNativeBanner;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * 广告测试页：用测试广告位id逐一展示各类广告，结果显示在按钮下方
 */
public class AdTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Passed wherever an ad position of the app is expected, so every test show uses this one
     * fixed position.
     */
    private static final String TEST_AD_KEY = "test";

    /**
     * Placement ids per network and ad kind; each button reads the one for its own ad.
     */
    public static String topOnRewardVideoId;
    public static String topOnInterstitialId;
    public static String topOnFeedId;
    public static String topOnSplashId;
    public static String topOnBannerId;
    public static String topOnFullScreenVideoId;
    public static String ksRewardVideoId;
    public static String ksInterstitialId;
    public static String ksFeedId;
    public static String ksSplashId;
    public static String ksBannerId;
    public static String ksFullScreenVideoId;
    public static String gdtRewardVideoId;
    public static String gdtInterstitialId;
    public static String gdtFeedId;
    public static String gdtSplashId;
    public static String gdtBannerId;
    public static String gdtFullScreenVideoId;
    public static String ttAppId;
    public static String ttBannerId;
    public static String ttInterstitialId;
    public static String ttFeedId;
    public static String ttRewardVideoId;
    public static String ttFullScreenVideoId;

    private TextView resultText;
    private FrameLayout adContainer;
    /**
     * The banner or feed ad now in the container, kept so it can be destroyed before another
     * replaces it or when the screen closes.
     */
    private AdAdapter shownAd;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AdTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test);
        resultText = findViewById(R.id.tv_ad_result);
        adContainer = findViewById(R.id.fl_ad_container);
        // All these buttons share this activity as click listener, and onClick tells them apart by
        // view id.
        int[] buttons = {R.id.btn_reward_video, R.id.btn_full_screen_video, R.id.btn_tt_reward_video, R.id.btn_interstitial,
                R.id.btn_tt_interstitial, R.id.btn_banner, R.id.btn_feed, R.id.btn_splash};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reward_video) {
            // Each press builds a new adapter, so no load state carries over from an earlier
            // press.
            playVideo("TopOn 激励视频", new RewardVideoAdapter(), topOnRewardVideoId);
        } else if (id == R.id.btn_full_screen_video) {
            playVideo("TopOn 全屏视频", new TopOnInterstitialAdapter(), topOnFullScreenVideoId);
        } else if (id == R.id.btn_tt_reward_video) {
            playVideo("穿山甲聚合 激励视频", new TTRewardAdapter(), ttRewardVideoId);
        } else if (id == R.id.btn_interstitial) {
            showInterstitial("TopOn 插屏", new TopOnInterstitialAd(), topOnInterstitialId);
        } else if (id == R.id.btn_tt_interstitial) {
            showInterstitial("穿山甲聚合 插屏", new TTUnionInterstitialAd(), ttInterstitialId);
        } else if (id == R.id.btn_banner) {
            showInContainer("TopOn Banner", new ToponNativeBanner(), topOnBannerId);
        } else if (id == R.id.btn_feed) {
            showInContainer("TopOn 信息流", new ToponFeedNativeBanner(), topOnFeedId);
        } else if (id == R.id.btn_splash) {
            // The splash draws into the same container, so any banner or feed ad is destroyed
            // first.
            clearContainer();
            showResult("TopOn 开屏", "加载中");
            // The runnable runs when the splash is dismissed, reports a load timeout or has no ad,
            // and here only marks the test as ended.
            WelcomeAdActivity.showSplash(this, adContainer, topOnSplashId, TEST_AD_KEY, new Runnable() {
                @Override
                public void run() {
                    showResult("TopOn 开屏", "结束");
                }
            });
        }
    }

    private void playVideo(String name, AdNetworkAdapter adapter, String codeId) {
        showResult(name, "加载中");
        // A successful video is shown as a reward gained; a failure shows the error code and
        // description.
        AdUnionManager.getInstance().playVideo(this, adapter, codeId, TEST_AD_KEY, resultCallback(name, "获得奖励"));
    }

    private void showInterstitial(final String name, final InterstitialAdPlatform ad, String codeId) {
        showResult(name, "加载中");
        // show is called only from onLoaded, so on this path an interstitial is shown only after
        // it has loaded.
        ad.loadAd(this, codeId, new AdCallbacks.LoadListener() {
            @Override
            public void onLoaded() {
                ad.show(AdTestActivity.this, TEST_AD_KEY, resultCallback(name, "已关闭"));
            }

            @Override
            public void onFailed() {
                showResult(name, "加载失败");
            }
        });
    }

    private void showInContainer(final String name, final AdAdapter ad, String codeId) {
        // The previous ad is destroyed before shownAd is overwritten, since afterwards nothing
        // here refers to it.
        clearContainer();
        // Stored before loading starts, so closing the screen while the ad still loads destroys it
        // too.
        shownAd = ad;
        showResult(name, "加载中");
        ad.preload(this, codeId, new AdLoadCallback() {
            @Override
            public void onLoadSuccess() {
                ad.show(AdTestActivity.this, adContainer, TEST_AD_KEY, new AdCallbacks.AdEventListener() {
                    @Override
                    public void onAdShow() {
                        showResult(name, "展示");
                    }

                    @Override
                    public void onAdClose() {
                        showResult(name, "已关闭");
                    }

                    @Override
                    public void onAdError(String message) {
                        showResult(name, message);
                    }
                });
            }

            @Override
            public void onLoadFail() {
                showResult(name, "加载失败");
            }
        });
    }

    /**
     * Shared by videos and interstitials: success writes the given word, failure the error code
     * and description from the response bean.
     */
    private HttpCallback resultCallback(final String name, final String success) {
        return new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                showResult(name, success);
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                showResult(name, "失败 " + bean.getErrorCode() + " " + bean.getErrorDesc());
            }
        };
    }

    /**
     * With no ad shown this only empties the container.
     */
    private void clearContainer() {
        if (shownAd != null) {
            shownAd.destroy();
            shownAd = null;
        }
        adContainer.removeAllViews();
    }

    private void showResult(String name, String result) {
        resultText.setText(name + "：" + result);
    }

    @Override
    protected void onDestroy() {
        // Destroys the container ad before the activity's views go away.
        clearContainer();
        super.onDestroy();
    }
}
