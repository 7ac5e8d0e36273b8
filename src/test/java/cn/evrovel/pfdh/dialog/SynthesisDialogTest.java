/*
 * Exercises the goods synthesis flow of the Mall tab. The tests seed GameServer's cards, goods and
 * synthetic config, open a goods row's SynthesisDialog through openGoods and follow it through
 * start, waiting, result, retry, speed-up and fragment picking. main is created by the first
 * openGoods call and reused by later calls in the same test, so goodsRow reads the list of that
 * one activity. viewResult ends the wait by zeroing syntheticEndTime and reopening the goods.
 * shown picks the visible dialog of a class, because several dialogs pile up during one flow.
 */
package cn.evrovel.pfdh.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.evrovel.pfdh.ui.fragment.MallFragmentTest.goodsList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.api.SynthesisManager;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The synthesis of a goods from the Mall tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SynthesisDialogTest {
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
    public void threeCopiesSynthesizeIntoTheGoodsWhichTurnsReceivable() throws Exception {
        // Three copies of card 0 fill every slot; with sameCardIncreaseProb at 50 the result is a
        // success, while 0 in the next test leads to a failure shown with a 0 % rate.
        card(0).addProperty("num", 3);
        config().addProperty("sameCardIncreaseProb", 50);
        SynthesisDialog dialog = openGoods(0);

        dialog.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The body must list card 101 with num 3; the exact JSON text is matched, spacing
        // included.
        assertTrue(GameServer.lastBody("synthetic_card").contains("[{\"cardId\":\"101\",\"num\":3}]"));
        // The server spends the cards when the synthesis starts, not when the result is viewed.
        assertEquals(0, card(0).get("num").getAsInt());
        assertTrue(screen(dialog).contains("合成中…"));
        // The row's count reads 0/3 because the three copies were used up.
        assertTrue(Screens.viewTree(goodsRow(0)).contains("\"0/3\""));

        Dialog result = viewResult(dialog);
        assertTrue(screen(result).contains("恭喜，合成成功！"));
        // Only after the result has been viewed does the row's operation text change, in the same
        // list as before.
        assertTrue(Screens.viewTree(goodsRow(0)).contains("\"兑换\""));
        result.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The result dialog's operation leads straight on to ExchangeRecordDialog.
        assertNotNull(shown(ExchangeRecordDialog.class));
    }

    @Test
    public void aFailedSynthesisRunsAgainAfterAVideoWithTheFailureBonus() throws Exception {
        card(0).addProperty("num", 3);
        config().addProperty("sameCardIncreaseProb", 0);
        SynthesisDialog dialog = openGoods(0);
        dialog.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        Dialog result = viewResult(dialog);
        assertTrue(screen(result).contains("很遗憾，合成失败（成功率0 %）"));
        // The failure offers a retry with a 5% bonus, which the next steps check against the
        // server.
        assertTrue(screen(result).contains("再次合成，成功率提升5%"));
        result.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        // One failure_synthetic_again call raises the goods' probability from 0 to 5, matching the
        // bonus offered.
        assertEquals(1, AppDriver.requests("/mapi/giftV1_3/failure_synthetic_again"));
        assertEquals(5, goods(0).get("probability").getAsInt());
        // The retry shows a fresh SynthesisDialog, so it is looked up again; its text shows the
        // new 5 % and a running synthesis.
        dialog = shown(SynthesisDialog.class);
        assertTrue(screen(dialog).contains("\"5 %\""));
        assertTrue(screen(dialog).contains("合成中…"));
    }

    @Test
    public void aVideoOrEnergySpeedsTheSynthesisUp() throws Exception {
        card(0).addProperty("num", 3);
        // Ten units of energy are enough for one energy speed-up, which spends all of them, as the
        // assertion of 0 further down shows.
        GameServer.state().getAsJsonObject("user").addProperty("totalChargeNum", 10);
        SynthesisDialog dialog = openGoods(0);
        dialog.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The end time is read once after the start, so each speed-up can be measured against it.
        long end = goods(0).get("syntheticEndTime").getAsLong();

        dialog.findViewById(R.id.iv_accelerate).performClick();
        // Cancel in SynthesisAccelerateDialog takes the video route and confirm takes the energy
        // route, as the toast and tip in the next test show.
        shown(SynthesisAccelerateDialog.class).findViewById(R.id.iv_cancel).performClick();
        AppDriver.settle();
        // Each speed-up moves the end time forward by exactly 3_600_000 ms, one hour.
        assertEquals(end - 3_600_000L, goods(0).get("syntheticEndTime").getAsLong());
        // The regex allows 2:00:00 or 1:59:5x because the countdown may tick before the view is
        // read; (?s) lets .* cross line breaks in the dumped tree.
        assertTrue(screen(dialog), screen(dialog).matches("(?s).*\"(2:00:00|1:59:5\\d)\".*"));

        dialog.findViewById(R.id.iv_accelerate).performClick();
        shown(SynthesisAccelerateDialog.class).findViewById(R.id.iv_confirm).performClick();
        AppDriver.settle();
        assertEquals(end - 2 * 3_600_000L, goods(0).get("syntheticEndTime").getAsLong());
        assertEquals(0, GameServer.state().getAsJsonObject("user").get("totalChargeNum").getAsInt());
        // totalSpeedNum counts both speed-ups, video and energy, giving 2.
        assertEquals(2, GameServer.state().getAsJsonObject("speed").get("totalSpeedNum").getAsInt());
        assertTrue(screen(dialog), screen(dialog).matches("(?s).*\"(1:00:00|0:59:5\\d)\".*"));
    }

    @Test
    public void noSpeedUpWithoutVideoChancesOrEnergy() throws Exception {
        card(0).addProperty("num", 3);
        JsonObject speed = GameServer.state().getAsJsonObject("speed");
        // Setting videoSpeedNum to its limit leaves no video chances for the day.
        speed.addProperty("videoSpeedNum", speed.get("videoSpeedNumLimit").getAsInt());
        SynthesisDialog dialog = openGoods(0);
        dialog.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        dialog.findViewById(R.id.iv_accelerate).performClick();
        shown(SynthesisAccelerateDialog.class).findViewById(R.id.iv_cancel).performClick();
        AppDriver.settle();
        assertEquals("今日加速次数已用完", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.iv_accelerate).performClick();
        shown(SynthesisAccelerateDialog.class).findViewById(R.id.iv_confirm).performClick();
        TipDialog tip = shown(TipDialog.class);
        assertTrue(screen(tip).contains("能量不足，去获取更多能量吧"));
        // Both refusals happen before any request: neither speed-up endpoint is called.
        assertEquals(0, AppDriver.requests("/mapi/giftV1_3/video_speed") + AppDriver.requests("/mapi/giftV1_3/power_speed"));

        // Confirming the tip closes the synthesis dialog, clears the picks and starts an intent
        // whose position extra is 2.
        tip.findViewById(R.id.iv_operation_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("the picks are not left to the next dialog", 0, SynthesisManager.getInstance().getSelectedNum());
        assertEquals(2, AppDriver.nextIntent().getIntExtra("position", -1));
    }

    @Test
    public void aClosedDialogNoLongerCountsDown() throws Exception {
        card(0).addProperty("num", 3);
        SynthesisDialog dialog = openGoods(0);
        dialog.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The end is moved to 3 s ahead, so a countdown still running would reach zero within the
        // 5 s passed below; an unchanged get_gift_detail count is taken as proof that none is.
        goods(0).addProperty("syntheticEndTime", System.currentTimeMillis() + 3_000);
        dialog.findViewById(R.id.iv_close).performClick();
        // A second open and close checks that the reopened dialog also stops its timer when
        // closed.
        dialog = openGoods(0);
        dialog.findViewById(R.id.iv_close).performClick();
        // The count is taken after both closes, so only requests made during the wait are
        // compared.
        int details = AppDriver.requests("/mapi/giftV1_3/get_gift_detail");

        AppDriver.pass(Duration.ofSeconds(5));
        assertEquals(details, AppDriver.requests("/mapi/giftV1_3/get_gift_detail"));
    }

    @Test
    public void fragmentsPickedForTheEmptySlotsGoIntoTheSynthesis() throws Exception {
        // One copy of card 0 and two of card 1 leave the goods short of fragments, so the dialog
        // offers to get more.
        card(0).addProperty("num", 1);
        card(1).addProperty("num", 2);
        SynthesisDialog dialog = openGoods(0);
        assertTrue(screen(dialog).contains("去获取"));

        dialog.findViewById(R.id.view_debris_second).performClick();
        AppDriver.settle();
        DebrisPickDialog picker = shown(DebrisPickDialog.class);
        RecyclerView pool = picker.findViewById(R.id.rv_debris_pool);
        assertTrue(Screens.viewTree(pool).contains("青竹法师"));
        // Two taps on the first pool entry pick two copies, which with card 0's single copy fill
        // all three slots.
        pool.findViewHolderForAdapterPosition(0).itemView.performClick();
        pool.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen(picker).contains("\"20%\""));
        picker.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        assertFalse(picker.isShowing());
        assertTrue(screen(dialog).contains("青竹法师"));
        assertTrue(screen(dialog).contains("开始合成"));
        dialog.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // The body carries both cards in slot order, 101 with 1 and 102 with 2.
        assertTrue(GameServer.lastBody("synthetic_card").contains("[{\"cardId\":\"101\",\"num\":1},{\"cardId\":\"102\",\"num\":2}]"));
        assertEquals(0, card(1).get("num").getAsInt());
    }

    @Test
    public void missingFragmentsSendTheUserToTheGoodsPackageInTheDrawTab() throws Exception {
        // The run starts here because row 3 needs scrolling before openGoods; RecyclerView gives
        // no view holder for a row that is not laid out, and the 100 ms pass lets the scroll lay
        // it out.
        main = AppDriver.firstRun();
        goodsList(main).scrollToPosition(3);
        AppDriver.pass(Duration.ofMillis(100));
        SynthesisDialog dialog = openGoods(3);
        assertTrue(screen(dialog).contains("荒岛队长皮肤"));

        // With fragments missing, the operation closes the dialog and opens the draw screen; the
        // wish pool request names the goods' package by cardPackageId 2.
        dialog.findViewById(R.id.iv_operation).performClick();
        assertFalse(dialog.isShowing());
        Activity draw = AppDriver.next();
        assertTrue(GameServer.lastBody("get_wish_pool_info"), GameServer.lastBody("get_wish_pool_info").contains("\"cardPackageId\":\"2\""));
        assertTrue(Screens.viewTree(draw.getWindow().getDecorView()).contains("和平卡包"));
    }

    /**
     * Returns the live server JSON, so addProperty on the result changes what the backend serves
     * next.
     */
    private static JsonObject card(int index) {
        return GameServer.state().getAsJsonArray("cards").get(index).getAsJsonObject();
    }

    private static JsonObject goods(int index) {
        return GameServer.state().getAsJsonArray("goods").get(index).getAsJsonObject();
    }

    private static JsonObject config() {
        return GameServer.state().getAsJsonObject("synthetic");
    }

    /** The Mall tab after a first run; the user taps the operation of a goods on the page shown. */
    private SynthesisDialog openGoods(int position) throws Exception {
        // main is created once per test; later calls reuse it so rows and dialogs belong to the
        // same activity.
        if (main == null) {
            main = AppDriver.firstRun();
        }
        // goodsRow throws a NullPointerException if the row has no view holder, so only rows on
        // screen can be opened.
        goodsRow(position).findViewById(R.id.iv_goods_operation).performClick();
        AppDriver.settle();
        return shown(SynthesisDialog.class);
    }

    private android.view.View goodsRow(int position) {
        return goodsList(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The synthesis time runs out; the user opens the goods again and views the result. */
    private Dialog viewResult(SynthesisDialog dialog) throws Exception {
        // A zero end time marks the synthesis as finished; closing and reopening makes the dialog
        // read the goods again and offer the result.
        goods(0).addProperty("syntheticEndTime", 0);
        dialog.findViewById(R.id.iv_close).performClick();
        dialog = openGoods(0);
        assertTrue(screen(dialog).contains("查看结果"));
        dialog.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // the reveal animation plays before the result shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.settle();
        return shown(SynthesisResultDialog.class);
    }

    /**
     * Walks every dialog that ShadowDialog has seen and keeps the last one that matches the type
     * and is still showing, or returns null when none does.
     */
    public static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /**
     * Dumps the dialog's whole view tree as text, for substring and regex checks.
     */
    public static String screen(Dialog dialog) {
        return Screens.viewTree(dialog.getWindow().getDecorView());
    }
}
