package cn.evrovel.pfdh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.ui.adapter.GoodsListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mall tab, where MainActivity opens after a first run. */
@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void theGoodsOfEachCategoryShowUnderTheWinnersMarquee() throws Exception {
        main = AppDriver.firstRun();
        assertTrue(Screens.viewTree(main.findViewById(R.id.layout_marquee)).contains("第1期 晨曦剑客皮肤"));
        assertTrue(goods().contains("晨曦剑客皮肤") && goods().contains("赤焰射手皮肤"));

        RecyclerView categories = main.findViewById(R.id.rv_category);
        assertTrue(Screens.viewTree(categories).contains("和平"));
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // the pager scrolls to the page, which then asks for its goods: frames and answers, in turn
        for (int i = 0; i < 20 && !pageGoods().contains("荒岛队长皮肤"); i++) {
            AppDriver.pass(Duration.ofMillis(200));
        }
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.vpg_content)).getCurrentItem());
        assertEquals("[荒岛队长皮肤]", pageGoods());
        assertTrue(GameServer.lastBody("get_gift_list").contains("\"cardTypeId\":\"2\""));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JsonArray goods = GameServer.state().getAsJsonArray("goods");
        for (int i = 0; i < 8; i++) {
            JsonObject more = goods.get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", "9" + i);
            more.addProperty("name", "加印皮肤" + i);
            goods.add(more);
        }
        main = AppDriver.firstRun();
        RecyclerView list = goodsList(main);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollBy(0, 10_000);
        AppDriver.settle();
        assertTrue(GameServer.lastBody("get_gift_list").contains("\"page\":2"));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theFavouriteMarkFollowsAndUnfollowsTheGoodsOnTheServer() throws Exception {
        main = AppDriver.firstRun();
        favourite().performClick();
        AppDriver.settle();
        assertTrue(Screens.viewTree(favourite()).contains("已收藏"));
        assertEquals(1, focus());

        favourite().performClick();
        AppDriver.settle();
        assertTrue(Screens.viewTree(favourite()).contains("\"收藏\""));
        assertEquals(0, focus());
    }

    private View favourite() {
        RecyclerView list = goodsList(main);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_favourite);
    }

    /**
     * The goods that the category page on screen holds. A page that the pager scrolls to and that is
     * filled while a layout of the pager is pending is not always laid out again under Robolectric,
     * so a new page is read from its adapter rather than from its rows.
     */
    private String pageGoods() {
        RecyclerView list = goodsList(main);
        return list == null ? "" : String.valueOf(((GoodsListAdapter) list.getAdapter()).getDataHolder().getDataList()
                .stream().map(GoodsInfoModel::getName).collect(Collectors.toList()));
    }

    private String goods() {
        return Screens.viewTree(goodsList(main));
    }

    /** The goods list of the category page on screen. */
    public static RecyclerView goodsList(Activity main) {
        ViewPager2 pager = main.findViewById(R.id.vpg_content);
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return page == null ? null : page.itemView.findViewById(R.id.rv_goods);
    }

    private static int focus() {
        return GameServer.state().getAsJsonArray("goods").get(0).getAsJsonObject().get("isFocus").getAsInt();
    }
}
