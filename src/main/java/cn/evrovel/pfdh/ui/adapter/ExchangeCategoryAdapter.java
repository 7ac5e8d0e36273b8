/*
 * Lists exchange categories as a single-choice tab strip. The constructor puts the select manager
 * in SINGLE_MUST_ONE mode. Each holder asks that manager whether its position is selected to style
 * the name, and shows a red dot when the model asks for one.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.ExchangeCategoryModel;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class ExchangeCategoryAdapter extends BaseRecyclerAdapter<ExchangeCategoryModel> {
    public ExchangeCategoryAdapter() {
        // Set in the constructor so the mode is in force before any row is bound.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    @Override
    protected BaseRecyclerViewHolder<ExchangeCategoryModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ExchangeCategoryViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<ExchangeCategoryModel> viewHolder, ExchangeCategoryModel item, int position) {

    }

    private static final class ExchangeCategoryViewHolder extends BaseRecyclerViewHolder<ExchangeCategoryModel> {

        private TextView nameText;
        private View redDot;

        public ExchangeCategoryViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_exchange_category);
        }

        @Override
        public void initViews() {
            nameText = findView(R.id.tv_name);
            redDot = findView(R.id.view_red_dot);
        }


        @Override
        public void bindData(ExchangeCategoryModel model, int position) {
            // Selection is looked up by adapter position, so a change of selection only shows once
            // the affected rows are bound again.
            boolean isSelect = getRecyclerAdapter().getSelectManager().isSelected(position);
            nameText.setSelected(isSelect);
            // The selected tab gets a bold typeface plus the selected view state, which selector
            // colors or drawables on the text can react to.
            nameText.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            nameText.setText(model.getTypeName());

            // The dot follows isShowRedTip() on every bind, so a recycled row never keeps another
            // category's dot.
            ViewUtils.setVisible(redDot, model.isShowRedTip());
        }
    }
}
