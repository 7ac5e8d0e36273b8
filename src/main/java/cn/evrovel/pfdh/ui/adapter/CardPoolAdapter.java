/*
 * Shows a pool of cards with the same item views and binding as the card list. Every holder loads
 * the card picture, picks the badge, corner label and banner images from the card's quality id,
 * shows the count and overlays unowned cards. A check mark is shown when the adapter's
 * SelectManager has a mode, and layoutType chooses the item layout.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

public class CardPoolAdapter extends BaseRecyclerAdapter<CardInfoModel> {
    /**
     * 显示布局类型
     * 0：横向展示
     * 1：竖向展示
     */
    private int layoutType;

    @Override
    protected BaseRecyclerViewHolder<CardInfoModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each new holder reads layoutType at creation; existing holders keep the layout they were
        // inflated with.
        return new CardPoolViewHolder(parent, layoutType);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CardInfoModel> holder, CardInfoModel data, int position) {

    }

    private static final class CardPoolViewHolder extends BaseRecyclerViewHolder<CardInfoModel> {
        /**
         * 选择控件
         */
        public ImageView checkImage;

        /**
         * 卡牌图片
         */
        public XMRoundedImageView cardImage;

        /**
         * 卡牌品质图片
         */
        public ImageView qualityImage;

        /**
         * 数量展示控件
         */
        public TextView countText;

        /**
         * 边框控件
         */
        public ImageView borderImage;

        /**
         * 碎片图片
         */
        public XMAutoHeightImageView debrisImage;

        /**
         * 阴影控件
         */
        public XMRoundedImageView shadowImage;

        /**
         * 未获得控件
         */
        public XMAutoHeightImageView obtainImage;

        private CardPoolViewHolder(@NonNull ViewGroup parent, int layoutType) {
            super(parent, layoutType == 0 ?
                    R.layout.item_card_info_horizontal :
                    R.layout.item_card_info_vertical);
        }

        @Override
        public void initViews() {
            // Views are looked up once per holder and reused on each bind.
            checkImage = findView(R.id.iv_check);
            cardImage = findView(R.id.iv_card);
            qualityImage = findView(R.id.iv_quality);
            countText = findView(R.id.tv_count);
            borderImage = findView(R.id.iv_border);
            debrisImage = findView(R.id.iv_debris);
            shadowImage = findView(R.id.view_shadow);
            obtainImage = findView(R.id.iv_obtain);
        }

        @Override
        public void bindData(CardInfoModel data, int position) {
            ImageLoaderUtil.loadDefaultCardImage(cardImage.getContext(), data.getCardPicture(), cardImage);
            // The badge, corner label and banner all come from the same quality id, so they always
            // match each other.
            qualityImage.setImageResource(RewardIcons.getBadgeIcon(data.getCardQualityId()));
            debrisImage.setImageResource(RewardIcons.getCornerLabelIcon(data.getCardQualityId()));
            borderImage.setImageResource(RewardIcons.getBannerIcon(data.getCardQualityId()));
            countText.setText(String.valueOf(data.getNum()));
            // Both overlays show exactly when hasCard() is false; the count is shown either way.
            ViewUtils.setVisibleOrInvisible(shadowImage, !data.hasCard());
            ViewUtils.setVisible(obtainImage, !data.hasCard());

            // 选择按钮处理
            if (getRecyclerAdapter().getSelectManager().getSelectMode() != null && checkImage != null) {
                boolean isSelected = getRecyclerAdapter().getSelectManager().isSelected(position);
                ViewUtils.setVisible(checkImage, isSelected);
            }
        }
    }
}
