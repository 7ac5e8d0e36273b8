package cn.evrovel.pfdh.dialog;

import static cn.evrovel.pfdh.dialog.SynthesisDialogTest.screen;
import static cn.evrovel.pfdh.dialog.SynthesisDialogTest.shown;
import static cn.evrovel.pfdh.ui.fragment.MallFragmentTest.goodsList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exchange record, opened from the Mall tab, and receiving what a synthesis gave. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordDialogTest {
    /**
     * Set by openRecord or by a direct firstRun; only the receive test reads it afterwards, to
     * reach the mall's goods list.
     */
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
    public void theTabsListTheRecordsInSynthesisToReceiveAndRedeemed() throws Exception {
        // Statuses 1, 3 and 5 on goods 0, 1 and 2 put one record in each tab: in synthesis, to
        // receive and redeemed.
        record(0, 1);
        record(1, 3);
        record(2, 5);
        ExchangeRecordDialog dialog = openRecord();
        assertTrue(screen(dialog).contains("合成中"));
        // record() puts the end three hours ahead, so by binding time the countdown reads 3:00:00
        // or a second under, such as 2:59:59; (?s) lets .* cross the newlines of the view tree.
        assertTrue(list(dialog).matches("(?s).*晨曦剑客皮肤.*\"(3:00:00|2:59:\\d\\d)\n合成中\".*"));

        tab(dialog, 1);
        assertTrue(list(dialog).contains("赤焰射手皮肤") && list(dialog).contains("去兑换"));
        assertFalse(list(dialog).contains("晨曦剑客皮肤"));
        tab(dialog, 2);
        assertTrue(list(dialog).contains("苍穹之王皮肤") && list(dialog).contains("已兑换"));
    }

    @Test
    public void aRecordInSynthesisIsSpedUpByAVideo() throws Exception {
        record(0, 1);
        ExchangeRecordDialog dialog = openRecord();
        RecyclerView records = dialog.findViewById(R.id.rv_content);
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_accelerate).performClick();
        shown(SynthesisAccelerateDialog.class).findViewById(R.id.iv_cancel).performClick();
        AppDriver.settle();

        assertEquals(1, GameServer.state().getAsJsonObject("speed").get("videoSpeedNum").getAsInt());
        // One speed-up takes an hour off: 3:00:00 becomes 2:00:00, or 1:59:xx if a second has
        // passed.
        assertTrue(list(dialog), list(dialog).matches("(?s).*\"(2:00:00|1:59:\\d\\d)\n合成中\".*"));
    }

    @Test
    public void receivingTakesCoinsThenSignInDaysThenTheVipLevel() throws Exception {
        record(1, 3);
        // With signDay already at 1, the sign-in stage shows its count as 1 of 1.
        GameServer.state().getAsJsonObject("sign").addProperty("signDay", 1);
        ExchangeRecordDialog dialog = openRecord();
        tab(dialog, 1);
        item(dialog, 0);
        ReceiveTaskDialog tasks = shown(ReceiveTaskDialog.class);

        // The stages come in a fixed order; each click on iv_operation completes the current stage
        // and brings up a TaskCompleteDialog, whose text differs only after the VIP stage, the
        // last one.
        String[] conditions = {"提交100金币", "还需签到0天（1/1）", "VIP等级达到1级"};
        for (String condition : conditions) {
            assertTrue(screen(tasks), screen(tasks).contains(condition));
            tasks.findViewById(R.id.iv_operation).performClick();
            AppDriver.settle();
            TaskCompleteDialog done = shown(TaskCompleteDialog.class);
            assertTrue(screen(done).contains(condition.startsWith("VIP") ? "任务已全部完成" : "本阶段任务已完成"));
            done.findViewById(R.id.iv_operation).performClick();
            AppDriver.settle();
        }
        assertFalse(tasks.isShowing());
        assertEquals(200, GameServer.state().getAsJsonObject("user").get("wishCoin").getAsInt());
        assertEquals(4, GameServer.state().getAsJsonArray("exchanges").get(0).getAsJsonObject().get("status").getAsInt());
        // Position 1 is goods 1, whose record was just received, so its mall button reads the
        // synthesis label again.
        RecyclerView goods = goodsList(main);
        assertTrue(Screens.viewTree(goods.findViewHolderForAdapterPosition(1).itemView).contains("\"合成\""));
    }

    @Test
    public void aFinishedItemTakesTheContactInfoAndShowsTheServiceQq() throws Exception {
        record(1, 4);
        ExchangeRecordDialog dialog = openRecord();
        tab(dialog, 1);
        assertTrue(list(dialog).contains("联系客服"));
        item(dialog, 0);
        PrizeCommitDialog commit = shown(PrizeCommitDialog.class);
        ((EditText) commit.findViewById(R.id.et_qq)).setText("12345678");
        ((EditText) commit.findViewById(R.id.et_phone)).setText("13800000000");
        assertTrue(screen(commit).contains("信息已填好"));
        commit.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        // The submitted body must carry both fields as entered; the record then moves to status 5
        // and leaves the to-receive tab.
        String body = GameServer.lastBody("subimit_info");
        assertTrue(body, body.contains("\"qq\":\"12345678\"") && body.contains("\"telephone\":\"13800000000\""));
        assertEquals(5, GameServer.state().getAsJsonArray("exchanges").get(0).getAsJsonObject().get("status").getAsInt());
        assertTrue(screen(shown(PrizeSuccessDialog.class)).contains("客服QQ：800001"));
        assertFalse(list(dialog).contains("赤焰射手皮肤"));
    }

    @Test
    public void theRewardInfoScreenSavesTheZonePicked() throws Exception {
        record(1, 3);
        ExchangeRecordDialog dialog = openRecord();
        tab(dialog, 1);
        item(dialog, 0);
        shown(ReceiveTaskDialog.class).findViewById(R.id.iv_reward_info).performClick();
        Activity info = AppDriver.next();
        String screen = Screens.viewTree(info.getWindow().getDecorView());
        assertTrue(screen, screen.contains("赤焰射手皮肤") && screen.contains("王者"));

        RecyclerView zones = info.findViewById(R.id.recycler_view);
        zones.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.settle();
        assertTrue(GameServer.lastBody("update_reward_info").contains("\"sourceType\":2"));
        assertEquals(2, goods(1).get("sourceType").getAsInt());
        assertTrue(zones.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).isSelected());
    }

    @Test
    public void aReceivableGoodsInTheMallOpensItsRecord() throws Exception {
        // Goods 0 is seeded as receivable, so its mall button opens the record dialog with the
        // to-receive tab, position 1, selected.
        record(0, 3);
        main = AppDriver.firstRun();
        RecyclerView goods = goodsList(main);
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_goods_operation).performClick();
        AppDriver.settle();

        ExchangeRecordDialog dialog = shown(ExchangeRecordDialog.class);
        RecyclerView tabs = dialog.findViewById(R.id.rv_category);
        assertTrue(tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).isSelected());
        assertTrue(list(dialog).contains("晨曦剑客皮肤") && list(dialog).contains("去兑换"));
    }

    private ExchangeRecordDialog openRecord() throws Exception {
        main = AppDriver.firstRun();
        main.findViewById(R.id.iv_entrance_record).performClick();
        AppDriver.settle();
        return shown(ExchangeRecordDialog.class);
    }

    private static String list(ExchangeRecordDialog dialog) {
        // Only rows the RecyclerView has bound appear in this text.
        return Screens.viewTree(dialog.findViewById(R.id.rv_content));
    }

    private static void tab(ExchangeRecordDialog dialog, int position) throws Exception {
        RecyclerView tabs = dialog.findViewById(R.id.rv_category);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; these
        // tests rely on short lists that fit on screen.
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.settle();
    }

    private static void item(ExchangeRecordDialog dialog, int position) throws Exception {
        RecyclerView records = dialog.findViewById(R.id.rv_content);
        records.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
    }

    private static JsonObject goods(int index) {
        return GameServer.state().getAsJsonArray("goods").get(index).getAsJsonObject();
    }

    /** A synthesis of goods[index] (flow 100index) whose record stands at a status: 1 running, 3 to receive, 4 done, 5 redeemed. */
    private static void record(int index, int status) {
        // For record(1, 3): flowId becomes 1001, the end is 1 ms in the past, gift is 3 and used
        // is emptied; the copy gets id 1001, the goods id, status 3, isNew 1 and taskStage 1.
        JsonObject g = goods(index);
        String flowId = "100" + index;
        // A running record ends 3 × 3,600,000 ms = 10,800,000 ms, or three hours, from now; every
        // other status has already ended.
        long end = System.currentTimeMillis() + (status == 1 ? 3 * 3_600_000L : -1);
        g.addProperty("gift", status == 1 ? 1 : status == 3 ? 3 : 0);
        g.addProperty("flowId", flowId);
        g.addProperty("syntheticEndTime", end);
        g.add("used", new JsonArray());
        // The record starts as a deep copy of the goods entry after the edits above, so it carries
        // the same fields, and the additions below do not touch the goods entry.
        JsonObject r = g.deepCopy();
        r.addProperty("id", flowId);
        r.addProperty("goodsId", g.get("id").getAsString());
        r.addProperty("status", status);
        r.addProperty("isNew", 1);
        r.addProperty("taskStage", 1);
        GameServer.state().getAsJsonArray("exchanges").add(r);
    }
}
