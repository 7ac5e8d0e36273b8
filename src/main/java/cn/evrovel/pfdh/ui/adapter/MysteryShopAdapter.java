/*
 * Renders the mystery shop goods list. Each row shows a card image with a quality badge, corner
 * label and banner frame, an optional discount tag, a price and a buy button. The price is either
 * a plain value or a video-watch progress, and the button label also depends on whether
 * AdSdkConfig enables video ads. Once an item is bought, its labels switch to bought, the price
 * and button views are disabled and the card images turn grey. Taps on the button image are
 * dispatched, with the item and position, to the adapter's callback holder.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.wishball.CommodityListVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

public class MysteryShopAdapter extends BaseRecyclerAdapter<CommodityListVo> {
    @Override
    protected BaseRecyclerViewHolder<CommodityListVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MysteryShopViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CommodityListVo> holder, CommodityListVo item, int position) {
        // No-op
    }

    private static final class MysteryShopViewHolder extends BaseRecyclerViewHolder<CommodityListVo> {
        private MysteryShopViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mystery_shop);
        }

        private XMRoundedImageView cardView;
        private ImageView qualityView;
        private TextView nameView;
        private ImageView borderView;
        private XMAutoHeightImageView debrisView;

        private XMAutoHeightImageView discountIconView;
        private TextView discountView;

        private XMAutoHeightImageView operationImageView;
        private TextView operationTextView;
        private TextView valueView;
        private ImageView valueIconView;

        @Override
        public void initViews() {
            cardView = findView(R.id.iv_card);
            qualityView = findView(R.id.iv_quality);
            nameView = findView(R.id.tv_name);
            borderView = findView(R.id.iv_border);
            debrisView = findView(R.id.iv_debris);

            discountIconView = findView(R.id.iv_discount);
            discountView = findView(R.id.tv_discount);

            operationImageView = findView(R.id.iv_operation);
            operationTextView = findView(R.id.tv_operation);
            valueView = findView(R.id.tv_value);
            valueIconView = findView(R.id.iv_value_icon);
        }

        @Override
        public void bindData(CommodityListVo item, int position) {
            ImageLoaderUtil.loadImage(cardView.getContext(), item.getIcon(), cardView);
            nameView.setText(item.getName());
            // The badge, corner label and banner images all key off the same card quality value,
            // so one quality drives all three decorations.
            qualityView.setImageResource(RewardIcons.getBadgeIcon(item.getCardQuality()));
            debrisView.setImageResource(RewardIcons.getCornerLabelIcon(item.getCardQuality()));
            borderView.setImageResource(RewardIcons.getBannerIcon(item.getCardQuality()));
            // The discount icon and text share one condition: they show only when the item has a
            // discount and is not yet bought.
            ViewUtils.setVisible(discountIconView, item.hasDiscount() && !item.isBought());
            ViewUtils.setVisible(discountView, item.hasDiscount() && !item.isBought());
            discountView.setText(item.getDiscount());

            // For video purchases the value shows watched/required, so 2 watched out of 5 needed
            // gives 2/5. Otherwise getParameter is shown alone as the price.
            if (item.isVideoAdBuy()) {
                StringBuilder builder = new StringBuilder()
                        .append(item.getWatchVideoNum())
                        .append("/")
                        .append(item.getParameter());
                valueView.setText(builder);
                // With video ads turned off globally, the label falls back to buy now, yet the
                // value still shows video progress.
                if (AdSdkConfig.enableVideoAd) {
                    operationTextView.setText(R.string.mystery_shop_operation_video);
                } else {
                    operationTextView.setText(R.string.mystery_shop_operation_buy_now);
                }
            } else {
                valueView.setText(String.valueOf(item.getParameter()));
                operationTextView.setText(R.string.mystery_shop_operation_buy_now);
            }
            // This check runs after the branch above so that bought overrides whichever purchase
            // label was set.
            if (item.isBought()) {
                operationTextView.setText(R.string.mystery_shop_operation_bought);
            }

            operationImageView.setEnabled(!item.isBought());
            operationTextView.setEnabled(!item.isBought());
            valueView.setEnabled(!item.isBought());
            valueIconView.setEnabled(!item.isBought());
            // The value icon is picked by purchase type on every bind, either the video or the
            // gold drawable, so a recycled row does not keep the wrong icon.
            valueIconView.setImageResource(item.isVideoAdBuy() ? R.drawable.selector_mystery_shop_icon_video : R.drawable.selector_mystery_shop_icon_gold);

            // 图片变灰
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 makes the matrix a greyscale transform. A new filter is built on every
            // bind and applied only to bought items, while null clears it for the rest, so a
            // recycled row that held a bought item does not stay grey.
            matrix.setSaturation(0);
            ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(matrix);
            cardView.setColorFilter(item.isBought() ? greyFilter : null);
            qualityView.setColorFilter(item.isBought() ? greyFilter : null);
            debrisView.setColorFilter(item.isBought() ? greyFilter : null);
            borderView.setColorFilter(item.isBought() ? greyFilter : null);

            // Only operationImageView gets a listener, so taps reach the callback only through
            // that view.
            operationImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRecyclerAdapter().getCallbackHolder().dispatchClick(v, item, position);
                }
            });
        }
    }
}
