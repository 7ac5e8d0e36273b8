/*
 * Runs MainActivity under Robolectric against the backend AppDriver starts, checking which dialogs
 * show and what GameServer records; each test starts the backend and initialises the app first and
 * stops the backend after.
 */
package app.drainage.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.drainage.dialog.DrainageWelfareDialog;
import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.dialog.OptionalCardDialog;
import cn.evrovel.pfdh.dialog.RewardDialog;
import cn.evrovel.pfdh.dialog.SignInDialog;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The welfare that MainActivity offers a user who is not logged in: a video, a card coupon, the card picker. */
@RunWith(RobolectricTestRunner.class)
public class DrainageWelfareFlowTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        AppHelper.initApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void theWelfareGivesACardCouponAfterAVideoAndOpensTheCardPicker() throws Exception {
        // Starting the activity must show the welfare dialog as the latest dialog at once.
        Activity main = AppDriver.start(MainActivity.class);
        Dialog welfare = ShadowDialog.getLatestDialog();
        assertTrue(welfare instanceof DrainageWelfareDialog);

        welfare.findViewById(R.id.tv_operation).performClick();
        // Settles queued work so the video and the requests it sets off finish before the checks.
        AppDriver.settle();

        // The watch-video request's body must carry videoType 18.
        assertTrue(GameServer.lastBody("/mapi/common/watch_video").contains("\"videoType\":18"));
        Dialog reward = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RewardDialog).findFirst().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.drainage_reward_operation),
                ((TextView) reward.findViewById(R.id.tv_operation)).getText().toString());
        // Claiming closes the welfare dialog and leaves one precious card in the server state.
        assertFalse(welfare.isShowing());
        assertEquals(1, GameServer.state().getAsJsonObject("optional").get("preciousCardNum").getAsInt());
        // the welfare claimed, the start goes on to the daily sign-in
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignInDialog);

        // The reward's button opens the card picker.
        reward.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OptionalCardDialog);
    }

    @Test
    public void aClaimedWelfareIsNotOfferedAgainAndTheDailySignInIs() throws Exception {
        // Marks the lead in the server state as received before the start, so no welfare dialog
        // should appear.
        GameServer.state().getAsJsonObject("lead").addProperty("receive", 1);
        AppDriver.start(MainActivity.class);

        // The lead exhibition is still requested exactly once, and the sign-in dialog shows in the
        // welfare's place.
        assertEquals(1, AppDriver.requests("/mapi/lead/exhibition"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignInDialog);
    }
}
