/*
 * Previews one wish-pool card. After construction, bindCard fills in the image, the quality-based
 * border, badge and corner label, the name and a progress line, and stores the card id.
 * Construction also loads the tp020 ad and tries a page interstitial. The composite button closes
 * the dialog and, half a second later, opens the mall and a synthesis dialog for the stored card
 * id. The share button opens the invite share without closing the dialog.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.ShareHelper;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.WishPoolCardInfoVo;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

/**
 * 卡片预览
 *
 */
public class CardPreviewDialog extends BaseDialog {

    private TextView progressText;
    private TextView nameText;
    private XMAutoHeightImageView borderImage;
    private XMAutoHeightImageView qualityImage;
    private XMAutoHeightImageView debrisImage;
    private String cardId;
    private XMRoundedImageView cardImage;

    public CardPreviewDialog(@NonNull Activity owner) {
        super(owner, R.style.dialog_40);
        // Runs after the base init, so the dialog_card_preview layout is already in place;
        // loadAdView throws if that layout lacks the two ad containers.
        loadAdView("tp020");
    }

    @Override
    protected void initData() {
        // initData runs inside the constructor, so the page's interstitial ad is tried once per
        // dialog instance, not once per show.
        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "card_preview_dialog");
    }

    @Override
    protected void configureWindow(Window window) {
        applyDefaultWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_card_preview;
    }

    @Override
    protected void bindViews() {
        // Every view comes from dialog_card_preview, and only the three buttons get click
        // listeners.
        this.cardImage = findViewById(R.id.iv_card);
        this.nameText = findViewById(R.id.tv_name);
        this.borderImage = findViewById(R.id.iv_border);
        this.debrisImage = findViewById(R.id.iv_debris);
        this.qualityImage = findViewById(R.id.iv_quality);
        this.progressText = findViewById(R.id.tv_progress_info);
        findViewById(R.id.iv_operation).setOnClickListener(this);
        findViewById(R.id.iv_composite).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    public void bindCard(WishPoolCardInfoVo card) {
        // A null card hides the composite button and leaves every other view, and cardId, as they
        // were.
        if (card == null) {
            findViewById(R.id.iv_composite).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.iv_composite).setVisibility(View.VISIBLE);
        }
        this.cardId = card.getCardId();
        ImageLoaderUtil.loadDefaultCardImage(getOwnerActivity(), card.getIcon(), this.cardImage);
        this.borderImage.setImageResource(RewardIcons.getBannerIcon(card.getCardQualityId()));
        this.qualityImage.setImageResource(RewardIcons.getBadgeIcon(card.getCardQualityId()));
        this.debrisImage.setImageResource(RewardIcons.getCornerLabelIcon(card.getCardQualityId()));
        nameText.setText(card.getCardName());
        // Builds 合成还需N张（now/total） with only the current count in the primary colour. For example,
        // still-need 3, now 2 and total 5 give 合成还需3张（2/5）, with the 2 coloured.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("合成还需").append(String.valueOf(card.getStillNeedNum())).append("张（");
        SpannableString currentNumber = new SpannableString(String.valueOf(card.getCardNumNow()));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimary));
        currentNumber.setSpan(colorSpan, 0, currentNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(currentNumber).append("/").append(String.valueOf(card.getTotalCardNum())).append("）");
        progressText.setText(spannableStringBuilder);
        spannableStringBuilder.clearSpans();
        spannableStringBuilder.clear();
        // 移除currentNumber上的colorSpan
        currentNumber.removeSpan(colorSpan);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_composite:
                // Outside MainActivity, the owner activity is finished first. The delayed task
                // then starts the mall from that owner and shows the synthesis dialog on
                // ResourceUtils.currentActivity.
                if (!(getOwnerActivity() instanceof MainActivity)) {
                    getOwnerActivity().finish();
                }
                // The task runs 500 ms later, after the fall-through below has already dismissed
                // this dialog. cardId is read at that moment, so it is still null if bindCard
                // never received a card.
                ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.startMall(getOwnerActivity());
                        GoodsInfoModel item = new GoodsInfoModel();
                        item.setId(cardId);
                        SynthesisDialog.showForGoods(ResourceUtils.currentActivity, item);
                    }
                }, 500);
                // 继续执行关闭
            case R.id.iv_operation:
                dismiss();
                break;
            // Sharing leaves the dialog open.
            case R.id.iv_share:
                ShareHelper.startInviteShare(getOwnerActivity());
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
