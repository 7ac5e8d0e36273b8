/*
 * Shows a paged list of recommended data for one category. The category id comes from the fragment
 * arguments. loadData wires the RecyclerView and the refresh layout, and initView fetches page 1.
 * Each page is requested through RecommendedApi with a JSON page query. Its list goes to
 * setListData, which is told by the reset flag whether to start over or append. refreshAdapter
 * creates the DataAdapter once and refreshes it after that.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.SimpleCallback;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util.common.JsonUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.ParamDataDto;
import cn.evrovel.pfdh.data.model.ParameterDto;
import cn.evrovel.pfdh.ui.adapter.DataAdapter;
import cn.evrovel.pfdh.ui.fragment.base.UIRecyclerFragment;
import cn.evrovel.pfdh.ui.widget.ItemDivider;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.RecommendedApi;

import java.util.List;

public class DatasFragment extends UIRecyclerFragment {

    private String categoryId;
    private DataAdapter dataAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar_white;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if(extras != null){
            // If the "type_extra" argument is absent, categoryId stays null and is sent as such in
            // every query.
            categoryId = extras.getString("type_extra");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * reset true asks for a fresh list starting from the given page, and false adds the page to
     * the current list. The same flag goes to both the request and setListData.
     */
    private void loadPage(final boolean reset,int pageIndex){
        String.format("?category_id=%s&page_num=%s&page_size=30",categoryId,pageIndex);
        ParameterDto parameterDto = AppFlowUtils.createPageQuery();
        // The default page query from AppFlowUtils gets only its page number replaced here.
        parameterDto.pageQueryReq.page = pageIndex;
        ParamDataDto paramData = new ParamDataDto();
        paramData.categoryId = categoryId;
        parameterDto.data = paramData;
        RequestBuilder apiRequest=RequestBuilder.newBuilder();
        // The fragment's tag is attached to the request.
        apiRequest.setTag(tag);
        apiRequest.setJsonParams(JsonUtils.toJson(parameterDto,ParameterDto.class));
        apiRequest.setRefresh(reset);
        apiRequest.setCallback(new SimpleCallback() {
            @Override
            public void onResponseCode(int responseCode, Object data) {

            }

            @Override
            public void onSuccessResponse(Object data) {
                AppResponseDto responseDto= (AppResponseDto) data;
                // A null response gives a null list to setListData.
                List dataList = responseDto == null ? null : (List) responseDto.data;
                setListData(reset,dataList);
            }

            @Override
            public void onErrorResponse(ResponseBean response) {
                // Errors are passed to showError, which gets the raw response bean.
                showError(response);
            }
        });
        RecommendedApi.getInstance().requestRecommended(apiRequest);
    }
    private void loadFirstPage(){
        loadPage(true,1);
    }

    @Override
    protected void loadData() {
        recyclerView=rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.rv_item_divider1px));
        recyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after pageIndex without reset, so rows are added to
                // the list.
                loadPage(false,pageIndex+1);
            }
        });
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1.
                loadPage(true,1);
            }
        });
    }

    @Override
    protected void initView() {
        // The first fetch is the same call that pull-to-refresh makes.
        loadFirstPage();
    }

    @Override
    protected void refreshAdapter() {
        // On first use the adapter is created and also stored in the base class's adapter field.
        // Later calls only hand it the updated dataList.
        if (dataAdapter == null) {
            dataAdapter = new DataAdapter(dataList);
            adapter = dataAdapter;
            recyclerView.setAdapter(dataAdapter);
        } else {
            dataAdapter.refreshData(dataList);
        }
    }


}
