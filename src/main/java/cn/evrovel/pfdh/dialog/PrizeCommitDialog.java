/*
 * Collects a QQ number and a phone number before the prize is claimed. The dialog cannot be
 * cancelled, shows an interstitial ad when its data is initialised, and hands both raw strings to
 * the inherited callback on submit. Each edit in either field rechecks both lengths to choose the
 * hint text. createContentView must run before bindViews and any text change, because it is what
 * fills the shared views holder.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.AppFlowUtils;

import com.misano.library.view.XMAutoHeightImageView;

/**
 * 提交用户联系信息对话框
 */
public class PrizeCommitDialog extends BaseDialog implements TextWatcher {
    private CommitInfoViews views;

    /**
     * 提交用户联系信息对话框
     *
     * @param ownerActivity 调用者Activity
     */
    public PrizeCommitDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Passes the "tp002" key to the inherited loadAdView.
        loadAdView("tp002");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both fields feed this one watcher. The simple hint appears only when QQ has at least 6
     * characters and the phone has exactly 11. For example, a 5-character QQ with an 11-digit
     * phone keeps the complete hint, while an 8-character QQ gives the simple one.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(views.qqInput.getText()) && !TextUtils.isEmpty(views.phoneInput.getText())) {
            int inputQQ = views.qqInput.getText().length();
            int inputPhone = views.phoneInput.getText().length();
            views.descText.setText(inputQQ < 6 || inputPhone != 11 ? R.string.commit_desc_complete : R.string.commit_desc_simple);
        } else {
            views.descText.setText(R.string.commit_desc_complete);
        }
    }

    @Override
    protected void initData() {
        // "commit_info_dialog" identifies where the interstitial ad is shown.
        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "commit_info_dialog");
    }

    @Override
    protected void bindViews() {
        //绑定事件处理
        views.qqInput.addTextChangedListener(this);
        views.phoneInput.addTextChangedListener(this);

        views.closeButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        // The inflated root is kept in the holder so that bindViews and the text watcher can reach
        // the input fields.
        views = new CommitInfoViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.root;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commit_info;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base class handling runs first, before the dialog-specific actions below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.iv_operation:
                if (callback != null) {
                    // The inputs are passed exactly as typed; the length rule above only changes
                    // the hint and does not block submission.
                    callback.onExtraWithArgs(views.qqInput.getText().toString(), views.phoneInput.getText().toString());
                }
                dismiss();
                break;
        }

    }

    /**
     * Only the views that the dialog later uses are kept as fields; the other lookups are local.
     */
    private static final class CommitInfoViews {
        //功能布局
        public View root;
        public ImageView closeButton;

        public EditText qqInput;
        public EditText phoneInput;
        public XMAutoHeightImageView submitButton;
        public TextView descText;

        public CommitInfoViews(View parent) {
            this.root = parent;
            FrameLayout expressContainer = parent.findViewById(R.id.express_container);
            RelativeLayout bannerContainer = parent.findViewById(R.id.banner_feed_ad_contain);
            XMAutoHeightImageView backgroundImageView = parent.findViewById(R.id.iv_bg);
            Guideline titleOffsetGuideline = parent.findViewById(R.id.guide_title_top);
            this.closeButton = parent.findViewById(R.id.iv_close);
            Guideline qqOffsetGuideline = parent.findViewById(R.id.guide_qq_top);
            this.qqInput = parent.findViewById(R.id.et_qq);
            Guideline phoneOffsetGuideline = parent.findViewById(R.id.guide_phone_top);
            this.phoneInput = parent.findViewById(R.id.et_phone);
            Space targetSpace = parent.findViewById(R.id.space_target);
            this.submitButton = parent.findViewById(R.id.iv_operation);
            this.descText = parent.findViewById(R.id.tv_desc);
        }

    }
}
