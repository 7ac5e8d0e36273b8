/*
 * A slot that shows either an empty placeholder or a skin-debris card. The int state records how
 * the slot was last filled: 0 for empty, 1 for an ordinary card, 3 for a greyed card and 4 for an
 * original card. isSelectable, isGrayed and isOriginal read that state. Both fill methods call
 * bindModel to load the picture and the icons for the card's quality. setOriginalSkinDebrisInfo
 * also switches four images between normal color and greyscale.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.mall.SkinDebrisModel;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

public class SynthesisSkinDebrisView extends BaseAppView {

    private DebrisViewHolder holder;
    /**
     * Only 0, 1, 3 and 4 are set here. Selection is allowed for 0 and 3.
     */
    private int state;

    public SynthesisSkinDebrisView(@NonNull Context context) {
        super(context);
    }

    public SynthesisSkinDebrisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SynthesisSkinDebrisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_synthesis_skin_debris;
    }

    @Override
    protected void initView() {
        holder = new DebrisViewHolder(this);
    }

    @Override
    protected void refreshView() {

    }

    public void resetToEmpty() {
        holder.cardLayout.setVisibility(GONE);
        holder.emptyLayout.setVisibility(VISIBLE);
        state = 0;
    }

    public boolean isSelectable() {
        return state == 0 || state == 3;
    }

    public boolean isGrayed() {
        return state == 3;
    }

    public boolean isOriginal() {
        return state == 4;
    }

    public void setOriginalSkinDebrisInfo(SkinDebrisModel info, boolean isOriginalSkin) {
        // The shorter form hides the change icon.
        setOriginalSkinDebrisInfo(info, false, isOriginalSkin);
    }

    /**
     * @param showChangeIcon 是否显示转换图标
     */
    public void setOriginalSkinDebrisInfo(SkinDebrisModel info, boolean showChangeIcon, boolean isOriginalSkin) {
        // With null info the previous images and name stay on the card, but the card is still
        // shown.
        if (info != null) {
            bindModel(info);
        }
        holder.cardLayout.setVisibility(VISIBLE);
        if (showChangeIcon) {
            holder.changeIcon.setVisibility(VISIBLE);
        } else {
            holder.changeIcon.setVisibility(GONE);
        }
        holder.emptyLayout.setVisibility(GONE);
        state = isOriginalSkin ? 4 : 3;

        // 黑白色
        if (isOriginalSkin) {
            // Clearing the filters undoes greyscale left over from an earlier call, since the same
            // views are reused.
            holder.cardImage.setColorFilter(null);
            holder.borderImage.setColorFilter(null);
            holder.debrisImage.setColorFilter(null);
            holder.qualityImage.setColorFilter(null);
        } else {
            // Setting saturation to 0 turns the images grey. One filter object is shared by all
            // four images.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            holder.cardImage.setColorFilter(filter);
            holder.borderImage.setColorFilter(filter);
            holder.debrisImage.setColorFilter(filter);
            holder.qualityImage.setColorFilter(filter);
        }
    }

    public void setSkinDebrisInfo(SkinDebrisModel debrisModel) {
        if (debrisModel == null) {
            resetToEmpty();
            return;
        }
        bindModel(debrisModel);
        holder.cardLayout.setVisibility(VISIBLE);
        holder.changeIcon.setVisibility(VISIBLE);
        holder.emptyLayout.setVisibility(GONE);
        // An original card gets state 4 and cannot be selected. Any other card gets state 1.
        state = debrisModel.isOriginalCard() ? 4 : 1;
    }

    private void bindModel(SkinDebrisModel info) {
        ImageLoaderUtil.loadDefaultCardImage(getContext(), info.getPicture(), holder.cardImage);
        // The quality value picks the box, badge and banner icons together.
        holder.debrisImage.setImageResource(RewardIcons.getBoxIcon(info.getQuality()));
        holder.qualityImage.setImageResource(RewardIcons.getBadgeIcon(info.getQuality()));
        holder.borderImage.setImageResource(RewardIcons.getBannerIcon(info.getQuality()));
        holder.nameText.setText(info.getName());
    }

    private static final class DebrisViewHolder {

        public ConstraintLayout cardLayout;
        public XMAutoHeightImageView changeIcon;
        public XMAutoHeightImageView qualityImage;
        public XMAutoHeightImageView debrisImage;
        public ImageView borderImage;
        public TextView nameText;
        public XMRoundedImageView cardImage;
        public ConstraintLayout emptyLayout;

        public DebrisViewHolder(View parent) {
            XMAutoHeightImageView emptyBgImage = parent.findViewById(R.id.iv_empty_bg);
            emptyLayout = parent.findViewById(R.id.layout_empty);
            cardImage = parent.findViewById(R.id.iv_card);
            nameText = parent.findViewById(R.id.tv_name);
            borderImage = parent.findViewById(R.id.iv_border);
            debrisImage = parent.findViewById(R.id.iv_debris);
            qualityImage = parent.findViewById(R.id.iv_quality);
            changeIcon = parent.findViewById(R.id.iv_change_icon);
            cardLayout = parent.findViewById(R.id.layout_card);
        }

    }

}
