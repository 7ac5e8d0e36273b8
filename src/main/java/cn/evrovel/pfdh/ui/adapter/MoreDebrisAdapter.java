/*
 * Shows cards by picture alone, loading each item's card picture into a rounded image view. The
 * adapter's bind hook is empty, and the holder's bindData does all the work.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMRoundedImageView;

public class MoreDebrisAdapter extends BaseRecyclerAdapter<CardInfoModel> {
    @Override
    protected BaseRecyclerViewHolder<CardInfoModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MoreDebrisViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CardInfoModel> holder, CardInfoModel item, int position) {
        // No-op
    }

    private static final class MoreDebrisViewHolder extends BaseRecyclerViewHolder<CardInfoModel> {
        private MoreDebrisViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_more_debris);
        }

        private XMRoundedImageView imageView;

        @Override
        public void initViews() {
            imageView = findView(R.id.iv_image);
        }

        @Override
        public void bindData(CardInfoModel item, int position) {
            // This uses loadDefaultCardImage rather than loadImage, which puts these pictures on
            // the same card-image loading path that OptionalCardAdapter uses.
            ImageLoaderUtil.loadDefaultCardImage(imageView.getContext(), item.getCardPicture(), imageView);
        }
    }
}
