/*
 * Shows the user's card exchange and synthesis records, split into category tabs whose set and
 * order come from the server. initData fetches the synthesis config and the tab info.
 * updateCategories builds the tabs, and selecting a tab calls loadRecords, which fills the record
 * list ten rows per page for pull-to-refresh and load-more. A record click goes by its status to a
 * toast, the synthesis dialog, the goods dialog or the prize form, while its accelerate button
 * runs SynthesisManager acceleration and then shortens the end time locally. typeStatus and page
 * hold the open tab and the last page merged.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.SynthesisManager;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.ExchangeCategoryModel;
import cn.evrovel.pfdh.data.model.ExchangeInfoVo;
import cn.evrovel.pfdh.data.model.ExchangeListVo;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.adapter.ExchangeCategoryAdapter;
import cn.evrovel.pfdh.ui.adapter.ExchangeRecordAdapter;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.SoundManager;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.ListUtils;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兑换记录弹出层
 */
public class ExchangeRecordDialog extends BaseDialog {

    /**
     * Assigned in createContentView; every network callback and binding step reads it, so it is
     * only usable once the content view exists.
     */
    private ViewHolder views;

    /**
     * Status string of the selected tab. The select listener sets it; refresh, load-more and the
     * stale-response check in loadRecords read it.
     */
    private String typeStatus;

    /**
     * Built lazily and reused as single instances, so updateCategories adds the same objects on
     * every reload and can find the previous selection in the new list.
     */
    private ExchangeCategoryModel availableCategory;
    private ExchangeCategoryModel synthesisCategory;
    private ExchangeCategoryModel redeemedCategory;

    private ExchangeCategoryAdapter categoryAdapter;
    private ExchangeRecordAdapter recordAdapter;

    /**
     * Last page number merged into the record list. It is reset to 1 on a first-page load and
     * advanced only when a later page succeeds, so load-more always asks for page + 1.
     */
    private int page = 1;

    /* 目标卡片Id */
    private String targetCardId;

    /**
     * Registration pairs with the unregister in onDismiss, so onMessageEvent is delivered from
     * construction until dismissal.
     */
    public ExchangeRecordDialog(@NonNull Activity activity) {
        super(activity);
        EventBus.getDefault().register(this);
    }

    private ExchangeCategoryModel getAvailableCategory() {
        if (availableCategory == null) {
            availableCategory = new ExchangeCategoryModel();
            availableCategory.setTypeStatus(String.valueOf(ExchangeInfoVo.AVAILABLE));
            availableCategory.setTypeName(ResourceUtils.getString(R.string.exchange_record_type_available));
        }
        return availableCategory;
    }

