/*
 * Lists cards with each card's picked count and a reduce button. The holder fills in the card
 * picture, the quality images and the count. It hands taps on that button, with the item and its
 * position, to the adapter's callback holder.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

public class DebrisPickedAdapter extends BaseRecyclerAdapter<CardInfoModel> {
    @Override
    protected BaseRecyclerViewHolder<CardInfoModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DebrisPickedViewHolder(parent);
    }

    /**
     * Empty; DebrisPickedViewHolder.bindData does the binding.
     */
    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CardInfoModel> holder, CardInfoModel data, int position) {

    }

    private static final class DebrisPickedViewHolder extends BaseRecyclerViewHolder<CardInfoModel> {
        /**
         * 卡牌图片
         */
        private XMRoundedImageView cardImage;

        /**
         * 数量展示控件
         */
        private TextView countText;

        /**
         * 边框控件描边
         */
        private ImageView borderImage;

        /**
         * 碎片图片
         */
        private XMAutoHeightImageView debrisImage;

        /**
         * 卡牌品质图
         */
        private XMAutoHeightImageView qualityImage;

        /**
         * 移除按钮
         */
        private ImageView reduceImage;


        private DebrisPickedViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_debris_picked);
        }

        @Override
        public void initViews() {
            // Looked up once per holder and reused on every bind.
            cardImage = findView(R.id.iv_card);
            countText = findView(R.id.tv_count);
            borderImage = findView(R.id.iv_border);
            debrisImage = findView(R.id.iv_debris);
            qualityImage = findView(R.id.iv_quality);
            reduceImage = findView(R.id.iv_reduce);
        }

        @Override
        public void bindData(CardInfoModel data, final int position) {
            ImageLoaderUtil.loadDefaultCardImage(cardImage.getContext(), data.getCardPicture(), cardImage);
            // The quality id selects the corner label, badge and banner, the same mapping the card
            // list adapters use.
            debrisImage.setImageResource(RewardIcons.getCornerLabelIcon(data.getCardQualityId()));
            qualityImage.setImageResource(RewardIcons.getBadgeIcon(data.getCardQualityId()));
            borderImage.setImageResource(RewardIcons.getBannerIcon(data.getCardQualityId()));
            // The count comes from getPickedNum, not getNum.
            countText.setText(String.valueOf(data.getPickedNum()));
            // A new listener replaces the old one on every bind, so a recycled holder dispatches
            // only for its current item, with the data and position captured at this bind.
            reduceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch goes through the adapter's callback holder, so the handling is
                    // whatever callbacks the adapter was given.
                    getRecyclerAdapter().getCallbackHolder().dispatchClick(v, data, position);
                }
            });
        }
    }
}
