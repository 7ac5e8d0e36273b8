/*
 * showToast shows a plain toast through ToastUtils and does not use this dialog. The dialog
 * subclass itself only sets a transparent full-screen window and the dialog_toast_center layout.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.R;

/**
 * Toast
 *
 */
public class ToastDialog extends BaseDialog {

    /**
     * The activity argument is not used; the message goes straight to ToastUtils.
     */
    public static void showToast(Activity activity, CharSequence message) {
        ToastUtils.show(message);
    }

    protected ToastDialog() {
        super(null);
    }

    @Override
    protected void initData() {
    }

    /**
     * Writes out the same full-screen, transparent, centred window that the base default applies.
     */
    @Override
    protected void configureWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_toast_center;
    }

    @Override
    protected void bindViews() {
        TextView contentText = findViewById(R.id.tv_content);
    }

    /**
     * No ids are handled and super is not called, so no click sound plays.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
