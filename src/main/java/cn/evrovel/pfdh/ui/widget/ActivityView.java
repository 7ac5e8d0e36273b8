/*
 * Drives the activity screen: it shows the wish-coin balance and energy count from
 * GlobalInfoCache, four task bubbles, a treasure box with recharge progress, a recharge button
 * with a cooldown timer, and a pig whose coins build up on a second timer. Data comes in through
 * setActivityInfo and setCoinInfo, which keep the latest WishBallVo and WishCoinInfoVo for the
 * click handlers to read later. Each claim calls WishBallApi behind a loading dialog, applies the
 * reward to GlobalInfoCache, may fly a coin image toward the balance layout, and posts
 * EventPoster.postWishballData. The recharge cooldown is kept as an end time in PrefsUtils and
 * compared with TimeManager's current time.
 */
package cn.evrovel.pfdh.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.ShareHelper;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.wishball.RechargeInfoVo;
import cn.evrovel.pfdh.data.model.wishball.RechargeRewardVo;
import cn.evrovel.pfdh.data.model.wishball.TaskRewardVo;
import cn.evrovel.pfdh.data.model.wishball.TaskVo;
import cn.evrovel.pfdh.data.model.wishball.WishBallVo;
import cn.evrovel.pfdh.data.model.wishball.WishCoinInfoVo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.RechargeGameDialog;
import cn.evrovel.pfdh.dialog.RewardPreviewDialog;
import cn.evrovel.pfdh.dialog.SignInDialog;
import cn.evrovel.pfdh.dialog.ToastDialog;
import cn.evrovel.pfdh.dialog.TipDialog;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.activity.MysteryShopActivity;
import cn.evrovel.pfdh.ui.activity.VipWelfareActivity;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.RewardHelper;
import cn.evrovel.pfdh.util.wishball.WishBallApi;

import com.misano.library.animation.listener.AnimationEndListener;
import com.misano.library.animation.builder.TranslateAnimationBuilder;
import com.misano.library.utils.ListUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 活动界面
 */
public class ActivityView extends BaseAppView {

    /**
     * Set in initView, which the base constructor calls before this class's field initializers
     * run. None of the fields here has an initializer, so the values initView assigns survive;
     * adding one, even "= null", would reset that field after initView.
     */
    private ActivityViewHolder viewHolder;

    // 任务气泡
    private List<ActivityBubbleView> bubbleViews;

    // 当前的心愿球信息
    private WishBallVo wishBall;

    // 小猪当前状态信息
    private WishCoinInfoVo wishCoinInfo;

    // 充能倒计时
    private CountDownTimer rechargeCountdown;

    // 小猪倒计时
    private CountDownTimer coinCountdown;

    /**
     * Each constructor hands off to BaseAppView, which inflates view_activity and runs initView
     * and then refreshView before returning.
     */
    public ActivityView(@NonNull Context context) {
        super(context);
    }

