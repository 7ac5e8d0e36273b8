/*
 * Robolectric tests of the Mine tab, opened as MainActivity position 3. openMine initialises the
 * app, fetches and settles the user info and then starts that activity, so server state seeded
 * before the call appears on the tab. task reads an entry of the server's tasks array, and tapTask
 * taps the operation button of the row with the same index and settles. After each tap the tests
 * check the dialog, intent, toast or server field that results; the banner test starts from
 * AppDriver.signedIn instead.
 */
package cn.evrovel.pfdh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.dialog.RewardDialog;
import cn.evrovel.pfdh.dialog.ShareDialog;
import cn.evrovel.pfdh.dialog.SignInDialog;
import cn.evrovel.pfdh.ui.activity.AboutActivity;
import cn.evrovel.pfdh.ui.activity.FeedbackActivity;
import cn.evrovel.pfdh.ui.activity.InviteFriendActivity;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.activity.VipWelfareActivity;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.talrolor.activity.TurntableActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: the account's coins and cards, sign-in, the daily tasks and the sound toggle. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Set by openMine or by the banner test, and read by tapTask and the assertions.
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

    /** A later run: the app set up after the agreement, the account cached, the home screen at the Mine tab. */
    private void openMine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.initApp(app);
        TycoonApi.getUserInfo(app);
        AppDriver.settle();
        // The position extra 3 picks the Mine tab; a task intent below carries 1 for the draw tab.
        main = AppDriver.start(new Intent(app, MainActivity.class).putExtra("position", 3));
    }

    private JsonObject task(int index) {
        // Rows follow the tests' use: 0 is the video task, 1 leads to the draw tab, 2 opens
        // sharing and 3 opens the turntable.
        return GameServer.state().getAsJsonArray("tasks").get(index).getAsJsonObject();
    }

    /** Taps the operation button of a daily task row. */
    private void tapTask(int index) throws Exception {
        ViewGroup list = main.findViewById(R.id.rv_task);
        // getChildAt returns the attached child at that place, so it matches the task index only
        // while every row from the top is laid out.
        list.getChildAt(index).findViewById(R.id.tv_operation).performClick();
        AppDriver.settle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheAccountsCoinsAndCards() throws Exception {
        // Seeded before openMine, these show as "420" and "7张".
        GameServer.state().getAsJsonObject("user").addProperty("wishCoin", 420);
        GameServer.state().getAsJsonObject("user").addProperty("cardNum", 7);
        openMine();

        View mine = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        assertEquals("420", ((TextView) mine.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("7张", ((TextView) mine.findViewById(R.id.tv_card_num)).getText().toString());
    }

    @Test
    public void theEntriesOpenTheirScreens() throws Exception {
        openMine();
        // The two arrays are paired by index: each tap must start the activity at the same
        // position, checked through the next intent.
        int[] entries = {R.id.iv_about, R.id.tv_welfare, R.id.tv_invite, R.id.tv_feedback};
        Class<?>[] screens = {AboutActivity.class, VipWelfareActivity.class, InviteFriendActivity.class, FeedbackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), AppDriver.nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void theBannerAndTheServiceEntryComeFromTheServersSettings() throws Exception {
        // The banner and the service link depend on the server's settings, so this test starts
        // from signedIn.
        AppDriver.signedIn();
        main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_banner).getVisibility());

        main.findViewById(R.id.tv_custom_service).performClick();
        // The service entry passes the contact page from settings in the weburl extra.
        assertEquals("https://h5.example/contact", AppDriver.nextIntent().getStringExtra("weburl"));
    }

    @Test
    public void theTaskButtonsLeadToTheirTasks() throws Exception {
        openMine();
        tapTask(1);
        Intent draw = AppDriver.nextIntent();
        assertEquals(MainActivity.class.getName(), draw.getComponent().getClassName());
        // The default of -1 makes a missing position extra fail the check.
        assertEquals(1, draw.getIntExtra("position", -1));
        tapTask(3);
        assertEquals(TurntableActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        tapTask(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void signingInShowsTheRewardAndMovesTheDayOn() throws Exception {
        openMine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_sign_in_tip).getVisibility());
        main.findViewById(R.id.tv_sign_in_label).performClick();
        // Taken right after the tap and before settle, so it holds the sign-in dialog rather than
        // the reward shown later.
        Dialog sign = ShadowDialog.getLatestDialog();
        AppDriver.settle();
        sign.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        // Signing in pays X20, closes the sign dialog, sets the server's signDay to 1 and hides
        // the tip.
        assertEquals("X20", text(reward, R.id.tv_num));
        assertFalse(sign.isShowing());
        assertEquals(1, GameServer.state().getAsJsonObject("sign").get("signDay").getAsInt());
        assertEquals(View.GONE, main.findViewById(R.id.iv_sign_in_tip).getVisibility());

        // Reopening the dialog checks that the day now shows as signed and that the button is
        // disabled.
        SignInDialog.showDialog(main);
        AppDriver.settle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("今日已签到", text(again, R.id.tv_operation));
        assertFalse(again.findViewById(R.id.iv_operation).isEnabled());
    }

    @Test
    public void aFinishedTaskIsClaimedWithItsReward() throws Exception {
        // taskStatus 2 is a finished task that has not been claimed; the tap should pay X10, set
        // status 3 and give 10 starDust.
        task(1).addProperty("taskStatus", 2);
        openMine();
        tapTask(1);

        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        assertEquals("X10", text(reward, R.id.tv_num));
        assertEquals(3, task(1).get("taskStatus").getAsInt());
        assertEquals(10, GameServer.state().getAsJsonObject("user").get("starDust").getAsInt());
        String screen = Screens.viewTree(main.findViewById(R.id.rv_task));
        assertTrue(screen, screen.contains("已完成"));
    }

    @Test
    public void theVideoTaskPlaysAVideoAndClaimsTheTask() throws Exception {
        // Progress 2 of 3 means one more video reaches the total. The tap plays a videoType 9
        // video, reports watch_task_video and claims with X30, so the row shows 3/3.
        task(0).addProperty("progressNow", 2);
        openMine();
        tapTask(0);

        assertTrue(GameServer.lastBody("/mapi/common/watch_video").contains("\"videoType\":9"));
        assertEquals(1, AppDriver.requests("/mapi/day_task/watch_task_video"));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        assertEquals("X30", text(reward, R.id.tv_num));
        assertEquals(3, task(0).get("taskStatus").getAsInt());
        String screen = Screens.viewTree(main.findViewById(R.id.rv_task));
        assertTrue(screen, screen.contains("观看视频(3/3)"));
    }

    @Test
    public void aVideoShortOfTheTaskTotalCountsAStepAndClaimsNothing() throws Exception {
        openMine();
        // From the starting progress one video counts a single step: receive_reward is called
        // once, no RewardDialog opens and the row shows 1/3.
        tapTask(0);

        assertEquals(1, AppDriver.requests("/mapi/day_task/receive_reward"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        String screen = Screens.viewTree(main.findViewById(R.id.rv_task));
        assertTrue(screen, screen.contains("观看视频(1/3)"));
    }

    @Test
    public void aCompletedVideoTaskPlaysNoVideo() throws Exception {
        // Status 3 is already claimed, so the tap only toasts and plays no video.
        task(0).addProperty("taskStatus", 3);
        openMine();
        tapTask(0);

        assertEquals("任务完成，奖励已发放", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.requests("/mapi/common/watch_video"));
    }

    @Test
    public void theSoundEffectToggleSwitchesAndSavesTheSetting() throws Exception {
        openMine();
        View toggle = main.findViewById(R.id.iv_sound_effect);
        // Sound effects start enabled; each tap flips both the view's selected state and the saved
        // setting.
        assertTrue(toggle.isSelected());

        toggle.performClick();
        assertFalse(toggle.isSelected());
        assertFalse(PrefsUtils.isSoundEffectEnabled(main));

        toggle.performClick();
        assertTrue(toggle.isSelected());
        assertTrue(PrefsUtils.isSoundEffectEnabled(main));
    }
}
