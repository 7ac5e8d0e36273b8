/*
 * Shows a fixed layout that takes no data: initData does nothing, and a click on either the close
 * or the operation view dismisses the dialog.
 */
package app.reward.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.dialog.BaseDialog;

/**
 * @document 明日
 */
public class TomorrowRewardDialog extends BaseDialog {

    public TomorrowRewardDialog(@NonNull Activity activity) {
        super(activity);
        loadAdView("tp053");
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both clickable views end here and dismiss the dialog without notifying a callback.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tomorrow_reward;
    }
}
