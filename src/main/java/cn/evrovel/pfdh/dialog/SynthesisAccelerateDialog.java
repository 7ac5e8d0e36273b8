/*
 * Asks the user to confirm speeding up a synthesis with energy, showing the current energy total
 * from GlobalInfoCache and a message whose cost part is colored. Cancel and confirm notify the
 * optional callback before closing, while close only dismisses. Both texts are read once when data
 * loads, so they show the values at that moment and do not update while the dialog is open.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.SynthesisManager;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.misano.library.view.XMAutoHeightImageView;

public class SynthesisAccelerateDialog extends BaseDialog {

    private SynthesisAccelerateViews views;

    public SynthesisAccelerateDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity);
    }

    /**
     * Formats the cost text from SynthesisManager's speed power cost, embeds it in the
     * confirmation template, and colors the first place it appears. For example, a six-character
     * cost found at index 12 gives a span from 12 to 18. The template has to contain the cost text
     * for indexOf to find it.
     */
    private void highlightEnergyCost() {
        String costInfo = ResourceUtils.getString(R.string.synthesis_accelerate_by_energy_cost,
                SynthesisManager.getInstance().getSpeedPowerCost());
        String content = ResourceUtils.getString(R.string.synthesis_accelerate_confirm_content, costInfo);
        int start = content.indexOf(costInfo);
        int end = start + costInfo.length();
        int highlight = ResourceUtils.getColor(R.color.color_synthesis_task_condition_high_light);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlight);
        SpannableString sp = new SpannableString(content);
        // EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the highlight
        // color, while text inserted at its start would not.
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        views.contentText.setText(sp);
        sp.removeSpan(colorSpan);
    }

    private void showEnergyAmount() {
        int totalChargeNum = GlobalInfoCache.getInstance().getTotalChargeNum();
        views.energyText.setText(String.valueOf(totalChargeNum));
    }

    @Override
    protected void initData() {
        showEnergyAmount();
        highlightEnergyCost();
    }

    @Override
    protected void bindViews() {
        views.closeButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.confirmButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_synthesis_accelerate;
    }

    @Override
    protected View createContentView() {
        // Inflates the same layout id that getLayoutId reports, with no parent, and keeps every
        // child lookup in the holder.
        views = new SynthesisAccelerateViews(getLayoutInflater().inflate(getLayoutId(), null));
        return views.rootView;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Close skips the callback entirely; cancel and confirm call it first when one is set,
        // then dismiss, so the callback runs before the dialog goes away.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.iv_confirm:
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Finds each child once by id after inflation; of these, only close, cancel and confirm get
     * listeners, and only the content and energy texts are written.
     */
    private static final class SynthesisAccelerateViews {
        public View rootView;
        public XMAutoHeightImageView bgImage;
        public Guideline topTitleGuide;
        public ImageView closeButton;
        public Guideline topContentGuide;
        public TextView contentText;
        public Space targetSpace;
        public XMAutoHeightImageView cancelButton;
        public TextView cancelText;
        public XMAutoHeightImageView confirmButton;
        public TextView confirmText;
        public TextView energyText;

        public SynthesisAccelerateViews(View rootView) {
            this.rootView = rootView;
            bgImage = rootView.findViewById(R.id.iv_bg);
            topTitleGuide = rootView.findViewById(R.id.guide_title_top);
            closeButton = rootView.findViewById(R.id.iv_close);
            topContentGuide = rootView.findViewById(R.id.guide_content_top);
            contentText = rootView.findViewById(R.id.tv_content);
            targetSpace = rootView.findViewById(R.id.space_target);
            cancelButton = rootView.findViewById(R.id.iv_cancel);
            cancelText = rootView.findViewById(R.id.tv_cancel);
            confirmButton = rootView.findViewById(R.id.iv_confirm);
            confirmText = rootView.findViewById(R.id.tv_confirm);
            energyText = rootView.findViewById(R.id.tv_energy);
        }
    }

}
