/*
 * Screen that lists the user's fragment change records page by page, with pull-to-refresh and
 * load-more. The layout's list and refresh views are stored in fields of the base class. Each page
 * request's result is passed to the base class's setData along with whether it was page 1. The
 * base class then calls notifyDataChanged, which copies its items into the adapter. Both refresh
 * and load-more go through the same loadRecords path, and they differ only in whether page is
 * reset to 1 first.
 */
package cn.lanlelin.draw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.yoyo.api.YoyoApi;
import cn.lanlelin.draw.adapter.DebrisRecordAdapter;
import cn.lanlelin.draw.model.DebrisLogVo;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.ui.activity.base.AutoRefreshActivity;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;

import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 碎片记录
 */

public class DebrisRecordActivity extends AutoRefreshActivity<BaseRecyclerViewHolder<DebrisLogVo>, DebrisLogVo>
        implements MyRecyclerView.OnLoadingListener, SwipeRefreshLayout.OnRefreshListener {

    private DebrisRecordAdapter debrisRecordAdapter;

    /**
     * Creates the adapter on first use and stores the same instance in the base class's adapter
     * field as well, so the base class and this screen always work with one adapter.
     */
    private DebrisRecordAdapter getAdapter() {
        if (debrisRecordAdapter == null) {
            adapter = debrisRecordAdapter = new DebrisRecordAdapter();
        }
        return debrisRecordAdapter;
    }

    private void initViews() {
        TitleNavigationbar titleNavigationbar = findViewById(R.id.view_title);
        ViewUtils.addStatusBarPadding(titleNavigationbar);
        titleNavigationbar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        // The list, the refresh layout and this activity as their listener must be set up before
        // loadRecords runs, because results are delivered through the base class's views.
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnLoadingListener(this);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadRecords() {
        // Requests the page held in page, of size pageSize, from the base class state. The
        // callback hands the list to setData and reports errors through showError.
        YoyoApi.debrisPage(activity, page, pageSize, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {
                showError(error);
            }

            @Override
            public void onSuccessResponse(Object response) {
                // A null response leaves the current list unchanged.
                if (response == null) return;
                AppResponseDto<PageResponseModel<DebrisLogVo>> dto = (AppResponseDto<PageResponseModel<DebrisLogVo>>) response;
                List<DebrisLogVo> list = dto.data.getList();
                // Passes true only for page 1, so the base class can tell a fresh first page from
                // a following page.
                setData(page == 1, list);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DebrisRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debris_record);
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(true, activity);

        initViews();
        loadRecords();
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 first makes the next result count as a first page in setData.
        page = 1;
        loadRecords();
    }

    @Override
    protected void notifyDataChanged() {
        // Pushes the base class's current items list into the adapter's data holder so the list
        // redraws with it.
        getAdapter().getDataHolder().setDataList(items);
    }

    @Override
    public void onLoadMore() {
        // Uses page as the base class currently holds it; this method does not advance it itself.
        loadRecords();
    }
}
