/*
 * Checks the video-for-coins dialog that the balance on the draw tab opens. DrawCardFragmentTest's
 * helpers open the tab, find the showing dialog of a class and read a view's text. The first test
 * follows a claim from the tap through the watch_video request to the reward dialog, the server
 * balance and the tab's refreshed balance. The second edits the server's topWishCoin counters
 * before the tab opens, so the dialog starts with the daily limit already used up.
 */
package cn.evrovel.pfdh.dialog;

import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.dialog;
import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.openDrawTab;
import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coin dialog that a tap on the balance opens (WishCoinManager.showReceiveDialog). */
@RunWith(RobolectricTestRunner.class)
public class MoreCoinDialogTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void theBalanceOffersCoinsForAVideo() throws Exception {
        View tab = openDrawTab();
        tab.findViewById(R.id.layout_balance).performClick();
        Dialog coins = dialog(MoreCoinDialog.class);
        assertEquals("x50", text(coins.getWindow().getDecorView(), R.id.tv_num));
        // The count follows the server's topWishCoin state: with receiveNow raised to 5 in the
        // next test, the same view reads 0/5.
        assertEquals("今日剩余次数：5/5", text(coins.getWindow().getDecorView(), R.id.tv_get_count));

        coins.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The check is a plain substring of the raw JSON body, so it depends on the exact spelling
        // "videoType":1 with no spaces.
        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":1"));
        String reward = Screens.viewTree(dialog(MultiRewardDialog.class).getWindow().getDecorView());
        assertTrue(reward, reward.contains("X50") && reward.contains("许愿币"));
        // 350 is the starting 300 (asserted unchanged in the next test) plus the X50 shown;
        // tv_gold showing 350 proves the tab refreshes its balance after the reward.
        assertEquals(350, GameServer.state().getAsJsonObject("user").get("wishCoin").getAsInt());
        assertEquals("350", text(tab, R.id.tv_gold));
    }

    @Test
    public void closingOrTheDailyLimitGivesNoCoins() throws Exception {
        JsonObject top = GameServer.state().getAsJsonObject("topWishCoin");
        // The change is made before the tab opens, so the dialog reads it when built: 5 claims
        // used of 5 leaves 5 - 5 = 0.
        top.addProperty("receiveNow", 5);
        View tab = openDrawTab();
        tab.findViewById(R.id.layout_balance).performClick();
        Dialog coins = dialog(MoreCoinDialog.class);
        // Closing first checks that dismissal alone grants nothing before the limit case is tried.
        coins.findViewById(R.id.iv_close).performClick();
        assertFalse(coins.isShowing());

        // The dialog is opened a second time, so the counter is read again and must still show the
        // limit.
        tab.findViewById(R.id.layout_balance).performClick();
        coins = dialog(MoreCoinDialog.class);
        assertEquals("今日剩余次数：0/5", text(coins.getWindow().getDecorView(), R.id.tv_get_count));
        coins.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The limit is enforced before any request: a toast appears, no watch_video call is
        // counted and the balance stays at 300.
        assertEquals("今日金币获取已达到上限，请明日再来！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.requests("/mapi/common/watch_video"));
        assertEquals(300, GameServer.state().getAsJsonObject("user").get("wishCoin").getAsInt());
    }
}
