/*
 * Shows mall goods as cards with a picture, quality badge, name, favourite toggle, owned/limit
 * count, an operation label and an optional hot or new label. Each holder builds one click
 * listener in initViews and stores the current model and position in fields at every bind. That
 * listener can then report whichever item the holder shows when the favourite, operation or
 * background view is tapped.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import com.misano.library.view.XMAutoHeightImageView;

public class GoodsListAdapter extends BaseRecyclerAdapter<GoodsInfoModel> {
    @Override
    protected BaseRecyclerViewHolder<GoodsInfoModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GoodsListViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<GoodsInfoModel> viewHolder, GoodsInfoModel item, int position) {

    }

    private static final class GoodsListViewHolder extends BaseRecyclerViewHolder<GoodsInfoModel> {
        public ImageView bgImage;
        public ImageView qualityImage;
        public TextView favouriteText;
        public TextView nameText;
        public TextView countText;
        public XMAutoHeightImageView operationImage;
        public TextView operationText;
        public ImageView labelIcon;

        /**
         * The position and model of the current bind; the listener from initViews reads these
         * fields, so a recycled holder reports its newest item.
         */
        int position;
        GoodsInfoModel goods;

        public GoodsListViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_goods_list);
        }

        @Override
        public void initViews() {
            bgImage = findView(R.id.iv_goods_bg);
            qualityImage = findView(R.id.iv_card_quality);
            favouriteText = findView(R.id.tv_favourite);
            nameText = findView(R.id.tv_goods_name);
            countText = findView(R.id.tv_card_count);
            LinearLayout sendCountLayout = findView(R.id.layout_send_count);
            CardView cardView = findView(R.id.card_goods_bg);
            operationImage = findView(R.id.iv_goods_operation);
            operationText = findView(R.id.tv_goods_operation);
            labelIcon = findView(R.id.iv_label);

            // Built once per holder rather than at each bind, because it reads goods and position
            // only when a click happens.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRecyclerAdapter().getCallbackHolder().dispatchClick(v, goods, position);
                }
            };

            // The three views share one listener, so the receiver tells them apart by the clicked
            // view passed with the item.
            favouriteText.setOnClickListener(clickListener);
            operationImage.setOnClickListener(clickListener);
            bgImage.setOnClickListener(clickListener);
        }

        @Override
        public void bindData(GoodsInfoModel model, int position) {
            // Must be set before the holder can be clicked; until the first bind the listener
            // would report a null model and position 0.
            this.goods = model;
            this.position = position;

            ImageLoaderUtil.loadDefaultCardImage(bgImage.getContext(), model.getPicture(), bgImage);
            qualityImage.setImageResource(RewardIcons.getBadgeIcon(model.getCardQuality()));
            nameText.setText(model.getName());
            favouriteText.setSelected(model.isFavourite());
            // The favourite flag drives both the selected state and the text, so the two never
            // disagree.
            favouriteText.setText(model.isFavourite() ? R.string.mall_favourite_done : R.string.mall_favourite_not_done);

            // Builds the count as owned/limit with only the owned part colored, e.g. 3 and 10 give
            // "3/10" with "3" in color_goods_has_card_count.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_goods_has_card_count));
            SpannableString spanStr = new SpannableString(String.valueOf(model.getCardNumNow()));
            spanStr.setSpan(colorSpan, 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(spanStr);
            builder.append("/").append(String.valueOf(model.getCardNumLimit()));

            countText.setText(builder);
            builder.clearSpans();
            builder.clear();

            // canReceive() picks the receive text; otherwise the synthesis text is shown.
            operationText.setText(ResourceUtils.getString(model.canReceive() ?
                    R.string.mall_goods_receive : R.string.mall_goods_synthesis));

            // The hot label wins when both flags are set; with neither set, the icon is removed
            // from layout with GONE.
            if (model.isHotLabel()) {
                labelIcon.setVisibility(View.VISIBLE);
                labelIcon.setImageResource(R.mipmap.fuli_icon_hot);
            } else if (model.isNewLabel()) {
                labelIcon.setVisibility(View.VISIBLE);
                labelIcon.setImageResource(R.mipmap.fuli_icon_new);
            } else {
                labelIcon.setVisibility(View.GONE);
            }
        }
    }
}
