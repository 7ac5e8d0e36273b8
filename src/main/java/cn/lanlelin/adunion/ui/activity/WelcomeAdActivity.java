/*
 * Splash screen that asks the ad server which ad serves the splash position and, when the answer
 * names a TopOn placement, shows TopOn's splash ad in the container. Every outcome handled here
 * (ads switched off, server error, unsupported answer, load timeout, no ad, dismissal) ends in
 * openMain, which starts the main screen at most once and finishes this screen. showSplash is
 * static and is also used by the test screen with its own container and end action.
 */
package cn.lanlelin.adunion.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.AdRequestManager;
import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * 开屏广告：展示开屏广告（广告服务器给出的TopOn广告位），结束或失败后进入主页
 */
public class WelcomeAdActivity extends AppCompatActivity {
    /**
     * 开屏广告位
     */
    public static final String SPLASH_AD_KEY = "kp001";

    /**
     * Set by the first openMain, since several of the paths above can reach it.
     */
    private boolean mainOpened;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WelcomeAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_ad);
        final ViewGroup container = findViewById(R.id.splash_container);
        // With ads or the splash switched off, no request is made and the main screen opens at
        // once.
        if (!AdSdkConfig.adEnabled || !AdSdkConfig.enableSplash) {
            openMain();
            return;
        }
        RequestBuilder request = RequestBuilder.newBuilder();
        // Tagged with this activity's toString, the same tag the request registry drops when an
        // activity is destroyed.
        request.setTag(toString());
        request.setJsonParams(AdReporter.buildRequestBody(this, SPLASH_AD_KEY, 1));
        request.setCallback(new HttpCallback() {
            @Override
            public void onSuccessResponse(Object rsp) {
                AdunionResponseDto response = (AdunionResponseDto) rsp;
                AdFlowVo vo = response == null ? null : (AdFlowVo) response.data;
                // Only a TopOn answer with a non-empty code id is shown; any other league is
                // logged by name and the main screen opens.
                if (vo == null || TextUtils.isEmpty(vo.leagueCodeId) || !vo.isTopOnLeagueType()) {
                    AdLog.log("开屏不支持," + (vo == null ? null : AdLog.getLeagueName(vo.leagueType)));
                    openMain();
                    return;
                }
                // Spaces around the code id are removed before it is used as the placement id.
                showSplash(WelcomeAdActivity.this, container, vo.leagueCodeId.trim(), SPLASH_AD_KEY, new Runnable() {
                    @Override
                    public void run() {
                        openMain();
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                openMain();
            }
        });
        AdRequestManager.getInstance().execute(request);
    }

    /**
     * Loads TopOn's splash ad for codeId into container; done runs when it is over or has failed.
     */
    public static void showSplash(final Activity activity, final ViewGroup container, final String codeId, final String adKey, final Runnable done) {
        // The one-slot array lets the listener, which is built before the ad exists, reach the ad
        // so it can show it.
        final ATSplashAd[] splash = new ATSplashAd[1];
        splash[0] = new ATSplashAd(activity, codeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // Each listener event is reported with its own event code: 6 loaded, 7 no ad with
                // the error text, 3 shown, 4 clicked.
                AdReporter.report(activity, codeId, 8, 1, adKey, 6, null, null, null);
                // When loading reports a timeout, the ad is skipped and done runs; otherwise the
                // loaded ad is shown in the container.
                if (isTimeout) {
                    done.run();
                } else {
                    splash[0].show(activity, container);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                AdReporter.report(activity, codeId, 8, 1, adKey, 7, null, adError.getFullErrorInfo(), null);
                done.run();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                AdReporter.report(activity, codeId, 8, 1, adKey, 3, null, null, null);
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                AdReporter.report(activity, codeId, 8, 1, adKey, 4, null, null, null);
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                // A splash that was shown ends with its dismissal, which runs done.
                done.run();
            }
        });
        splash[0].loadAd();
    }

    private void openMain() {
        // Prevents a second start of the main screen and any start from an activity that is
        // already finishing.
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        MainActivity.start(this);
        finish();
    }
}
