/*
 * Shows VIP level badges in a RecyclerView with single selection. The constructor sets the
 * selection mode. getItemCount limits outside debug builds how many of the loaded levels are
 * visible, using the cached VIP level. Each holder picks a level image by number and marks its
 * frame as selected when the select manager reports that position as chosen.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.base.config.AppConfig;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.VipLevelModel;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class VipLevelAdapter extends BaseRecyclerAdapter<VipLevelModel> {
    public VipLevelAdapter(){
        // The mode is set once at construction, so bindData can always ask the same select manager
        // which position is chosen.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }
    @Override
    public int getItemCount() {
        // Debug builds skip the level limit and show every loaded model.
        if(AppConfig.isDebug()){
            //开发模式显示所有
            return super.getItemCount();
        }
        if(isDataEmpty()){
            return 0;
        }else{
            //只显示 0 到当前 vip 的 level
            return GlobalInfoCache.getInstance().getVipLevel()+1;
        }
    }

    @Override
    protected BaseRecyclerViewHolder<VipLevelModel> onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new LevelViewHolder(viewGroup);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<VipLevelModel> baseRecyclerViewHolder, VipLevelModel vipLevelModel, int i) {

    }


    private static final class LevelViewHolder extends BaseRecyclerViewHolder<VipLevelModel> {
        private ImageView frameIcon;
        private ImageView levelIcon;

        private LevelViewHolder(ViewGroup root) {
            super(root, R.layout.item_vip_level);
        }

        @Override
        public void initViews() {
            frameIcon = itemView.findViewById(R.id.iv_level_icon);
            levelIcon = itemView.findViewById(R.id.iv_level);
        }

        @Override
        public void bindData(VipLevelModel levelModel, int i) {
            // Selection is read by adapter position, and setSelected lets the frame's drawable
            // show the chosen state.
            boolean selected = getRecyclerAdapter().getSelectManager().isSelected(i);
            frameIcon.setSelected(selected);
            // Only levels 0 to 10 have images. Any other level matches no case, so the icon keeps
            // whatever image was set on it before.
            switch (levelModel.getLevel()){
                case 0:
                    levelIcon.setImageResource(R.mipmap.icon_lv_0);
                    break;
                case 1:
                    levelIcon.setImageResource(R.mipmap.icon_lv_1);
                    break;
                case 2:
                    levelIcon.setImageResource(R.mipmap.icon_lv_2);
                    break;
                case 3:
                    levelIcon.setImageResource(R.mipmap.icon_lv_3);
                    break;
                case 4:
                    levelIcon.setImageResource(R.mipmap.icon_lv_4);
                    break;
                case 5:
                    levelIcon.setImageResource(R.mipmap.icon_lv_5);
                    break;
                case 6:
                    levelIcon.setImageResource(R.mipmap.icon_lv_6);
                    break;
                case 7:
                    levelIcon.setImageResource(R.mipmap.icon_lv_7);
                    break;
                case 8:
                    levelIcon.setImageResource(R.mipmap.icon_lv_8);
                    break;
                case 9:
                    levelIcon.setImageResource(R.mipmap.icon_lv_9);
                    break;
                case 10:
                    levelIcon.setImageResource(R.mipmap.icon_lv_10);
                    break;
            }
        }
    }
}
