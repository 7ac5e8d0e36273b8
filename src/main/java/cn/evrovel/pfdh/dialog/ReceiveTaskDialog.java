/*
 * Shows one synthesis task for a goods card and lets the user submit it. setTaskInfo stores the
 * task id, shows the goods card at once and requests the exchange detail. Each successful detail
 * response replaces exchangeDetail and redraws the stage progress and the condition line for the
 * task type: wish coins, sign-in days or VIP level. The operation button checks that condition
 * against GlobalInfoCache, then either calls finishTask or opens an InsufficientConditionDialog
 * whose confirm leads to the matching way of meeting it. The dialog registers with EventBus in its
 * constructor and unregisters on dismiss, and each UserUIEvent refreshes the coin and level text
 * and reloads the detail.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.SynthesisManager;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.mall.ExchangeDetailVo;
import cn.evrovel.pfdh.ui.activity.RewardInfoActivity;
import cn.evrovel.pfdh.ui.activity.VipWelfareActivity;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveTaskDialog extends BaseDialog {
    /**
     * Holds the views of the inflated task layout and is built once in createContentView.
     * Guidelines, the background and the sign layout are looked up only as locals and are not
     * kept.
     */
    private static final class ReceiveTaskViews {
        public View rootView;

        public ImageView closeButton;
        public ImageView subtitleImage;
        public ImageView rewardInfoButton;

        public XMRoundedImageView cardImage;
        public XMAutoHeightImageView borderImage;
        public XMAutoHeightImageView qualityImage;
        public TextView nameText;

        public Space progressSpace;
        public ProgressBar progressBar;
        public XMAutoHeightImageView progressBackground;
        public TextView progressCurrentText;
        public TextView progressMaxText;

        public TextView conditionText;
        public XMAutoHeightImageView operationButton;

        public LinearLayout balanceLayout;
        public TextView goldText;

        public LinearLayout levelLayout;
        public TextView levelText;

        public TextView signText;

        ReceiveTaskViews(View rootView) {
            this.rootView = rootView;
            XMAutoHeightImageView dialogBg = rootView.findViewById(R.id.iv_bg);
            Guideline titleTopGuide = rootView.findViewById(R.id.guide_title_top);
            closeButton = rootView.findViewById(R.id.iv_close);
            Guideline subtitleVerticalGuide = rootView.findViewById(R.id.guide_subtitle_vertical);
            subtitleImage = rootView.findViewById(R.id.iv_subtitle);
            Guideline cardTopGuide = rootView.findViewById(R.id.guide_card_top);
            cardImage = rootView.findViewById(R.id.iv_card);
            rewardInfoButton = rootView.findViewById(R.id.iv_reward_info);
            borderImage = rootView.findViewById(R.id.iv_border);
            qualityImage = rootView.findViewById(R.id.iv_quality);
            nameText = rootView.findViewById(R.id.tv_name);
            Guideline progressTopGuide = rootView.findViewById(R.id.guide_progress_top);
            progressBackground = rootView.findViewById(R.id.iv_progress_bg);
            progressBar = rootView.findViewById(R.id.pb_progress);
            progressSpace = rootView.findViewById(R.id.space_progress_current);
            progressCurrentText = rootView.findViewById(R.id.tv_progress_current);
            progressMaxText = rootView.findViewById(R.id.tv_progress_max);
            Guideline conditionTopGuide = rootView.findViewById(R.id.guide_condition_top);
            conditionText = rootView.findViewById(R.id.tv_condition);
            operationButton = rootView.findViewById(R.id.iv_operation);


            //签到条件
            signText = rootView.findViewById(R.id.tv_progress_sign);
            LinearLayout signLayout = rootView.findViewById(R.id.layout_progress_sign);

            //特权condition
            levelText = rootView.findViewById(R.id.tv_progress_level);
            levelLayout = rootView.findViewById(R.id.layout_progress_level);

            //许愿币条件
            balanceLayout = rootView.findViewById(R.id.layout_progress_balance);
            goldText = rootView.findViewById(R.id.tv_progress_gold);
        }
    }

    /**
     * Assigned in createContentView. bindViews, initData and every refresh read it, so they rely
     * on that call having happened first.
     */
    private ReceiveTaskViews viewHolder;

    /**
     * Sent with every detail and finishTask request; it stays null until setTaskInfo runs.
     */
    private String taskId;
    /**
     * Sent with the TOGGLE_GOODS_STATUS event once the third stage is finished; set only from a
     * non-null goods model.
     */
    private String goodsId;
    /**
     * Holds the latest detail from the server. It is null until the first successful load, and
     * each reload overwrites it.
     */
    private ExchangeDetailVo exchangeDetail;

    /**
     * Registration happens at construction, so onMessageEvent can run before the dialog is shown.
     */
    public ReceiveTaskDialog(@NonNull Activity activity) {
        super(activity);
        EventBus.getDefault().register(this);
    }

    private void refreshUserStats() {
        viewHolder.goldText.setText(String.valueOf(GlobalInfoCache.getInstance().getWishCoin()));
        viewHolder.levelText.setText(String.valueOf(GlobalInfoCache.getInstance().getVipLevel()));
    }

    /**
     * Called first with the goods model's data and again with the detail's data once that arrives.
     * The later call overwrites the card.
     */
    private void bindCard(String img, String name, int quality) {
        ImageLoaderUtil.loadDefaultCardImage(viewHolder.cardImage.getContext(), img, viewHolder.cardImage);
        viewHolder.borderImage.setImageResource(RewardIcons.getBannerIcon(quality));
        viewHolder.qualityImage.setImageResource(RewardIcons.getBadgeIcon(quality));
        viewHolder.nameText.setText(name);
    }

    private void onActionClick() {
        // With no detail loaded yet, a tap only requests it; the user has to tap again to submit.
        if (exchangeDetail == null) {
            loadExchangeDetail();
            return;
        }

        // Readiness starts true, so a task type other than the three handled here submits with no
        // check.
        boolean isReady = true;
        int type = exchangeDetail.getTaskType();
        switch (type) {
            case ExchangeDetailVo.TYPE_GOLD: {
                // Gold tasks compare the cached coin balance with totalTaskProcess. For example, a
                // balance of 80 against 100 is not ready and opens the condition dialog.
                if (GlobalInfoCache.getInstance().getWishCoin() < exchangeDetail.getTotalTaskProcess()) {
                    isReady = false;
                }
            }
            break;
            case ExchangeDetailVo.TYPE_SIGN: {
                // Sign tasks use the server's processNow rather than a cached value. Level tasks
                // compare the cached VIP level with totalTaskProcess.
                if (exchangeDetail.getProcessNow() < exchangeDetail.getTotalTaskProcess()) {
                    isReady = false;
                }
            }
            break;

            case ExchangeDetailVo.TYPE_LEVEL: {
                //合成的时候判断是否特权达到。
                if (GlobalInfoCache.getInstance().getVipLevel() < exchangeDetail.getTotalTaskProcess()) {
                    isReady = false;
                }
            }
            break;
        }

        if (isReady) {
            submitSynthesis();
        } else {
            showConditionDialog(type);
        }
    }

    private void submitSynthesis() {
        TycoonApi.finishTask(getOwnerActivity(), taskId, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                // A null response is ignored, and onErrorResponse below does nothing, so on
                // failure the dialog stays as it was.
                if (object == null) {
                    return;
                }

                // For a gold task, the spent coins are applied to the local cache as a negative
                // reward. A total of 100 adds -100 WISH_COIN.
                if (exchangeDetail != null && exchangeDetail.getTaskType() == ExchangeDetailVo.TYPE_GOLD) { //扣除许愿币
                    Map<RewardType, Integer> rewards = new HashMap<>();
                    rewards.put(RewardType.WISH_COIN, exchangeDetail.getTotalTaskProcess() * -1);
                    GlobalInfoCache.getInstance().applyRewards(rewards);
                }
                // Finishing the third stage refreshes the mall records and goods status, and
                // closing the completion dialog also closes this one. Any other stage reloads the
                // detail instead, so the next stage is drawn.
                if (exchangeDetail != null && exchangeDetail.getTaskStage() == ExchangeDetailVo.STAGE_THIRD) {
                    EventPoster.postRefreshMall("REFRESH_EXCHANGE_RECORD", null);
                    EventPoster.postRefreshMall("TOGGLE_GOODS_STATUS", goodsId);

                    showCompleteDialog(ResourceUtils.getString(R.string.synthesis_task_complete), new Callback2() {
                        @Override
                        public void onDismissed(DialogInterface dialog) {
                            dismiss();
                        }
                    });
                } else {
                    showCompleteDialog(ResourceUtils.getString(R.string.synthesis_task_stage_complete), new Callback2() {
                        @Override
                        public void onDismissed(DialogInterface dialog) {
                            loadExchangeDetail();
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    private void loadExchangeDetail() {
        TycoonApi.getExchangeDetail(getOwnerActivity(), taskId, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object object) {
                if (object == null) {
                    return;

                }
                // The response is cast unchecked to AppResponseDto of ExchangeDetailVo, and its
                // data replaces the current detail even if that data is null.
                exchangeDetail = ((AppResponseDto<ExchangeDetailVo>) object).data;
                refreshUi();

                // When the reward page is open and the per-task preference allows it,
                // RewardInfoActivity opens 500 ms after the redraw. Then
                // clearSynthesisRewardInfoShown is called for the task.
                if (SynthesisManager.getInstance().isRewardPageOpen() && PrefsUtils.isSynthesisRewardInfoEnabled(taskId)) {
                    ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardInfoActivity.start(getOwnerActivity(), exchangeDetail);
                            PrefsUtils.clearSynthesisRewardInfoShown(taskId);
                        }
                    }, 500);

                }

            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    private void refreshUi() {
        if (exchangeDetail == null) {
            return;
        }
        // Any stage other than STAGE_FIRST counts as complete. That selects the subtitle image and
        // shows the progress bar and the maximum label.
        boolean isCompleteStatus = false;
        if (exchangeDetail.getTaskStage() != ExchangeDetailVo.STAGE_FIRST) {
            isCompleteStatus = true;
        }
        bindCard(exchangeDetail.getPicture(), exchangeDetail.getName(), exchangeDetail.getCardQuality());

        viewHolder.subtitleImage.setSelected(isCompleteStatus);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int color = ResourceUtils.getColor(R.color.color_synthesis_task_condition_high_light);
        ForegroundColorSpan conditionValueHighLightColorSpan = new ForegroundColorSpan(color);

        ViewUtils.setVisibleOrInvisible(viewHolder.progressBar, isCompleteStatus);
        ViewUtils.setVisibleOrInvisible(viewHolder.progressMaxText, isCompleteStatus);
        ViewUtils.setVisible(viewHolder.progressCurrentText, isCompleteStatus);

        int stage = exchangeDetail.getTaskStage();
        switch (stage) {
            // The third stage shows the bar at 9 of 10 and moves progressSpace to a horizontal
            // bias of 0.9, which is 90% of its constrained travel. The second stage uses 1 of 2
            // and 0.5. Other stages leave the bar and the bias unchanged.
            case ExchangeDetailVo.STAGE_THIRD:
            {
                viewHolder.progressBar.setMax(10);
                viewHolder.progressBar.setProgress(9);

                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) viewHolder.progressSpace.getLayoutParams();
                param.horizontalBias = 0.9F;
                viewHolder.progressSpace.setLayoutParams(param);

                viewHolder.progressCurrentText.setText(R.string.synthesis_task_progress_current_90_percent);
            }
            break;

            case ExchangeDetailVo.STAGE_SECOND:
            {
                viewHolder.progressBar.setMax(2);
                viewHolder.progressBar.setProgress(1);

                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) viewHolder.progressSpace.getLayoutParams();
                param.horizontalBias = 0.5F;
                viewHolder.progressSpace.setLayoutParams(param);

                viewHolder.progressCurrentText.setText(R.string.synthesis_task_progress_current_50_percent);
            }
            break;
        }

        // The coin row shows only for gold tasks and the level row only for level tasks; neither
        // shows for sign tasks.
        ViewUtils.setVisible(viewHolder.balanceLayout, exchangeDetail.getTaskType() == ExchangeDetailVo.TYPE_GOLD);
        ViewUtils.setVisible(viewHolder.levelLayout, exchangeDetail.getTaskType() == ExchangeDetailVo.TYPE_LEVEL);

        switch (exchangeDetail.getTaskType()) {
            // The condition line is an optional label followed by the requirement text, coloured
            // with the highlight colour. The same span object is used in whichever single case
            // runs.
            case ExchangeDetailVo.TYPE_GOLD: {
                builder.append(ResourceUtils.getString(R.string.text_commit));

                String text = ResourceUtils.getString(R.string.synthesis_task_condition_gold_require, exchangeDetail.getTotalTaskProcess());

                SpannableString tempText = new SpannableString(text);
                tempText.setSpan(conditionValueHighLightColorSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(tempText);
            }
            break;

            case ExchangeDetailVo.TYPE_SIGN: {
                builder.append(ResourceUtils.getString(R.string.synthesis_task_condition_sign_label));
                // The highlighted day count comes from getLeftProgress. The appended count uses
                // processNow and totalTaskProcess, and signText shows processNow alone.
                String text = ResourceUtils.getString(R.string.synthesis_task_condition_sign_day_require, exchangeDetail.getLeftProgress());
                SpannableString tempText = new SpannableString(text);
                tempText.setSpan(conditionValueHighLightColorSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(tempText);

                builder.append(ResourceUtils.getString(R.string.synthesis_task_condition_count, exchangeDetail.getProcessNow(), exchangeDetail.getTotalTaskProcess()));
                viewHolder.signText.setText(String.valueOf(exchangeDetail.getProcessNow()));

            }
            break;
            case ExchangeDetailVo.TYPE_LEVEL: {
                // Only the first match of the required level's digits is coloured. For level 12,
                // start is where "12" first occurs in the formatted text and end is start plus 2.
                String text = ResourceUtils.getString(R.string.synthesis_task_condition_vip_level_require, exchangeDetail.getTotalTaskProcess());
                String target = String.valueOf(exchangeDetail.getTotalTaskProcess());
                int start = text.indexOf(target);
                int end = target.length() + start;
                SpannableString tempText = new SpannableString(text);
                tempText.setSpan(conditionValueHighLightColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(tempText);
            }
            break;
        }

        viewHolder.conditionText.setText(builder);
        // The spans and text are cleared after setText, so the builder is not reused.
        builder.clearSpans();
        builder.clear();
    }

    private void showCompleteDialog(String content, Callback2 callback2) {
        // The callback decides what happens after completion: this dialog either dismisses itself
        // or reloads the detail.
        TaskCompleteDialog taskCompleteDialog = new TaskCompleteDialog(getOwnerActivity());
        taskCompleteDialog.setContent(content);
        taskCompleteDialog.setCallback(callback2);
        taskCompleteDialog.show();
    }

    private void showConditionDialog(int type) {
        InsufficientConditionDialog dialog = new InsufficientConditionDialog(getOwnerActivity());
        dialog.setConditionType(type);

        // The confirm branch uses the type passed in, not a fresh read of exchangeDetail.
        dialog.setCallback(new Callback2() {
            @Override
            public void onConfirm() {
                switch (type) {
                    case ExchangeDetailVo.TYPE_GOLD:
                        WishCoinManager.getInstance().showReceiveDialog(getOwnerActivity());
                        break;
                    case ExchangeDetailVo.TYPE_SIGN: {
                        SignInDialog.showDialog(getOwnerActivity());
                        break;
                    }
                    case ExchangeDetailVo.TYPE_LEVEL: {
                        VipWelfareActivity.start(getOwnerActivity());
                        break;
                    }
                }

            }
        });
        dialog.show();
    }

    @Override
    protected void initData() {
        refreshUserStats();
        // The reward-info button shows only while SynthesisManager reports the reward page as
        // open.
        ViewUtils.setVisible(viewHolder.rewardInfoButton, SynthesisManager.getInstance().isRewardPageOpen());
    }

    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        window.setWindowAnimations(R.style.dialogWindowScaleAnim);
    }

    @Override
    protected void bindViews() {
        // The progress bar takes the width and height that ViewUtils reports for its background
        // image, so the two have the same size.
        ViewUtils.setSize(viewHolder.progressBar, ViewUtils.getWidth(viewHolder.progressBackground), ViewUtils.getHeight(viewHolder.progressBackground));
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.operationButton.setOnClickListener(this);
        viewHolder.rewardInfoButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        // The layout is inflated with no parent, so its root layout params are not applied. The
        // holder finds every view from this root.
        viewHolder = new ReceiveTaskViews(getLayoutInflater().inflate(getLayoutId(), null));
        return viewHolder.rootView;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;
            case R.id.iv_operation: {
                onActionClick();
                break;
            }
            case R.id.iv_reward_info: {
                // Passes the current detail, which is null before the first load has finished.
                RewardInfoActivity.start(context, exchangeDetail);
            }
            break;

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering after the base dismissal handling stops later UserUIEvents from reaching
        // this dialog.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Events other than UserUIEvent are ignored. A UserUIEvent updates the local stats and
        // also requests a fresh detail.
        if (!(event instanceof UserUIEvent)) {
            return;
        }

        refreshUserStats();
        loadExchangeDetail();

    }

    /**
     * Storing the id before the load matters, because loadExchangeDetail sends it. A null goods
     * model leaves goodsId and the card unchanged.
     */
    public void setTaskInfo(String taskId, GoodsInfoModel goodsInfo) {
        this.taskId = taskId;
        if (goodsInfo != null) {
            this.goodsId = goodsInfo.getId();
            bindCard(goodsInfo.getPicture(), goodsInfo.getName(), goodsInfo.getCardQuality());
        }

        loadExchangeDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_receive_task;
    }
}
