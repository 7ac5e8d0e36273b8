/*
 * Lists source zones as selectable labels, mapping the integer codes 1, 2 and 3 to the WeChat, QQ
 * and official source strings. The select manager runs in SINGLE_MUST_ONE mode. Each bind marks a
 * label selected when its position is selected, and styling is left to the view's selected state.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.evrovel.pfdh.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class TypeZoneAdapter extends BaseRecyclerAdapter<Integer> {

    public TypeZoneAdapter() {
        super();
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    @Override
    protected BaseRecyclerViewHolder<Integer> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TypeZoneViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<Integer> holder, Integer item, int position) {

    }

    private static final class TypeZoneViewHolder extends BaseRecyclerViewHolder<Integer> {
        public TypeZoneViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_type_zone);
        }

        private TextView textView;

        @Override
        public void initViews() {
            textView = findView(R.id.tv_name);
        }

        @Override
        public void bindData(Integer item, int position) {
            // The item must be non-null, since the switch unboxes it. Codes other than 1 to 3
            // match no case, which leaves the text as the previous bind of this recycled holder
            // set it.
            switch (item) {
                case 1: {
                    textView.setText(R.string.synthesis_reward_info_source_we_chat);
                    break;
                }
                case 2: {
                    textView.setText(R.string.synthesis_reward_info_source_qq);
                    break;
                }
                case 3: {
                    textView.setText(R.string.synthesis_reward_info_source_official);
                    break;
                }
            }

            // Selection is read by position from the adapter's select manager on every bind, so a
            // changed selection shows only once the row is rebound.
            boolean select = getRecyclerAdapter().getSelectManager().isSelected(position);
            this.textView.setSelected(select);
        }
    }
}
