/*
 * Renders the personal-center daily task list, one row per task with an icon, a title, a
 * description and an operation button. The adapter's bind hook is left empty, and each row is
 * filled in the holder's bindData. Taps on the operation icon or its text are forwarded, with the
 * row's item and position, to the adapter's callback holder, so click handling lives wherever that
 * callback is registered.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.DayTaskListVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 个人中心任务列表适配器
 */
public class MineTaskAdapter extends BaseRecyclerAdapter<DayTaskListVo> {
    @Override
    protected BaseRecyclerViewHolder<DayTaskListVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MineTaskViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<DayTaskListVo> holder, DayTaskListVo item, int position) {
        // No-op
    }

    private static final class MineTaskViewHolder extends BaseRecyclerViewHolder<DayTaskListVo> {
        private MineTaskViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mine_task);
        }

        private ImageView iconView;
        private TextView titleView;
        private TextView descView;
        private ImageView operationIconView;
        private TextView operationTextView;

        @Override
        public void initViews() {
            iconView = findView(R.id.iv_icon);
            titleView = findView(R.id.tv_title);
            descView = findView(R.id.tv_desc);
            operationIconView = findView(R.id.iv_operation);
            operationTextView = findView(R.id.tv_operation);
        }

        @Override
        public void bindData(DayTaskListVo item, int position) {
            ImageLoaderUtil.loadImage(itemView.getContext(), item.getTaskIcon(), this.iconView);
            StringBuilder builder = new StringBuilder(item.getTaskName());
            // Progress is appended only for multi-step tasks. A task with total 3 and current 1
            // shows as name(1/3), while a task with total 1 shows only its name.
            if (item.getTotalProgress() > 1) {
                builder.append("(").append(item.getProgressNow()).append("/").append(item.getTotalProgress()).append(")");
            }
            titleView.setText(builder);
            descView.setText(item.getTaskDesc());
            // Two flags encode three states: a complete task turns enabled off, a claimable task
            // turns selected on, and a pending task has enabled on and selected off.
            operationIconView.setEnabled(!item.isTaskComplete());
            operationIconView.setSelected(item.isTaskCanReceive());
            // Claimable is tested before complete, so an item flagged as both shows the receive
            // label.
            if (item.isTaskCanReceive()) {
                operationTextView.setText(R.string.mine_task_operation_receive);
            } else if (item.isTaskComplete()) {
                operationTextView.setText(R.string.mine_task_operation_complete);
            } else {
                operationTextView.setText(R.string.mine_task_operation_todo);
            }
            // The icon and the text share one listener, so both report the same item and position.
            // The view passed on lets the receiver tell which of the two was tapped.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRecyclerAdapter().getCallbackHolder().dispatchClick(v, item, position);
                }
            };
            operationIconView.setOnClickListener(listener);
            operationTextView.setOnClickListener(listener);
        }
    }
}
