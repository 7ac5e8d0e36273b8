/*
 * Screen that shows the shared order posts in a paged list, with refresh, load-more, a rule dialog
 * from the title bar and a publish button. It follows the same flow as the other paged screens of
 * the base class. Each response goes to setData, tagged with whether it was page 1, and
 * notifyDataChanged then copies the base items into the adapter. The page size is set to 5 before
 * the first request, and an interstitial ad is asked for after that request starts. The publish
 * button does not open an editor; it only shows a tip dialog that explains who may publish.
 */
package cn.lanlelin.draw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.yoyo.api.YoyoApi;
import cn.lanlelin.draw.adapter.ShowOrderAdapter;
import cn.lanlelin.draw.model.ShowOrderVo;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.dialog.DrawRuleDialog;
import cn.evrovel.pfdh.dialog.TipDialog;
import cn.evrovel.pfdh.ui.activity.base.AutoRefreshActivity;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.AdSdkUtil;

import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 晒单 列表
 */

public class ShowOrderActivity extends AutoRefreshActivity<BaseRecyclerViewHolder<ShowOrderVo>, ShowOrderVo>
        implements MyRecyclerView.OnLoadingListener, SwipeRefreshLayout.OnRefreshListener {

    private ShowOrderAdapter showOrderAdapter;

    /**
     * Lazily creates the adapter and also stores it in the base class's adapter field, so both
     * refer to the same instance.
     */
    private ShowOrderAdapter getAdapter() {
        if (showOrderAdapter == null) {
            adapter = showOrderAdapter = new ShowOrderAdapter();
        }
        return showOrderAdapter;
    }

    private void initViews() {
        TitleNavigationbar titleNavigationbar = findViewById(R.id.view_title);
        ViewUtils.addStatusBarPadding(titleNavigationbar);
        titleNavigationbar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // Opens the rule dialog with the code tp018 passed as is, a title image and the
                // rule text from string resources.
                DrawRuleDialog dialog = new DrawRuleDialog(activity, "tp018");
                dialog.setTitleImage(R.mipmap.tc_wb_guizeshuoming);
                dialog.setContent(ResourceUtils.getString(R.string.show_order_rule_content));
                dialog.show();
            }
        });

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setAdapter(getAdapter());
        adapter = getAdapter();
        recyclerView.setOnLoadingListener(this);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        // The activity itself is the click listener, so taps on the publish button arrive in
        // onClick below.
        findViewById(R.id.iv_publish).setOnClickListener(this);
    }

    private void showPublishDialog() {
        // The tip dialog gets no callback, either when it is built or afterwards, so it only
        // informs the user.
        TipDialog dialog = new TipDialog(activity, null);
        StringBuilder builder = new StringBuilder();
        // Three font spans with a %s placeholder each. String.format fills them in order, so the
        // middle word is drawn in orange between two black pieces.
        builder.append("<font color='#000000'>%s</font>");
        builder.append("<font color='#FF621C'>%s</font>");
        builder.append("<font color='#000000'>%s</font>");
        String format = String.format(builder.toString(), "只有在商城兑换、摇摇乐，幸运奖池中获得过", "皮肤", "的人才能发布晒单。");
        builder.delete(0, builder.length());
        // Html.fromHtml turns the font tags into styled text for the dialog.
        dialog.setContent(Html.fromHtml(format));
        dialog.setCallback(null);

        dialog.show();
    }

    private void loadRecords() {
        // Fetches the current page with the current pageSize. On success the list goes to setData,
        // marked as a first page when page is 1.
        YoyoApi.showPage(activity, page, pageSize, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {
                showError(error);
            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) return;
                AppResponseDto<PageResponseModel<ShowOrderVo>> dto = (AppResponseDto<PageResponseModel<ShowOrderVo>>) response;
                List<ShowOrderVo> list = dto.data.getList();
                setData(page == 1, list);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShowOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order);
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(true, activity);

        initViews();

        // Has to be set before loadRecords, or the first request would use the base class's
        // default page size.
        pageSize = 5;
        loadRecords();

        // The page's interstitial (cp018) is asked for only after the first load has been started.
        AdSdkUtil.showInterstitialAd2(activity, "cp018", null);
    }

    @Override
    protected void notifyDataChanged() {
        getAdapter().getDataHolder().setDataList(items);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next result be treated as a first page.
        page = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        loadRecords();
    }

    @Override
    public void onClick(View view) {
        // The base class's handling runs first; the only thing added here is the publish button.
        super.onClick(view);

        if (view.getId() == R.id.iv_publish) {
            showPublishDialog();
        }
    }
}
