/*
 * Tests the mystery shop against the fake server with a signed-in user. Each test changes server
 * state as it needs, then opens the shop. The item helper finds a goods row, buy taps its button
 * and settles, and text reads a TextView. The tests cover buying with coins and the prize dialog
 * that follows, goods unlocked by watched videos, the free and video-paid refreshes, and the
 * more-coins offer when the balance is too low.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.dialog.MoreCoinDialog;
import cn.evrovel.pfdh.dialog.PrizeDialog;
import cn.evrovel.pfdh.dialog.ShoppingAnimDialog;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mystery shop: the merchant's goods, buying with coins or videos, refreshing. */
@RunWith(RobolectricTestRunner.class)
public class MysteryShopActivityTest {
    /**
     * Assigned in each test, not in setUp, because some tests change the server before the shop
     * opens.
     */
    private Activity shop;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        AppDriver.signedIn();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void buyingWithCoinsSpendsThemAndAddsTheCard() throws Exception {
        // a newly registered user, who sees the shopping animation once
        TycoonApi.registerOrLogin(RuntimeEnvironment.getApplication(), null);
        shop = AppDriver.start(MysteryShopActivity.class);
        String screen = Screens.viewTree(shop.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"青竹法师\"") && screen.contains("\"星夜刺客\""));
        // The countdown must read as h:mm:ss with the hour 3 or 4, for example 3:59:12.
        assertTrue(text(R.id.tv_countdown_time), text(R.id.tv_countdown_time).matches("[34]:[0-5]\\d:[0-5]\\d"));

        buy(0);

        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize instanceof PrizeDialog && Screens.viewTree(prize.getWindow().getDecorView()).contains("\"青竹法师\""));
        // The coin label, the cached card count and the server's coin total are all checked, so
        // the purchase is reflected on the device and on the server alike.
        assertEquals("280", text(R.id.tv_gold));
        assertEquals(1, GlobalInfoCache.getInstance().getUserDto().getCardNum());
        assertEquals(280, GameServer.state().getAsJsonObject("user").get("wishCoin").getAsInt());
        assertTrue(Screens.viewTree(item(0)).contains("\"已购买\""));
        // Closing the prize dialog opens the shopping animation, as the registration above set up.
        prize.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShoppingAnimDialog);
    }

    @Test
    public void videoGoodsAreBoughtOnceEnoughVideosAreWatched() throws Exception {
        shop = AppDriver.start(MysteryShopActivity.class);
        buy(1);
        // The first tap only records one watched video for commodity 2 and shows "1/2". No buy
        // request is sent until the second tap.
        assertTrue(GameServer.lastBody("/add_video_num").contains("\"commodityId\":2"));
        assertTrue(Screens.viewTree(item(1)).contains("\"1/2\""));
        assertEquals(0, AppDriver.requests("/mapi/wish_businessman/buy"));

        buy(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrizeDialog);
        assertEquals(1, AppDriver.requests("/mapi/wish_businessman/buy"));
        assertEquals("300", text(R.id.tv_gold));
    }

    @Test
    public void theFirstRefreshIsFreeAndTheNextCostsAVideo() throws Exception {
        shop = AppDriver.start(MysteryShopActivity.class);
        // Buying first marks the row as bought, so seeing "立即购买" again proves the refresh reset
        // it.
        buy(0);
        ShadowDialog.getLatestDialog().dismiss();
        shop.findViewById(R.id.iv_refresh).performClick();
        AppDriver.settle();
        assertEquals(1, AppDriver.requests("/mapi/wish_businessman/no_ad_refresh"));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.viewTree(item(0)).contains("\"立即购买\""));
        // After the free refresh the video hint appears. The next tap watches a video of type 3
        // and then calls the paid refresh endpoint.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_refresh_video).getVisibility());

        shop.findViewById(R.id.iv_refresh).performClick();
        AppDriver.settle();
        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":3"));
        assertEquals(1, AppDriver.requests("/mapi/wish_businessman/refresh"));
        assertEquals("今日剩余刷新次数：1/3", text(R.id.tv_refresh_left_times));
    }

    @Test
    public void tooFewCoinsOfferMoreInsteadOfBuying() throws Exception {
        GameServer.state().getAsJsonObject("user").addProperty("wishCoin", 10);
        // Refreshing the user after lowering the coins makes the device see the low balance before
        // the shop opens.
        TycoonApi.getUserInfo(RuntimeEnvironment.getApplication());
        shop = AppDriver.start(MysteryShopActivity.class);

        buy(0);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreCoinDialog);
        assertEquals(0, AppDriver.requests("/mapi/wish_businessman/buy"));
    }

    private View item(int position) {
        // Uses the visible child at that position, so the row must be on screen.
        return ((RecyclerView) shop.findViewById(R.id.rv_content)).getChildAt(position);
    }

    private void buy(int position) throws InterruptedException {
        item(position).findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }
}
