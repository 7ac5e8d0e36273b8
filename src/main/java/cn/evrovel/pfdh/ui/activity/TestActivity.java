/*
 * Debug screen whose buttons each trigger one feature in isolation: sounds, web pages, dialogs
 * filled with sample or random data, a config download, an encryption test, ad settings and the
 * reward screen. onClick dispatches on the clicked view id and hands any other id to the base
 * class. The local ad switch is the only state kept: it lives in a static SDK config field, is
 * also written to preferences, and the button label is refreshed from it on create and after each
 * toggle.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.dialog.CardStyleDialog;
import cn.evrovel.pfdh.dialog.ExitAppDialog;
import cn.evrovel.pfdh.dialog.MoreCoinDialog;
import cn.evrovel.pfdh.dialog.PrizeCommitDialog;
import cn.evrovel.pfdh.dialog.PrizeDialog;
import cn.evrovel.pfdh.dialog.PrizeSuccessDialog;
import cn.evrovel.pfdh.dialog.TipDialog;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.SoundManager;
import cn.evrovel.pfdh.util.WeChatHelper;
import cn.brivirix.web.WebLinkHelper;
import cn.brivirix.web.WebViewActivity;
import cn.brivirix.web.config.CustomizedConfigLoader;

import app.drainage.welfare.DrainageWelfareFlow;
import app.feature.update.dialog.UpdateDialog;

import net.http.encrypt.core.HttpEncryptTester;

import java.util.Random;

/**
 * @Describe 测试类活动
 */

public class TestActivity extends BaseActivity {
    /**
     * Label shows the current local ad switch state.
     */
    private Button adSwitchButton;

    //region 广告开关
    private boolean isAdSwitchOn() {
        // Reads only the static field, not preferences, so the label reflects the setting in this
        // process.
        return AdSdkConfig.localAdEnabled;
    }

    /**
     * Writes both the static flag, which applies at once, and the saved preference.
     */
    private void setAdSwitch(boolean value) {
        AdSdkConfig.localAdEnabled = value;
        PrefsUtils.setAdIgnoreSwitch(value);
    }
    //endregion

