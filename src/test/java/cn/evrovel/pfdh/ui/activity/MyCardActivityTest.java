/*
 * Tests the card wallet against the fake server's "cards" and "optional" state. openWallet goes
 * through first run and then starts the wallet. tapItem clicks a visible child and settles. The
 * tests cover using a held normal optional card, paging a category tab and the chooser past their
 * first pages, previewing a held card, and the chooser for a tier the user has no card of.
 */
package cn.evrovel.pfdh.ui.activity;

import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.dialog;
import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.dialog.CardPreviewDialog;
import cn.evrovel.pfdh.dialog.OptionalCardDialog;
import cn.evrovel.pfdh.dialog.PrizeDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My card wallet: the optional-card tiers and their use, the category tabs over the paged cards, a card's preview. */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    /**
     * First run comes first so the wallet opens on top of the main screen, as it does in the app.
     */
    private static Activity openWallet() throws Exception {
        AppDriver.firstRun();
        return AppDriver.start(MyCardActivity.class);
    }

    /**
     * Takes an Object so that findViewById results can be passed in directly. The index is a
     * visible child, not an adapter position.
     */
    private static void tapItem(Object list, int index) throws InterruptedException {
        ((ViewGroup) list).getChildAt(index).performClick();
        AppDriver.settle();
    }

    private static JsonObject card(int index) {
        return GameServer.state().getAsJsonArray("cards").get(index).getAsJsonObject();
    }

    @Test
    public void aHeldOptionalCardBuysTheChosenCard() throws Exception {
        Activity wallet = openWallet();
        // The wallet opens showing one normal optional card held.
        assertEquals("x1", text(wallet.getWindow().getDecorView(), R.id.tv_normal_count));

        wallet.findViewById(R.id.iv_normal_use).performClick();
        AppDriver.settle();
        Dialog chooser = dialog(OptionalCardDialog.class);
        // Opening the normal tier's chooser asks for the user's cards with quality 1.
        assertTrue(GameServer.lastBody("/get_mine_card_list").contains("\"cardQualityId\":1"));
        tapItem(chooser.findViewById(R.id.rv_card), 0);
        chooser.findViewById(R.id.tv_operation).performClick();
        AppDriver.settle();

        String prize = Screens.viewTree(dialog(PrizeDialog.class).getWindow().getDecorView());
        assertTrue(prize, prize.contains("晨曦剑客"));
        assertEquals(0, GameServer.state().getAsJsonObject("optional").get("normalCardNum").getAsInt());
        assertEquals(1, card(0).get("num").getAsInt());
        // The server count, card 0's count and the label all move together: 1 to 0 optional cards,
        // and card 0 up to one held.
        assertEquals("x0", text(wallet.getWindow().getDecorView(), R.id.tv_normal_count));
    }

    @Test
    public void aCategoryTabListsItsCardsPageByPage() throws Exception {
        JsonArray cards = GameServer.state().getAsJsonArray("cards");
        // Adds thirty copies of card 5, with card ids 300 to 329, so the category has enough cards
        // for a second page.
        for (int i = 0; i < 30; i++) {
            JsonObject more = card(5).deepCopy();
            more.addProperty("cardId", String.valueOf(300 + i));
            cards.add(more);
        }
        Activity wallet = openWallet();
        RecyclerView list = wallet.findViewById(R.id.rv_card);
        assertEquals(25, list.getAdapter().getItemCount());

        tapItem(wallet.findViewById(R.id.rv_category), 2);
        assertTrue(GameServer.lastBody("/get_card_list_by_type").contains("\"cardTypeId\":\"2\""));
        // The category's first page holds 25 cards, as the unfiltered list did.
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollBy(0, 100_000);
        AppDriver.settle();
        assertTrue(GameServer.lastBody("/get_card_list_by_type").contains("\"page\":2"));
        // After page two there are 33 rows, 8 more than the first page's 25.
        assertEquals(33, list.getAdapter().getItemCount());
    }

    @Test
    public void aHeldCardOpensItsPreview() throws Exception {
        // Holding two copies is what the preview must show as "（2/3）".
        card(1).addProperty("num", 2);
        Activity wallet = openWallet();
        tapItem(wallet.findViewById(R.id.rv_card), 1);
        wallet.findViewById(R.id.tv_operation).performClick();
        AppDriver.settle();

        String preview = Screens.viewTree(dialog(CardPreviewDialog.class).getWindow().getDecorView());
        assertTrue(preview, preview.contains("青竹法师") && preview.contains("（2/3）"));
    }

    @Test
    public void withoutThatTiersCardTheChooserOnlyShowsTheCards() throws Exception {
        Activity wallet = openWallet();
        wallet.findViewById(R.id.iv_super_use).performClick();
        AppDriver.settle();
        Dialog chooser = dialog(OptionalCardDialog.class);
        tapItem(chooser.findViewById(R.id.rv_card), 0);
        // With no super-tier card, tapping a card only shows a hint toast and does not select it.
        // The operation button then asks for a selection, and no use request is sent.
        assertEquals("通过日常任务和活动宝箱可获得自选卡", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.tv_operation).performClick();
        AppDriver.settle();
        assertEquals("请先选择一张卡片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.requests("/mapi/wish_pool/use_mine_card"));
    }

    @Test
    public void theChooserPagesPastTheFirstTwentyCards() throws Exception {
        // Adds 25 copies of card 0, with ids 400 to 424, so the chooser has more than its first
        // page of 20.
        for (int i = 0; i < 25; i++) {
            JsonObject more = card(0).deepCopy();
            more.addProperty("cardId", String.valueOf(400 + i));
            GameServer.state().getAsJsonArray("cards").add(more);
        }
        Activity wallet = openWallet();
        wallet.findViewById(R.id.iv_normal_use).performClick();
        AppDriver.settle();
        RecyclerView list = dialog(OptionalCardDialog.class).findViewById(R.id.rv_card);
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollBy(0, 100_000);
        AppDriver.settle();
        assertTrue(GameServer.lastBody("/get_mine_card_list").contains("\"page\":2"));
        // Page two adds 8 rows, for 28 in all.
        assertEquals(28, list.getAdapter().getItemCount());
    }
}
