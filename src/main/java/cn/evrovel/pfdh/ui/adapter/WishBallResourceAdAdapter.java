/*
 * Shows wish-ball resource ads as a RecyclerView of images. Each holder loads its site's picture
 * with ImageLoaderUtil. It keeps a reference to the site last bound, so a tap on the image calls
 * that site's own onClick with the view's context.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 祈愿球广告adapter
 */
public class WishBallResourceAdAdapter extends BaseRecyclerAdapter<ResourceSiteListVo> {
    @Override
    protected BaseRecyclerViewHolder<ResourceSiteListVo> onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new AdViewHolder(viewGroup);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<ResourceSiteListVo> baseRecyclerViewHolder, ResourceSiteListVo homeAdBannerVo, int i) {

    }

    /**
     * The holder is its own click listener, so one listener per row handles taps without a new
     * object on each bind.
     */
    private static final class AdViewHolder extends BaseRecyclerViewHolder<ResourceSiteListVo> implements View.OnClickListener {
        private ImageView adImage;
        private ResourceSiteListVo site;
        private AdViewHolder(@NonNull ViewGroup root) {
            super(root, R.layout.adapter_wish_ball_resource_ad);
        }
        @Override
        public void initViews() {
            adImage = findView(R.id.iv_image);
            // The listener is set once per holder, and onClick reads site at tap time, so it
            // always acts on the item bound most recently.
            adImage.setOnClickListener(this);

        }
        @Override
        public void bindData(ResourceSiteListVo site, int i) {
            ImageLoaderUtil.loadImage(adImage.getContext(),site.getPic(),adImage);
            // Storing the site here is what lets a recycled row open the ad it now shows instead
            // of the one it showed before.
            this.site = site;
        }

        @Override
        public void onClick(View v) {
            // Only the image view has this listener, but the id check keeps other views from
            // reaching site.
            if(v.getId() ==R.id.iv_image){
                site.onClick(adImage.getContext());
            }
        }
    }

}
