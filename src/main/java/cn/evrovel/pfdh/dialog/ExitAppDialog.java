/*
 * Asks the user to confirm leaving the app, showing an ad view and an interstitial while open.
 * Confirm calls AppFlowUtils.loadRewardData, cancel notifies the callback's onCancel, and close
 * does neither; all three then dismiss.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.AppFlowUtils;

/**
 * 退出应用弹窗
 */
public class ExitAppDialog extends BaseDialog {

    public ExitAppDialog(@NonNull Activity activity) {
        super(activity);
        // Requests the ad view from BaseDialog with a fixed key at construction, before the dialog
        // is shown.
        loadAdView("tp014");
    }

    @Override
    protected void initData() {
        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "exit_dialog");
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the three buttons bound in bindViews reach the cases; any other view falls to
        // default.
        switch (v.getId()) {
            case R.id.iv_confirm:
                AppFlowUtils.loadRewardData(getOwnerActivity());
                dismiss();
                break;

            case R.id.iv_cancel:
                if (callback != null) callback.onCancel();
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit_app_confirm;
    }
}
