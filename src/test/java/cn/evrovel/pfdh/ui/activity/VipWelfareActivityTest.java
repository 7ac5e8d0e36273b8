/*
 * Robolectric tests that open VipWelfareActivity against the test backend, tap its controls and
 * compare what the screen shows with the JSON state the backend holds. Each test first starts the
 * backend, initialises the app, fetches and settles the user info, and only then starts the
 * activity, so the screen opens with an account in place. The two helpers read a TextView's text
 * and the backend's "welfare" object. tearDown stops the backend, so no test sees another test's
 * claims.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.dialog.MultiRewardDialog;
import cn.evrovel.pfdh.util.AppHelper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** VIP welfare: the level pager and its conditions, the level reward, the daily reward and its countdown. */
@RunWith(RobolectricTestRunner.class)
public class VipWelfareActivityTest {
    /**
     * Set again by setUp for every test, so each test taps a freshly started activity.
     */
    private Activity welfare;

    @Before
    public void setUp() throws Exception {
        // Started first because the user info request a few lines down is sent to it.
        AppDriver.startBackend();
        // a later run: the app set up after the agreement, the account cached
        AppHelper.initApp(RuntimeEnvironment.getApplication());
        TycoonApi.getUserInfo(RuntimeEnvironment.getApplication());
        // Lets the user info request and its callbacks finish before the activity starts, so the
        // activity does not open without its account.
        AppDriver.settle();
        welfare = AppDriver.start(VipWelfareActivity.class);
    }

    @After
    public void tearDown() {
        // Stopping here discards the server state that a test's claims changed.
        AppDriver.stopBackend();
    }

    /**
     * Casts to TextView, so it throws ClassCastException if the id names some other kind of view.
     */
    private String text(int id) {
        return ((TextView) welfare.findViewById(id)).getText().toString();
    }

    /**
     * The backend's "welfare" object, read after a claim to check a field such as
     * isReceiveDayReward.
     */
    private static JsonObject state() {
        return GameServer.state().getAsJsonObject("welfare");
    }

    @Test
    public void thePagerOpensAtTheUsersLevelWithTheNextLevelsConditions() throws Exception {
        // The first page is the user's own level, so the current-level marker is visible and the
        // conditions are those for reaching VIP2: day 1 of 3, 10 ads and 1 invite.
        assertEquals(View.VISIBLE, welfare.findViewById(R.id.tv_current_level).getVisibility());
        assertEquals("升级到VIP2需要完成", text(R.id.tv_level_title));
        assertEquals("1", text(R.id.tv_progress_day_now));
        assertEquals("3", text(R.id.tv_progress_day_total));
        assertEquals("10", text(R.id.tv_progress_ad_total));
        assertEquals("1", text(R.id.tv_progress_invite_total));

        // One tap to the left moves down a page, from the user's level to the one below it, which
        // is titled for VIP1.
        welfare.findViewById(R.id.iv_level_left).performClick();
        AppDriver.settle();

        assertEquals(View.GONE, welfare.findViewById(R.id.tv_current_level).getVisibility());
        assertEquals("升级到VIP1需要完成", text(R.id.tv_level_title));
        // On a page that is not the user's own, the label names the reward of the next level.
        assertEquals("下级奖励：", text(R.id.tv_reward_label));
    }

    @Test
    public void theLevelRewardIsClaimedOnce() throws Exception {
        // The claim should open a MultiRewardDialog listing vouchers, raise the server's
        // wishVoucherNum to 3, send id 1 in the receive_level_reward body, and relabel and disable
        // the button.
        welfare.findViewById(R.id.iv_level_reward_receive).performClick();
        AppDriver.settle();

        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof MultiRewardDialog);
        String shown = Screens.viewTree(reward.getWindow().getDecorView());
        assertTrue(shown, shown.contains("许愿券"));
        // This is read from server state rather than from the screen, so it proves the claim
        // reached the backend.
        assertEquals(3, GameServer.state().getAsJsonObject("user").get("wishVoucherNum").getAsInt());
        assertTrue(GameServer.lastBody("receive_level_reward").contains("\"id\":\"1\""));
        assertEquals("已领取", text(R.id.tv_level_reward_receive));
        // Because the button is disabled, a second tap cannot send a second claim, and that is
        // what "once" means here.
        assertFalse(welfare.findViewById(R.id.iv_level_reward_receive).isEnabled());
    }

    @Test
    public void theDailyRewardFollowsAVideoAndCountsDownToTheNextDay() throws Exception {
        welfare.findViewById(R.id.iv_daily_reward_receive).performClick();
        AppDriver.settle();

        // The daily claim goes through the video call first, and that call's body must carry
        // videoType 10.
        assertTrue(GameServer.lastBody("/mapi/common/watch_video").contains("\"videoType\":10"));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof MultiRewardDialog);
        String shown = Screens.viewTree(reward.getWindow().getDecorView());
        assertTrue(shown, shown.contains("X20"));
        assertEquals(1, state().get("isReceiveDayReward").getAsInt());
        assertEquals("今日已领取", text(R.id.tv_daily_reward_receive));
        assertFalse(welfare.findViewById(R.id.iv_daily_reward_receive).isEnabled());
        // hours, minutes and seconds to the next claim, a day away
        assertEquals(View.VISIBLE, welfare.findViewById(R.id.layout_timer).getVisibility());
        // The pattern accepts 23h59m50s to 23h59m59s, or exactly 24h0m0s. This leaves up to ten
        // seconds between the claim and this read, for example when a second ticks over while the
        // test runs.
        assertTrue(text(R.id.tv_daily_timer), text(R.id.tv_daily_timer).matches("(23时59分5\\d|24时0分0)秒后可领取"));
    }
}
