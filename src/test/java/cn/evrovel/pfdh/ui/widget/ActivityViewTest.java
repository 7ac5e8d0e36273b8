/*
 * Robolectric tests that open MainActivity on its activity tab, tap its views, and check both what
 * the backend received and what the tab shows afterwards. Before each test, setUp starts the
 * backend, signs in and starts the activity, and tearDown stops the backend. Absolute figures such
 * as the gold counts therefore hold only from the backend's starting state. Tests edit that state
 * through GameServer.state() to reach cases a tap cannot, and read requests through
 * GameServer.lastBody and AppDriver.requests. Launched screens come from AppDriver.nextIntent, and
 * dialogs from ShadowDialog.getLatestDialog, which must be read right after the action that opens
 * the dialog.
 */
package cn.evrovel.pfdh.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.dialog.RechargeGameDialog;
import cn.evrovel.pfdh.dialog.RewardDialog;
import cn.evrovel.pfdh.dialog.RewardPreviewDialog;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.activity.MysteryShopActivity;
import cn.evrovel.pfdh.ui.activity.VipWelfareActivity;
import cn.evrovel.pfdh.util.EventPoster;
import cn.lanlelin.draw.activity.LuckyDrawActivity;
import cn.talrolor.activity.TurntableActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The activity tab (MainActivity tab 2): wish-ball tasks, treasure box, pig, recharge game, entrances. */
@RunWith(RobolectricTestRunner.class)
public class ActivityViewTest {
    /**
     * The MainActivity that setUp starts; every test looks up its views by id from here.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        AppDriver.signedIn();
        // The position extra picks the tab that MainActivity opens on, and every id used below
        // belongs to that tab.
        main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 2));
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void aClaimableTaskPaysItsCoinsUnderTheServersWishBall() throws Exception {
        // viewTree renders the whole window as text. Each searched text keeps its quotes, so it
        // must match a view's whole text. Passing tab as the message prints the tree when the
        // check fails.
        String tab = Screens.viewTree(main.getWindow().getDecorView());
        assertTrue(tab, tab.contains("\" 0/100 \"") && tab.contains("\" 40 \"") && tab.contains("\"签到\""));

        main.findViewById(R.id.view_bubble_sign).performClick();
        AppDriver.settle();

        // Tapping the sign bubble claims the task whose id is 1, sent in the body as a string.
        assertTrue(GameServer.lastBody("/wish_ball/finish_task").contains("\"taskId\":\"1\""));
        // The gold figures fit a start of 300: 320 here is 300 plus this claim's 20, and the pig
        // test's 340 is 300 plus its toast's 40.
        assertEquals("320", text(R.id.tv_gold));
        // The title is looked up inside the bubble so that the search for tv_title stays within
        // that one view.
        assertEquals("明日再来", ((TextView) main.findViewById(R.id.view_bubble_sign).findViewById(R.id.tv_title)).getText());
        // A claim also adds power to the wish ball, moving the bar from the 0/100 checked above to
        // 10/100.
        assertEquals(" 10/100 ", text(R.id.tv_progress));
    }

    @Test
    public void aTaskNotYetDoneOpensWhereItIsDone() throws Exception {
        main.findViewById(R.id.view_bubble_shop).performClick();
        // A task that is not yet done opens the screen where it is done instead of claiming;
        // nextIntent takes the intent that the click started.
        assertEquals(MysteryShopActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        main.findViewById(R.id.view_bubble_draw_card).performClick();
        // The draw-card bubble opens MainActivity again on tab 1, so only the position extra is
        // checked; the -1 default fails the check if the extra is missing.
        assertEquals(1, AppDriver.nextIntent().getIntExtra("position", -1));
        // the task keyed "welfare" sits in the fourth (share) bubble
        main.findViewById(R.id.view_bubble_share).performClick();
        assertEquals(VipWelfareActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
    }

    @Test
    public void theBoxPreviewsItsRewardsUntilChargedThenGivesThem() throws Exception {
        main.findViewById(R.id.iv_treasure_box).performClick();
        AppDriver.settle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof RewardPreviewDialog);
        // Before the box is charged, a tap only previews its rewards; 400 below is the starting
        // 300 plus this 100.
        assertTrue(Screens.viewTree(preview.getWindow().getDecorView()).contains("\"x100\""));
        // Dismissed so that the next getLatestDialog call returns the dialog from the second tap,
        // not this one.
        preview.dismiss();

        // The box is filled on the server rather than by charging. Full power with isReceiveOk 1
        // makes it claimable, and postWishballData with settle lets the tab take in that state
        // before the second tap.
        JsonObject power = GameServer.state().getAsJsonObject("wishBall").getAsJsonObject("rechargeInfoVo");
        power.addProperty("powerNow", 100);
        power.addProperty("isReceiveOk", 1);
        EventPoster.postWishballData();
        AppDriver.settle();
        main.findViewById(R.id.iv_treasure_box).performClick();
        AppDriver.settle();

        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog && reward.isShowing());
        assertEquals("400", text(R.id.tv_gold));
        assertEquals(" 0/100 ", text(R.id.tv_progress));
    }

    @Test
    public void thePigPaysItsCoinsAfterAVideo() throws Exception {
        main.findViewById(R.id.iv_pig).performClick();
        AppDriver.settle();

        // The pig pays only after a rewarded video, whose bill names the ad position sp052.
        assertTrue(GameServer.lastBody("/adunion/bill").contains("sp052"));
        assertEquals(1, AppDriver.requests("/mapi/wish_ball/receive_wish_coin"));
        assertEquals("获得40个金币", ShadowToast.getTextOfLatestToast());
        assertEquals("340", text(R.id.tv_gold));
        assertEquals(" 0 ", text(R.id.tv_pig_value));
    }

    @Test
    public void theRechargeGameChargesThenCoolsDown() throws Exception {
        main.findViewById(R.id.iv_recharge_operation).performClick();
        AppDriver.settle();
        Dialog game = ShadowDialog.getLatestDialog();
        assertTrue(game instanceof RechargeGameDialog);

        // a hit charges at once, a miss after a video: either way the charge lands
        game.findViewById(R.id.iv_operation).performClick();
        // Passing one second lets the dialog's delayed steps run; by then it has closed and the
        // charge is recorded on the server.
        AppDriver.pass(Duration.ofSeconds(1));
        assertFalse(game.isShowing());
        assertEquals(1, GameServer.state().getAsJsonObject("wishBall").getAsJsonObject("rechargeVo").get("rechargeNumNow").getAsInt());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_recharge_cooling_time).getVisibility());
        // a hit charges 10, a video 20; the wish ball follows either charge, which pays no coins
        int power = GameServer.state().getAsJsonObject("wishBall").getAsJsonObject("rechargeInfoVo").get("powerNow").getAsInt();
        // The power is read back from the server because a hit and a video charge different
        // amounts; the bar must show that same figure, e.g. " 10/100 " after a hit.
        assertTrue(power > 0);
        assertEquals(" " + power + "/100 ", text(R.id.tv_progress));

        main.findViewById(R.id.iv_recharge_operation).performClick();
        AppDriver.settle();
        assertEquals("冷却中，请稍后再来", ShadowToast.getTextOfLatestToast());
        // The count stays at 1, so a tap during cooldown only toasts and sends no new
        // join_recharge request.
        assertEquals(1, AppDriver.requests("/mapi/wish_ball/join_recharge"));
    }

    @Test
    public void theEntrancesOpenTheShopTheWheelAndTheSlotMachine() throws Exception {
        main.findViewById(R.id.iv_entrance_shop).performClick();
        assertEquals(MysteryShopActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        main.findViewById(R.id.iv_entrance_turntable).performClick();
        assertEquals(TurntableActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        main.findViewById(R.id.iv_entrance_yoyo).performClick();
        assertEquals(LuckyDrawActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
    }

    /**
     * Reads a TextView on the tab as a String; an id that names some other kind of view throws
     * ClassCastException.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
