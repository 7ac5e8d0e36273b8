/*
 * Shows a shop screen whose item list, refresh counter and countdown come from two server calls,
 * and lets the user buy items with coins or by watching video ads. onCreate builds the view
 * holder, attaches the adapter and click listeners, then loadData fetches the merchant (its items
 * plus a refresh deadline) and the account mall info (refresh counters). The fields businessMan
 * and mallInfo are filled only by those callbacks, and refreshShop fetches mallInfo again while it
 * is still null. Each successful refresh or purchase reloads the merchant, which reruns
 * startCountdown and replaces the adapter data. The countdown is stopped in onPause and rebuilt in
 * onResume.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.adunion.config.AdSdkConfig;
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
import cn.evrovel.pfdh.data.model.AccountMallInfoVo;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.wishball.BusinessManVo;
import cn.evrovel.pfdh.data.model.wishball.CommodityListVo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.PrizeDialog;
import cn.evrovel.pfdh.dialog.ShoppingAnimDialog;
import cn.evrovel.pfdh.dialog.ToastDialog;
import cn.evrovel.pfdh.ui.activity.base.BaseEventActivity;
import cn.evrovel.pfdh.ui.adapter.MysteryShopAdapter;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.SoundManager;
import cn.evrovel.pfdh.util.wishball.WishBallApi;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 神秘商铺。
 */
public class MysteryShopActivity extends BaseEventActivity {
    /**
     * Holder of the inflated layout's views. It is assigned in onCreate and read by every UI
     * update method, so none of them may run before onCreate.
     */
    private MysteryShopViews views;
    /* 商人 */
    private BusinessManVo businessMan;
    /* 商铺倒计时 */
    private CountDownTimer countdownTimer;
    /**
     * Refresh counters from the account mall call. It stays null until loadMallInfo returns data,
     * and after each refresh it is updated locally so the label changes without another request.
     */
    private AccountMallInfoVo mallInfo;
    /**
     * Created lazily by getAdapter, which also attaches the item click handler, so code should go
     * through getAdapter rather than read this field.
     */
    private MysteryShopAdapter adapter;

