/*
 * Runs a timing mini-game. Once joinRecharge succeeds, a key image sweeps back and forth across a
 * bar while a three-second countdown runs, and a tap on the operation button or the end of the
 * countdown stops it. On a hit the free recharge reward is claimed. On a miss a video ad is
 * played, reported through watchVideo, and then rechargeWishCoin is claimed. Both reward paths
 * pass the TaskRewardVo to the callback and dismiss. The dialog cannot be cancelled until an error
 * on the video path makes it dismissible again.
 */
package cn.evrovel.pfdh.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.wishball.TaskRewardVo;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.wishball.WishBallApi;

import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

import java.util.Random;

/**
 * 开始后钥匙在进度条上往返移动，点击停止（或倒计时结束）时触发checkRechargeResult；
 * 领取成功后通过callback回传奖励并关闭弹窗。
 */
public class RechargeGameDialog extends BaseDialog {
    /**
     * Holds the view references and is assigned in createContentView, which every method that
     * touches views relies on.
     */
    private Views binding;
    private ValueAnimator progressAnimator;
    /**
     * True once joinRecharge has succeeded; it decides whether a tap starts the game or stops the
     * key.
     */
    private boolean started;
    /**
     * Null whenever no countdown is active.
     */
    private CountDownTimer countDownTimer;

    public RechargeGameDialog(@NonNull Activity context) {
        super(context);
        // Locks the dialog against the back key and outside taps while the game runs.
        setDismissible(false);
    }

