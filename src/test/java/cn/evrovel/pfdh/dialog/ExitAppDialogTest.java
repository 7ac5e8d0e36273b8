/*
 * Drives the home screen's exit prompt end to end. setUp starts the backend, initializes the app,
 * fetches the user info, opens MainActivity, presses Back and keeps the ExitAppDialog this raises
 * in a field. Each test then acts on that dialog and reads the outcome from GameServer's state,
 * AppDriver's request counts and Robolectric's dialog shadows. tearDown stops the backend after
 * every test.
 */
package cn.evrovel.pfdh.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Back on the home screen asks before leaving: stay for a video's reward, or quit. */
@RunWith(RobolectricTestRunner.class)
public class ExitAppDialogTest {
    private Activity main;
    private Dialog exit;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        // a later run: the app set up after the agreement, the account cached
        AppHelper.initApp(RuntimeEnvironment.getApplication());
        // The user info request is settled before the activity starts, so MainActivity is created
        // with the account already in place.
        TycoonApi.getUserInfo(RuntimeEnvironment.getApplication());
        AppDriver.settle();
        main = AppDriver.start(MainActivity.class);
        // Only an ACTION_DOWN is dispatched; the instanceof assertion below shows that this alone
        // raises the prompt.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle();
        // getLatestDialog returns the most recent dialog, so the check fails if Back opened
        // nothing or opened another dialog.
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAppDialog);
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void stayingPlaysAVideoAndGivesTheExitReward() throws Exception {
        // iv_confirm is the stay choice: it leads to the video and the reward dialog, not to
        // finishing the activity.
        exit.findViewById(R.id.iv_confirm).performClick();
        AppDriver.settle();

        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof MultiRewardDialog);
        String shown = Screens.viewTree(reward.getWindow().getDecorView());
        // The whole view tree is passed as the message, so a failure prints everything the reward
        // dialog showed.
        assertTrue(shown, shown.contains("X30"));
        // 330 is the 300 coins the account starts with (see MoreCoinDialogTest) plus the X30
        // shown, so the reward is credited on the server as well as displayed.
        assertEquals(330, GameServer.state().getAsJsonObject("user").get("wishCoin").getAsInt());
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aBackFromTheSystemAsksToo() throws Exception {
        // The first prompt is dismissed so that a second one can be told apart from it by
        // identity.
        exit.dismiss();
        main.onBackPressed();
        AppDriver.settle();

        Dialog asked = ShadowDialog.getLatestDialog();
        // asked != exit proves a new dialog was built rather than the old one shown again.
        assertTrue(asked instanceof ExitAppDialog && asked != exit && asked.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void quittingClosesTheApp() throws Exception {
        exit.findViewById(R.id.iv_cancel).performClick();
        AppDriver.settle();

        assertTrue(main.isFinishing());
        // A count of zero shows that quitting never asks the server for the exit reward.
        assertEquals(0, AppDriver.requests("/mapi/common/get_exit_reward"));
    }
}
