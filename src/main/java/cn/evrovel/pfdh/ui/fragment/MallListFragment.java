/*
 * Shows the goods of one category with pull-to-refresh and load-more paging, built on
 * AutoRefreshFragment, whose pageIndex, pageSize, dataList, adapter, recyclerView and
 * refreshLayout fields it uses. onCreate reads the category id from the arguments and registers on
 * the EventBus; loadData binds the views and listeners, and initView starts the first request.
 * Each request goes through loadGoods, whose success hands the page to setListData and whose error
 * ends the loading state. RefreshMallEvent messages are passed to MallApi together with the goods
 * adapter.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.ui.adapter.GoodsListAdapter;
import cn.evrovel.pfdh.ui.fragment.base.AutoRefreshFragment;
import cn.evrovel.pfdh.util.RecyclerLayoutUtil;
import cn.evrovel.pfdh.util.RecyclerViewHelper;
import cn.evrovel.pfdh.util.SoundManager;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.utils.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 商品列表
 */

public class MallListFragment extends AutoRefreshFragment<BaseRecyclerViewHolder<GoodsInfoModel>, GoodsInfoModel> {

    /**
     * Null when the fragment has no arguments; it is sent as is in every request.
     */
    private String categoryId; //商品分类id
    private GoodsListAdapter goodsAdapter;

    private GoodsListAdapter getGoodsAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsListAdapter();
            goodsAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<GoodsInfoModel>() {
                @Override
                public void onItemClick(View itemView, GoodsInfoModel data, int position) {
                    SoundManager.getInstance().playClick();
                    // The listener gets the clicked child view, so its id picks the action: the
                    // operation button or the goods background runs the goods action, and the
                    // favourite text toggles the favourite.
                    int id = itemView.getId();
                    if (id == R.id.iv_goods_operation || id == R.id.iv_goods_bg) {//商品操作
                        MallApi.handleGoodsAction(activity, data);
                    } else if (id == R.id.tv_favourite) {//收藏
                        MallApi.toggleFavourite(activity, data);
                    }
                }
            });
        }
        return goodsAdapter;
    }


    //拉取商品列表
    private void loadGoods() {
        // The second argument is sent as null; pageIndex and pageSize are read from the base class
        // at the moment of the call.
        TycoonApi.getGiftList(
                getActivity(),
                null,
                categoryId,
                pageIndex,
                pageSize,
                new HttpCallback() {
                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        // finishLoading gets the base adapter field, which refreshAdapter points
                        // at the goods adapter.
                        RecyclerViewHelper.finishLoading(recyclerView, refreshLayout, adapter, responseBean.getErrorDesc());
                    }

                    @Override
                    public void onSuccessResponse(Object obj) {
                        if (obj == null) {
                            return;
                        }
                        AppResponseDto responseDto = (AppResponseDto) obj;
                        PageResponseModel pageResponseModel = (PageResponseModel) responseDto.data;
                        // A missing page body becomes an empty list, so setListData still runs,
                        // just with no items.
                        List list = pageResponseModel == null ? new ArrayList<>() : pageResponseModel.getList();
                        // Page 1 marks the result as a fresh list, for example after a
                        // pull-to-refresh has set pageIndex back to 1.
                        boolean firstPage = pageIndex == 1;
                        setListData(firstPage, list);
                    }
                }
        );
    }

//-------------------override-----------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_list;
    }

    @Override
    protected void loadData() {
        // The base view fields are assigned here; the error callback in loadGoods later passes
        // them to finishLoading.
        refreshLayout = findViewFromRoot(R.id.swipe_refresh);
        recyclerView = findViewFromRoot(R.id.rv_goods);

        recyclerView.setAdapter(getGoodsAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Only items on the bottom edge get a 30 dp bottom gap, converted to pixels; every
                // other offset is zero.
                boolean bottomEdge = RecyclerLayoutUtil.isBottomEdgeItem(parent, itemPosition);
                outRect.set(0, 0, 0, bottomEdge ? DisplayUtils.dp2px(30.0F) : 0);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, while load-more below requests whatever pageIndex
                // the base class has left.
                pageIndex = 1;
                loadGoods();
            }
        });
        recyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                loadGoods();
            }
        });
    }

    @Override
    protected void initView() {
        loadGoods();
    }

    @Override
    protected void refreshAdapter() {
        // The current dataList is pushed into the goods adapter on every call, and the base
        // adapter field is set once to that same instance.
        getGoodsAdapter().getDataHolder().setDataList(dataList);
        if (adapter == null) {
            adapter = getGoodsAdapter();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave categoryId null.
            categoryId = args.getString("key_mall_category_id");
        }

        // Registering in onCreate and unregistering in onDestroy keeps the pair matched over the
        // fragment's life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery runs this handler on the main thread, where the adapter can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof RefreshMallEvent) {
            MallApi.onRefreshEvent(getGoodsAdapter(), (RefreshMallEvent) event);
        }
    }

}
