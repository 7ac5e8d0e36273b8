/*
 * Shows the about screen: a version label, two switches tied to push notifications, links to the
 * user agreement and privacy policy, and an ad area. onCreate sets the layout and calls initViews
 * before loadAd, because loadAd passes in the two ad containers that initViews looks up. Once the
 * AdLoader exists, it follows the activity through onResume, onPause, onStop and onDestroy. Clicks
 * on the back arrow, logo and both agreement buttons all reach onClick, which picks the action by
 * view id.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdLoader;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.widget.ItemSwitchView;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.brivirix.web.WebLinkHelper;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class AboutActivity extends BaseActivity {

    /**
     * Ad host views, found in initViews and passed to the AdLoader in loadAd; both are null until
     * initViews has run.
     */
    private FrameLayout expressContainer;
    private ViewGroup bannerContainer;
    /**
     * Created on the first loadAd call and stays null if no load happens, which is why every
     * lifecycle hook checks it for null.
     */
    private AdLoader adController;

    /**
     * Pads the title bar for the status bar, caches both ad containers, registers this activity as
     * click listener for four views, and connects the two switches to their saved preferences and
     * to the push agent.
     */
    private void initViews() {
        ViewUtils.addStatusBarPadding(findViewById(R.id.view_title));
        expressContainer = findViewById(R.id.express_container);
        bannerContainer = findViewById(R.id.banner_feed_ad_contain);

        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("V" + "1.7.41");

        // Each id registered here needs a matching case in onClick; a view without a case falls
        // through that switch and does nothing beyond the base handler.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        findViewById(R.id.btn_user_protocol).setOnClickListener(this);

        ItemSwitchView switchView1 = findViewById(R.id.switch_notice);
        switchView1.setLabText("个性化推荐");
        // Each toggle first stores the new state in preferences and then asks the push agent to
        // change. The result callbacks only log, so the stored flag keeps the new value whether
        // the enable or disable succeeds or fails.
        switchView1.setDelegate(new ItemSwitchView.SwitchDelegate() {
            @Override
            public void open() {
                PrefsUtils.setPushSwitchOpen(activity, true);
                PushAgent.getInstance(activity).enable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.log("Push enable onSuccess");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.log(String.format("Push enable onFailure ,%s,%s", errorCode, errorMsg));
                    }
                });
            }

            @Override
            public void close() {
                PrefsUtils.setPushSwitchOpen(activity, false);
                PushAgent.getInstance(activity).disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.log("Push disable onSuccess");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.log(String.format("Push disable onFailure ,%s,%s", errorCode, errorMsg));
                    }
                });
            }
        });
        // Shows the saved state once the delegate is in place.
        switchView1.setSwitch(PrefsUtils.isPushSwitchOpen(activity));

        // This switch keeps its own preference flag, separate from the first switch, but drives
        // the same push agent. Turning either switch on enables push, and turning either off
        // disables it.
        ItemSwitchView switchView2 = findViewById(R.id.switch_push);
        switchView2.setLabText("推送");
        switchView2.setDelegate(new ItemSwitchView.SwitchDelegate() {
            @Override
            public void open() {
                PrefsUtils.setPush2SwitchOpen(activity, true);
                PushAgent.getInstance(activity).enable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.log("Push enable onSuccess");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.log(String.format("Push enable onFailure ,%s,%s", errorCode, errorMsg));
                    }
                });
            }

            @Override
            public void close() {
                PrefsUtils.setPush2SwitchOpen(activity, false);
                PushAgent.getInstance(activity).disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.log("Push disable onSuccess");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.log(String.format("Push disable onFailure ,%s,%s", errorCode, errorMsg));
                    }
                });
            }
        });
        switchView2.setSwitch(PrefsUtils.isPush2SwitchOpen(activity));

        // The vivo-only block is shown only when the device check passes; on other devices it
        // keeps whatever visibility the layout gives it.
        if (AppHelper.isVivo(context)) {
            findViewById(R.id.ll4vivo).setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs the base handler first, then acts by id. The logo opens TestActivity only in debug
     * builds and does nothing otherwise. Each agreement button opens the value of its string
     * resource in an in-app web view.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_logo:
                if (AppConfig.isDebug()) {
                    TestActivity.start(context);
                }
                break;
            case R.id.btn_user_protocol:
                WebLinkHelper.openInWebView(activity, ResourceUtils.getString(R.string.protocol_user_agreement));
                break;
            case R.id.btn_privacy:
                WebLinkHelper.openInWebView(activity, ResourceUtils.getString(R.string.protocol_privacy_agreement));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(true, activity);
        initViews();
        // 广告位 key
        final String adKey = "tp009";
        // Runs after initViews so the ad containers are already bound when they are handed to the
        // loader.
        loadAd(adKey);
        // The interstitial is skipped when the app config disables the ad SDK.
        if (!AppConfig.isAdSdkDisabled()) {
            AppFlowUtils.showInterstitialAd(activity, "about_activity");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adController != null) {
            adController.resume();
        }
    }

    /**
     * Pauses the ads again on stop, so they stay paused while the screen is hidden until onResume
     * resumes them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (adController != null) {
            adController.pause();
        }
    }

    /**
     * Returns early on a null or empty key. One AdLoader is reused across calls, so a second call
     * loads into the same containers through the same controller instead of creating another one.
     */
    protected void loadAd(final String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            return;
        }
        if (adController == null) {
            adController = new AdLoader();
        }
        adController.load(this, expressContainer, bannerContainer, adKey, null);
    }
}
