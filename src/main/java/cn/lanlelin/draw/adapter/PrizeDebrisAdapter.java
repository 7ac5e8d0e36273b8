/*
 * Adapter for the prize fragment grid. Each item shows a coupon image chosen from its lucky
 * number, a loaded prize image, a short name, and either a ready-to-combine label or the owned and
 * needed counts. The adapter leaves binding to its view holder, which finds its views once in
 * initViews and fills them in bindData.
 */
package cn.lanlelin.draw.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.yoyo.game.SlotImageResolver;
import cn.lanlelin.draw.model.PrizeInfoDto;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMRoundedImageView;

/**
 * 奖励碎片 适配器
 */

public class PrizeDebrisAdapter extends BaseRecyclerAdapter<PrizeInfoDto> {
    @Override
    protected BaseRecyclerViewHolder<PrizeInfoDto> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PrizeDebrisViewHolder(parent);
    }

    /**
     * Left empty; the holder's bindData fills each item.
     */
    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<PrizeInfoDto> holder, PrizeInfoDto model, int position) {

    }

    private static final class PrizeDebrisViewHolder extends BaseRecyclerViewHolder<PrizeInfoDto> {

        private ImageView couponView;
        private XMRoundedImageView imageView;
        private TextView goodNameView;
        private TextView numView;

        private PrizeDebrisViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_prize_debris);
        }

        @Override
        public void initViews() {
            couponView = findView(R.id.iv_coupon);
            imageView = findView(R.id.iv_image);
            goodNameView = findView(R.id.tv_good_name);
            numView = findView(R.id.tv_num);
        }

        @Override
        public void bindData(PrizeInfoDto model, int position) {
            // The coupon image comes from the resolver, keyed by the lucky number.
            couponView.setImageResource(SlotImageResolver.imageResForKey(model.getLuckyNumber()));
            ImageLoaderUtil.loadImage(imageView.getContext(), model.getIcon(), imageView);
            goodNameView.setText(model.getShortName());
            // When isDebrisEnough is true, the combine label replaces the count. Otherwise the
            // format string gets the owned count and then the needed count; for example, 3 owned
            // of 10 needed fills it with 3 and 10.
            if (model.isDebrisEnough()) {
                numView.setText(R.string.prize_debris_composite);
            } else {
                numView.setText(ResourceUtils.getString(R.string.prize_debris_num, model.getAccountHasNum(), model.getNeedNum()));
            }
        }
    }

}
