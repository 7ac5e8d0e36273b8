/*
 * Welfare dialog with a close control and an operation control, both handled in onClick; close
 * dismisses the dialog, while the operation control only calls the callback's onConfirm when a
 * callback is set.
 */
package app.drainage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.dialog.BaseDialog;

/**
 * 分流福利弹窗
 */
public class DrainageWelfareDialog extends BaseDialog {
    public DrainageWelfareDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_drainage_welfare;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_operation).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_operation:
                // The dialog stays open after confirming; DrainageWelfareFlow dismisses it only
                // once a reward has been claimed.
                if (this.callback != null) {
                    callback.onConfirm();
                }
                break;
        }
    }
}