    /**
     * Builds the adapter on first use and registers the click handling that sends an item to the
     * video purchase or the coin purchase.
     */
    private MysteryShopAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MysteryShopAdapter();
            adapter
                    .getCallbackHolder()
                    .setOnItemClickListener(new OnItemClickListener<CommodityListVo>() {
                        @Override
                        public void onItemClick(View view, CommodityListVo item, int position) {
                            SoundManager.getInstance().playClick();
                            // The click sound still plays for clicks that report no view id; only
                            // the purchase is skipped.
                            if (view.getId() == View.NO_ID) {
                                return;
                            }
                            // 已购买过滤
                            if (item.isBought()) {
                                return;
                            }
                            // Items flagged for video purchase go through the ad flow, and all
                            // other items are paid in coins.
                            if (item.isVideoAdBuy()) {
                                buyWithVideo(item);
                            } else {
                                buyWithGold(item);
                            }
                        }
                    });
        }
        return adapter;
    }

    /**
     * Shows the cached coin balance at once and starts two independent requests; their callbacks
     * fill the list and the refresh label in whatever order they return.
     */
    private void loadData() {
        updateGoldText();
        loadBusinessMan();
        loadMallInfo();

        // With video ads switched off, the video-refresh label keeps its text but loses its
        // drawables.
        if (!AdSdkConfig.enableVideoAd) {
            views.videoRefreshText.setCompoundDrawables(null, null, null, null);
        }
    }

    private void updateGoldText() {
        views.goldText.setText(String.valueOf(GlobalInfoCache.getInstance().getWishCoin()));
    }

    /**
     * The top bar gets status-bar padding so it sits below the status bar, and all three click
     * listeners route to onClick.
     */
    private void initViews() {
        ViewUtils.addStatusBarPadding(views.topLayout);
        views.contentList.setAdapter(getAdapter());

        views.backIcon.setOnClickListener(this);
        views.refreshIcon.setOnClickListener(this);
        views.balanceLayout.setOnClickListener(this);
    }

    /**
     * Chooses how to refresh. Without mallInfo it only fetches it again, so the user must tap once
     * more. Past the limit it shows a toast. With a free chance it calls the free endpoint.
     * Otherwise it plays a rewarded video, reports the watch with TycoonApi.watchVideo and then
     * calls the paid refresh.
     */
    private void refreshShop() {
        if (mallInfo == null) {
            loadMallInfo();
            return;
        }

        if (!mallInfo.canRefreshShop()) {
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.mystery_shop_refresh_limited));
            return;
        }

        // 免费刷新
        if (mallInfo.hasFreeRefreshOpportunity()) {
            refreshShopFree();
            return;
        }

        // 激励视频
        AdSdkUtil.playVideoAd(activity, "sp005", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                // refreshShopPaid runs only after both the ad and the watch report have succeeded.
                TycoonApi.watchVideo(activity, 3, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object t) {
                        refreshShopPaid();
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

    /**
     * A null response keeps the old mallInfo. A response without data sets mallInfo to null, so
     * the label is not updated and the next refresh tap fetches it again.
     */
    private void loadMallInfo() {
        WishBallApi.getAccountMallInfo(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                if (o == null) {
                    return;
                }
                mallInfo = ((AppResponseDto<AccountMallInfoVo>) o).data;
                if (mallInfo != null) {
                    updateRefreshInfo();
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * When the item reports too few coins, the user gets a toast and the coin-receiving dialog
     * instead of a request. The buy request is sent only when isGoldEnough is true.
     */
    private void buyWithGold(CommodityListVo item) {
        if (!item.isGoldEnough()) {
            ToastUtils.show(ResourceUtils.getString(R.string.mystery_shop_gold_not_enough));
            WishCoinManager.getInstance().showReceiveDialog(activity);
        } else {
            purchaseCommodity(item);
        }
    }

    /**
     * If enough videos were already watched for this item, it is bought directly. Otherwise one ad
     * plays, and VideoAdPurchaseCallback carries the item through the watch report to
     * onVideoWatched, which may then buy it.
     */
    private void buyWithVideo(CommodityListVo item) {
        if (item.isVideoEnough()) {
            purchaseCommodity(item);
        } else {
            AdSdkUtil.playVideoAd(activity, "sp006", new VideoAdPurchaseCallback(this, item));
        }
    }

    /**
     * Replaces businessMan and the adapter list with the server's current merchant. It is rerun
     * after each refresh and each purchase, and when the countdown ends.
     */
    private void loadBusinessMan() {
        WishBallApi.getBusinessManVo(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                if (o == null) {
                    return;
                }
                businessMan = ((AppResponseDto<BusinessManVo>) o).data;

                // A response without data leaves businessMan null, so the list is not replaced and
                // a later onResume hides the countdown.
                if (businessMan == null) {
                    return;
                }

                // The countdown restarts from the refresh time of the newly loaded merchant on
                // every successful load.
                startCountdown();

                getAdapter()
                        .getDataHolder()
                        .setDataList(businessMan.getCommodityListVoList());
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Blocks input with a non-cancelable loading dialog and asks the server for a new merchant. On
     * success it reloads the list and updates mallInfo through processRefreshOnce, then redraws
     * the label without fetching the counters again.
     */
    private void refreshShopPaid() {
        LoadingDialog.show(context, false);
        WishBallApi.refreshBusinessMan(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                LoadingDialog.dismiss();
                ToastDialog.showToast(activity, ResourceUtils.getString(R.string.mystery_shop_refresh_successful));
                loadBusinessMan();

                if (mallInfo != null) {
                    mallInfo.processRefreshOnce();
                    updateRefreshInfo();
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as refreshShopPaid but through the no-ad endpoint, with mallInfo updated through
     * processRefreshFreeOnce instead.
     */
    private void refreshShopFree() {
        LoadingDialog.show(context, false);
        WishBallApi.noAdRefresh(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                LoadingDialog.dismiss();
                ToastDialog.showToast(activity, ResourceUtils.getString(R.string.mystery_shop_refresh_successful));
                loadBusinessMan();

                if (mallInfo != null) {
                    mallInfo.processRefreshFreeOnce();
                    updateRefreshInfo();
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Package-private so that VideoAdWatchCallback can call it after the watch report succeeds. It
     * records one more watched video for the item on the server, mirrors that on the item, redraws
     * the item's row and buys the item once the video requirement is met.
     */
    final void onVideoWatched(CommodityListVo item) {
        if (item == null) {
            return;
        }
        LoadingDialog.show(context, false);
        WishBallApi.addVideoNum(activity, item.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                LoadingDialog.dismiss();
                item.processWatchVideoOnce();

                // 更新item状态
                int index = getAdapter()
                        .getDataHolder()
                        .indexOf(item);
                if (index != -1) {
                    getAdapter()
                            .notifyItemChanged(index);
                }

                // 若视频条件满足，购买
                if (item.isVideoEnough()) {
                    // The purchase follows in the same callback, so one tap that brings the item's
                    // video count up to the requirement both plays the ad and buys the item.
                    purchaseCommodity(item);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the buy request. On success it shows the prize dialog when the response has data, then
     * notifies other screens, reloads the merchant and adjusts the cached balances locally.
     */
    private void purchaseCommodity(CommodityListVo item) {
        LoadingDialog.show(activity, false);
        WishBallApi.buyBusinessMan(activity, item.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object o) {
                LoadingDialog.dismiss();
                if (o == null) {
                    return;
                }
                BusinessManVo data = ((AppResponseDto<BusinessManVo>) o).data;
                if (data != null) {
                    PrizeDialog dialog = new PrizeDialog(activity);

                    dialog.setGoodsId(String.valueOf(item.getFkCardId()));
                    dialog.showPrize(
                            item.getIcon(),
                            item.getCardQuality(),
                            item.getName(),
                            data.isNewCard(),
                            data.getStillNeedCardNum(),
                            data.getCardNumNow(),
                            data.getTotalCardNum()
                    );

                    // The purchase animation plays only after the prize dialog is dismissed.
                    dialog.setCallback(new BaseDialog.Callback2() {
                        @Override
                        public void onDismissed(DialogInterface dialog) {
                            ShoppingAnimDialog.showAnim(activity, item.getIcon());
                        }
                    });
                    dialog.show();
                }

                // These steps run whenever the response itself is not null, even if it carries no
                // data and no dialog was shown.
                EventPoster.postTaskRefresh();
                EventPoster.postWishballData();
                loadBusinessMan();

                // 商品对应的货币
                Map<RewardType, Integer> rewards = new HashMap<>();
                // Video-bought items cost no coins, so only coin purchases subtract the price.
                // Example: a coin item whose getParameter is 50 applies WISH_COIN -50 and CARD_NUM
                // +1 to the cache.
                if (!item.isVideoAdBuy()) {
                    rewards.put(RewardType.WISH_COIN, -item.getParameter());
                }
                rewards.put(RewardType.CARD_NUM, 1);
                GlobalInfoCache.getInstance().applyRewards(rewards);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Requires a non-null mallInfo, and all three callers check for it first. Exactly one of the
     * free and video labels is visible, chosen by whether a free refresh remains.
     */
    private void updateRefreshInfo() {
        views.refreshTimesText.setText(ResourceUtils.getString(
                R.string.mystery_shop_refresh_left_times,
                mallInfo.getCanRefreshTimes(),
                mallInfo.getTotalRefreshNum()
        ));
        ViewUtils.setVisible(views.freeRefreshText, mallInfo.hasFreeRefreshOpportunity());
        ViewUtils.setVisible(views.videoRefreshText, !mallInfo.hasFreeRefreshOpportunity());
    }

    /**
     * Launches this shop screen from any context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MysteryShopActivity.class);
        context.startActivity(starter);
    }

    /**
     * Runs a one-second ticker until the merchant's refresh time, measured against TimeManager's
     * clock. A missing merchant or a time already passed hides the label instead.
     */
    private void startCountdown() {
        if (businessMan == null) {
            views.countdownText.setVisibility(View.INVISIBLE);
            return;
        }

        long refreshTime = businessMan.getRefreshTime();
        long currTime = TimeManager.getInstance().getCurrentTime();
        // Example: a refreshTime of 10,000,000 and a currTime of 6,400,000 give a diff of
        // 3,600,000 ms, so the timer runs for one hour.
        long diff = refreshTime - currTime;
        if (diff <= 0L) {
            views.countdownText.setVisibility(View.INVISIBLE);
            return;
        }

        // When a new timer is needed, the old one is cancelled first so that two timers do not
        // both write the label.
        stopCountdown();
        views.countdownText.setVisibility(View.VISIBLE);
        countdownTimer = new CountDownTimer(diff, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Hours do not wrap at 24. Example: 3725000 ms gives totalSeconds=3725, seconds=5,
                // totalMinutes=62, minutes=2 and hours=1, shown as 1:02:05.
                long totalSeconds = millisUntilFinished / 1000L;
                long seconds = totalSeconds % 60L;
                long totalMinutes = totalSeconds / 60L;
                long minutes = totalMinutes % 60L;
                long hours = totalMinutes / 60L;
                String countdown = ResourceUtils.getString(R.string.text_countdown_time, hours, minutes, seconds);

                views.countdownText.setText(countdown);
            }

            @Override
            public void onFinish() {
                // At zero the merchant is reloaded, which starts a countdown toward the next
                // refresh time if the server returns one.
                loadBusinessMan();
            }
        };
        countdownTimer.start();
    }

    /**
     * Does nothing when no timer exists. The field is cleared so that a later call does not cancel
     * the same timer twice.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Calls the base handler first, then dispatches on the three views registered in initViews.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_refresh:
                refreshShop();
                break;

            case R.id.layout_balance:
                WishCoinManager.getInstance().showReceiveDialog(activity);
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout with a null parent and passes its root to setContentView. The holder
        // is assigned in the same expression, so views is set before initViews and loadData use
        // it.
        setContentView((views = new MysteryShopViews(getLayoutInflater().inflate(R.layout.activity_mystery_shop, null))).rootView);
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(true, activity);
        initViews();
        loadData();
    }

    /**
     * A UserUIEvent refreshes only the coin label; the list and the counters stay as they are.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof UserUIEvent) {
            updateGoldText();
        }
    }

    @Override
    protected void onPause() {
        // The timer stops while the screen is paused. onResume rebuilds it from the stored refresh
        // time, so the remaining time is computed again from the clock rather than carried over.
        stopCountdown();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch businessMan is still null here, so the label stays hidden until
        // loadBusinessMan returns and starts the timer.
        startCountdown();
    }

    /**
     * Looks up the layout's views once, in the constructor, and the activity then reads them
     * through public fields.
     */
    private static final class MysteryShopViews {
        public View rootView;
        public ConstraintLayout topLayout;
        /* 返回 */
        public ImageView backIcon;
        /* 余额 */
        public ConstraintLayout balanceLayout;
        public TextView goldText;
        /* 剩余刷新次数 */
        public TextView refreshTimesText;
        /* 倒计时 */
        public TextView countdownText;
        /* 刷新 */
        public XMAutoHeightImageView refreshIcon;
        /* 免费刷新 */
        public TextView freeRefreshText;
        /* 视频刷新 */
        public TextView videoRefreshText;
        /* 内容列表 */
        public RecyclerView contentList;

        public MysteryShopViews(View rootView) {
            this.rootView = rootView;
            XMAutoHeightImageView topIcon = rootView.findViewById(R.id.iv_top_bg);
            Guideline refreshGuideTop = rootView.findViewById(R.id.guide_refresh_top);
            Guideline refreshGuideEnd = rootView.findViewById(R.id.guide_refresh_right);
            refreshTimesText = rootView.findViewById(R.id.tv_refresh_left_times);
            refreshIcon = rootView.findViewById(R.id.iv_refresh);
            freeRefreshText = rootView.findViewById(R.id.tv_refresh_free);
            videoRefreshText = rootView.findViewById(R.id.tv_refresh_video);
            countdownText = rootView.findViewById(R.id.tv_countdown_time);
            backIcon = rootView.findViewById(R.id.iv_back);
            goldText = rootView.findViewById(R.id.tv_gold);
            balanceLayout = rootView.findViewById(R.id.layout_balance);
            topLayout = rootView.findViewById(R.id.layout_top);
            Space contentTop = rootView.findViewById(R.id.space_content_top);
            Space contentBottom = rootView.findViewById(R.id.space_content_bottom);
            contentList = rootView.findViewById(R.id.rv_content);
        }
    }
}
