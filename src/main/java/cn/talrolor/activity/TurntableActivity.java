/*
 * Runs a prize wheel screen. On create it requests the wheel's prize list with marquee data, the
 * account's draw state and a banner ad, and each reply fills its own field. A draw click passes
 * animation, limit and cooldown checks, then either draws directly or first plays a video ad. The
 * server's reward id is mapped to a slot index and turned into a spin angle. When the spin ends,
 * the stored result is shown as a prop, coin or card reward and the draw state is reloaded, so
 * turntableVo, rewardVo and selectedListVo link these steps.
 */
package cn.talrolor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import cn.talrolor.adapter.TurntableMarqueeAdapter;
import cn.talrolor.bean.AccountTurntableVo;
import cn.talrolor.bean.TurntableRewardVo;
import cn.talrolor.bean.TurntableVo;
import cn.talrolor.widget.TurntablePanelView;
import cn.lanlelin.adunion.AdLoader;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.data.model.TurntableListVo;
import cn.evrovel.pfdh.ui.activity.base.BaseEventActivity;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.RewardHelper;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.PrizeDialog;
import cn.evrovel.pfdh.dialog.ShoppingAnimDialog;
import cn.evrovel.pfdh.dialog.ToastDialog;

import com.misano.library.utils.ListUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMSlideMarqueeView;

import app.turntable.TurntableApi;

import java.util.List;

/**
 * 金币转盘
 */
public class TurntableActivity extends BaseEventActivity {

    /**
     * Set once in onCreate before setupViews and initData, because both of them and every callback
     * read views through it.
     */
    private TurntableViews views;

    /**
     * Prize list from loadTurntableConfig; while it is null or empty every reward id maps to index
     * 0.
     */
    private TurntableVo turntableVo;
    /**
     * Latest draw result, written by both draw requests and read by showRewardResult once the spin
     * animation ends.
     */
    private TurntableRewardVo rewardVo;
    /**
     * Draw state from loadAccountInfo; while null a draw click only starts a reload instead of
     * drawing.
     */
    private AccountTurntableVo accountTurntableVo;
    private TurntableMarqueeAdapter marqueeAdapter;
    /**
     * Filled as a side effect of findRewardIndex on a match, and read for the card id when a card
     * prize dialog opens.
     */
    private TurntableListVo selectedListVo;
    /**
     * Created lazily in loadAd and forwarded the resume, pause and destroy lifecycle calls.
     */
    private AdLoader expressAd;


