/*
 * Lists recharge reward previews fetched from WishBallApi in a RecyclerView, with close and
 * operation buttons that report onCancel and onConfirm before dismissing. The adapter is shared:
 * bindViews attaches it and loadRewards fills its data holder, and the lazy getter means either
 * can run first. initData starts the request and asks for an interstitial ad. A failed or null
 * response leaves the list as it was.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.ui.adapter.RewardPreviewAdapter;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.RecyclerLayoutUtil;
import cn.evrovel.pfdh.util.wishball.WishBallApi;

import com.misano.library.utils.display.DisplayUtils;

import java.util.List;

public class RewardPreviewDialog extends BaseDialog {
    /**
     * Created on first use by getAdapter, so read it through that getter rather than the field.
     */
    private RewardPreviewAdapter adapter;

    public RewardPreviewDialog(@NonNull Activity context, String adId) {
        super(context, R.style.dialog_60);
        loadAdView(adId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rewards_preview;
    }

    private RewardPreviewAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RewardPreviewAdapter();
        }
        return adapter;
    }

    private void loadRewards() {
        WishBallApi.getRechargeRewardList(context, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean err) {
            }

            @Override
            public void onSuccessResponse(Object data) {
                // Null data is ignored and whatever list is already shown stays.
                if (data == null) {
                    return;
                }
                //noinspection unchecked
                List list = (List) ((AppResponseDto) data).data;
                getAdapter().getDataHolder().setDataList(list);
            }
        });
    }

    public static void showPreview(Activity context){
        // Builds and shows the dialog with a fixed ad id. No callback is set, so the buttons only
        // dismiss.
        new RewardPreviewDialog(context,"tp005").show();
    }

    @Override
    protected void initData() {
        loadRewards();
        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "wishball_preview_dialog");
    }

    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
    }

    @Override
    protected void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);

        RecyclerView contentView = findViewById(R.id.rv_content);
        contentView.setAdapter(getAdapter());
        contentView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View v, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The superclass leaves a zero offset, so items that are not on the bottom edge
                // get no spacing.
                super.getItemOffsets(outRect, v, parent, state);
                int pos = parent.getChildAdapterPosition(v);
                if (!RecyclerLayoutUtil.isBottomEdgeItem(parent, pos)) {
                    return;
                }
                // Bottom-edge items get 20 dp of bottom spacing, converted to pixels, so the last
                // row does not sit flush with the list's end.
                outRect.set(0, 0, 0, DisplayUtils.dp2px(20.0F));
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                if (callback != null) {
                    callback.onCancel();
                }
                // The callback runs before dismiss, while the dialog is still showing.
                dismiss();
                break;
            case R.id.iv_operation:
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }
}
