/*
 * Lets the user pick card fragments from a paged pool, grouped by category, into a picked list,
 * and shows the probability bonus those picks give. setPickedCards seeds the picked list, stores
 * the excluded card id and the card type, and fills the category list. Selecting a category resets
 * the page to 1 and fetches that category's pool. Clicking a pool card adds one pick and clicking
 * a picked card removes one; each change redraws both lists and recomputes the probability through
 * SynthesisManager. A card added from the pool is the same object in both lists, so a count
 * changed on one shows on the other after its notify call.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.SynthesisManager;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardCategoryModel;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.adapter.CardCategoryAdapter;
import cn.evrovel.pfdh.ui.adapter.DebrisPickedAdapter;
import cn.evrovel.pfdh.ui.adapter.DebrisPoolAdapter;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.RecyclerLayoutUtil;
import cn.evrovel.pfdh.util.SoundManager;
import cn.evrovel.pfdh.util.wishball.WishPoolApi;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.ListUtils;
import com.misano.library.utils.display.DisplayUtils;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选取碎片的对话框。
 */
public class DebrisPickDialog extends BaseDialog {

    // 视图缓存
    private ViewHolder views;

    /**
     * 构造方法。
     *
     * @param owner 宿主Activity
     */
    public DebrisPickDialog(@NonNull Activity owner) {
        super(owner);
    }

    /**
     * Built once, on the first call to getPoolAdapter, which also installs its click listener.
     */
    private DebrisPoolAdapter poolAdapter;

