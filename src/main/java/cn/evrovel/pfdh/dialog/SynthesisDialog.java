/*
 * Shows the card synthesis screen for one goods item and drives it through four server stages:
 * prepare, in synthesis, view result and receiving. setGoods first fills the three debris slots
 * from the goods model, then loadGiftDetail fetches the gift detail, and refreshGiftViews picks
 * the per-stage refresh from its status. Slot contents, the picked cards and the selected count
 * live in the SynthesisManager singleton, which this dialog writes to and resets on close. User
 * actions go through onClick, each ending in a server call whose success reloads the detail. Many
 * flows close the dialog by clicking the close button in code, so they share its cleanup.
 */
package cn.evrovel.pfdh.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.SynthesisManager;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.mall.GiftDetailVo;
import cn.evrovel.pfdh.data.model.mall.SkinDebrisModel;
import cn.evrovel.pfdh.data.model.mall.SyntheticResultVo;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.adapter.MoreDebrisAdapter;
import cn.evrovel.pfdh.ui.widget.SynthesisSkinDebrisView;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.PrefsUtils;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.utils.ListUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

import java.util.List;

/**
 * The dialog cannot be cancelled by back or an outside touch, so every exit goes through the close
 * button or code that clicks it. That path stops the animations, cancels the timer and resets the
 * shared manager.
 */
public class SynthesisDialog extends BaseDialog {

    /**
     * Holds the inflated layout's views; it is set in createContentView and every refresh method
     * assumes it is non-null.
     */
    private ViewHolder views;
    /**
     * Created lazily by getMoreAdapter, so bindViews and refreshMoreDebris share one instance.
     */
    private MoreDebrisAdapter moreAdapter;

    /**
     * Goods passed in through setGoods; a null value makes loadGiftDetail and refreshGoodsViews
     * return without doing anything.
     */
    private GoodsInfoModel goods;
    /**
     * Latest gift detail from the server, replaced on each loadGiftDetail success. Most actions
     * reload it and return when it is still null, so the user has to tap again once it arrives.
     */
    private GiftDetailVo gift;

    /**
     * Only timer in use, kept so startCountdown and cancelCountdown can stop it; null when no
     * countdown is running.
     */
    private CountDownTimer countDownTimer;

