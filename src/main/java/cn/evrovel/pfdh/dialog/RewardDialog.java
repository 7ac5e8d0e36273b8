/*
 * Shows one reward item: an icon, an amount prefixed with X, and a name, with close and operation
 * buttons. The caller fills it through showReward and, optionally, setOperationText, and both
 * write into views found in bindViews. Close only dismisses, while the operation button reports
 * onConfirm to the callback first. initData requests an interstitial ad.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

public class RewardDialog extends BaseDialog {
    private ImageView image;
    private TextView numText;
    private TextView nameText;
    private TextView operationText;

    public RewardDialog(@NonNull Activity context, String adId) {
        super(context);
        // The ad id goes to loadAdView without the empty check that DrawRuleDialog makes.
        loadAdView(adId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    protected void initData() {
        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "get_reward_dialog");
    }

    @Override
    protected void configureWindow(Window window) {
        // Calls applyDefaultWindow instead of the superclass's configureWindow before setting the
        // translucent background.
        applyDefaultWindow();
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
    }

    @Override
    protected void bindViews() {
        image = findViewById(R.id.iv_image);
        numText = findViewById(R.id.tv_num);
        nameText = findViewById(R.id.tv_name);
        operationText = findViewById(R.id.tv_operation);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    public void setOperationText(CharSequence text) {
        // Null or empty text leaves the label from the layout in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        operationText.setText(text);
    }

    /**
     * Needs a non-null item with a non-null reward type, because a switch on a null enum throws
     * NullPointerException.
     */
    public void showReward(RewardItemModel item) {
        // For an amount of 5 the label reads X5.
        numText.setText(new StringBuilder().append("X").append(item.getAmount()));

        // The bundled icon is set first for every type, and the default branch may later replace
        // it by loading a remote image.
        image.setImageResource(RewardIcons.getIconByRewardKey(item.getRewardType().getKey()));
        switch (item.getRewardType()) {
            case WISH_COIN:
                // For each listed type the server's prize name wins, and a fixed built-in name is
                // used only when that name is null or empty.
                nameText.setText(TextUtils.isEmpty(item.getPrizeName()) ? "金币" : item.getPrizeName());
                break;
            case WISH_COUPON:
                nameText.setText(TextUtils.isEmpty(item.getPrizeName()) ? "许愿券" : item.getPrizeName());
                break;
            case START_DUST:
                nameText.setText(TextUtils.isEmpty(item.getPrizeName()) ? "星尘" : item.getPrizeName());
                break;
            case CARD_NORMAL:
                nameText.setText(TextUtils.isEmpty(item.getPrizeName()) ? "普通卡" : item.getPrizeName());
                break;
            case CARD_PRECIOUS:
                nameText.setText(TextUtils.isEmpty(item.getPrizeName()) ? "珍贵卡" : item.getPrizeName());
                break;
            case CARD_RARE:
                nameText.setText(TextUtils.isEmpty(item.getPrizeName()) ? "稀有卡" : item.getPrizeName());
                break;
            case CARD_SUPER:
                nameText.setText(TextUtils.isEmpty(item.getPrizeName()) ? "超凡卡" : item.getPrizeName());
                break;
            default:
                // Other reward types keep whatever nameText already shows and load prizeImg over
                // the bundled icon.
                ImageLoaderUtil.loadImage(getOwnerActivity(), item.getPrizeImg(), image);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing skips the callback entirely.
                dismiss();
                break;
            case R.id.iv_operation:
                if (callback != null) {
                    // Runs before dismiss, while the dialog is still showing.
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }
}
