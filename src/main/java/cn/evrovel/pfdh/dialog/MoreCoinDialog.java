/*
 * Offers the user more coins: it shows the amount and the remaining tries, and reports the choice
 * through the BaseDialog callback. The action button calls onConfirm and close calls onCancel,
 * each then dismissing. The dialog uses the dialog_60 style over a 60% translucent black
 * background, loads an ad view at construction and shows an interstitial in initData.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.AppFlowUtils;

public class MoreCoinDialog extends BaseDialog {

    private TextView numText;
    private TextView countText;

    public MoreCoinDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_60);
        loadAdView("tp016");
    }

    @Override
    protected void initData() {
        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "more_coin_dialog");
    }

    @Override
    protected void configureWindow(Window window) {
        // Applies the base window settings first, then replaces the background with the
        // translucent colour.
        applyDefaultWindow();
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
    }

    @Override
    protected void bindViews() {
        this.numText = findViewById(R.id.tv_num);
        this.countText = findViewById(R.id.tv_get_count);
        TextView operationText = findViewById(R.id.tv_operation);
        // The video icon is shown on the action text only when video ads are enabled in
        // AdSdkConfig; otherwise the left drawable is cleared.
        Drawable iconDrawable = AdSdkConfig.enableVideoAd ? ResourceUtils.getDrawable(R.mipmap.shangren_icon_shiping) : null;
        operationText.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null,
                null);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    /**
     * numText is assigned in bindViews, so call this only after the views are bound.
     */
    public void setNum(int num) {
        numText.setText(ResourceUtils.getString(R.string.text_num, num));
    }

    public void setLeftCount(int completed, int total) {
        // Shows the remaining and total counts. For example, completed 2 of total 5 formats the
        // string with 3 and 5; it is not clamped if completed exceeds total.
        countText.setText(ResourceUtils.getString(R.string.get_more_coin_left_count, total - completed, total));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The action choice goes to onConfirm; the caller decides what earning the coins
            // involves.
            case R.id.iv_operation:
                if (callback != null) callback.onConfirm();
                dismiss();
                break;

            case R.id.iv_close:
                if (callback != null) callback.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_more_coin;
    }
}
