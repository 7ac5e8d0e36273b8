/*
 * A general prompt with a title image, scrollable content, optional cancel and confirm buttons,
 * and an optional ad. createContentView inflates the views into a holder during the base
 * constructor, so the setters can be called right after construction. Cancel and confirm notify
 * the callback and then dismiss; the close icon dismisses without calling the callback.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;

import com.misano.library.view.XMAutoHeightImageView;

/**
 * 提示对话框
 *
 */
public class TipDialog extends BaseDialog {

    private TipDialogViews views;

    public TipDialog(@NonNull Activity activity, String adId) {
        // Uses the dialog_20 theme. The window keeps the base full-screen default, because
        // configureWindow is not overridden.
        super(activity, R.style.dialog_20);
        // 加载广告
        if (!TextUtils.isEmpty(adId)) {
            loadAdView(adId);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews() {
        // Lets long content scroll inside the text view.
        views.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        views.closeIcon.setOnClickListener(this);
        views.operationCancelIcon.setOnClickListener(this);
        views.operationConfirmIcon.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        views = new TipDialogViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    /**
     * 不要按钮
     */
    public void hideButtons() {
        // Hides the whole button row, both cancel and confirm.
        views.buttonsLayout.setVisibility(View.GONE);
    }

    public void setContent(CharSequence content) {
        views.contentText.setText(content);
    }

    /**
     * A null or empty text hides the cancel icon. That icon carries the click listener, so the
     * cancel action can then no longer be triggered.
     */
    public void setCancelText(CharSequence text) {
        ViewUtils.setText(views.operationCancelText, text);
        ViewUtils.setVisible(views.operationCancelIcon, !TextUtils.isEmpty(text));
    }

    /**
     * Same rule as setCancelText, applied to the confirm button.
     */
    public void setConfirmText(CharSequence text) {
        ViewUtils.setText(views.operationConfirmText, text);
        ViewUtils.setVisible(views.operationConfirmIcon, !TextUtils.isEmpty(text));
    }

    public void setTitleImage(int imageRes) {
        views.titleImage.setImageResource(imageRes);
    }

    /**
     * Applies only to the content text, for example Gravity.CENTER or Gravity.START.
     */
    public void setContentGravity(int gravity) {
        views.contentText.setGravity(gravity);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Closing through this icon or the back key calls neither onCancel nor onConfirm; only
            // onDismissed fires.
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_operation_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.iv_operation_confirm:
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }

    private static final class TipDialogViews {
        public View rootView;
        public ImageView closeIcon;
        public TextView contentText;
        public XMAutoHeightImageView operationCancelIcon;
        public TextView operationCancelText;
        public XMAutoHeightImageView operationConfirmIcon;
        public TextView operationConfirmText;
        public View buttonsLayout;
        public ImageView titleImage;

        public TipDialogViews(View rootView) {
            this.rootView = rootView;
            FrameLayout expressContainer = rootView.findViewById(R.id.express_container);
            RelativeLayout bannerFeedContainer = rootView.findViewById(R.id.banner_feed_ad_contain);
            XMAutoHeightImageView bg = rootView.findViewById(R.id.iv_bg);
            this.closeIcon = rootView.findViewById(R.id.iv_close);
            this.contentText = rootView.findViewById(R.id.tv_content);
            this.operationCancelIcon = rootView.findViewById(R.id.iv_operation_cancel);
            this.operationCancelText = rootView.findViewById(R.id.tv_operation_cancel);
            this.operationConfirmIcon = rootView.findViewById(R.id.iv_operation_confirm);
            this.operationConfirmText = rootView.findViewById(R.id.tv_operation_confirm);
            this.buttonsLayout = rootView.findViewById(R.id.cl_btns);
            this.titleImage = rootView.findViewById(R.id.iv_title);
        }
    }
}
