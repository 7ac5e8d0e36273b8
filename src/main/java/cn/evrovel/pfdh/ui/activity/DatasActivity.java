/*
 * Shows a paged, vertically scrolling list fetched through RecommendedApi, with pull-to-refresh
 * and load-more at the bottom. The first load, pull-to-refresh and load-more all go through
 * loadData, whose success callback passes the list and the refresh flag to the base class's
 * setData. notifyDataChanged, overridden from the base class, creates the adapter once and
 * refreshes its data after that.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.SimpleCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.util.common.JsonUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.ParameterDto;
import cn.evrovel.pfdh.ui.activity.base.UIRecyclerViewActivity;
import cn.evrovel.pfdh.ui.adapter.DataAdapter;
import cn.evrovel.pfdh.ui.widget.ItemDivider;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.RecommendedApi;

import java.util.List;

public class DatasActivity extends UIRecyclerViewActivity {
    TitleNavigationbar titleBar;

    private DataAdapter dataAdapter;

    private void initDefaults() {
    }

    /**
     * Builds the default page query with only the page number changed, serialises it to JSON and
     * sends it through RecommendedApi with this activity's tag. The same refresh flag goes both to
     * the request and, with the result, to setData.
     */
    private void loadData(final boolean refresh, int page) {
        String.format("?category_id=%s&page_num=%s&page_size=30", "type", page);

        ParameterDto parameterDto = AppFlowUtils.createPageQuery();
        parameterDto.pageQueryReq.page = page;
        String jsonParam = JsonUtils.toJson(parameterDto, ParameterDto.class);

        RequestBuilder request = RequestBuilder.newBuilder();
        request.setTag(tag);
        request.setJsonParams(jsonParam);
        request.setRefresh(refresh);
        request.setCallback(new SimpleCallback() {
            @Override
            public void onResponseCode(int handleLevel, Object error) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessResponse(Object response) {
                List dataset;
                // A null response still reaches setData with a null list, so the base class
                // receives the refresh flag either way. Otherwise data.data is cast to a raw List
                // without checking its element type.
                AppResponseDto data = (AppResponseDto) response;
                if (data == null) {
                    dataset = null;
                } else {
                    dataset = (List) data.data;
                }
                setData(refresh, dataset);
            }

            @Override
            public void onErrorResponse(ResponseBean response) {
                // Errors go to the base class's showError and do not reach setData.
                showError(response);
            }
        });
        RecommendedApi.getInstance().requestRecommended(request);
    }

    /**
     * The first load asks for page 1 as a refresh, the same request that pull-to-refresh makes.
     */
    private void requestFirstPage() {
        loadData(true, 1);
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("广告列表");
        titleBar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onCloseClick() {
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        ItemDivider itemDecoration = new ItemDivider(this, R.drawable.rv_item_divider);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the base class's current page counter; for example, with
                // page 2 loaded the next request is page 3, sent with refresh false.
                loadData(false, page + 1);
            }
        });
        // recyclerView and refreshLayout are base-class fields and are assigned here from this
        // layout.
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, 1);
            }
        });

        // 直线性滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 支持流畅滚动，滚动到中间
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DatasActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void notifyDataChanged() {
        // The adapter is created on the first data and assigned to both dataAdapter and the base
        // adapter. Later calls only refresh its data, so the RecyclerView keeps one adapter.
        if (dataAdapter == null) {
            dataAdapter = new DataAdapter(items);
            adapter = dataAdapter;
            recyclerView.setAdapter(adapter);
        } else {
            dataAdapter.refreshData(items);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and the views must exist before
        // the first request can deliver data into the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview);
        initDefaults();
        initViews();
        requestFirstPage();
    }
}
