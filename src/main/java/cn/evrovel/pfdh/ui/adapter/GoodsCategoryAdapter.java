/*
 * Lists card categories as a single-choice strip of image tiles with names. The constructor sets
 * the select manager to SINGLE_MUST_ONE. Each holder reads its own selection by position to mark
 * the tile background and name, and loads the category image with a fixed placeholder.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardCategoryModel;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class GoodsCategoryAdapter extends BaseRecyclerAdapter<CardCategoryModel> {

    public GoodsCategoryAdapter() {
        // Set before any binding so one category is always the selected one.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    @Override
    protected BaseRecyclerViewHolder<CardCategoryModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GoodsCategoryViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<CardCategoryModel> viewHolder, CardCategoryModel item, int position) {

    }

    private static final class GoodsCategoryViewHolder extends BaseRecyclerViewHolder<CardCategoryModel> {
        private View bgView;
        private ImageView image;
        private TextView nameText;

        public GoodsCategoryViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_goods_category);
        }

        @Override
        public void initViews() {
            bgView = findView(R.id.view_image_bg);
            image = findView(R.id.iv_image);
            nameText = findView(R.id.tv_name);
        }


        @Override
        public void bindData(CardCategoryModel model, int position) {
            // Selection is read by adapter position, so a change only shows once the affected rows
            // are bound again.
            boolean isSelect = getRecyclerAdapter().getSelectManager().isSelected(position);
            // The selected state goes on the background view so a selector drawable there can
            // highlight the chosen tile.
            bgView.setSelected(isSelect);
            // The category image comes from a URL and is given a fixed mipmap as its placeholder.
            ImageLoaderUtil.loadImageWithPlaceholder(image.getContext(), model.getImage(), image, R.mipmap.sy_icon_yazi_1);

            nameText.setText(model.getCardType());
            nameText.setSelected(isSelect);
            // The selected name is also drawn bold; other names use the default typeface.
            nameText.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