    public SynthesisDialog(@NonNull Activity activity) {
        super(activity);
        // Back press and outside taps are blocked together, so only the close paths dismiss the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 改变布局的相关属性形成动画
     */
    private void animateCircleRadius(View v) {
        // The view's starting radius is saved in its tag before animating, because
        // resetDebrisRadii reads it back as an int to put the slot where it was.
        int start = ((ConstraintLayout.LayoutParams) v.getLayoutParams()).circleRadius;
        v.setTag(start);
        // Shrinks the radius from its layout value to 0 over 500 ms, which pulls the slot into the
        // circle's centre.
        final ValueAnimator animator = ValueAnimator.ofInt(start,0).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame reads the layout params, changes circleRadius and sets them again;
                // ConstraintLayout only lays the view out again after setLayoutParams.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)v.getLayoutParams();

                layoutParams.circleRadius = (int) animation.getAnimatedValue();

                v.setLayoutParams(layoutParams);
            }
        });

        //设置动画渐变模式
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Runs when the accelerate prompt is confirmed. With no gift loaded it only starts a load, so
     * the user has to tap again.
     */
    private void confirmSynthesis() {
        if (gift == null) {
            loadGiftDetail();
            return;
        }
        // Given to the manager's accelerate call; its onConfirm sends the user to the main tab and
        // closes this dialog.
        BaseDialog.Callback2 callback = new BaseDialog.Callback2() {
            @Override
            public void onConfirm() {
                MainActivity.startActivityTab(getOwnerActivity());
                // The owner is told that the dialog closed so the user could be sent to the main
                // tab, then this dialog is closed as by its close button.
                if (SynthesisDialog.this.callback != null) {
                    SynthesisDialog.this.callback.onExtra("SYNTHESIS_DIALOG_CLOSE_BY_INSUFFICIENT_ENERGY");
                }
                views.closeButton.performClick();
            }
        };
        // On success the detail is reloaded, so the new status and remaining time show. Errors are
        // ignored.
        HttpCallback refreshCallback = new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                loadGiftDetail();
            }
            @Override
            public void onErrorResponse(ResponseBean response) {}
        };
        // The gift id picks the synthesis to speed up; what the manager shows and when it calls
        // back is up to it.
        SynthesisManager.getInstance().accelerate(getOwnerActivity(), gift.getId(), callback, refreshCallback);
    }

    /**
     * Video-based acceleration for the running synthesis; on success the detail reload restarts
     * the countdown with the new remaining time.
     */
    private void accelerateSynthesis() {
        if (gift == null) {
            loadGiftDetail();
            return;
        }
        // Errors are ignored, so the views keep their current state if the request fails.
        SynthesisManager.getInstance().accelerateByVideo(getOwnerActivity(), gift.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                loadGiftDetail();
            }
            @Override
            public void onErrorResponse(ResponseBean response) {}
        });
    }

    /**
     *  合成失败后看广告重新合成，并恢复碎片位置
     */
    private void resetDebrisRadii() {
        // Reached from the result dialog after a failed result, when gift is already loaded; it is
        // also checked here because the retry request needs its flow id.
        if (gift == null) {
            return;
        }
        // The retry request is only sent after the video ad reports success; an ad error leaves
        // the slots collapsed.
        AdSdkUtil.playVideoAd(getOwnerActivity(), "sp054", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // The retry is keyed by the gift's flow id, not its gift id.
                TycoonApi.requestSyntheticRetry(getOwnerActivity(), gift.getFlowId(), new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        loadGiftDetail();
                        MallApi.refreshExchangeRedTip();
                        // The tags hold the radii saved by animateCircleRadius during playResult;
                        // each of the three slots is put back to its own saved radius, undoing the
                        // collapse.
                        int start = (int) views.originalDebris.getTag();
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)views.originalDebris.getLayoutParams();
                        layoutParams.circleRadius = start;
                        views.originalDebris.setLayoutParams(layoutParams);
                        start = (int) views.secondDebris.getTag();
                        layoutParams = (ConstraintLayout.LayoutParams)views.secondDebris.getLayoutParams();
                        layoutParams.circleRadius = start;
                        views.secondDebris.setLayoutParams(layoutParams);
                        start = (int) views.thirdDebris.getTag();
                        layoutParams = (ConstraintLayout.LayoutParams)views.thirdDebris.getLayoutParams();
                        layoutParams.circleRadius = start;
                        views.thirdDebris.setLayoutParams(layoutParams);
                    }
                    @Override
                    public void onErrorResponse(ResponseBean response) {}
                });
            }
            @Override
            public void onErrorResponse(ResponseBean response) {}
        });
    }

    /**
     * 合成结束后播放结果动画
     */
    private void playResult(SyntheticResultVo result) {
        // Stops the in-progress loops before the reveal, so only one animation plays at a time.
        views.circleAnim.stopAnimation(true);
        views.goingAnim.stopAnimation(true);
        // All three slots collapse into the centre at once, each saving its radius for a later
        // retry.
        animateCircleRadius(views.originalDebris);
        animateCircleRadius(views.secondDebris);
        animateCircleRadius(views.thirdDebris);
        // The reveal callback is set after start; the result dialog opens in onFinished, once the
        // reveal has played.
        views.revealingAnim.startAnimation();
        views.revealingAnim.setVisibility(View.VISIBLE);
        views.revealingAnim.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {}
            @Override
            public void onFinished() {
                SynthesisResultDialog dialog = new SynthesisResultDialog(getOwnerActivity());
                // The probability shown is copied from the on-screen text, not recomputed, so the
                // result dialog matches what the user saw.
                dialog.bindResult(gift.getId(), gift.getPicture(), gift.getName(), gift.getCardQuality(), result.isSuccessful(), views.probabilityText.getText().toString());
                dialog.setCallback(new Callback2() {
                    @Override
                    public void onCancel() {
                        // Dismissing a failed result closes this dialog too; dismissing a success
                        // leaves it to the delayed close below.
                        if (!result.isSuccessful()) {
                            views.closeButton.performClick();
                        }
                    }
                    @Override
                    public void onConfirm() {
                        // Confirming a success posts an event to show the exchange record;
                        // confirming a failure starts the ad-gated retry.
                        if (result.isSuccessful()) {
                            EventPoster.postShowExchangeRecord(null);
                        } else {
                            //重置碎片位置
                            resetDebrisRadii();
                        }
                    }
                });
                dialog.show();
                // Cleared so a later replay of the same view does not open a second result dialog.
                views.revealingAnim.setCallback(null);
                // On success this dialog closes itself 500 ms after the result dialog appears.
                if (result.isSuccessful()) {
                    ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            views.closeButton.performClick();
                        }
                    }, 500);
                }
            }
            @Override
            public void onRepeat() {}
            @Override
            public void onPause() {}
        });
    }

    /**
     * The single way gift gets filled; almost every action ends here, so the views always come
     * back to the server's state.
     */
    private void loadGiftDetail() {
        if (goods == null) {
            return;
        }
        TycoonApi.getGiftDetail(getOwnerActivity(), goods.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null response is ignored and gift keeps its old value.
                if (response == null) {
                    return;
                }
                // The payload is cast to the detail type without a check; a different payload type
                // would throw here.
                gift = (GiftDetailVo) ((AppResponseDto) response).data;
                //第一次打开合成界面自动弹出说明
                if (!PrefsUtils.isSynthesisRuleShown(getOwnerActivity())) {
                    DrawRuleDialog.showSynthesisRule(getOwnerActivity());
                    PrefsUtils.setSynthesisRuleShown(getOwnerActivity(), true);
                }
                refreshGiftViews();
            }
            @Override
            public void onErrorResponse(ResponseBean response) {}
        });
    }

    /**
     * Central refresh after each detail load. It sets shared views, then sends to one per-stage
     * method by status; any other status value leaves the slots unchanged.
     */
    private void refreshGiftViews() {
        if (gift == null) {
            return;
        }
        // The no-original tip only shows in the prepare stage, and only when the user owns zero
        // copies of the card.
        if (gift.isPrepareStage()) {
            boolean original = (gift.getCardNumNow() >= 1);
            if (!original) {views.noOriginalTip.setVisibility(View.VISIBLE);}
            else {views.noOriginalTip.setVisibility(View.INVISIBLE);}
        } else {
            views.noOriginalTip.setVisibility(View.INVISIBLE);
        }
        views.skinNameText.setText(gift.getName());
        // The manager's selected id follows the loaded gift, replacing the goods id set in
        // refreshGoodsViews.
        SynthesisManager.getInstance().setSelectedCardId(gift.getId());
        boolean inSynthesis = gift.getStatus() == GiftDetailVo.IN_SYNTHESIS;
        ViewUtils.setVisible(views.inSynthesisText, inSynthesis);
        // Accelerate is only visible while a synthesis runs and the global power flag is on.
        ViewUtils.setVisible(views.accelerateButton, inSynthesis && GlobalInfoCache.getInstance().isPowerOpen());
        // Leaving the in-synthesis state stops any running countdown, so a stale tick can't
        // overwrite the operation text.
        if (!inSynthesis) {
            cancelCountdown();
        }
        // PREPARE, IN_SYNTHESIS, VIEW_RESULT and RECEIVING are the handled statuses; any other
        // value falls through with no per-stage refresh.
        switch (gift.getStatus()) {
            case GiftDetailVo.PREPARE:
                refreshPreparingViews();
                break;
            // Running and finished syntheses share a setup that starts the circle and progress
            // loops.
            case GiftDetailVo.IN_SYNTHESIS: case GiftDetailVo.VIEW_RESULT:
                refreshCompletedViews();
                break;
            case GiftDetailVo.RECEIVING:
                refreshOwnedViews();
                break;
        }
    }

    /**
     * Shows the dialog with no owner callback, so the extra close signal in confirmSynthesis is
     * skipped.
     */
    public static void showForGoods(Activity ctx, GoodsInfoModel goods) {
        showWithCallback(ctx, goods, null);
    }

    /**
     * setGoods runs before show, so the slots fill from the goods model while the detail request
     * is in flight.
     */
    public static void showWithCallback(Activity ctx, GoodsInfoModel goods, Callback2 callback) {
        SynthesisDialog dialog = new SynthesisDialog(ctx);
        dialog.setGoods(goods);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Fills the view from the goods model alone, before the server detail arrives, so the dialog
     * is not empty while it loads.
     */
    private void refreshGoodsViews() {
        if (goods == null) {
            return;
        }
        views.skinNameText.setText(goods.getName());
        // Slots are filled by owned count: 0 marks the first slot as not owned and empties the
        // others; 2 fills slots one and two with owned originals and empties the third.
        SkinDebrisModel debrisModel = SkinDebrisModel.createDebrisByGoodsInfo(goods);
        int num = goods.getCardNumNow();
        boolean original = (num >= 1);
        views.originalDebris.setOriginalSkinDebrisInfo(debrisModel, original);
        // The third slot gets an extra true flag in its call, unlike the second slot.
        if (num >= 2) {
            views.secondDebris.setOriginalSkinDebrisInfo(debrisModel, true);
        } else {
            views.secondDebris.resetToEmpty();
        }
        if (num >= 3) {
            views.thirdDebris.setOriginalSkinDebrisInfo(debrisModel, true, true);
        } else {
            views.thirdDebris.resetToEmpty();
        }
        // The owned count is saved in the manager, which refreshMoreDebris later reads to know how
        // many slots hold originals.
        SynthesisManager.getInstance().setSelectedNum(num); //记录初始已选择的卡片数
        SynthesisManager.getInstance().setSelectedCardId(goods.getId());
        updateProbabilityText();
        // With three or more owned, the button text changes to the synthesis action; below that it
        // keeps its current text.
        if (num >= 3) {
            views.operationText.setText(R.string.synthesis_operation_synthetic);
        }
    }

    /**
     * Fills the slots not taken by originals with cards picked in the manager, then lists the
     * cards that have picks left.
     */
    private void refreshMoreDebris() {
        if (gift == null) {
            return;
        }
        // The selected count comes from the manager, set by refreshGoodsViews or
        // refreshPreparingViews, not from gift.
        int selected = SynthesisManager.getInstance().getSelectedNum();
        if (selected > 0) {
            SkinDebrisModel debrisModel = SkinDebrisModel.createDebrisByGoodsDetail(gift);
            views.originalDebris.setOriginalSkinDebrisInfo(debrisModel, true);
            // Three originals fill every slot, so no picked debris is shown in the slots.
            if (selected == 3) {
                views.secondDebris.setOriginalSkinDebrisInfo(debrisModel, true);
                views.thirdDebris.setOriginalSkinDebrisInfo(debrisModel, true, true);
            } else if (selected == 2) {
                views.secondDebris.setOriginalSkinDebrisInfo(debrisModel, true);
                SkinDebrisModel nextDebris = SynthesisManager.getInstance().pickNextDebris();
                views.thirdDebris.setSkinDebrisInfo(nextDebris);
            } else if (selected <= 1) {
                SkinDebrisModel nextDebris = SynthesisManager.getInstance().pickNextDebris();
                views.secondDebris.setSkinDebrisInfo(nextDebris);
                nextDebris = SynthesisManager.getInstance().pickNextDebris();
                views.thirdDebris.setSkinDebrisInfo(nextDebris);
            }
        } else {
            SkinDebrisModel nextDebris = SynthesisManager.getInstance().pickNextDebris();
            views.secondDebris.setSkinDebrisInfo(nextDebris);
            nextDebris = SynthesisManager.getInstance().pickNextDebris();
            views.thirdDebris.setSkinDebrisInfo(nextDebris);
        }

        // Cards that still have picks after the slots are filled go to the more-debris list.
        List<CardInfoModel> cards = SynthesisManager.getInstance().getCardsWithLeftPicks();
        getMoreAdapter().getDataHolder().setDataList(cards);
        // The count label shows the manager's total picked number, not the size of this list.
        views.moreCountText.setText(ResourceUtils.getString(R.string.synthesis_more_debris_count, SynthesisManager.getInstance().getTotalPickedNum()));
        // The list and its count label hide together when no cards are left.
        ViewUtils.setVisible(views.moreDebrisList, !ListUtils.isEmpty(cards));
        ViewUtils.setVisible(views.moreCountText, !ListUtils.isEmpty(cards));

        updateProbabilityText();
        updateOperationButton();
    }

    /**
     * Prepare-stage refresh; like refreshGoodsViews but it reads the owned count from the gift
     * detail.
     */
    private void refreshPreparingViews() {
        if (gift == null) {
            return;
        }
        SkinDebrisModel debrisModel = SkinDebrisModel.createDebrisByGoodsDetail(gift);
        int count = gift.getCardNumNow();
        boolean original = count >= 1;
        views.originalDebris.setOriginalSkinDebrisInfo(debrisModel, original);
        if (count >= 2) {
            views.secondDebris.setOriginalSkinDebrisInfo(debrisModel, true);
        } else {
            views.secondDebris.resetToEmpty();
        }
        if (count >= 3) {
            views.thirdDebris.setOriginalSkinDebrisInfo(debrisModel, true, true);
        } else {
            views.thirdDebris.resetToEmpty();
        }

        // Updates the manager's count so later probability and slot logic see the server's number.
        SynthesisManager.getInstance().setSelectedNum(count);
        updateProbabilityText();
    }

    /**
     * Receiving-stage refresh: shows the original and loads the gift's synthetic cards into the
     * manager before filling the slots.
     */
    private void refreshOwnedViews() {
        if (gift == null) {
            return;
        }
        SkinDebrisModel originalDebris = SkinDebrisModel.createDebrisByGoodsDetail(gift);
        views.originalDebris.setOriginalSkinDebrisInfo(originalDebris, true);
        // The server's card list replaces any picks in the manager, so the slots show what was
        // submitted.
        List<CardInfoModel> models = SynthesisManager.getInstance().toCardInfoModels(gift.getSyntheticCardList());
        SynthesisManager.getInstance().setDebrisCards(models);
        refreshMoreDebris();
        updateProbabilityText();
        updateOperationButton();
    }

    /**
     * Shared by in-synthesis and view-result: starts both loop animations and shows the submitted
     * cards.
     */
    private void refreshCompletedViews() {
        if (gift == null) {
            return;
        }
        SkinDebrisModel originalDebris = SkinDebrisModel.createDebrisByGoodsDetail(gift);
        views.originalDebris.setOriginalSkinDebrisInfo(originalDebris, true);
        // The loops keep running until playResult or the close button stops them.
        views.circleAnim.startAnimation();
        views.circleAnim.setVisibility(View.VISIBLE);
        views.goingAnim.startAnimation();
        views.goingAnim.setVisibility(View.VISIBLE);
        List<CardInfoModel> models = SynthesisManager.getInstance().toCardInfoModels(gift.getSyntheticCardList());
        SynthesisManager.getInstance().setDebrisCards(models);
        refreshMoreDebris();
        updateProbabilityText();
        updateOperationButton();
    }

    /**
     * endTime is the remaining time in milliseconds from the gift detail; zero or below starts
     * nothing.
     */
    private void startCountdown(long endTime) {
        if (endTime <= 0) {
            return;
        }
        // Any earlier timer is cancelled first; refreshCompletedViews can call this more than once
        // for one load, and this keeps a single timer running.
        cancelCountdown();
        // Ticks once a second until the remaining time runs out.
        countDownTimer = new CountDownTimer(endTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long oneSecondMillis = 1000;
                long oneMinuteMillis = oneSecondMillis * 60;
                long oneHourMillis = oneMinuteMillis * 60;
                // Splits the remaining time into hours, minutes and seconds; for 3,725,000 ms it
                // gives 1 hour, 2 minutes and 5 seconds.
                long hours = millisUntilFinished / oneHourMillis;
                long minutes = (millisUntilFinished % oneHourMillis) / oneMinuteMillis;
                long seconds = (millisUntilFinished % oneMinuteMillis) / oneSecondMillis;
                views.operationText.setText(ResourceUtils.getString(R.string.text_countdown_time, hours, minutes, seconds));
                views.inSynthesisText.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFinish() {
                views.operationText.setText(R.string.synthesis_operation_view_result);
                if (gift != null) {
                    gift.setStatus(GiftDetailVo.VIEW_RESULT);
                    refreshGiftViews();
                }
                // Then the detail is reloaded so the server's real status replaces the local
                // guess.
                loadGiftDetail();
            }
        };
        countDownTimer.start();
    }

    /**
     * Safe to call with no timer; the field is nulled so a later call does nothing.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sets the operation button for the current status; the in-synthesis case starts the
     * countdown, which then writes the text.
     */
    private void updateOperationButton() {
        if (gift == null) {
            return;
        }
        switch (gift.getStatus()) {
            case GiftDetailVo.PREPARE:
                // A selectable slot means the user still lacks cards, so the button asks them to
                // get more; with all three filled it offers synthesis.
                if (views.originalDebris.isSelectable() || views.secondDebris.isSelectable() || views.thirdDebris.isSelectable()) {
                    views.operationText.setText(R.string.synthesis_operation_get);
                } else {
                    views.operationText.setText(R.string.synthesis_operation_synthetic);
                }
                break;
            case GiftDetailVo.IN_SYNTHESIS:
                // The countdown overwrites operationText on every tick.
                startCountdown(gift.getSyntheticLeftTime());
                break;
            case GiftDetailVo.VIEW_RESULT:
                views.operationText.setText(R.string.exchange_record_operation_view_result);
                break;
            case GiftDetailVo.RECEIVING:
                views.operationText.setText(R.string.synthesis_operation_receive);
                break;
        }
    }

    /**
     * 优先使用服务器返回的概率，否则本地计算
     */
    private void updateProbabilityText() {
        // A server probability above zero wins; zero or less falls back to the manager's local
        // calculation. A server value of 35 shows "35 %".
        int increase;
        if (gift != null && gift.getProbability() > 0) {
            increase = gift.getProbability();
        } else {
            increase = SynthesisManager.getInstance().calcIncreaseProb();
        }
        views.probabilityText.setText(increase + " %");
    }

    /**
     * Creates the adapter on first use and returns the same instance after that.
     */
    private MoreDebrisAdapter getMoreAdapter() {
        if (moreAdapter == null) {
            moreAdapter = new MoreDebrisAdapter();
        }
        return moreAdapter;
    }

    /**
     * Opens the manager's accelerate prompt; its cancel button takes the video route and its
     * confirm button the other accelerate route.
     */
    private void confirmAccelerate() {
        SynthesisManager.getInstance().showAccelerateDialog(getOwnerActivity(), new BaseDialog.Callback2() {
            @Override
            public void onCancel() {
                accelerateSynthesis();
            }
            @Override
            public void onConfirm() {
                confirmSynthesis();
            }
        });
    }

    /**
     * Fetches the result of a finished synthesis by flow id and plays the reveal.
     */
    private void requestSynthesisResult() {
        if (gift == null) {
            loadGiftDetail();
            return;
        }
        SynthesisManager.getInstance().synthesize(getOwnerActivity(), gift.getFlowId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                // The payload is cast to the result type; a null response was already skipped
                // above.
                SyntheticResultVo result = (SyntheticResultVo) ((AppResponseDto) response).data;
                playResult(result);
                // Sent after the reveal starts, asking other screens to refresh the exchange
                // record.
                EventPoster.postRefreshMall("REFRESH_EXCHANGE_RECORD", null);
            }
            @Override
            public void onErrorResponse(ResponseBean response) {}
        });
    }

    /**
     * Target for the receiving stage, so the switch in onOperationClicked covers every handled
     * status.
     */
    private void doNothing() {}

    /**
     * Tapping the button during a running synthesis only shows this toast.
     */
    private void showInSynthesisToast() {
        ToastDialog.showToast(getOwnerActivity(), ResourceUtils.getString(R.string.synthesis_in_synthesis_toast));
    }


    /**
     * Sends the operation tap to the handler for the current stage; with no gift loaded it only
     * starts a load.
     */
    private void onOperationClicked() {
        if (gift == null) {
            loadGiftDetail();
            return;
        }
        switch (gift.getStatus()) {
            case GiftDetailVo.PREPARE:
                synthesizeDebris();
                break;
            case GiftDetailVo.IN_SYNTHESIS:
                showInSynthesisToast();
                break;
            case GiftDetailVo.VIEW_RESULT:
                requestSynthesisResult();
                break;
            case GiftDetailVo.RECEIVING:
                doNothing();
                break;
        }
    }

    /**
     * In the prepare stage, sends the user to get more cards if any slot is unfilled, otherwise
     * submits the synthesis after a video ad.
     */
    @SuppressLint("WrongConstant")
    private void synthesizeDebris() {
        // A selectable slot is one still waiting for a card; count is how many of the three are
        // open.
        boolean original = views.originalDebris.isSelectable();
        boolean second = views.secondDebris.isSelectable();
        boolean third = views.thirdDebris.isSelectable();
        int count = 0;
        if (original) {count++;}
        if (second) {count++;}
        if (third) {count++;}
        // With open slots the dialog closes and the draw-card screen opens; the event carries the
        // gift's card package id when gift is loaded.
        if (count > 0) {
            views.closeButton.performClick();
            MainActivity.startDrawCard(getOwnerActivity());
            if (gift != null) {
                EventPoster.postWatchVideoDraw(String.valueOf(gift.getCardPackageId()));
            }
            return;
        }
        if (gift == null) {
            loadGiftDetail();
            return;
        }
        // Submission is gated by a video ad; the request is sent only when the ad reports success.
        AdSdkUtil.playVideoAd(getOwnerActivity(), "sp040", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // The manager builds the list of picked debris sent with the gift id.
                TycoonApi.syntheticCard(getOwnerActivity(), gift.getId(), SynthesisManager.getInstance().buildDebrisRequestList(), new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        if (response == null) {
                            return;
                        }
                        // Report the spent cards to the goods lists, then reset the shared picks
                        // before reloading, so the refreshed views do not show them again.
                        SynthesisManager.getInstance().reportSelection();
                        SynthesisManager.getInstance().reset();
                        loadGiftDetail();
                        AppResponseDto dto = (AppResponseDto) response;
                        ToastDialog.showToast(getOwnerActivity(), dto.msg);
                        EventPoster.postUserData();
                        MallApi.refreshExchangeRedTip();
                    }
                    @Override
                    public void onErrorResponse(ResponseBean response) {}
                });
            }
            @Override
            public void onErrorResponse(ResponseBean response) {}
        });
    }

    /**
     * Writes to views at once, so the content view has to be created before this is called.
     */
    public void setGoods(GoodsInfoModel goods) {
        this.goods = goods;
        refreshGoodsViews();
        loadGiftDetail();
    }

    /**
     * Loads the shared synthesis config and lets the manager gray out the accelerate button if
     * limited.
     */
    @Override
    protected void initData() {
        SynthesisManager.getInstance().fetchSynthesisConfig();
        SynthesisManager.getInstance().grayOutIfLimited(views.accelerateButton);
    }

    /**
     * Every clickable view goes to this dialog's onClick; the more-debris list gets the shared
     * adapter.
     */
    @Override
    protected void bindViews() {
        views.moreDebrisList.setAdapter(getMoreAdapter());
        // The close button is also clicked from code to run its cleanup.
        views.closeButton.setOnClickListener(this);
        views.ruleButton.setOnClickListener(this);
        views.originalDebris.setOnClickListener(this);
        views.secondDebris.setOnClickListener(this);
        views.thirdDebris.setOnClickListener(this);
        views.operationButton.setOnClickListener(this);
        views.accelerateButton.setOnClickListener(this);
    }

    /**
     * Inflated with no parent because the dialog window holds it; the holder is stored before
     * anything reads views.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        views = new ViewHolder(getLayoutInflater().inflate(R.layout.dialog_synthesis, null));
        return views.root;
    }

    /**
     * Handles every click from the views bound in bindViews, after the base class's own handling.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base class handles the click first, before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_operation:
            // The original slot works the same as the operation button; a grayed original slot
            // also shows a fixed hint toast after the action runs.
            case R.id.view_debris_original:
                onOperationClicked();
                if (views.originalDebris.isGrayed()) {
                    ToastUtils.show("开启该类型的卡包可以获得这个皮肤哦");
                }
                break;
            case R.id.view_debris_second: case R.id.view_debris_third:
                SynthesisSkinDebrisView view = (SynthesisSkinDebrisView) v;
                // The second slot ignores taps when it shows an original card, while the third
                // slot opens the picker either way.
                if (view.isOriginal() && v.getId() != R.id.view_debris_third) {
                    return;
                }
                if (gift == null) {
                    loadGiftDetail();
                    return;
                }
                // Cards can only be changed in the prepare stage; later stages ignore slot taps.
                if (!gift.isPrepareStage()) {
                    return;
                }
                String giftId = gift.getId();
                int quality = gift.getCardQuality();
                DebrisPickDialog pickDialog = new DebrisPickDialog(getOwnerActivity());
                // The picker opens with the manager's current picks, so earlier choices stay
                // selected.
                pickDialog.setPickedCards(giftId, quality, SynthesisManager.getInstance().getDebrisCards());
                pickDialog.setCallback(new Callback2() {
                    @Override
                    public void onCancel() {
                        // Cancelling the picker closes this dialog as well, through the close
                        // button's cleanup.
                        super.onCancel();
                        views.closeButton.performClick();
                    }
                    @Override
                    public void onConfirm() {
                        // The confirmed picks replace the manager's list before the slots are
                        // filled again from it.
                        SynthesisManager.getInstance().setDebrisCards(pickDialog.getPickedCards());
                        refreshMoreDebris();
                        pickDialog.dismiss();
                    }
                });
                pickDialog.show();
                break;
            case R.id.iv_close:
                // Each loop animation is stopped and cleared only when the holder and view exist.
                if (views != null && views.circleAnim != null) {
                    views.circleAnim.stopAnimation(true);
                    views.circleAnim.clear();
                }
                if (views != null && views.goingAnim != null) {
                    views.goingAnim.stopAnimation(true);
                    views.goingAnim.clear();
                }
                // Resets the shared manager so the next synthesis dialog starts with no picks or
                // count.
                SynthesisManager.getInstance().reset();
                cancelCountdown();
                dismiss();
                break;
            case R.id.iv_rule:
                DrawRuleDialog.showSynthesisRule(getOwnerActivity());
                break;
            case R.id.iv_accelerate:
                confirmAccelerate();
                break;
            default:
                break;
        }
    }

    /**
     * Same layout that createContentView inflates.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_synthesis;
    }

    /**
     * Looks up the layout's views once and keeps the ones the dialog uses.
     */
    private static final class ViewHolder {

        public View root;
        public ImageView closeButton;
        public XMAutoHeightImageView ruleButton;
        public SVGAImageView circleAnim;
        public TextView skinNameText;
        public XMStrokeTextView probabilityText;
        public SynthesisSkinDebrisView secondDebris;
        public SynthesisSkinDebrisView thirdDebris;
        public SynthesisSkinDebrisView originalDebris;
        public TextView noOriginalTip;
        public RecyclerView moreDebrisList;
        public TextView moreCountText;
        public SVGAImageView goingAnim;
        public SVGAImageView revealingAnim;
        public XMAutoHeightImageView operationButton;
        public TextView operationText;
        public TextView inSynthesisText;
        public ImageView accelerateButton;

        /**
         * Each field is found by its id in the inflated root; an id missing from the layout would
         * leave that field null.
         */
        public ViewHolder(View view) {
            root = view;
            ImageView bgImage = root.findViewById(R.id.iv_bg);
            Guideline guideTitleTop = root.findViewById(R.id.guide_title_top);
            closeButton = root.findViewById(R.id.iv_close);
            ruleButton = root.findViewById(R.id.iv_rule);
            Guideline guideCircleTop = root.findViewById(R.id.guide_circle_top);
            XMAutoHeightImageView circleImage = root.findViewById(R.id.iv_circle);
            circleAnim = root.findViewById(R.id.iv_circle_anim);
            skinNameText = root.findViewById(R.id.tv_skin_name);
            Guideline guideProbabilityTop = root.findViewById(R.id.guide_probability_top);
            XMAutoHeightImageView probabilityBg = root.findViewById(R.id.iv_probability_bg);
            probabilityText = root.findViewById(R.id.tv_probability);
            secondDebris = root.findViewById(R.id.view_debris_second);
            thirdDebris = root.findViewById(R.id.view_debris_third);
            originalDebris = root.findViewById(R.id.view_debris_original);
            noOriginalTip = root.findViewById(R.id.tv_tip_have_no_original);
            moreDebrisList = root.findViewById(R.id.rv_more_debris);
            moreCountText = root.findViewById(R.id.tv_more_count);
            goingAnim = root.findViewById(R.id.iv_going_anim);
            revealingAnim = root.findViewById(R.id.iv_revealing_anim);
            operationButton = root.findViewById(R.id.iv_operation);
            operationText = root.findViewById(R.id.tv_operation);
            inSynthesisText = root.findViewById(R.id.tv_in_synthesis);
            accelerateButton = root.findViewById(R.id.iv_accelerate);
        }

    }

}
