/*
 * Shows a full-width sheet pinned to the bottom of the screen with two share targets and a cancel
 * button. view_wechat_friend reports onCancel and view_wechat_circle reports onConfirm, while
 * tv_cancel only dismisses, and the callback decides what each choice means.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;

public class ShareDialog extends BaseDialog {
    public ShareDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void configureWindow(Window window) {
        // The superclass is not called, so only the settings below apply.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the window span the
        // screen width at the bottom, sized to its content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.view_wechat_friend).setOnClickListener(this);
        findViewById(R.id.view_wechat_circle).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_wechat_friend:
                // This target maps to onCancel, so a callback must treat onCancel here as a share
                // choice, not as a dismissal.
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.view_wechat_circle:
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
