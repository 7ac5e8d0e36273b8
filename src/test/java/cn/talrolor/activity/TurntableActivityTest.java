/*
 * Robolectric tests of TurntableActivity against a started backend with a signed-in user. setUp
 * keeps the server's turntableAccount object so that each test can raise its used-draw counters
 * before the wheel opens. A draw is one tap followed by settle and five seconds of passed time.
 * Request counts, the latest dialog and the server state then show what the draw gave.
 */
package cn.talrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.dialog.PrizeDialog;
import cn.evrovel.pfdh.dialog.RewardDialog;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lucky wheel: its prizes from the server, a free draw, a draw after a video, the day's limit. */
@RunWith(RobolectricTestRunner.class)
public class TurntableActivityTest {
    /**
     * The server's turntableAccount; edits to it made before AppDriver.start decide which draws
     * the wheel offers.
     */
    private JsonObject account;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        AppDriver.signedIn();
        account = GameServer.state().getAsJsonObject("turntableAccount");
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void theFreeDrawSpinsToTheServersPrizeAndShowsIt() throws Exception {
        Activity wheel = AppDriver.start(TurntableActivity.class);
        String screen = Screens.viewTree(wheel.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"晨曦剑客\"") && screen.contains("\" x50 \"") && screen.contains("\"免费抽奖\""));

        spin(wheel);

        assertEquals(1, AppDriver.requests("/mapi/turntable/no_ad_join_turntable"));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        String shown = Screens.viewTree(reward.getWindow().getDecorView());
        assertTrue(shown, shown.contains("\"X50\"") && shown.contains("\"许愿币\""));
        assertEquals("抽奖", ((TextView) wheel.findViewById(R.id.tv_draw)).getText().toString());
    }

    @Test
    public void withoutAFreeDrawAVideoPaysForTheDraw() throws Exception {
        // With the one no-ad draw already used, the tap goes through a video of type 8 and a
        // free_join_turntable request.
        account.addProperty("noAdTurntableNumNow", 1);
        GameServer.state().addProperty("spins", 1);
        Activity wheel = AppDriver.start(TurntableActivity.class);

        spin(wheel);

        assertTrue(GameServer.lastBody("/common/watch_video").contains("\"videoType\":8"));
        assertEquals(1, AppDriver.requests("/mapi/turntable/free_join_turntable"));
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize instanceof PrizeDialog && Screens.viewTree(prize.getWindow().getDecorView()).contains("\"晨曦剑客\""));
        // The prize was a card, so the first card in the server's list now counts one copy.
        assertEquals(1, GameServer.state().getAsJsonArray("cards").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void theDaysDrawsUsedUpStopTheWheel() throws Exception {
        // With freeTurntableNumNow at 3 the tap only toasts, and no no_ad_join_turntable request
        // goes out.
        account.addProperty("freeTurntableNumNow", 3);
        Activity wheel = AppDriver.start(TurntableActivity.class);

        wheel.findViewById(R.id.iv_draw_operation).performClick();
        AppDriver.settle();

        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.requests("/mapi/turntable/no_ad_join_turntable"));
    }

    /** Taps draw and lets the wheel turn to its stop (2 ms a degree, six turns and more). */
    private static void spin(Activity wheel) throws InterruptedException {
        wheel.findViewById(R.id.iv_draw_operation).performClick();
        AppDriver.settle();
        // Six full turns at 2 ms a degree take 6 × 360 × 2 = 4320 ms; the rest of the five seconds
        // covers the turn on to the prize's stop.
        AppDriver.pass(Duration.ofSeconds(5));
    }
}
