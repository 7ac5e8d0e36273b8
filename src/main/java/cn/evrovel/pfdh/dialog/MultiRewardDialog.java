/*
 * Shows reward items in a grid of one to three columns, with close, confirm and share buttons. The
 * constructor may load an ad view, and bindViews wires the grid, its spacing and the buttons.
 * setRewards fills the adapter and sets the column count from the number of rewards. Confirm
 * reports to the callback and closes the dialog; share opens the invite share and leaves the
 * dialog open.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.ShareHelper;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.ui.adapter.MultiRewardAdapter;
import cn.evrovel.pfdh.util.RecyclerLayoutUtil;

import com.misano.library.utils.ListUtils;
import com.misano.library.utils.display.DisplayUtils;

import java.util.List;

/**
 * 展示多个奖励项的弹框。
 */
public class MultiRewardDialog extends BaseDialog {

    private MultiRewardAdapter rewardAdapter;
    private RecyclerView rvContent;
    private ImageView ivShare;

    /**
     * 构造方法。
     *
     * @param owner 宿主Activity
     */
    public MultiRewardDialog(@NonNull Activity owner, String adId) {
        // Uses the dialog_40 style. An ad view is loaded only when adId is neither null nor empty.
        super(owner, R.style.dialog_40);
        if (!TextUtils.isEmpty(adId)){
            loadAdView(adId);
        }
    }

    private MultiRewardAdapter getAdapter() {
        if (rewardAdapter == null) {
            rewardAdapter = new MultiRewardAdapter();
        }
        return rewardAdapter;
    }

    @Override
    protected void configureWindow(Window window) {
        applyDefaultWindow();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews() {
        rvContent = findViewById(R.id.rv_content);
        ivShare = findViewById(R.id.iv_share);
        rvContent.setAdapter(getAdapter());
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildAdapterPosition(view);
                // Only items in the bottom row get 20dp of space below them, which leaves room
                // under the last row.
                if (!RecyclerLayoutUtil.isBottomEdgeItem(parent, index)) {
                    return;
                }
                outRect.set(0, 0, 0, DisplayUtils.dp2px(20.0F));
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_multi_reward;
    }

    /**
     * 设置奖励项。
     *
     * @param rewards 奖励项数据
     */
    public void setRewards(List<RewardItemModel> rewards) {
        // 设置数据
        getAdapter().getDataHolder().setDataList(rewards);

        try {
            // 设置列数
            int size = ListUtils.getSize(rewards);
            size = Math.max(size, 1);
            size = Math.min(size, 3);
            // An existing GridLayoutManager is reused with the new span count; otherwise a new one
            // is created. rvContent is only set in bindViews, so the views must be bound first.
            RecyclerView.LayoutManager lm = rvContent.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) lm;
                glm.setSpanCount(size);
            } else {
                GridLayoutManager glm = new GridLayoutManager(getOwnerActivity(), size);
                rvContent.setLayoutManager(glm);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置分享键是否可见。
     *
     * @param visible 是否可见
     */
    public void setShareVisible(boolean visible) {
        ViewUtils.setVisible(ivShare, visible);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.iv_operation: {
                // Confirm notifies the callback first and then closes the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
            break;

            case R.id.iv_share: {
                // Share opens the invite share from the owner activity and leaves this dialog
                // open.
                ShareHelper.startInviteShare(getOwnerActivity());
            }
            break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
