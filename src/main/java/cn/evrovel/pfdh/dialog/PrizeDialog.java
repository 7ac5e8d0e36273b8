/*
 * Shows a card-prize popup that callers fill through setGoodsId and showPrize. Those calls set the
 * card image, the border, badge and corner icons chosen by quality, the name and a progress line,
 * and pulse the "new" badge when the card is new. initData plays a congratulation sound after 200
 * ms and requests an interstitial ad. Every click plays a click sound and then confirms and
 * dismisses, opens an invite share, or dismisses and opens the synthesis dialog for the stored
 * goodsId 500 ms later. setGoodsId and showPrize use views assigned in bindViews, so they work
 * only after that has run.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.ShareHelper;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;
import cn.evrovel.pfdh.util.SoundManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.animation.builder.ScaleAnimationBuilder;
import com.misano.library.animation.listener.SimpleAnimationListener;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

public class PrizeDialog extends BaseDialog {
    private SVGAImageView animView;
    private XMRoundedImageView cardImage;
    private TextView nameText;
    private XMAutoHeightImageView borderImage;
    private XMAutoHeightImageView debrisImage;
    private XMAutoHeightImageView qualityImage;
    private XMAutoHeightImageView newBadge;
    private TextView progressText;
    private View synthesisButton;

    private String goodsId;

    public PrizeDialog(@NonNull Activity context) {
        super(context, R.style.dialog_60);
        loadAdView("tp013");
    }

    /**
     * The badge scales around its centre from 100% to 110% over 750 ms. The repeat mode value 2
     * equals Animation.REVERSE, so each repeat runs back from 110% to 100% instead of jumping.
     */
    private void playEnterAnimation() {
        ScaleAnimationBuilder builder = ScaleAnimationBuilder.create(1);
        builder.pivotCenter();
        builder.fromX(1.0f);
        builder.toX(1.1f);
        builder.fromY(1.0f);
        builder.toY(1.1f);
        builder.duration(750L);
        builder.repeatMode(2);
        builder.interpolator(new LinearInterpolator());
        builder.listener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The badge becomes visible only when the pulse starts, because the not-new branch
                // of showPrize leaves it INVISIBLE.
                newBadge.setVisibility(View.VISIBLE);
            }
        });
        ScaleAnimation scaleAnimation = builder.build();
        // Clearing first means a second showPrize call restarts the pulse rather than layering a
        // new animation over a running one.
        newBadge.clearAnimation();
        newBadge.startAnimation(scaleAnimation);
    }

    @Override
    protected void initData() {
        // The sound is posted to the main handler 200 ms after initData, not played at once.
        ResourceUtils.getMainHandler().postDelayed(new Runnable() {
            public void run() {
                SoundManager.getInstance().playCongratulation();
            }
        }, 200);

        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "get_card_dialog");
    }

    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        window.setWindowAnimations(R.style.dialogWindowScaleAnim);
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
    }

    @Override
    protected void bindViews() {
        animView = findViewById(R.id.iv_anim);
        cardImage = findViewById(R.id.iv_card);
        nameText = findViewById(R.id.tv_name);
        borderImage = findViewById(R.id.iv_border);
        debrisImage = findViewById(R.id.iv_debris);
        qualityImage = findViewById(R.id.iv_quality);
        newBadge = findViewById(R.id.iv_new);
        progressText = findViewById(R.id.tv_progress_info);
        // The operation and share buttons, like the synthesis button below, send their clicks to
        // this dialog's onClick.
        findViewById(R.id.iv_operation).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        synthesisButton = findViewById(R.id.tv_synthesis);
        synthesisButton.setOnClickListener(this);
    }

    /**
     * A null or empty id hides the synthesis button but keeps its layout space, since INVISIBLE is
     * used rather than GONE.
     */
    public void setGoodsId(String id) {
        goodsId = id;
        if (!TextUtils.isEmpty(id)) {
            synthesisButton.setVisibility(View.VISIBLE);
        } else {
            synthesisButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Quality picks all three decoration icons through RewardIcons. debrisCount, gotNumber and
     * maxNumber only feed the progress text.
     */
    public void showPrize(String bgUrl, int quality, String name, boolean isNew, int debrisCount, int gotNumber, int maxNumber) {
        ImageLoaderUtil.loadDefaultCardImage(cardImage.getContext(), bgUrl, cardImage);
        borderImage.setImageResource(RewardIcons.getBannerIcon(quality));
        qualityImage.setImageResource(RewardIcons.getBadgeIcon(quality));
        debrisImage.setImageResource(RewardIcons.getCornerLabelIcon(quality));
        nameText.setText(name);

        // With debrisCount 3, gotNumber 7 and maxNumber 10 this builds "合成还需3张（7/10）", with only
        // the "7" coloured in colorPrimary.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("合成还需").append(String.valueOf(debrisCount)).append("张（");
        SpannableString tempText = new SpannableString(String.valueOf(gotNumber));
        int color = ResourceUtils.getColor(R.color.colorPrimary);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        tempText.setSpan(colorSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(tempText);
        builder.append("/").append(String.valueOf(maxNumber)).append("）");
        progressText.setText(builder);
        builder.clearSpans();
        builder.clear();
        tempText.removeSpan(colorSpan);

        if (isNew) {
            playEnterAnimation();
        } else {
            newBadge.clearAnimation();
            newBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        SoundManager.getInstance().playClick();

        switch (v.getId()) {
            case R.id.iv_operation:
                if (callback != null) {
                    callback.onConfirm();
                }
                // The callback fires before the dismissal, and only when one has been set.
                dismiss();
                break;
            case R.id.iv_share:
                ShareHelper.startInviteShare(getOwnerActivity());
                break;
            case R.id.tv_synthesis:
                // Unless the owner is MainActivity, it is finished first. The delayed task then
                // uses ResourceUtils.currentActivity, so the synthesis dialog attaches to
                // whichever activity is current 500 ms later, not to this dialog's owner.
                Activity activity = getOwnerActivity();
                if (!(activity instanceof MainActivity)) {
                    getOwnerActivity().finish();
                }
                ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the id is set on the model. It comes from setGoodsId and is null if
                        // that was never called.
                        GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
                        goodsInfoModel.setId(goodsId);
                        SynthesisDialog.showForGoods(ResourceUtils.currentActivity, goodsInfoModel);
                    }
                }, 500);
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The SVGA view is stopped and cleared before the base dismissal handling runs.
        if (animView != null) {
            animView.stopAnimation(true);
            animView.clear();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prize;
    }
}
