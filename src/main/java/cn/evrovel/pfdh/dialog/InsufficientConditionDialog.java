/*
 * Tells the user that a synthesis condition is not met and reports their answer through the
 * BaseDialog callback. setConditionType picks the message for the gold, sign or level type
 * constants of ExchangeDetailVo. Confirm calls onConfirm; cancel and close both call onCancel;
 * each then dismisses. The views are inflated into a ViewHolder in createContentView and wired in
 * bindViews.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.mall.ExchangeDetailVo;

import com.misano.library.view.XMAutoHeightImageView;

/**
 * 条件不足弹窗
 */
public class InsufficientConditionDialog extends BaseDialog {

    /**
     * Assigned in createContentView; bindViews and setConditionType dereference it, so both must
     * run after the content view is created.
     */
    private ViewHolder views;

    public InsufficientConditionDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Nothing to load: the message comes from setConditionType and the buttons from bindViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews() {
        views.closeButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.confirmButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        views = new ViewHolder(getLayoutInflater().inflate(getLayoutId(), null));
        return views.rootView;
    }

    /**
     * Any type other than gold, sign or level leaves the text at its layout default. Call this
     * after the content view exists, since it writes to views.contentText.
     */
    public void setConditionType(int type) {
        switch (type) {
            case ExchangeDetailVo.TYPE_GOLD:
                views.contentText.setText(R.string.synthesis_insufficient_condition_gold);
                break;

            case ExchangeDetailVo.TYPE_SIGN:
                views.contentText.setText(R.string.synthesis_insufficient_condition_sign);
                break;

            case ExchangeDetailVo.TYPE_LEVEL:
                views.contentText.setText(R.string.synthesis_insufficient_condition_lelve);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_confirm:
                if (null != callback) callback.onConfirm();
                dismiss();
                break;

            case R.id.iv_cancel:
            // Cancel and close are treated alike, so the callback cannot tell them apart.
            case R.id.iv_close:
                if (null != callback) callback.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_insufficient_condition;
    }

    /**
     * Only the close button, message text and two action buttons are kept as fields; the other
     * lookups are not stored.
     */
    private static final class ViewHolder {

        public View rootView;

        public ImageView closeButton;
        public TextView contentText;

        public XMAutoHeightImageView cancelButton;

        public XMAutoHeightImageView confirmButton;

        public ViewHolder(View view) {
            this.rootView = view;
            XMAutoHeightImageView bg = view.findViewById(R.id.iv_bg);
            androidx.constraintlayout.widget.Guideline guide_title_top = view.findViewById(R.id.guide_title_top);
            this.closeButton = view.findViewById(R.id.iv_close);
            androidx.constraintlayout.widget.Guideline guide_content_top = view.findViewById(R.id.guide_content_top);
            this.contentText = view.findViewById(R.id.tv_content);
            android.widget.Space space_target = view.findViewById(R.id.space_target);
            this.cancelButton = view.findViewById(R.id.iv_cancel);
            TextView cancelText = view.findViewById(R.id.tv_cancel);
            this.confirmButton = view.findViewById(R.id.iv_confirm);
            TextView confirmText = view.findViewById(R.id.tv_confirm);
        }
    }
}
