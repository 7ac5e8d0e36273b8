/*
 * Shows resource site ads as image-only rows, loading each item's picture into a single image
 * view. The adapter's bind hook is empty, and the holder's bindData performs the load.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class ResourceAdAdapter extends BaseRecyclerAdapter<ResourceSiteListVo> {
    @Override
    protected BaseRecyclerViewHolder<ResourceSiteListVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ResourceAdViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<ResourceSiteListVo> holder, ResourceSiteListVo item, int position) {
        // No-op
    }

    private static final class ResourceAdViewHolder extends BaseRecyclerViewHolder<ResourceSiteListVo> {
        private ResourceAdViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_search_resource_ad);
        }

        private ImageView imageView;

        @Override
        public void initViews() {
            imageView = findView(R.id.iv_image);
        }

        @Override
        public void bindData(ResourceSiteListVo item, int position) {
            // Only the picture is bound, and the item's other fields are not displayed, so ads
            // differ on screen only by their image.
            ImageLoaderUtil.loadImage(imageView.getContext(), item.getPic(), imageView);
        }
    }
}
