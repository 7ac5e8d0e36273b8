/*
 * Robolectric tests of MainActivity's draw tab against the backend. Each test seeds server state,
 * opens the tab, taps, settles, and then compares the tab's text and the dialogs shown with the
 * server's JSON. openDrawTab does a first run, taps the second tab and returns the
 * DrawCardFragment's view. dialog finds the newest showing dialog of a given type, and pack reads
 * a package from server state. These three helpers are public static so that DrawCardLimitsTest
 * can reuse them.
 */
package cn.evrovel.pfdh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.dialog.CardPreviewDialog;
import cn.evrovel.pfdh.dialog.CardStyleDialog;
import cn.evrovel.pfdh.dialog.DrawRuleDialog;
import cn.evrovel.pfdh.dialog.PrizeDialog;
import cn.evrovel.pfdh.dialog.ResetPackageDialog;
import cn.evrovel.pfdh.ui.activity.MyCardActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The draw tab (MainActivity tab 1): the packages, opening one with coins or a video, reset, preview, rules. */
@RunWith(RobolectricTestRunner.class)
public class DrawCardFragmentTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    /** After a first run the user taps the draw tab. */
    public static View openDrawTab() throws Exception {
        Activity main = AppDriver.firstRun();
        // view_tab2 is the draw tab, which a task intent elsewhere opens as position 1.
        main.findViewById(R.id.view_tab2).performClick();
        AppDriver.settle();
        // The fragment is found by type; get() throws NoSuchElementException if no
        // DrawCardFragment is attached.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DrawCardFragment).findFirst().get().getView();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The newest showing dialog of the type: the tab's ad dialog and an interstitial's loading may show above it. */
    public static Dialog dialog(Class<?> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest end and skips dismissed dialogs, so the top showing dialog of the
        // type wins. For example, with [CardStyleDialog, ad dialog] shown, a request for
        // CardStyleDialog skips index 1 and returns index 0.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        // The message lists every shown dialog, so a failure shows what was on screen instead.
        throw new AssertionError("no " + type.getSimpleName() + " showing: " + shown);
    }

    public static JsonObject pack(int index) {
        // Index 0 is the package selected when the tab opens, the one the coin and reset tests act
        // on.
        return GameServer.state().getAsJsonArray("packages").get(index).getAsJsonObject();
    }

    /** CardStyleDialog's scratch board hides after 5 s, then the opening animation plays to its end. */
    private static void animationEnds() throws InterruptedException {
        // idleFor moves the main looper's clock ahead 6 s, one second past the 5 s board hide, and
        // runs the tasks due in that time; settle then drains whatever those tasks queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppDriver.settle();
    }

    @Test
    public void theServersPackagesAndTheSelectedOnesDetailAreShown() throws Exception {
        View tab = openDrawTab();
        String screen = Screens.viewTree(tab);
        assertTrue(screen, screen.contains("王者卡包") && screen.contains("和平卡包"));
        // The first package costs 30 coins and has 14 normal cards left; the second costs 50 and
        // has 5.
        assertEquals("30", text(tab, R.id.tv_gold_cost));
        assertEquals("14", text(tab, R.id.tv_num_normal));

        ((ViewGroup) tab.findViewById(R.id.rv_category)).getChildAt(1).performClick();
        AppDriver.settle();
        // Selecting the second category requests its pool with cardPackageId 2.
        assertTrue(GameServer.lastBody("/get_wish_pool_info").contains("\"cardPackageId\":\"2\""));
        assertEquals("50", text(tab, R.id.tv_gold_cost));
        assertEquals("5", text(tab, R.id.tv_num_normal));

        tab.findViewById(R.id.iv_left).performClick();
        AppDriver.settle();
        // iv_left steps back to the first package, whose cost is 30 again.
        assertEquals("30", text(tab, R.id.tv_gold_cost));
    }

    @Test
    public void openingWithCoinsSpendsThemAndShowsTheDrawnCard() throws Exception {
        View tab = openDrawTab();
        // The package image is found inside the pager, and tapping it opens with coins.
        tab.findViewById(R.id.vPager).findViewById(R.id.iv_card_package).performClick();
        AppDriver.settle();
        dialog(CardStyleDialog.class);
        // Until the animation ends the PrizeDialog is not showing, and dialog() would throw.
        animationEnds();

        String prize = Screens.viewTree(dialog(PrizeDialog.class).getWindow().getDecorView());
        assertTrue(prize, prize.contains("晨曦剑客"));
        // The 300 starting coins minus the 30 cost gives 270, both on screen and on the server;
        // the first card's count becomes 1, and the cards left drop from 14 to 13.
        assertEquals("270", text(tab, R.id.tv_gold));
        assertEquals(270, GameServer.state().getAsJsonObject("user").get("wishCoin").getAsInt());
        assertEquals(1, GameServer.state().getAsJsonArray("cards").get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("13", text(tab, R.id.tv_num_normal));
    }

    @Test
    public void openingWithAVideoDrawsWithoutCoins() throws Exception {
        View tab = openDrawTab();
        tab.findViewById(R.id.iv_open_video).performClick();
        AppDriver.settle();
        dialog(CardStyleDialog.class);
        // A video opening sends videoType 5 and spends no coins, so the balance stays at 300.
        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":5"));
        assertEquals(1, AppDriver.requests("/mapi/wish_pool/use_video_receive_card"));
        // The server's videoNum counts the day's video openings and is 1 after this one.
        assertEquals(1, GameServer.state().getAsJsonObject("video").get("videoNum").getAsInt());
        animationEnds();

        String prize = Screens.viewTree(dialog(PrizeDialog.class).getWindow().getDecorView());
        assertTrue(prize, prize.contains("晨曦剑客"));
        assertEquals("300", text(tab, R.id.tv_gold));
    }

    @Test
    public void resetAfterAVideoRefillsThePackage() throws Exception {
        // Setting card 101's pool count to 0 drops the shown total from 14 to 6, so card 101 makes
        // up 8 of the 14.
        pack(0).getAsJsonObject("pool").addProperty("101", 0);
        View tab = openDrawTab();
        assertEquals("6", text(tab, R.id.tv_num_normal));

        tab.findViewById(R.id.layout_refresh).performClick();
        dialog(ResetPackageDialog.class).findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The reset goes through a video with videoType 6.
        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":6"));
        // After the reset card 101 is back to 8, and the total is back to 14.
        assertEquals(8, pack(0).getAsJsonObject("pool").get("101").getAsInt());
        assertEquals("14", text(tab, R.id.tv_num_normal));
    }

    @Test
    public void anOwnedCardOpensItsPreview() throws Exception {
        // Owning 2 pieces makes the first card row open the preview, which shows (2/3).
        GameServer.state().getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("num", 2);
        View tab = openDrawTab();
        ((ViewGroup) tab.findViewById(R.id.rv_card_list)).getChildAt(0).performClick();
        AppDriver.settle();

        String preview = Screens.viewTree(dialog(CardPreviewDialog.class).getWindow().getDecorView());
        assertTrue(preview, preview.contains("晨曦剑客") && preview.contains("（2/3）"));
        // The preview asks the server for card 101.
        assertTrue(GameServer.lastBody("/get_card_info").contains("\"cardId\":\"101\""));
    }

    @Test
    public void theRuleButtonShowsThePackagesDescription() throws Exception {
        View tab = openDrawTab();
        tab.findViewById(R.id.iv_rule).performClick();
        AppDriver.settle();
        assertEquals("集齐三张碎片即可合成皮肤", text(dialog(DrawRuleDialog.class).getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void myPackageOpensTheCardWallet() throws Exception {
        View tab = openDrawTab();
        tab.findViewById(R.id.tv_my_package).performClick();
        // The card wallet is a separate activity, so the next started activity is checked.
        assertTrue(AppDriver.next() instanceof MyCardActivity);
    }
}