    public static void start(Context context) {
        Intent intent = new Intent(context, TurntableActivity.class);
        context.startActivity(intent);
    }
    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_turntable, null);
        setContentView(contentView);
        views = new TurntableViews(contentView);
        setupViews();
        initData();
    }

    private void setupViews() {
        ViewUtils.initStatusBar(this);
        ViewUtils.addStatusBarPadding(views.topLayout);


        // Goes through the lazy getter so this is the same adapter instance that
        // loadTurntableConfig later fills with data.
        views.marqueeView.setAdapter(getMarqueeAdapter());
        // 抽奖点击
        views.drawOperationButton.setOnClickListener(this);
        views.backButton.setOnClickListener(this);
        views.balanceLayout.setOnClickListener(this);
        views.panelView.setCallback(new TurntablePanelView.TurntableCallback() {
            @Override
            public void onDrawClick() {
                // A tap on the panel takes the same guarded path as the draw button.
                drawLottery();
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The result is shown first, then the draw state is reloaded so the button text
                // and free-draw type reflect the draw just used; the two posted events tell other
                // screens to refresh.
                showRewardResult();
                loadAccountInfo();
                EventPoster.postTaskRefresh();
                EventPoster.postUserData();
            }
        });
    }
    @SuppressLint("WrongConstant")
    private void initData() {
        // Gold shows the cached value at once; the three requests below are independent and each
        // fills only its own field.
        updateGold();
        loadTurntableConfig();
        loadAccountInfo();
        loadAd("tp052");
    }

    private void updateGold() {
        views.goldText.setText(String.valueOf(GlobalInfoCache.getInstance().getWishCoin()));
    }

    private void drawLottery() {
        // Checks run in this order: spin in progress, draw state not loaded, draw limit reached,
        // cooldown, then free versus ad-paid draw.
        if (views.panelView.isAnimating()) {
            return;
        }
        if (accountTurntableVo == null) {
            loadAccountInfo();
            return;
        }
        if (accountTurntableVo.isDrawCountLimited()) {
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.turntable_draw_count_limited));
            return;
        }
        long lastTurntableTime = accountTurntableVo.getLastTurntableTime();
        long currentTime = TimeManager.getInstance().getCurrentTime();
        // Drawing is blocked until the current time reaches lastTurntableTime; for example current
        // 1000 and last 1500 shows the cooling toast, while current 1500 passes.
        if (currentTime < lastTurntableTime) {
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.text_cooling_time_click));
            return;
        }
        if (!accountTurntableVo.hasFreeDrawCount()) {
            payForDraw();
        } else {
            requestDraw();
        }
    }

    private void loadAccountInfo() {
        TurntableApi.loadAccountTurntable(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                if (object == null) {
                    return;
                }
                AppResponseDto appResponseDto = (AppResponseDto) object;
                accountTurntableVo = (AccountTurntableVo) appResponseDto.data;
                if (accountTurntableVo == null) {
                    return;
                }
                // The panel and button text both follow hasFreeDrawCount, and are refreshed again
                // after every spin through onAnimationEnd.
                views.panelView.setTurntableDrawType(accountTurntableVo.hasFreeDrawCount());
                // 设置抽奖按钮的文字
                if (accountTurntableVo.hasFreeDrawCount()) {
                    views.drawText.setText("免费抽奖");
                } else {
                    views.drawText.setText("抽奖");
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    private void payForDraw() {
        // The draw request is sent only when the video ad succeeds and watchVideo then succeeds;
        // an error at either step ends the flow with no message.
        AdSdkUtil.playVideoAd(activity, "sp010", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                TycoonApi.watchVideo(TurntableActivity.this.activity, 8, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object object) {
                        requestDrawAfterPay();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    private void requestDraw() {
        // The loading dialog is dismissed first in both callbacks, so an error or an empty reply
        // still closes it.
        LoadingDialog.show(activity, false);
        TurntableApi.joinNoAdTurntable(activity, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccessResponse(Object object) {
                LoadingDialog.dismiss();
                if (object == null) {
                    return;
                }
                AppResponseDto appResponseDto = (AppResponseDto) object;
                rewardVo = (TurntableRewardVo) appResponseDto.data;
                if (rewardVo == null) return;
                // The id must already be in turntableVo's list; if it is not, findRewardIndex
                // falls back to slot 0.
                int index = findRewardIndex(rewardVo.getId());
                // 2160 degrees is six full turns, and each slot index takes 45 off; index 0 gives
                // 2160 and index 3 gives 2160 - 135 = 2025.
                int angle = 2160 - index * 45;
                views.panelView.rotateTo(angle, false);
            }
        });
    }

    private void requestDrawAfterPay() {
        LoadingDialog.show(activity, false);
        TurntableApi.joinFreeTurntable(activity, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccessResponse(Object object) {
                LoadingDialog.dismiss();
                if (object == null) {
                    return;
                }
                AppResponseDto appResponseDto = (AppResponseDto) object;
                rewardVo = (TurntableRewardVo) appResponseDto.data;
                if (rewardVo == null) {
                    return;
                }
                int index = findRewardIndex(rewardVo.getId());
                // Same id-to-angle mapping as requestDraw: six full turns minus 45 degrees per
                // slot index.
                int angle = 2160 - index * 45;
                views.panelView.rotateTo(angle, false);
            }
        });
    }

    private void loadTurntableConfig() {
        TurntableApi.loadTurntableInfo(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                if (object == null) {
                    return;
                }
                AppResponseDto appResponseDto = (AppResponseDto) object;
                turntableVo = (TurntableVo) appResponseDto.data;
                if (turntableVo == null) {
                    return;
                }

                // The panel gets the same list that findRewardIndex searches, so a list index
                // equals the slot the angle points to.
                views.panelView.setAwardInfo(turntableVo.getTurntableListVoList());
                // 设置跑马灯数据
                getMarqueeAdapter().getDataHolder().setDataList(turntableVo.getRoundListVos());
                views.marqueeView.startMarquee();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 显示抽奖结果
     */
    private void showRewardResult() {

        // Only three slot kinds show anything: prop, hidden award and card; any other slot, or a
        // missing list, shows nothing.
        if (rewardVo == null) {
            return;
        }
        int rewardId = rewardVo.getId();
        int rewardIndex = findRewardIndex(rewardId);
        TurntableListVo listVo = findRewardAt(rewardIndex);
        if (listVo != null) {
            if (listVo.isPropReward()) {
                RewardItemModel rewardItemModel = RewardHelper.fromTurntable(listVo);
                RewardHelper.showReward(activity, "tp012", rewardItemModel, null);
            } else if (listVo.isHiddenAward()) {
                RewardItemModel rewardItemModel = new RewardItemModel();
                rewardItemModel.setRewardType(RewardType.WISH_COIN);
                // The hidden award always shows a fixed 100 wish coins, whatever the server reply
                // holds.
                rewardItemModel.setAmount("100");
                RewardHelper.showReward(activity, "tp012", rewardItemModel, null);
            } else if (listVo.isCardReward()) {
                PrizeDialog dialog = new PrizeDialog(activity);
                // selectedListVo was just set by the findRewardIndex call above, unless the id had
                // no match, in which case an earlier value or null remains.
                if (selectedListVo != null) {
                    dialog.setGoodsId(String.valueOf(selectedListVo.getFkCardId()));
                }
                dialog.showPrize(rewardVo.getIcon(), rewardVo.getCardQualityId(), rewardVo.getCardName(), rewardVo.isNewCard(),
                        rewardVo.getStillNeedNum(), rewardVo.getCardNumNow(), rewardVo.getTotalCardNum());
                dialog.setCallback(new BaseDialog.Callback2() {
                    @Override
                    public void onDismissed(DialogInterface dialog) {
                        // Runs only after the prize dialog closes: a toast, then an animation with
                        // the same reward icon.
                        ToastUtils.show("奖励已放入\"我的卡包\"");
                        ShoppingAnimDialog.showWithCallback(TurntableActivity.this.activity, rewardVo.getIcon(), null);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Linear search by id over the prize list. It returns 0 both when the list is missing and when
     * no id matches, so index 0 cannot tell a real first slot from a miss.
     */
    private int findRewardIndex(int rewardId) {
        if (turntableVo == null || ListUtils.isEmpty(turntableVo.getTurntableListVoList())) {
            return 0;
        }
        List<TurntableListVo> listVos = turntableVo.getTurntableListVoList();
        for (int i = 0; i < listVos.size(); i++) {
            TurntableListVo listVo = listVos.get(i);
            if (listVo.getId() == rewardId) {
                // Side effect kept only on a match, so a miss leaves the previous selection in
                // place.
                selectedListVo = listVo;
                return i;
            }
        }
        return 0;
    }

    /**
     * Looks up by list position. It is given the index from findRewardIndex.
     */
    private TurntableListVo findRewardAt(int position) {
        if (turntableVo == null || ListUtils.isEmpty(turntableVo.getTurntableListVoList())) {
            return null;
        }
        // When the index comes from findRewardIndex it is a valid position, or 0 with a non-empty
        // list, as this guard ensures.
        return ListUtils.get(turntableVo.getTurntableListVoList(), position);
    }

    private TurntableMarqueeAdapter getMarqueeAdapter() {
        // Created on first use so setupViews and loadTurntableConfig share one instance regardless
        // of which calls first.
        if (marqueeAdapter == null) {
            marqueeAdapter = new TurntableMarqueeAdapter();
        }
        return marqueeAdapter;
    }

    protected void loadAd(String posCode) {
        // An empty position code skips ad loading entirely.
        if (TextUtils.isEmpty(posCode)) {
            return;
        }
        FrameLayout expressContainer = findViewById(R.id.express_container);
        // One loader is reused across calls, so only one instance receives the lifecycle calls
        // below.
        if (expressAd == null) {
            expressAd = new AdLoader();
        }
        expressAd.load(activity, expressContainer, null, posCode, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (expressAd != null) {
            expressAd.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (expressAd != null) {
            expressAd.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The panel is released and the ad destroyed before super, while the activity's views are
        // still intact.
        views.panelView.release();
        if (expressAd != null) {
            expressAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 转盘转动中不允许返回
        if (views.panelView.isAnimating()) {
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base handler runs first; these cases then add this screen's own actions.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_draw_operation:
                drawLottery();
                break;
            case R.id.layout_balance:
                // The balance area opens the wish coin dialog; the shown gold changes only through
                // the event handled below.
                WishCoinManager.getInstance().showReceiveDialog(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Gold is reread from GlobalInfoCache on any UserUIEvent, so the text follows changes made
        // elsewhere.
        if (event instanceof UserUIEvent) {
            updateGold();
        }
    }

    /**
     * Looks up the screen's views once from the inflated root; only the fields are kept for later
     * use.
     */
    private static class TurntableViews {

        public View root;
        public TurntablePanelView panelView;
        public XMSlideMarqueeView marqueeView;
        public ImageView backButton;
        public TextView goldText;
        public ConstraintLayout balanceLayout;
        public ConstraintLayout topLayout;
        public XMAutoHeightImageView drawOperationButton;
        public TextView drawText;


        public TurntableViews(View root) {
            this.root = root;
            FrameLayout expressContainer = root.findViewById(R.id.express_container);
            RelativeLayout feedAdContain = root.findViewById(R.id.banner_feed_ad_contain);
            Space baseSpace = root.findViewById(R.id.space_base);
            XMAutoHeightImageView baseImageView = root.findViewById(R.id.iv_base);
            Guideline guideTop = root.findViewById(R.id.guide_panel_top);
            panelView = root.findViewById(R.id.view_panel);
            marqueeView = root.findViewById(R.id.rv_marquee);
            XMAutoHeightImageView titleImageView = root.findViewById(R.id.iv_title);
            backButton = root.findViewById(R.id.iv_back);
            goldText = root.findViewById(R.id.tv_gold);
            balanceLayout = root.findViewById(R.id.layout_balance);
            topLayout = root.findViewById(R.id.layout_top);
            drawOperationButton = root.findViewById(R.id.iv_draw_operation);
            drawText = root.findViewById(R.id.tv_draw);

        }
    }


}
