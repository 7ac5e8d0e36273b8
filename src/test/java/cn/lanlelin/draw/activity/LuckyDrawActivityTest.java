/*
 * Robolectric tests of LuckyDrawActivity and the two screens it opens, each on a started backend
 * with a signed-in user. A test that needs other starting data edits GameServer.state() before
 * calling open(). open() starts the activity and closes the rules dialog shown on the first visit.
 * A spin takes one tap to start and one tap per column to stop, with time passed between taps.
 * Outcomes are read from the latest dialog, the last request bodies, the request counts and the
 * app's cached user.
 */
package cn.lanlelin.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.reward.dialog.CompositeProgressDialog;
import app.reward.dialog.LuckyDrawDialog;
import app.reward.dialog.RewardDialog;
import app.reward.dialog.SlotRewardDialog;
import app.reward.dialog.TomorrowRewardDialog;
import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.dialog.DrawRuleDialog;
import cn.evrovel.pfdh.dialog.TipDialog;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The slot machine (yoyo): spins, chances by video, the clock-in, fragments and their composite. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {
    /**
     * Set by open(), so every test calls open() before using it.
     */
    private Activity draw;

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
    public void aSpinHoldsTheUserUntilStoppedColumnByColumnThenPaysTheServersReward() throws Exception {
        open();
        draw.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // Back is refused while the reels turn: the activity shows a toast and does not finish.
        draw.onBackPressed();
        AppDriver.settle();
        assertEquals("摇奖机正在转动中", ShadowToast.getTextOfLatestToast());
        assertFalse(draw.isFinishing());
        stopColumns();

        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof SlotRewardDialog);
        // The dialog's number is the reels' result, and the app sends that same value as val to
        // /yoyo/join, so the client decides the number.
        String number = ((TextView) reward.findViewById(R.id.tv_count_time)).getText().toString();
        assertTrue(GameServer.lastBody("/yoyo/join").contains("\"val\":\"" + number + "\""));
        // the result follows the reels: three alike win, anything else gives one fragment
        String shown = Screens.viewTree(reward.getWindow().getDecorView());
        assertTrue(shown, number.chars().distinct().count() == 1 || shown.contains("\"差一点就中大奖了，送您1个碎片\""));
        // Read from GlobalInfoCache, so the check proves the app stored the new chance count, not
        // only that the server changed it.
        assertEquals(2, GlobalInfoCache.getInstance().getUserDto().getYoyoNum());
    }

    @Test
    public void outOfCoinsAVideoGivesAChanceUpToTheDaysLimit() throws Exception {
        GameServer.state().getAsJsonObject("user").addProperty("yoyoNum", 0);
        // getUserInfo runs after the edit and before open(), so the cached user already has no
        // chances when the screen reads it.
        TycoonApi.getUserInfo(RuntimeEnvironment.getApplication());
        open();

        draw.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // With no chances, the tap plays a video of type 17 and gains one chance; stopColumns
        // below then stops the spin this started.
        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":17"));
        assertEquals("获得一次摇奖机会", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, draw.findViewById(R.id.layout_countdown).getVisibility());

        stopColumns();
        ShadowDialog.getLatestDialog().dismiss();
        draw.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        assertEquals("今日获取次数已达上限", ShadowToast.getTextOfLatestToast());
        // The count stays at 1: the second tap meets the day's limit without sending a new
        // receive_join_num request.
        assertEquals(1, AppDriver.requests("/mapi/yoyo/receive_join_num"));
    }

    @Test
    public void theClockInPaysTheDaysRewardAfterAVideo() throws Exception {
        open();
        draw.findViewById(R.id.view_clock_in_1).performClick();
        AppDriver.settle();

        // The first clock-in day pays after a video of type 15 and marks day 1 as signed.
        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":15"));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog && Screens.viewTree(reward.getWindow().getDecorView()).contains("YOYO币"));
        assertEquals("已签到1天", ((TextView) draw.findViewById(R.id.tv_clock_in_day)).getText().toString());
        reward.dismiss();

        draw.findViewById(R.id.view_clock_in_2).performClick();
        AppDriver.settle();
        // Day 2 is not yet open, so its tap shows TomorrowRewardDialog and sends no second claim.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TomorrowRewardDialog);
        assertEquals(1, AppDriver.requests("/mapi/yoyo/click/in/receive_clock_in_reward"));
    }

    @Test
    public void enoughFragmentsMoveTheCompositeOnAfterAVideo() throws Exception {
        // Prize 0 gets 5 fragments, enough for its composite, while prize 1 keeps its count and
        // gets the not-enough tip below.
        GameServer.state().getAsJsonArray("prizes").get(0).getAsJsonObject().addProperty("accountHasNum", 5);
        open();

        prize(1).performClick();
        AppDriver.settle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && Screens.viewTree(tip.getWindow().getDecorView()).contains("碎片数量不足"));
        tip.dismiss();

        prize(0).performClick();
        AppDriver.settle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LuckyDrawDialog);
        // The composite starts at 0%; the tap on iv_operation then plays a video of type 16.
        assertTrue(Screens.viewTree(progress.getWindow().getDecorView()).contains("\"0%\""));
        progress.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":16"));
        Dialog moved = ShadowDialog.getLatestDialog();
        assertTrue(moved instanceof CompositeProgressDialog);
        String shown = Screens.viewTree(moved.getWindow().getDecorView());
        // One video moves the composite one step, from 0% by +20.0% to 20%.
        assertTrue(shown, shown.contains("\"20%\"") && shown.contains("\"+20.0%\""));
    }

    @Test
    public void theFragmentRecordsAndTheShowOrdersOpenFromTheDraw() throws Exception {
        // A fragment record added to the server's log; its createTime is the text that the records
        // screen must show.
        JsonObject record = JsonParser.parseString("{\"id\":1,\"name\":\"苍穹之王皮肤\",\"num\":1,\"type\":1,"
                + "\"rewardName\":\"777\",\"rewardType\":2,\"createTime\":\"2024-01-03 10:00\"}").getAsJsonObject();
        GameServer.state().getAsJsonArray("debrisLog").add(record);
        open();

        draw.findViewById(R.id.iv_debris_detail).performClick();
        // AppDriver.next() returns the started activity itself, so its window can be rendered and
        // checked.
        Activity records = AppDriver.next();
        String shown = Screens.viewTree(records.getWindow().getDecorView());
        assertTrue(shown, records instanceof DebrisRecordActivity && shown.contains("\"2024-01-03 10:00\""));

        draw.findViewById(R.id.iv_show_more).performClick();
        Activity shows = AppDriver.next();
        shown = Screens.viewTree(shows.getWindow().getDecorView());
        assertTrue(shown, shows instanceof ShowOrderActivity && shown.contains("\"终于合成了\""));
    }

    /** Opens the draw; the first visit shows its rules, which the user closes. */
    private void open() throws Exception {
        draw = AppDriver.start(LuckyDrawActivity.class);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof DrawRuleDialog);
        rules.dismiss();
    }

    /** Each tap stops one column; the button answers again half a second later. */
    private void stopColumns() throws InterruptedException {
        for (int column = 0; column < 3; column++) {
            draw.findViewById(R.id.iv_operation).performClick();
            // 600 ms outlasts the button's half-second pause by 100 ms, so each tap stops the next
            // column, and three taps stop all three.
            AppDriver.pass(Duration.ofMillis(600));
        }
    }

    private View prize(int position) {
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is scrolled to its top.
        return ((RecyclerView) draw.findViewById(R.id.rv_prize)).getChildAt(position);
    }
}