    public ActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_activity;
    }

    @Override
    protected void initView() {
        // Must come first, since every later step in this class reaches its views through
        // viewHolder.
        viewHolder = new ActivityViewHolder(this);
        ViewUtils.addStatusBarPadding(viewHolder.balanceLayout);
        // 初始化bubble控件
        bubbleViews = new ArrayList<>();
        // The list order is draw card, shop, sign, share, and its size of four caps how many tasks
        // updateBubbles reads.
        bubbleViews.add(viewHolder.drawCardBubble);
        bubbleViews.add(viewHolder.shopBubble);
        bubbleViews.add(viewHolder.signBubble);
        bubbleViews.add(viewHolder.shareBubble);
        // Linking each bubble to its own coin image lets claimTaskReward fly the coin from
        // whichever bubble was tapped, through bubble.getIconView().
        viewHolder.drawCardBubble.setIconView(viewHolder.drawCardCoinImage);
        viewHolder.shopBubble.setIconView(viewHolder.shopCoinImage);
        viewHolder.signBubble.setIconView(viewHolder.signCoinImage);
        viewHolder.shareBubble.setIconView(viewHolder.shareCoinImage);

        // All ten listeners route to onClick, which dispatches on the view id.
        viewHolder.balanceLayout.setOnClickListener(this);
        viewHolder.drawCardBubble.setOnClickListener(this);
        viewHolder.shopBubble.setOnClickListener(this);
        viewHolder.signBubble.setOnClickListener(this);
        viewHolder.shareBubble.setOnClickListener(this);
        viewHolder.treasureBoxImage.setOnClickListener(this);
        viewHolder.previewImage.setOnClickListener(this);
        viewHolder.pigImage.setOnClickListener(this);
        viewHolder.rechargeOperationImage.setOnClickListener(this);
        viewHolder.energyLayout.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // Runs once from the base constructor right after initView. The energy row stays gone
        // unless GlobalInfoCache reports power as open.
        updateCounters();

        boolean isOpen = GlobalInfoCache.getInstance().isPowerOpen();
        viewHolder.energyLayout.setVisibility(isOpen ? VISIBLE : GONE);
    }

    /**
     * 更新余额和能量值
     */
    public void updateCounters() {
        // Both numbers come from GlobalInfoCache rather than the WishBallVo, so the cache has to
        // be updated before this call for the text to change.
        viewHolder.goldText.setText(String.valueOf(GlobalInfoCache.getInstance().getWishCoin()));
        viewHolder.energyText.setText(String.valueOf(GlobalInfoCache.getInstance().getTotalChargeNum()));
    }

    /**
     * 处理点击事件
     *
     * @param v 点击事件对应的View控件
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Plays the click sound for every tap before the id dispatch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_balance:
                // 余额按钮
                WishCoinManager.getInstance().showReceiveDialog(getActivity());
                break;
            case R.id.ll_energy:
                showEnergyRule();
                break;
            case R.id.view_bubble_draw_card:
            case R.id.view_bubble_shop:
            case R.id.view_bubble_sign:
            case R.id.view_bubble_share:
                // 点击了任务气泡
                onBubbleClicked((ActivityBubbleView) v);
                break;
            // The treasure box works as a claim button while a wish ball is receivable; otherwise
            // it opens the same preview as iv_preview.
            case R.id.iv_treasure_box:
                // 宝箱按钮
                if (hasReceivableWishBall()) {
                    // 领取心愿球按钮;
                    claimRechargeReward();
                } else {
                    // 预览按钮
                    openPreview();
                }
                break;
            case R.id.iv_preview:
                // 预览按钮
                openPreview();
                break;
            case R.id.iv_pig:
                // 小猪按钮
                onPigClicked();
                break;
            // Checks run in order: no wish-ball data yet, daily limit reached, cooldown still
            // running, then the frequency check that AdSdkConfig.skipLimitCheck turns off. The
            // first failing check ends the tap, and the limit and cooldown cases show their toast
            // from here.
            case R.id.iv_recharge_operation:
                // 充能按钮
                if (wishBall == null) {
                    return;
                }
                if (wishBall.isRechargeLimited()) {
                    ToastDialog.showToast(getActivity(), "今日免费开启已达上限了，明天再来吧");
                    return;
                }
                if (isRechargeCoolingDown()) {
                    ToastDialog.showToast(getActivity(), ResourceUtils.getString(R.string.text_cooling_time_click));
                    return;
                }
                if (!AdSdkConfig.skipLimitCheck && PrefsUtils.checkOperationTooFrequent(getActivity())) {
                    return;
                }
                RechargeGameDialog dialog = new RechargeGameDialog(getActivity());
                dialog.setCallback(new BaseDialog.Callback2() {
                    @Override
                    public void onExtraWithArgs(Object... args) {
                        // Only a TaskRewardVo in the first argument is acted on; no arguments, or
                        // any other type, change nothing.
                        if (args == null || args.length == 0) {
                            return;
                        }
                        if (args[0] instanceof TaskRewardVo) {
                            TaskRewardVo rewardVo = (TaskRewardVo) args[0];
                            rewardVo.showToast(getActivity());

                            // 更新CD时间；
                            long cd = wishBall == null ? 0 : wishBall.getRechargeCoolingTimeInterval();
                            long cdTime = TimeManager.getInstance().getCurrentTime() + cd;
                            PrefsUtils.saveLastWishballVideoAdTime(getContext(), cdTime);

                            // 开始倒计时
                            startRechargeCountdown();

                            // With coins, the refresh event is posted when the coin flight ends;
                            // without coins it is posted at once.
                            if (rewardVo.hasCoins()) {
                                // 有奖励金币
                                animateCoinFlight(viewHolder.boxCoinImage);

                                Map<RewardType, Integer> changeMap = new HashMap<>();
                                changeMap.put(RewardType.WISH_COIN, rewardVo.getWishCoinNum());
                                GlobalInfoCache.getInstance().applyRewards(changeMap);
                            } else {
                                // 没有奖励金币，只更新许愿球
                                EventPoster.postWishballData();
                            }
                            // The reward's energy is added in both branches, whether or not coins
                            // were granted.
                            GlobalInfoCache.getInstance().addChargeNum(rewardVo.getPowerNum());
                        }
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 打开预览列表
     */
    private void openPreview() {
        RewardPreviewDialog.showPreview(getActivity());
    }

    /**
     * 点击了小猪
     */
    private void onPigClicked() {
        // Taps do nothing until setCoinInfo has supplied data.
        if (wishCoinInfo == null) {
            return;
        }
        if (wishCoinInfo.isCanReceive()) {
            // 领取奖励;
            AdSdkUtil.playVideoAd(getActivity(), "sp052", new HttpCallback() {
                @Override
                public void onSuccessResponse(Object response) {
                    claimPigCoins();
                }

                @Override
                public void onErrorResponse(ResponseBean responseBean) {

                }
            });
        } else {
            // 正在生成中;
            if (wishCoinInfo.isMaxLimit()) {
                // 已经达到了最大限制
                ToastUtils.show("已达今日产出上限，请明日再来");
            } else {
                ToastUtils.show("正在生成中,请稍后再领取");
            }
        }
    }

    /**
     * 判断可以领取心愿球
     */
    private boolean hasReceivableWishBall() {
        // False before setActivityInfo has stored any wish ball.
        return wishBall != null && wishBall.isReceiveOk();
    }

    /**
     * 点击了任务气泡
     *
     * @param bubble 当前被点击了气泡
     */
    private void onBubbleClicked(ActivityBubbleView bubble) {
        // A bubble whose task is ready is claimed; otherwise the tap opens the place where that
        // task is done.
        if (bubble == null || bubble.getTask() == null) {
            return;
        }
        TaskVo task = bubble.getTask();
        if (task.isReceiveOk()) {
            // 该任务可以领取
            claimTaskReward(bubble);
        } else {
            // 执行任务跳转
            handleTaskJump(task);
        }
    }

    /**
     * 执行任务跳转
     */
    private void handleTaskJump(TaskVo task) {
        if (task == null) {
            return;
        }
        // Keys with no matching case do nothing.
        switch (task.getTaskKey()) {
            case "recharge":
                break;
            case "wish":
                // 提取心愿
                MainActivity.startDrawCard(getContext());
                break;
            case "sign":
                // 每日签到界面
                SignInDialog.showDialog(getActivity());
                break;
            case "share":
                // 分享界面
                ShareHelper.startInviteShare(getActivity());
                break;
            case "buy":
                // 秘密商店界面
                MysteryShopActivity.start(getActivity());
                break;
            case "welfare":
                // 会员界面
                VipWelfareActivity.start(context);
                break;
            default:
                break;
        }
    }

    /**
     * 领取心愿球奖励
     */
    private void claimRechargeReward() {
        // Both callbacks dismiss the loading dialog first, so it closes even when the response is
        // null.
        LoadingDialog.show(getContext(), false);
        WishBallApi.receiveRecharge(getContext(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialog.dismiss();
                if (response == null) {
                    return;
                }
                // The response is cast to AppResponseDto with a RechargeRewardVo as data. The
                // reward type comes from RewardType.getRewardTypeByKey, so this reward can credit
                // something other than wish coins, in the amount the server returned.
                RechargeRewardVo rewardData = (RechargeRewardVo) ((AppResponseDto) response).data;
                RewardHelper.showRechargeReward(getActivity(), rewardData);

                // 更新余额缓存；
                Map<RewardType, Integer> changeMap = new HashMap<>();
                changeMap.put(RewardType.getRewardTypeByKey(rewardData.getRechargeRewardKey()), rewardData.getRechargeRewardNum());
                GlobalInfoCache.getInstance().applyRewards(changeMap);

                // There is no coin flight on this path, so the refresh event is posted here.
                EventPoster.postWishballData();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 领取任务奖励
     */
    private void claimTaskReward(ActivityBubbleView bubble) {
        if (bubble == null || bubble.getTask() == null) {
            return;
        }
        LoadingDialog.show(getContext(), false);
        // The callback keeps a reference to the tapped bubble, so the flight starts from that
        // bubble's coin image and the task id sent is that bubble's task.
        WishBallApi.finishTask(getContext(), bubble.getTask().getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialog.dismiss();
                if (response == null) {
                    return;
                }
                // The data is cast to TaskRewardVo; the coins credited and the energy added both
                // come from this reward, not from local state.
                TaskRewardVo rewardData = (TaskRewardVo) ((AppResponseDto) response).data;
                rewardData.showToast(getActivity());
                if (rewardData.hasCoins()) {
                    // 有奖励金币
                    animateCoinFlight(bubble.getIconView());

                    Map<RewardType, Integer> changeMap = new HashMap<>();
                    changeMap.put(RewardType.WISH_COIN, rewardData.getWishCoinNum());
                    GlobalInfoCache.getInstance().applyRewards(changeMap);
                } else {
                    // 没有奖励，只更新任务状态;
                    EventPoster.postWishballData();
                }
                // 充能值
                GlobalInfoCache.getInstance().addChargeNum(rewardData.getPowerNum());
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 领取小猪奖励
     */
    private void claimPigCoins() {
        LoadingDialog.show(getContext(), false);
        WishBallApi.receiveWishCoin(getContext(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialog.dismiss();
                if (response == null) {
                    return;
                }
                // Posted before the flight starts; the flight's end posts the same event again.
                EventPoster.postWishballData();

                // 播放飞金币的动画
                animateCoinFlight(viewHolder.pigRewardCoinImage);

                // 构建变化数据
                Map<RewardType, Integer> changeMap = new HashMap<>();
                // The amount credited and shown is the unclaimed count from the last
                // WishCoinInfoVo given to setCoinInfo, or 0 if none; the response body is not read
                // for it. A pig showing 35 credits 35 and shows 获得35个金币.
                int amount = wishCoinInfo == null ? 0 : wishCoinInfo.getWishCoinNoReceiveNow();
                changeMap.put(RewardType.WISH_COIN, amount);
                GlobalInfoCache.getInstance().applyRewards(changeMap);
                ToastDialog.showToast(getActivity(), String.format("获得%s个金币", amount));
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 更新任务气泡的状态
     */
    private void updateBubbles(List<TaskVo> taskList) {
        // 隐藏所有的气泡
        for (ActivityBubbleView bubbleView : bubbleViews) {
            // All four bubbles are hidden first so none keeps a task from older data; an empty or
            // null list leaves them all hidden.
            bubbleView.setVisibility(INVISIBLE);
        }

        if (ListUtils.isEmpty(taskList)) {
            return;
        }

        // Only indexes below four are read, so a fifth task onward is ignored. Bubbles are picked
        // by task key, not by index: a "welfare" task fills the share bubble, keys with no case
        // fill none, and when two tasks share a key the later one wins.
        for (int i = 0; i < bubbleViews.size(); i++) {
            if (!ListUtils.isIndexValid(taskList, i)) {
                continue;
            }
            TaskVo item = taskList.get(i);
            switch (item.getTaskKey()) {
                case "wish":
                    viewHolder.drawCardBubble.setBubbleInfo(item);
                    break;
                case "sign":
                    viewHolder.signBubble.setBubbleInfo(item);
                    break;
                case "welfare":
                    viewHolder.shareBubble.setBubbleInfo(item);
                    break;
                case "buy":
                    viewHolder.shopBubble.setBubbleInfo(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 播放图片飞向余额控件的动画
     */
    private void animateCoinFlight(ImageView iconView) {
        if (iconView == null) {
            return;
        }
        // The icon is shown before it moves. After the flight it is hidden again, except for the
        // pig's coin image, which stays visible.
        iconView.setVisibility(View.VISIBLE);
        // 准备动画，以ImageView为单位，通过ImageView的改变，动态生成动画
        float startX = 0;
        float startY = 0;
        float rightTopX = ViewUtils.getX(viewHolder.balanceLayout);
        float rightTopY = ViewUtils.getY(viewHolder.balanceLayout);

        float offsetX = rightTopX - ViewUtils.getX(iconView);
        float offsetY = rightTopY - ViewUtils.getY(iconView);

        // The target offset is divided by the icon's own width and height, so the animation's
        // to-values are in multiples of the icon size. An icon at x=100, 50 px wide, flying to a
        // balance layout at x=400 gets a to-value of (400-100)/50 = 6.0; the start values of 0
        // leave the icon where it is.
        float scaleX = offsetX / ViewUtils.getWidth(iconView);
        float scaleY = offsetY / ViewUtils.getHeight(iconView);

        TranslateAnimationBuilder builder = TranslateAnimationBuilder.create(1);
        builder.setFromXValue(startX);
        builder.setToXValue(scaleX);
        builder.setFromYValue(startY);
        builder.setToYValue(scaleY);
        // The flight lasts 800 ms, and its end listener posts the refresh event for every icon.
        builder.setDuration(800);
        builder.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (iconView != viewHolder.pigRewardCoinImage) {
                    iconView.setVisibility(View.INVISIBLE);
                }
                // 动画结束后通知刷新数据
                EventPoster.postWishballData();
            }
        });
        iconView.startAnimation(builder.build());
    }


    /**
     * 显示【能量规则】对话框
     */
    private void showEnergyRule() {
        // Built with a null second argument and its buttons hidden, so the dialog shows only the
        // rules title image and the energy rule text aligned to the start.
        TipDialog dialog = new TipDialog(getActivity(), null);
        dialog.hideButtons();
        dialog.setTitleImage(R.mipmap.tc_wz_guize);
        dialog.setContent(getContext().getString(R.string.energy_rule));
        dialog.setContentGravity(Gravity.START);
        dialog.show();
    }

    /**
     * 设置活动相关信息
     *
     * @param wishBall 心愿球信息
     */
    public void setActivityInfo(WishBallVo wishBall) {
        // A null WishBallVo is ignored, and the previous one stays in use for clicks and display.
        if (wishBall == null) {
            return;
        }
        this.wishBall = wishBall;

        // The bubbles are rebuilt before the recharge section, and that rebuild happens even when
        // the VO carries no recharge info.
        updateBubbles(wishBall.getTaskVoList());

        // Without recharge info the progress text and the box-available mark keep what they showed
        // before.
        if (wishBall.getRechargeInfoVo() != null) {
            RechargeInfoVo rechargeInfoVo = wishBall.getRechargeInfoVo();
            // Padded with a space on both sides, for example " 3/10 " for 3 of 10 power.
            String progressText = " " + rechargeInfoVo.getPowerNow() + "/" + rechargeInfoVo.getTotalPower() + " ";
            viewHolder.progressText.setText(progressText);

            boolean isAvailable = rechargeInfoVo.isReceiveOk();
            // The available mark follows the recharge info's isReceiveOk.
            ViewUtils.setVisible(viewHolder.boxAvailableImage, isAvailable);
        }
    }

    /**
     * 设置小猪相关信息
     */
    public void setCoinInfo(WishCoinInfoVo wishCoinInfo) {
        // A null value hides the pig but keeps the previous wishCoinInfo and any running pig
        // countdown.
        if (wishCoinInfo == null) {
            viewHolder.pigImage.setVisibility(INVISIBLE);
            return;
        }
        this.wishCoinInfo = wishCoinInfo;
        viewHolder.pigImage.setVisibility(VISIBLE);
        viewHolder.pigValueText.setText(" " + wishCoinInfo.getWishCoinNoReceiveNow() + " ");
        ViewUtils.setVisible(viewHolder.pigAvailableImage, wishCoinInfo.isCanReceive());

        // Each update restarts the pig timer from the new data, replacing the old countdown.
        startCoinCountdown();
    }


    /**
     * 开始心愿球的充能倒计时
     */
    private void startRechargeCountdown() {
        // Any running timer is cancelled first, so repeated calls leave at most one countdown.
        cancelRechargeCountdown();

        if (!isRechargeCoolingDown()) {
            return;
        }
        long serverNow = TimeManager.getInstance().getCurrentTime();
        // Positive here, because the cooling check above only passes while the saved end time is
        // later than now.
        long gap = PrefsUtils.getLastWishballVideoAdTime(getContext()) - serverNow;
        rechargeCountdown = new CountDownTimer(gap, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into h:mm:ss, leaving out the hour when it is zero.
                // 3,725,000 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min after the modulo,
                // so "01:02:05"; 125,000 ms shows "02:05".
                long second = millisUntilFinished / 1000;
                long min = second / 60;
                long hour = min / 60;
                second = second % 60;
                min = min % 60;
                StringBuilder builder = new StringBuilder();
                if (hour > 0) {
                    builder.append(String.format(Locale.getDefault(), "%02d", hour));
                    builder.append(":");
                }
                builder.append(String.format(Locale.getDefault(), "%02d", min));
                builder.append(":");
                builder.append(String.format(Locale.getDefault(), "%02d", second));

                // While ticking, the cooldown text replaces the can-recharge image; onFinish swaps
                // them back.
                viewHolder.canRechargeImage.setVisibility(View.GONE);
                viewHolder.rechargeCoolingText.setVisibility(View.VISIBLE);
                viewHolder.rechargeCoolingText.setText(builder);
                builder.delete(0, builder.length());
            }

            @Override
            public void onFinish() {
                viewHolder.canRechargeImage.setVisibility(View.VISIBLE);
                viewHolder.rechargeCoolingText.setVisibility(View.GONE);
            }
        };
        rechargeCountdown.start();
    }

    /**
     * 判断当前是否处于冷却状态
     */
    private boolean isRechargeCoolingDown() {
        // True while TimeManager's current time is before the end time saved after the last
        // recharge reward.
        long serverNow = TimeManager.getInstance().getCurrentTime();
        return serverNow < PrefsUtils.getLastWishballVideoAdTime(getContext());
    }

    /**
     * 开始小猪生成冷却时间倒计时
     */
    private void startCoinCountdown() {
        // Returns before cancelling, so with no info yet any existing timer is left running.
        if (wishCoinInfo == null) {
            return;
        }
        cancelCoinCountdown();

        // This check runs after the cancel, so a pig that is no longer creating also stops any old
        // countdown.
        if (!wishCoinInfo.isCoinCreating()) {
            return;
        }
        // getNextCreateTime is passed as the timer length, so it is read as milliseconds
        // remaining, not as a clock time. Ticks use the same h:mm:ss format as the recharge
        // countdown.
        coinCountdown = new CountDownTimer(wishCoinInfo.getNextCreateTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                long min = second / 60;
                long hour = min / 60;
                second = second % 60;
                min = min % 60;
                StringBuilder builder = new StringBuilder();
                if (hour > 0) {
                    builder.append(String.format(Locale.getDefault(), "%02d", hour));
                    builder.append(":");
                }
                builder.append(String.format(Locale.getDefault(), "%02d", min));
                builder.append(":");
                builder.append(String.format(Locale.getDefault(), "%02d", second));

                viewHolder.pigCoolingText.setText(builder);
                viewHolder.pigCoolingText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                viewHolder.pigCoolingText.setVisibility(View.INVISIBLE);
                viewHolder.pigCoolingText.setText("");

                // When generation finishes the text is cleared and the refresh event is posted so
                // the pig's state can be reloaded.
                EventPoster.postWishballData();
            }
        };
        coinCountdown.start();
    }

    /**
     * 关闭心愿球充能倒计时
     */
    public void cancelRechargeCountdown() {
        // Nulling the field after cancel makes a second call a no-op, and startRechargeCountdown
        // can call this freely before making a new timer.
        if (rechargeCountdown != null) {
            rechargeCountdown.cancel();
            rechargeCountdown = null;
        }
    }

    /**
     * 关闭小猪生成倒计时
     */
    public void cancelCoinCountdown() {
        // Same pattern as cancelRechargeCountdown, for the pig timer.
        if (coinCountdown != null) {
            coinCountdown.cancel();
            coinCountdown = null;
        }
    }


    /**
     * ActivityView视图持有者
     */
    private static final class ActivityViewHolder {
        // 金币余额;
        public TextView goldText;
        /**
         * Target of every coin flight, and the view that opens the receive dialog when tapped.
         */
        public ConstraintLayout balanceLayout;

        // 能量值;
        public View energyLayout;
        public TextView energyText;

        public XMAutoHeightImageView treasureBoxImage;

        public XMStrokeTextView progressText;
        public ImageView boxCoinImage;
        public XMAutoHeightImageView boxAvailableImage;

        public XMAutoHeightImageView previewImage;

        // 聚宝盆;
        public XMAutoHeightImageView pigImage;
        public ImageView pigRewardCoinImage;
        public XMStrokeTextView pigValueText;
        public XMStrokeTextView pigCoolingText;
        public ImageView pigAvailableImage;


        // 充能按钮;
        public ImageView rechargeOperationImage;
        public ImageView canRechargeImage;
        public XMStrokeTextView rechargeCoolingText;

        // 抽奖气泡;
        public ActivityBubbleView drawCardBubble;
        public ImageView drawCardCoinImage;

        // 商店气泡;
        public ActivityBubbleView shopBubble;
        public ImageView shopCoinImage;

        // 签到气泡;
        public ActivityBubbleView signBubble;
        public ImageView signCoinImage;

        // 分享气泡;
        public ActivityBubbleView shareBubble;
        public ImageView shareCoinImage;

        /**
         * Looks up each view by id once. The background, the guidelines and the recharge coin
         * reward image go into locals and are not kept.
         */
        public ActivityViewHolder(View parentView) {
            XMAutoHeightImageView imgBg = parentView.findViewById(R.id.iv_bg);
            Guideline guideBoxTop = parentView.findViewById(R.id.guide_box_top);
            treasureBoxImage = parentView.findViewById(R.id.iv_treasure_box);
            Guideline guideProgressV = parentView.findViewById(R.id.guide_progress_vertical);
            progressText = parentView.findViewById(R.id.tv_progress);
            boxCoinImage = parentView.findViewById(R.id.iv_box_coin);
            boxAvailableImage = parentView.findViewById(R.id.iv_box_available);

            Guideline guidePreviewTop = parentView.findViewById(R.id.guide_preview_top);
            previewImage = parentView.findViewById(R.id.iv_preview);

            rechargeOperationImage = parentView.findViewById(R.id.iv_recharge_operation);
            ImageView rechargeCoinRewardImage = parentView.findViewById(R.id.iv_recharge_coin_reward);
            canRechargeImage = parentView.findViewById(R.id.iv_can_recharge);
            rechargeCoolingText = parentView.findViewById(R.id.tv_recharge_cooling_time);

            drawCardBubble = parentView.findViewById(R.id.view_bubble_draw_card);
            drawCardCoinImage = parentView.findViewById(R.id.iv_reward_coin_draw_card);
            shopBubble = parentView.findViewById(R.id.view_bubble_shop);
            shopCoinImage = parentView.findViewById(R.id.iv_reward_coin_shop);
            signBubble = parentView.findViewById(R.id.view_bubble_sign);
            signCoinImage = parentView.findViewById(R.id.iv_reward_coin_sign);
            shareBubble = parentView.findViewById(R.id.view_bubble_share);
            shareCoinImage = parentView.findViewById(R.id.iv_reward_coin_share);

            Guideline guidePigBg = parentView.findViewById(R.id.guide_pig_top);
            pigImage = parentView.findViewById(R.id.iv_pig);
            pigRewardCoinImage = parentView.findViewById(R.id.iv_pig_reward_coin);
            pigValueText = parentView.findViewById(R.id.tv_pig_value);
            pigCoolingText = parentView.findViewById(R.id.tv_pig_cooling_time);
            pigAvailableImage = parentView.findViewById(R.id.iv_pig_available);

            goldText = parentView.findViewById(R.id.tv_gold);
            balanceLayout = parentView.findViewById(R.id.layout_balance);

            energyLayout = parentView.findViewById(R.id.ll_energy);
            energyText = parentView.findViewById(R.id.tv_energy);
        }
    }

}