    /**
     * Loading is driven by the select listener, not the click handler. Any change to selected,
     * whether from a tap or from updateCategories, stores the tab status and reloads page 1.
     */
    private ExchangeCategoryAdapter getCategoryAdapter() {
        if (categoryAdapter == null) {
            categoryAdapter = new ExchangeCategoryAdapter();
            categoryAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<ExchangeCategoryModel>() {
                @Override
                public void onSelectChanged(ExchangeCategoryModel data, boolean selected) {
                    // Deselection events are ignored, so only the newly selected tab starts a
                    // load.
                    if (!selected) return;
                    typeStatus = data.getTypeStatus();
                    loadRecords(data.getTypeStatus(), 1);
                }
            });
            categoryAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<ExchangeCategoryModel>() {
                @Override
                public void onItemClick(View itemView, ExchangeCategoryModel data, int position) {
                    SoundManager.getInstance().playClick();
                    // Tapping the tab that is already selected returns early, so the same list is
                    // not requested again.
                    if (getCategoryAdapter().getSelectManager().isSelected(data)) return;
                    getCategoryAdapter().getSelectManager().setItemSelected(data, true);
                    getCategoryAdapter().notifyDataSetChanged();
                }
            });
        }
        return categoryAdapter;
    }

    private ExchangeCategoryModel getSynthesisCategory() {
        if (synthesisCategory == null) {
            synthesisCategory = new ExchangeCategoryModel();
            synthesisCategory.setTypeStatus(String.valueOf(ExchangeInfoVo.IN_SYNTHESIS));
            synthesisCategory.setTypeName(ResourceUtils.getString(R.string.exchange_record_type_in_synthesis));
        }
        return synthesisCategory;
    }

    /**
     * One listener serves both the row and its accelerate button; the clicked view's id tells them
     * apart.
     */
    private ExchangeRecordAdapter getRecordAdapter() {
        if (recordAdapter == null) {
            recordAdapter = new ExchangeRecordAdapter();
            recordAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<ExchangeListVo>() {
                @Override
                public void onItemClick(View itemView, ExchangeListVo data, int position) {
                    SoundManager.getInstance().playClick();
                    // When the adapter holds no records, any click opens MainActivity and closes
                    // this dialog instead of handling a record.
                    if (ListUtils.isEmpty(getRecordAdapter().getDataHolder().getDataList())) {
                        MainActivity.start(getOwnerActivity());
                        dismiss();
                        return;
                    }
                    if (data == null) return;
                    if (itemView.getId() == R.id.iv_accelerate) {  // 加速合成
                        accelerateRecord(data);
                    } else {
                        handleRecordClick(data);
                    }
                }
            });
        }
        return recordAdapter;
    }

    private ExchangeCategoryModel getRedeemedCategory() {
        if (redeemedCategory == null) {
            redeemedCategory = new ExchangeCategoryModel();
            redeemedCategory.setTypeStatus(String.valueOf(ExchangeInfoVo.REDEEMED));
            redeemedCategory.setTypeName(ResourceUtils.getString(R.string.exchange_record_type_redeemed));
        }
        return redeemedCategory;
    }

    /**
     * Paid acceleration. If SynthesisManager calls back onConfirm, the app jumps to the
     * MainActivity tab and this dialog closes. On success the local end time is shortened, and
     * errors leave the record as it is.
     */
    private void requestAccelerate(final ExchangeListVo record) {
        if (record == null) return;
        SynthesisManager.getInstance().accelerate(getOwnerActivity(), record.getCardId(),
                new Callback2() {
                    @Override
                    public void onConfirm() {
                        MainActivity.startActivityTab(getOwnerActivity());
                        dismiss();
                    }
                }, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        refreshRecordItem(record);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean bean) {
                        /*暂不做操作*/
                    }
                });
    }

    /**
     * Same as requestAccelerate but through the video route, with no confirm callback. Only
     * success changes the record.
     */
    private void requestAccelerateByVideo(final ExchangeListVo record) {
        if (record == null) return;
        SynthesisManager.getInstance().accelerateByVideo(getOwnerActivity(), record.getCardId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                refreshRecordItem(record);
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                /* 暂不做操作 */
            }
        });
    }

    /**
     * Updates the clicked record in place after an acceleration instead of reloading the list.
     */
    private void refreshRecordItem(ExchangeListVo record) {
        // Converts the deduction from hours to milliseconds. For example, 2 hours gives 2 × 60 ×
        // 60 × 1000 = 7,200,000 ms, which is subtracted from syntheticEndTime.
        int reduceTime = SynthesisManager.getInstance().getSpeedDeductTime() * 60 * 60 * 1000;
        record.setSyntheticEndTime(record.getSyntheticEndTime() - reduceTime);
        // The captured record may be gone if the list was reloaded while the request ran. In that
        // case the current tab is reloaded from page 1 instead of notifying a single row.
        int index = getRecordAdapter().getDataHolder().indexOf(record);
        if (index != -1) {
            getRecordAdapter().notifyItemChanged(index);
        } else {
            // 找不到对应记录时重新加载第一页
            page = 1;
            loadRecords(typeStatus, 1);
        }
    }

    // 加速合成
    private void accelerateRecord(final ExchangeListVo record) {
        // Confirm in the accelerate dialog takes the paid route; cancel takes the video route.
        SynthesisManager.getInstance().showAccelerateDialog(getOwnerActivity(), new Callback2() {

            @Override
            public void onConfirm() {
                requestAccelerate(record);
            }

            @Override
            public void onCancel() {
                requestAccelerateByVideo(record);
            }
        });
    }

    /**
     * 点击兑换记录
     */
    private void handleRecordClick(ExchangeListVo data) {
        // The new-tag clear is sent first and on its own, whatever the status branch does next. It
        // uses the tab status, not the record status.
        if (data.showNewTag()) clearRecordRedTag(data.getId(), typeStatus);

        // Statuses without a case here do nothing on click.
        switch (data.getStatus()) {
            case ExchangeListVo.REDEEMED:
                ToastDialog.showToast(getOwnerActivity(), ResourceUtils.getString(R.string.exchange_record_reddemed_toast));
                break;

            case ExchangeListVo.IN_SYNTHESIS:
            // In-synthesis and view-results records both open SynthesisDialog with a goods model
            // built from the card id, picture and name. This dialog closes only when
            // SynthesisDialog reports the insufficient-energy close marker as its first extra.
            case ExchangeListVo.VIEW_RESULTS: {
                GoodsInfoModel goods = new GoodsInfoModel();
                goods.setId(data.getCardId());
                goods.setPicture(data.getPicture());
                goods.setName(data.getName());
                SynthesisDialog.showWithCallback(getOwnerActivity(), goods, new Callback2() {
                    @Override
                    public void onExtra(Object... extras) {
                        if ("SYNTHESIS_DIALOG_CLOSE_BY_INSUFFICIENT_ENERGY".equals(extras[0])) {
                            dismiss();
                        }
                    }
                });
                break;
            }

            // Available records open the mall goods dialog. It gets the record id separately from
            // the goods model, whose id is the card id.
            case ExchangeListVo.AVAILABLE:
                GoodsInfoModel goods = new GoodsInfoModel();
                goods.setId(data.getCardId());
                goods.setPicture(data.getPicture());
                goods.setName(data.getName());
                MallApi.showGoodsDialog(getOwnerActivity(), data.getId(), goods);
                break;

            // Contact-customer-service records open the prize form, and submitting it starts the
            // exchange.
            case ExchangeListVo.CONTACT_CUSTOMER_SERVICE:
                showPrizeCommitDialog(data);
                break;
        }
    }

    // 点击兑换记录隐藏红点
    private void clearRecordRedTag(String recordId, String status) {
        // On success it posts a mall refresh tagged CLEAR_RECORD_RED. Failures are ignored, so the
        // tag remains on the server side.
        TycoonApi.closeSyntheticLog(getOwnerActivity(), recordId, status, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                EventPoster.postRefreshMall("CLEAR_RECORD_RED", null);
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                /*暂不做操作*/
            }
        });
    }

    // 加载分类数据
    private void loadExchangeInfo() {
        // An empty exchange history hides the tabs, shows the content list and disables
        // pull-to-refresh. Otherwise the tabs are shown, refresh is enabled and updateCategories
        // picks a tab, which in turn loads records.
        TycoonApi.getExchangeInfo(getOwnerActivity(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) return;
                ExchangeInfoVo data = (ExchangeInfoVo) ((AppResponseDto) response).data;

                if (data.isExchangeRecordEmpty()) {
                    views.categoryList.setVisibility(View.GONE);
                    views.contentList.setVisibility(View.VISIBLE);
                    views.refreshLayout.setEnabled(false);
                } else {
                    views.categoryList.setVisibility(View.VISIBLE);
                    views.refreshLayout.setEnabled(true);
                    updateCategories(data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    /**
     * 加载卡片合成或兑换记录
     */
    private void loadRecords(final String typeStatus, final int page) {
        // Page size is fixed at 10. The same number decides below whether more pages can exist.
        TycoonApi.getExchangeList(getOwnerActivity(), typeStatus, page, 10, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
                // Errors only stop the refresh and load-more indicators. The list and page are
                // unchanged, so a retry asks for the same page.
                views.refreshLayout.setRefreshing(false);
                views.contentList.setLoading(false);
            }

            @Override
            public void onSuccessResponse(Object response) {
                views.refreshLayout.setRefreshing(false);
                if (response == null) return;
                List<ExchangeListVo> list = ((PageResponseModel<ExchangeListVo>)
                        ((AppResponseDto) response).data).getList();
                // Drops replies for a tab that is no longer selected. For example, tapping tab A
                // then tab B quickly makes A's late reply compare A with B and be discarded, after
                // the refresh spinner has been cleared.
                if (!TextUtils.equals(ExchangeRecordDialog.this.typeStatus, typeStatus)) return;

                // Page 1 replaces the list and later pages are appended. page is advanced only
                // here, after a successful merge.
                if (page == 1) {
                    getRecordAdapter().getDataHolder().setDataList(list);
                    ExchangeRecordDialog.this.page = 1;
                } else {
                    getRecordAdapter().getDataHolder().addDataList(list);
                    ExchangeRecordDialog.this.page = page;
                }
                views.contentList.setVisibility(View.VISIBLE);

                // A short page is treated as the last one. For example, 7 rows gives false and
                // load-more stops, while exactly 10 rows allows one more request even if that page
                // turns out empty.
                boolean canLoadable = ListUtils.getSize(list) >= 10;
                views.contentList.setLoading(false);
                views.contentList.setCanLoadable(canLoadable);

                // After every load, it scrolls to the first record in the whole list whose card id
                // matches the target card.
                if (!TextUtils.isEmpty(targetCardId)) {
                    List<ExchangeListVo> data = getRecordAdapter().getDataHolder().getDataList();
                    for (int i = 0; i < data.size(); i++) {
                        ExchangeListVo vo = data.get(i);
                        if (targetCardId.equals(vo.getCardId())) {
                            views.contentList.smoothScrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 目标卡牌Id
     */
    public void setTargetCardId(String targetCardId) {
        // An empty id is ignored, so a previously set target is kept.
        if (TextUtils.isEmpty(targetCardId)) return;
        this.targetCardId = targetCardId;
    }

    // 弹出兑换信息填写框，提交后发起兑换
    private void showPrizeCommitDialog(final ExchangeListVo record) {
        // The form's first two extras are passed as strings to MallApi.exchange together with the
        // record.
        PrizeCommitDialog prizeCommitDialog = new PrizeCommitDialog(getOwnerActivity());
        prizeCommitDialog.setCallback(new Callback2() {
            @Override
            public void onExtraWithArgs(Object... extras) {
                MallApi.exchange(getOwnerActivity(), record, (String) extras[0], (String) extras[1]);
            }
        });
        prizeCommitDialog.show();
    }

    /**
     * Builds the tabs in the order of the server's status list, skipping unknown statuses, and
     * refreshes each tab's red tip. Selection priority is the previously selected tab if it is
     * still present, then the available tab when a target card is set, then the first tab.
     */
    private void updateCategories(ExchangeInfoVo vo) {
        List<ExchangeCategoryModel> categories = new ArrayList<>();
        int targetIndex = -1;
        for (Integer status : vo.getExchangeStatusList()) {
            switch (status) {
                case ExchangeInfoVo.AVAILABLE:      // 可兑换
                    getAvailableCategory().setShowRedTip(vo.hasAvailableRedTip());
                    categories.add(getAvailableCategory());
                    break;

                case ExchangeInfoVo.REDEEMED:   // 已兑换
                    getRedeemedCategory().setShowRedTip(vo.hasRedeemedRedTip());
                    categories.add(getRedeemedCategory());
                    break;

                case ExchangeInfoVo.IN_SYNTHESIS:  // 合成中
                    getSynthesisCategory().setShowRedTip(vo.hasSynthesisRedTip());
                    categories.add(getSynthesisCategory());
                    break;
            }

            // Set only when a target card exists and the available status was just added, so
            // targetIndex is that tab's position in the new list.
            if (!TextUtils.isEmpty(targetCardId) && status == ExchangeInfoVo.AVAILABLE) {
                targetIndex = categories.indexOf(getAvailableCategory());
            }
        }
        // Read before the data list is replaced, so a reload from onMessageEvent can restore the
        // tab the user had open.
        ExchangeCategoryModel previousSelection =
                getCategoryAdapter().getSelectManager().getSelectedItem();
        getCategoryAdapter().getDataHolder().setDataList(categories);
        if (previousSelection != null && categories.contains(previousSelection)) {
            getCategoryAdapter().getSelectManager().setItemSelected(previousSelection, true);
        } else {
            if (targetIndex != -1) {
                getCategoryAdapter().getSelectManager().selectPosition(targetIndex, true);
            } else {
                getCategoryAdapter().getSelectManager().selectPosition(0, true);
            }
        }
    }

    @Override
    protected void initData() {
        // Also called from onMessageEvent, so an event refreshes both the config and the tabs, and
        // through the tab selection, the records.
        SynthesisManager.getInstance().fetchSynthesisConfig();
        loadExchangeInfo();
    }

    @Override
    protected void bindViews() {
        views.categoryList.setAdapter(getCategoryAdapter());
        views.contentList.setAdapter(getRecordAdapter());

        views.backButton.setOnClickListener(this);
        views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the current tab.
                loadRecords(typeStatus, 1);
            }
        });
        views.contentList.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one merged, using the page field that
                // loadRecords advances on success.
                loadRecords(typeStatus, page + 1);
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        // Inflated without a parent because the dialog window hosts the root view.
        views = new ViewHolder(getLayoutInflater().inflate(R.layout.dialog_exchange_record, null));
        return views.rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click that reaches here
        // closes the dialog.
        super.onClick(v);
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaches both adapters, stops event delivery and resets SynthesisManager before the base
        // dismissal runs.
        views.categoryList.setAdapter(null);
        views.contentList.setAdapter(null);
        EventBus.getDefault().unregister(this);
        SynthesisManager.getInstance().reset();

        super.onDismiss(dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Reloads on the main thread for any RefreshMallEvent, or for any event whose type is
        // REFRESH_EXCHANGE_RECORD.
        if (event instanceof RefreshMallEvent ||
                "REFRESH_EXCHANGE_RECORD".equals(event.getType())) {
            initData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exchange_record;
    }

    /**
     * Looks views up once from the inflated layout. Only the back button, the two lists and the
     * refresh layout are kept as fields.
     */
    private static final class ViewHolder {

        public View rootView;

        public ImageView backButton;
        public RecyclerView categoryList;
        public MyRecyclerView contentList;
        public SwipeRefreshLayout refreshLayout;

        public ViewHolder(View view) {
            this.rootView = view;
            XMAutoHeightImageView bg = view.findViewById(R.id.iv_bg);
            androidx.constraintlayout.widget.Guideline guide_title_top = view.findViewById(R.id.guide_title_top);
            this.backButton = view.findViewById(R.id.iv_back);
            androidx.constraintlayout.widget.Guideline guide_content_left = view.findViewById(R.id.guide_content_left);
            androidx.constraintlayout.widget.Guideline guide_content_top = view.findViewById(R.id.guide_content_top);
            androidx.constraintlayout.widget.Guideline guide_content_right = view.findViewById(R.id.guide_content_right);
            androidx.constraintlayout.widget.Guideline guide_content_bottom = view.findViewById(R.id.guide_content_bottom);
            this.categoryList = view.findViewById(R.id.rv_category);
            this.contentList = view.findViewById(R.id.rv_content);
            this.refreshLayout = view.findViewById(R.id.swipe_refresh);
        }
    }
}
