/*
 * Shows the result of a card synthesis attempt. createContentView builds a view holder, and the
 * base init calls it before bindViews, so every view exists once construction returns. bindResult
 * fills in the card, name and description, then branches on the result. Success posts a mall
 * refresh for the goods id; failure shows a highlighted re-synthesis offer and blocks closing for
 * three seconds. The close and operation buttons report cancel or confirm to the callback before
 * dismissing.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.SynthesisManager;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

/**
 * 合成结果
 *
 */
public class SynthesisResultDialog extends BaseDialog {

    /**
     * Assigned during the super constructor. It must keep no initializer, because a field
     * initializer runs after super() returns and would overwrite the holder.
     */
    private SynthesisResultViews views;

    public SynthesisResultDialog(@NonNull Activity owner) {
        super(owner);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void configureWindow(Window window) {
        // Keeps the base full-screen transparent window and adds the scale animation.
        super.configureWindow(window);
        window.setWindowAnimations(R.style.dialogWindowScaleAnim);
    }

    @Override
    protected void bindViews() {
        views.closeIcon.setOnClickListener(this);
        views.operationIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        this.views = new SynthesisResultViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_synthsis_result;
    }

    /**
     * quality selects the border and badge icons, and result sets the selected state of the
     * background image.
     */
    public void bindResult(String goodId, String icon, String name, int quality, boolean result, String probability) {
        ImageLoaderUtil.loadDefaultCardImage(views.cardImage.getContext(), icon, views.cardImage);
        views.borderImage.setImageResource(RewardIcons.getBannerIcon(quality));
        views.qualityImage.setImageResource(RewardIcons.getBadgeIcon(quality));
        views.nameText.setText(name);
        views.backgroundImage.setSelected(result);
        String desc;
        // There are three description cases. Success uses the success text. Failure with a null or
        // empty probability uses the plain failure string. Failure with a probability formats it
        // into the failure string.
        if (result) {
            desc = ResourceUtils.getString(R.string.synthesis_result_desc_success);
        } else {
            if (TextUtils.isEmpty(probability)) {
                desc = ResourceUtils.getString(R.string.synthesis_result_desc_failure);
            } else {
                desc = ResourceUtils.getString(R.string.synthesis_result_desc_failure_show_probability, probability);
            }
        }
        views.descText.setText(desc);
        // The re-synthesis area is shown only on failure.
        ViewUtils.setVisible(views.reSynthesisLayout, !result);
        if (result) {
            EventPoster.postRefreshMall("TOGGLE_GOODS_STATUS", goodId);
        } else {
            views.operationText.setText(R.string.synthesis_result_re_synthesis_operation);
            // The fail-probability text from SynthesisManager is coloured where it first appears
            // in the formatted string. For example, if it starts at index 4 and is 3 characters
            // long, the span covers 4 to 7.
            String key = SynthesisManager.getInstance().getFailProbText();
            String showText = ResourceUtils.getString(R.string.synthesis_result_re_synthesis_desc, key);
            int keyPosition = showText.indexOf(key);
            int end = keyPosition + key.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimary));
            SpannableString spannableString = new SpannableString(showText);
            spannableString.setSpan(colorSpan, keyPosition, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            views.reSynthesisText.setText(spannableString);
            spannableString.removeSpan(colorSpan);
            // 失败时暂时不可关闭，3秒后再显示关闭按钮
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            views.closeIcon.setVisibility(View.GONE);
            ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    views.closeIcon.setVisibility(View.VISIBLE);
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                }
            }, 3000);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only these two buttons report to the callback. Closing by back key or outside touch
        // reaches the callback only through onDismissed.
        switch (v.getId()) {
            case R.id.iv_close:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.iv_operation:
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Holds the inflated dialog_synthsis_result views, found by id once so that bindResult can
     * reuse them.
     */
    private static final class SynthesisResultViews {
        public View rootView;
        public XMAutoHeightImageView backgroundImage;
        public ImageView closeIcon;
        public XMRoundedImageView cardImage;
        public XMAutoHeightImageView borderImage;
        public XMAutoHeightImageView qualityImage;
        public TextView nameText;
        public TextView descText;
        public XMAutoHeightImageView operationIcon;
        public TextView operationText;
        public TextView reSynthesisText;
        public ConstraintLayout reSynthesisLayout;

        public SynthesisResultViews(View rootView) {
            this.rootView = rootView;
            this.backgroundImage = rootView.findViewById(R.id.iv_bg);
            Guideline closeGuideline = rootView.findViewById(R.id.guide_close_top);
            this.closeIcon = rootView.findViewById(R.id.iv_close);
            Guideline cardGuideline = rootView.findViewById(R.id.guide_card_top);
            this.cardImage = rootView.findViewById(R.id.iv_card);
            this.borderImage = rootView.findViewById(R.id.iv_border);
            this.qualityImage = rootView.findViewById(R.id.iv_quality);
            this.nameText = rootView.findViewById(R.id.tv_name);
            this.descText = rootView.findViewById(R.id.tv_desc);
            Guideline operationGuide = rootView.findViewById(R.id.guide_operation_top);
            this.operationIcon = rootView.findViewById(R.id.iv_operation);
            this.operationText = rootView.findViewById(R.id.tv_operation);
            this.reSynthesisText = rootView.findViewById(R.id.tv_re_synthesis_desc);
            this.reSynthesisLayout = rootView.findViewById(R.id.layout_re_synthesis);
        }
    }
}
