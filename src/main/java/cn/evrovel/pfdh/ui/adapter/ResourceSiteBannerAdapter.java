/*
 * Feeds resource site images to a Banner carousel, each page being an item_banner_image view into
 * which the item's picture is loaded. The adapter starts with no data. It binds each page by
 * passing that page's item and position to the holder's bindData.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.youth.banner.adapter.BannerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class ResourceSiteBannerAdapter extends BannerAdapter<ResourceSiteListVo, ResourceSiteBannerAdapter.ViewHolder> {

    public ResourceSiteBannerAdapter() {
        // The adapter starts with null data, so items are supplied after construction.
        super(null);
    }

    @Override
    public void onBindView(ViewHolder holder, ResourceSiteListVo data, int position, int size) {
        holder.bindData(data, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_banner_image);
    }

    protected static class ViewHolder extends BaseRecyclerViewHolder<ResourceSiteListVo> {

        Context context;

        protected ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            context = parent.getContext();
        }

        @Override
        public void initViews() {
            // Empty
        }

        @Override
        public void bindData(ResourceSiteListVo item, int position) {
            // The item view itself is cast to ImageView, so the root of the banner layout must be
            // an ImageView or this throws ClassCastException.
            ImageLoaderUtil.loadImage(context,item.getPic(),(ImageView) itemView);
        }
    }
}