    // 设置为true时可通过返回键或点击外部关闭，设置为false时不可。
    private void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    // 点击停止后，根据目标位置判断是否命中，未命中则改为看视频领取。
    private void checkRechargeResult() {
        final float targetLeft = ViewUtils.getX(binding.targetView);
        final float imageLeft = ViewUtils.getX(binding.progressImage);
        final float halfImageWidth = ViewUtils.getWidth(binding.progressImage) / 2f;

        // The hit window is progressImage's x plus or minus half its width. With x 300 and width
        // 80, any target x from 260 to 340 counts as a hit.
        boolean success = imageLeft - halfImageWidth <= targetLeft && targetLeft <= imageLeft + halfImageWidth;
        if (!success) {
            // The miss toast appears at once, while the follow-up action waits one second.
            ToastDialog.showToast(getOwnerActivity(), ResourceUtils.getString(R.string.recharge_game_recharge_by_video));
        }

        ResourceUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    claimRechargeReward();
                } else {
                    requestVideoTask();
                }
            }
        }, 1000);
    }

    /**
     * Created once and reused, so the random duration picked here holds for the whole dialog, and
     * the pause in onClick acts on the same instance that startGame started.
     */
    private ValueAnimator getProgressAnimator() {
        if (progressAnimator == null) {
            // The bias runs from 0.05 to 0.95, so the key stays off the bar's extreme ends. With
            // REVERSE and INFINITE repeat it sweeps left, right and back until paused.
            progressAnimator = ValueAnimator.ofFloat(0.05f, 0.95f);
            progressAnimator.setDuration(randomAnimDuration());
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            progressAnimator.setRepeatMode(ValueAnimator.REVERSE);

            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.keyImage.getLayoutParams();
                    // Each frame moves the key by rewriting its constraint horizontal bias, and
                    // setLayoutParams requests a new layout so the change shows.
                    lp.horizontalBias = (float) animation.getAnimatedValue();
                    binding.keyImage.setLayoutParams(lp);
                }
            });
        }

        return progressAnimator;
    }

    /**
     * Picks a sweep duration from a roll of 0 to 149. Below 10 gives 900 ms, 10 to 29 gives 500,
     * 30 to 59 gives 800, 60 to 99 gives 700, and the remaining 50 values give 600. A roll of 45,
     * for example, yields 800 ms.
     */
    private long randomAnimDuration() {
        final int randomError = new Random().nextInt(150);
        if (randomError < 10) {
            return 900L;
        }
        if (randomError < 30) {
            return 500L;
        }
        if (randomError < 60) {
            return 800L;
        }
        if (randomError < 100) {
            return 700L;
        }

        return 600L;
    }

    private void requestVideoTask() {
        // Every failure on this path makes the dialog dismissible, because the constructor left it
        // non-cancellable.
        AdSdkUtil.playVideoAd(getOwnerActivity(), "sp004", new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
                setDismissible(true);
            }

            @Override
            public void onSuccessResponse(Object obj) {
                // The video is reported only after it plays successfully, and the reward is
                // claimed only after that report succeeds.
                TycoonApi.watchVideo(getOwnerActivity(), 2, new HttpCallback() {
                    @Override
                    public void onErrorResponse(ResponseBean bean) {
                        setDismissible(true);
                    }

                    @Override
                    public void onSuccessResponse(Object obj) {
                        claimReward();
                    }
                });
            }
        });
    }

    private void claimRechargeReward() {
        LoadingDialog.show(getOwnerActivity(), false);
        WishBallApi.getFreeRecharge(getOwnerActivity(), new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
                LoadingDialog.dismiss();
                // Re-enables the button that onClick disabled so the player can tap again, while
                // the dialog itself stays non-cancellable.
                binding.operationImage.setEnabled(true);
            }

            @Override
            public void onSuccessResponse(Object obj) {
                LoadingDialog.dismiss();
                // A null result is handled the same way as an error.
                if (obj == null) {
                    binding.operationImage.setEnabled(true);
                    return;
                }

                //noinspection unchecked
                TaskRewardVo rewardWrapper = ((AppResponseDto<TaskRewardVo>) obj).data;
                if (callback != null) {
                    callback.onExtraWithArgs(rewardWrapper);
                }
                dismiss();
            }
        });
    }

    private void startGame() {
        // Errors are ignored, so started stays false and the next tap on the operation button
        // retries joining.
        WishBallApi.joinRecharge(getOwnerActivity(), new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }

            @Override
            public void onSuccessResponse(Object obj) {
                // started is set before the animation begins so that a tap, or the countdown's
                // automatic click, takes the stop branch.
                started = true;
                getProgressAnimator().start();
                startCountdown();
            }
        });
    }

    private void claimReward() {
        LoadingDialog.show(getOwnerActivity(), false);
        WishBallApi.rechargeWishCoin(getOwnerActivity(), new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
                LoadingDialog.dismiss();
                setDismissible(true);
            }

            @Override
            public void onSuccessResponse(Object obj) {
                LoadingDialog.dismiss();
                if (obj == null) {
                    setDismissible(true);
                    return;
                }

                //noinspection unchecked
                TaskRewardVo rewardWrapper = ((AppResponseDto<TaskRewardVo>) obj).data;
                if (callback != null) {
                    callback.onExtraWithArgs(rewardWrapper);
                }
                dismiss();
            }
        });
    }

    private void startCountdown() {
        // Cancels any earlier timer so that only one can fire the automatic click.
        cancelCountdown();
        countDownTimer = new CountDownTimer(3_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 1999 ms remaining shows as 1.
                binding.countdownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                binding.countdownText.setVisibility(View.INVISIBLE);
                binding.countdownLabel.setVisibility(View.INVISIBLE);
                // Simulates a tap so that a time-out runs the same stop path in onClick as a
                // manual press.
                binding.operationImage.performClick();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        // No layout id is given here, because createContentView inflates dialog_recharge_game
        // itself.
        return 0;
    }

    @Override
    protected void initData() {
        startGame();
    }

    @Override
    protected void bindViews() {
        binding.operationImage.setOnClickListener(this);

        // 随机目标位置
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.progressImage.getLayoutParams();
        // nextInt(81) gives 0 to 80, so the bias lies between 0.09 and 0.89. A roll of 33 places
        // the progress image at 0.42.
        final int randomNum = new Random().nextInt(81) + 9;
        lp.horizontalBias = randomNum / 100f;
        binding.progressImage.setLayoutParams(lp);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        // The layout is inflated with a null parent, so the root's layout attributes are not
        // applied, and the suppression covers that lint warning.
        binding = new Views(getLayoutInflater().inflate(R.layout.dialog_recharge_game, null));
        return binding.root;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == binding.operationImage) {
            if (!started) {
                startGame();
            } else {
                // Pausing freezes the key in place. Disabling the button blocks a second tap while
                // the result is pending, and cancelling the countdown stops it from clicking
                // again.
                getProgressAnimator().pause();
                binding.operationImage.setEnabled(false);
                checkRechargeResult();
                cancelCountdown();
            }
        }
    }

    /**
     * A plain holder filled once from the inflated layout.
     */
    private static final class Views {
        public View root;
        public XMStrokeTextView countdownLabel;
        public XMStrokeTextView countdownText;
        public XMAutoHeightImageView keyImage;
        public XMAutoHeightImageView progressImage;
        public View targetView;
        public XMAutoHeightImageView operationImage;

        public Views(View view) {
            this.root = view;
            XMAutoHeightImageView titleImage = view.findViewById(R.id.iv_title);
            countdownLabel = view.findViewById(R.id.tv_countdown_label);
            countdownText = view.findViewById(R.id.tv_countdown);
            XMAutoHeightImageView boxImage = view.findViewById(R.id.iv_box);
            XMAutoHeightImageView progressBg = view.findViewById(R.id.iv_progress_bg);
            progressImage = view.findViewById(R.id.iv_progress);
            keyImage = view.findViewById(R.id.iv_key);
            targetView = view.findViewById(R.id.view_target);
            operationImage = view.findViewById(R.id.iv_operation);
        }
    }
}