    private DebrisPoolAdapter getPoolAdapter() {
        if (null == poolAdapter) {
            poolAdapter = new DebrisPoolAdapter();
            DebrisPoolAdapter adapter = poolAdapter;
            adapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardInfoModel>() {
                @Override
                public void onItemClick(View clickedView, CardInfoModel data, int position) {
                    SoundManager.getInstance().playClick();
                    // Null items are ignored, and so are items for which hasCard returns false.
                    // The click sound has already played by this point.
                    if (null == data) {
                        return;
                    }
                    if (!data.hasCard()) {
                        return;
                    }

                    // indexOf tells whether this card object is already in the picked list. If the
                    // result is -1 the card is appended; otherwise only its picked row is redrawn.
                    // processPickOne is applied to the model itself in both branches, so each row
                    // that shows the card redraws from the same object.
                    int checkedIndex = getPickedAdapter().getDataHolder().indexOf(data);
                    if (checkedIndex == -1) {
                        data.processPickOne();
                        getPickedAdapter().getDataHolder().add(data);
                        getPoolAdapter().notifyItemChanged(position);

                    } else {
                        data.processPickOne();
                        getPoolAdapter().notifyItemChanged(position);
                        getPickedAdapter().notifyItemChanged(getPickedAdapter().getDataHolder().indexOf(data));
                    }

                    // 刷新概率
                    refreshProbability();
                }
            });
        }
        return poolAdapter;
    }

    /**
     * Card type from setPickedCards, sent with every pool request; it is null until setPickedCards
     * has run.
     */
    private Integer type;
    private CardCategoryAdapter categoryAdapter;
    /**
     * Id of the currently selected category. loadPool compares each response against it.
     */
    private String categoryId;
    /**
     * Next page to request. It is reset to 1 on each category selection and advanced after each
     * successful response.
     */
    private int page;

    /**
     * Requests the current page of 20 cards for the given category and the stored type.
     */
    private void loadPool(String category) {
        WishPoolApi.getCardList(getOwnerActivity(), category, type, page, 20, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A reply that arrives after the user has switched categories no longer matches
                // categoryId. It is dropped so that it can't overwrite the newer pool.
                if (response == null || !TextUtils.equals(category, categoryId)) {
                    return;
                }
                AppResponseDto<PageResponseModel<CardInfoModel>> dto = (AppResponseDto<PageResponseModel<CardInfoModel>>) response;

                List<CardInfoModel> models = dto.data.getList();
                // The size is taken before the excluded card is removed, so the end-of-list check
                // below uses what the server sent. For example, 20 fetched with one excluded shows
                // 19 cards but keeps loading enabled.
                int fetchedSize = ListUtils.getSize(models);

                // 移除被剔除的卡
                Iterator<CardInfoModel> it = models.iterator();
                while (it.hasNext()) {
                    CardInfoModel card = it.next();
                    // When excludedCardId is null, equals returns false for every card and nothing
                    // is removed.
                    if (card.getCardId().equals(excludedCardId)) {
                        it.remove();
                    }
                }

                //已经选择的卡片筛选
                SynthesisManager.getInstance().replaceMatchingCards(
                        getPickedAdapter().getDataHolder().getDataList(), models);

                // Page 1 replaces the pool, so a category switch clears the old cards; later pages
                // are appended.
                if (page == 1) {
                    getPoolAdapter().getDataHolder().setDataList(models);
                } else {
                    getPoolAdapter().getDataHolder().addDataList(models);
                }
                boolean canLoadable = true;
                // A reply with fewer than 20 cards is taken as the last page, and further loading
                // is turned off.
                if (fetchedSize < 20) {
                    canLoadable = false;
                }
                views.poolRecycler.setLoading(false);
                views.poolRecycler.setCanLoadable(canLoadable);
                views.poolRecycler.setVisibility(View.VISIBLE);
                // 下一页
                page = page + 1;
            }

            // On error, the pool and the page counter are left as they were.
            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
    }

    private DebrisPickedAdapter pickedAdapter;

    /**
     * Built once; its click listener takes one pick off a card and keeps the pool row and the
     * probability in step.
     */
    private DebrisPickedAdapter getPickedAdapter() {
        if (null == pickedAdapter) {
            pickedAdapter = new DebrisPickedAdapter();
            DebrisPickedAdapter adapter = pickedAdapter;
            adapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardInfoModel>() {
                @Override
                public void onItemClick(View clickedView, CardInfoModel data, int position) {
                    SoundManager.getInstance().playClick();
                    // Clicks reported with a view that has no id are ignored. Only clicks on views
                    // that carry an id take a pick off.
                    if (clickedView.getId() == View.NO_ID) {
                        return;
                    }

                    // processReduceOne changes the shared model. When hasPicked then returns
                    // false, the card leaves the picked list; otherwise only its row redraws.
                    data.processReduceOne();

                    if (!data.hasPicked()) {
                        // 移除
                        adapter.getDataHolder().remove(data);
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                    // The same card is found in the pool with indexOf, and that row is redrawn so
                    // its count matches.
                    getPoolAdapter().notifyItemChanged(getPoolAdapter().getDataHolder().indexOf(data));
                    // 刷新概率
                    refreshProbability();
                }
            });
        }
        return pickedAdapter;
    }

    /**
     * Card id removed from every pool page; set by setPickedCards.
     */
    private String excludedCardId;

    /**
     * 设置剔除的卡片。
     *
     * @param excludedCardId 卡片ID
     * @param type           卡牌类型
     * @param models         选取的项
     */
    public void setPickedCards(String excludedCardId, int type, List<CardInfoModel> models) {
        this.excludedCardId = excludedCardId;
        this.type = type;
        // Copies the caller's list so that later adds and removes in the picked adapter don't
        // change it. The card objects themselves are shared, not copied.
        List<CardInfoModel> cardInfoModels = new ArrayList<>(models);
        getPickedAdapter().getDataHolder().setDataList(cardInfoModels);
        // refreshProbability writes to views, so the content view must already have been created
        // when this is called.
        refreshProbability();
        // This only lists the categories; the pool is fetched once a category becomes selected.
        // That fetch uses the type and excludedCardId stored above.
        loadCategories();
    }

    @Override
    protected void initData() {
        // The label starts at 0% until refreshProbability writes a computed value.
        views.probabilityText.setText("0%");
    }

    @Override
    protected void bindViews() {
        views.categoryRecycler.setAdapter(getCategoryAdapter());
        views.poolRecycler.setAdapter(getPoolAdapter());
        views.pickedRecycler.setAdapter(getPickedAdapter());
        // Items that RecyclerLayoutUtil reports as on the right edge get 20dp of right spacing;
        // all other items get none.
        views.pickedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildAdapterPosition(view);
                int right = 0;
                if (RecyclerLayoutUtil.isRightEdgeItem(parent, index)) {
                    right = DisplayUtils.dp2px(20.0F);
                }
                outRect.set(0, 0, right, 0);
            }
        });
        views.closeButton.setOnClickListener(this);
        views.operationButton.setOnClickListener(this);
        views.getFragmentButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createContentView() {
        // Inflated without a parent. getLayoutId returns the same layout id.
        views = new ViewHolder(getLayoutInflater().inflate(R.layout.dialog_pick_debris, null));
        return views.root;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;

            case R.id.iv_operation: {
                // Confirm only notifies the callback and leaves the dialog open. The caller can
                // then read getPickedCards and decide when to dismiss.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
            break;

            case R.id.tv_get_fragment: {
                // Get-fragment reports cancel first, then opens the draw screen through
                // MainActivity and closes this dialog.
                if (callback != null) {
                    callback.onCancel();
                }
                MainActivity.startDrawCard(context);
                dismiss();
            }
            break;
        }
    }

    /**
     * 获取已经选取的项。
     *
     * @return 已经选取的项
     */
    public List<CardInfoModel> getPickedCards() {
        return getPickedAdapter().getDataHolder().getDataList();
    }

    /**
     * 刷新概率显示。
     */
    private void refreshProbability() {
        // SynthesisManager computes the bonus from the whole picked list. The integer is shown
        // with a percent sign, so 15 becomes "15%".
        int sum = SynthesisManager.getInstance().calcIncreaseProbForCards(getPickedAdapter().getDataHolder().getDataList());
        views.probabilityText.setText(sum + "%");
    }

    /**
     * 加载碎片分类。
     */
    private void loadCategories() {
        // Categories come from GlobalInfoCache, not from a request.
        List<CardCategoryModel> models = GlobalInfoCache.getInstance().getCardCategories();
        getCategoryAdapter().getDataHolder().setDataList(models);
    }

    private CardCategoryAdapter getCategoryAdapter() {
        if (null == categoryAdapter) {
            categoryAdapter = new CardCategoryAdapter();
            CardCategoryAdapter adapter = categoryAdapter;
            adapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<CardCategoryModel>() {
                @Override
                public void onSelectChanged(CardCategoryModel item, boolean selected) {
                    // Deselect events are ignored. A newly selected category restarts paging at 1
                    // and fetches its pool.
                    if (!selected) {
                        return;
                    }
                    // 加载卡片
                    categoryId = item.getCardTypeId();
                    page = 1;
                    loadPool(categoryId);
                }
            });
            adapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardCategoryModel>() {
                @Override
                public void onItemClick(View clickedView, CardCategoryModel data, int position) {
                    SoundManager.getInstance().playClick();
                    // Loading is left to the select listener above. This handler only marks the
                    // item selected, redraws the list and scrolls to the clicked position.
                    categoryAdapter.getSelectManager().setItemSelected(data, true);
                    categoryAdapter.notifyDataSetChanged();
                    views.categoryRecycler.smoothScrollToPosition(position);
                }
            });
        }
        return categoryAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pick_debris;
    }

    /**
     * 视图缓存。
     */
    private static final class ViewHolder {
        public View root;
        public ImageView closeButton;
        public RecyclerView categoryRecycler;
        public MyRecyclerView poolRecycler;
        public TextView probabilityText;
        public RecyclerView pickedRecycler;
        public XMAutoHeightImageView operationButton;
        public View getFragmentButton;

        public ViewHolder(View rootView) {
            this.root = rootView;
            XMAutoHeightImageView imageView = rootView.findViewById(R.id.iv_bg);
            Guideline titleTopGuide = rootView.findViewById(R.id.guide_title_top);
            closeButton = rootView.findViewById(R.id.iv_close);
            Guideline contentLeftGuide = rootView.findViewById(R.id.guide_content_left);
            Guideline contentTopGuide = rootView.findViewById(R.id.guide_content_top);
            Guideline contentRightGuide = rootView.findViewById(R.id.guide_content_right);
            Guideline contentBottomGuide = rootView.findViewById(R.id.guide_content_bottom);
            categoryRecycler = rootView.findViewById(R.id.rv_category);
            poolRecycler = rootView.findViewById(R.id.rv_debris_pool);
            TextView pickedTextView = rootView.findViewById(R.id.tv_picked_label);
            probabilityText = rootView.findViewById(R.id.tv_probability);
            XMAutoHeightImageView imageView1 = rootView.findViewById(R.id.iv_divider);
            pickedRecycler = rootView.findViewById(R.id.rv_debris_picked);
            ConstraintLayout pickedLayout = rootView.findViewById(R.id.layout_picked);
            operationButton = rootView.findViewById(R.id.iv_operation);
            getFragmentButton = rootView.findViewById(R.id.tv_get_fragment);
        }
    }
}