    private void showRewardGoods() {
        // Fixed sample goods, used to open the goods dialog without a server call.
        GoodsInfoModel info = new GoodsInfoModel();
        info.setId("1");
        info.setPicture("https://pics2.baidu.com/feed/21a4462309f790527e7c603d8a8a68c37acbd5d1.jpeg?token=b7dd4f69b4118ec422d4165085dddc63");
        info.setName("莱万多夫斯基蝉联世界足球先生");
        MallApi.showGoodsDialog(this, "11", info);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, TestActivity.class);
        context.startActivity(starter);
    }

    /**
     * The static ids are all assigned before the test screen is launched at the end.
     */
    private void setAdIds() {
        // 测试用广告位id
        AdTestActivity.topOnRewardVideoId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.topOnInterstitialId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.topOnFeedId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.topOnSplashId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.topOnBannerId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.topOnFullScreenVideoId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ksRewardVideoId = "";
        AdTestActivity.ksInterstitialId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ksFeedId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ksSplashId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ksBannerId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ksFullScreenVideoId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.gdtRewardVideoId = "";
        AdTestActivity.gdtInterstitialId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.gdtFeedId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.gdtSplashId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.gdtBannerId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.gdtFullScreenVideoId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ttAppId = "APP_ID_PLACEHOLDER";
        AdTestActivity.ttBannerId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ttInterstitialId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ttFeedId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ttRewardVideoId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.ttFullScreenVideoId = "AD_UNIT_ID_PLACEHOLDER";
        AdTestActivity.start(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_turntable:
                SoundManager.getInstance().playDraw();
                break;

            case R.id.btn_collect_cards:
                SoundManager.getInstance().stopDraw();
                break;

            case R.id.btn_web:
                WebLinkHelper.openInWebView(context, "http://app.example/?media_id=3&ignore_head=1");
                break;

            case R.id.btn_web_test:
                String url = "file:///android_" + getString(R.raw.js_call_native);
                WebViewActivity.start(context, url);
                break;

            case R.id.btn_get:
                PrizeDialog prizeDialog = new PrizeDialog(activity);
                String picture = "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2970792297,68761116&fm=11&gp=0.jpg";
                // A quality from 1 to 4.
                int quality = new Random().nextInt(4) + 1;
                String name = "true";
                // Half the time the prize is shown as new.
                boolean isNew = new Random().nextBoolean();
                int debrisCount = 3;
                int gotNumber = 1;
                int maxNumber = 4;
                prizeDialog.showPrize(picture, quality, name, isNew, debrisCount, gotNumber, maxNumber);
                prizeDialog.show();
                break;

            case R.id.btn_http_encrypt:
                // Runs the encryption self test, then opens a mini program with a fixed id and
                // path.
                HttpEncryptTester.test();
                WeChatHelper.getInstance().launchMiniProgram("gh_placeholder", "pages/index/index?state=hy0001001000l200");
                break;

            case R.id.btn_dialog:
                TipDialog tipDialog = new TipDialog(activity, "tp003");

                tipDialog.setContent(ResourceUtils.getString(R.string.app_name));
                tipDialog.setConfirmText(null);
                tipDialog.show();
                break;

            case R.id.btn_load_customized:
                // Downloads the customized config from a fixed test address.
                CustomizedConfigLoader.getInstance().load(context, "http://app.test.example/CONFIG/AND/config.json");
                break;

            case R.id.btn_update_new:
                UpdateDialog updateDialog = new UpdateDialog(this);
                updateDialog.show();
                break;

            case R.id.btn_dialog_more_coin:
                Random random = new Random();
                MoreCoinDialog moreCoinDialog = new MoreCoinDialog(activity);
                // Coin count is 1 to 10.
                moreCoinDialog.setNum(random.nextInt(10) + 1);
                // maxCount is 1 to 20, so nextInt never receives 0; the left count is below it,
                // e.g. maxCount 5 gives 0 to 4.
                int maxCount = random.nextInt(20) + 1;
                moreCoinDialog.setLeftCount(random.nextInt(maxCount), maxCount);
                moreCoinDialog.show();
                break;

            case R.id.btn_ad_switch:
                // Toggles, then reads the flag back so the label matches what was stored.
                setAdSwitch(!isAdSwitchOn());
                if (isAdSwitchOn())
                    adSwitchButton.setText("本地广告开关：开");
                else
                    adSwitchButton.setText("本地广告开关：关");
                break;

            case R.id.btn_prize_commit_new:
                new PrizeCommitDialog(this).show();
                break;

            case R.id.btn_prize_commit_success:
                new PrizeSuccessDialog(this).show();
                break;


            case R.id.btn_drainage_welfare:
                DrainageWelfareFlow.showWelfareDialog(activity);
                break;

            case R.id.btn_receive_a_wish_coin:
                new ExitAppDialog(this).show();
                break;

            case R.id.btn_reward_info:
                // A null reward makes that screen show only the fixed type list and send no
                // request.
                RewardInfoActivity.start(context, null);
                break;

            case R.id.btn_receive_reward:
                showRewardGoods();
                break;
            case R.id.btn_draw_card_anim:
                CardStyleDialog cardStyleDialog = new CardStyleDialog(activity);
                // Card type is 1 to 4, from nextInt(4) plus 1.
                int cardType = new Random().nextInt(4) + 1;
                cardStyleDialog.playAnimation(cardType);
                cardStyleDialog.show();
                break;
            case R.id.btn_ads:
                setAdIds();
                break;

            // Any other id, including the back icon registered in onCreate, goes to the base class
            // handler.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle(true);
        setContentView(R.layout.activity_test);

        adSwitchButton = findViewById(R.id.btn_ad_switch);
        // Initial label from the static flag, matching the text set after each toggle.
        if (isAdSwitchOn())
            adSwitchButton.setText("本地广告开关：开");
        else
            adSwitchButton.setText("本地广告开关：关");
        findViewById(R.id.iv_back).setOnClickListener(this);
    }
}
