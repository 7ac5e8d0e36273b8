/*
 * Shows a two-button prompt from dialog_reset_package. Close reports onCancel and the operation
 * button reports onConfirm through the callback, and both then dismiss. initData strips the reset
 * label's compound drawables when video ads are disabled and requests an interstitial ad.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.AppFlowUtils;

public class ResetPackageDialog extends BaseDialog {
    private TextView resetText;

    public ResetPackageDialog(@NonNull Activity context) {
        super(context, R.style.dialog_60);
        loadAdView("tp015");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_package;
    }

    @Override
    protected void initData() {
        // With video ads disabled, clears resetText's compound drawables. This relies on bindViews
        // having assigned resetText.
        if (!AdSdkConfig.enableVideoAd) {
            resetText.setCompoundDrawables(null, null, null, null);
        }

        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "card_reset_dialog");
    }

    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
        resetText = findViewById(R.id.tv_reset);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two buttons registered in bindViews are handled, and any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_close:
                if (callback != null) {
                    callback.onCancel();
                }
                // Dismiss comes after the callback, so the callback runs while the dialog is still
                // showing.
                dismiss();
                break;
            case R.id.iv_operation:
                if (callback != null) {
                    // Skipped when no callback is set, and the dialog still dismisses.
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }
}
