/*
 * Robolectric tests of the launch path. On a first run WelcomeActivity shows the agreement; after
 * the user agrees and grants permissions, the app goes through WelcomeAdActivity to MainActivity.
 * setUp starts the backend and installs WeChatHost, which the WeChat tests use to read the app's
 * auth request and feed back an answer with a code. The tests count the register_login, login and
 * binding requests to show which session call each path makes. They stop the server or set
 * isLogout to reach the register and login buttons.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.WeChatHost;
import cn.lanlelin.adunion.ui.activity.WelcomeAdActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: from the launcher's WelcomeActivity to MainActivity, first and later runs, WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        // Installed before any activity starts, because the WeChat tests read the auth request
        // from the next intent and answer it through this class.
        WeChatHost.install();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void firstRunAgreesRegistersAndOpensTheMallWithTheServersGoods() throws Exception {
        Activity welcome = AppDriver.start(WelcomeActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Registration waits for the agreement, so no register_login call goes out while the
        // dialog is showing.
        assertEquals(0, AppDriver.requests("/mapi/session/register_login"));

        agreement.findViewById(R.id.tv_agree).performClick();
        // grantPermissions returns whether the activity asked for permissions at all.
        assertTrue("the permissions are asked for", AppDriver.grantPermissions(welcome));
        // The ad screen comes before MainActivity, so the two next() calls must be made in this
        // order.
        assertTrue(AppDriver.next() instanceof WelcomeAdActivity);
        Activity main = AppDriver.next();

        assertTrue(main instanceof MainActivity);
        // Exactly one registration after agreeing; a count of two would mean the path registered
        // twice.
        assertEquals(1, AppDriver.requests("/mapi/session/register_login"));
        String screen = Screens.viewTree(main.getWindow().getDecorView());
        // This goods name comes from the backend's data, so the mall on screen was filled by the
        // server.
        assertTrue(screen, screen.contains("晨曦剑客皮肤"));
    }

    @Test
    public void aDeclinedAgreementClosesTheAppsScreenWithoutRegistering() throws Exception {
        Activity welcome = AppDriver.start(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        AppDriver.settle();

        // Declining finishes the welcome screen, and the registration count stays at zero.
        assertTrue(welcome.isFinishing());
        assertEquals(0, AppDriver.requests("/mapi/session/register_login"));
    }

    @Test
    public void aLaterLaunchSkipsTheAgreementAndTheRegistration() throws Exception {
        AppDriver.firstRun();
        // The shown dialogs are counted before the second launch, so an equal count afterwards
        // means no agreement dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();

        AppDriver.start(WelcomeActivity.class);

        assertEquals("no agreement dialog", dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(AppDriver.next() instanceof WelcomeAdActivity);
        assertTrue(AppDriver.next() instanceof MainActivity);
        // The single register_login is the one firstRun made; the later launch adds none.
        assertEquals(1, AppDriver.requests("/mapi/session/register_login"));
    }

    @Test
    public void aFailedRegistrationLeavesRegisteringThroughWeChat() throws Exception {
        // With the server down, the registration fails, which should leave the register button
        // showing.
        GameServer.stop();
        Activity welcome = AppDriver.start(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        AppDriver.grantPermissions(welcome);
        AppDriver.settle();
        View register = welcome.findViewById(R.id.ll_register);
        assertEquals(View.VISIBLE, register.getVisibility());

        // Restarted before the tap, so the binding request that follows WeChat's answer has a
        // server to reach.
        AppDriver.startBackend();
        register.performClick();
        // The tap fires an intent that WeChatHost reads as an auth request; its answer with code-1
        // is then started as the app's callback.
        assertNotNull(WeChatHost.authRequest(AppDriver.nextIntent()));
        AppDriver.start(WeChatHost.answer("code-1"));
        assertTrue(AppDriver.next() instanceof WelcomeAdActivity);
        // After a failed registration the account is set up through one binding call.
        assertEquals(1, AppDriver.requests("/mapi/session/binding"));
    }

    @Test
    public void aLoggedOutAccountLogsInThroughWeChat() throws Exception {
        // A registered account with isLogout set to 1 makes the welcome screen show the login
        // button instead of registering.
        GameServer.state().addProperty("registered", true);
        GameServer.state().getAsJsonObject("user").addProperty("isLogout", 1);
        Activity welcome = AppDriver.start(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        AppDriver.grantPermissions(welcome);
        AppDriver.settle();
        View login = welcome.findViewById(R.id.ll_login);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        SendAuth.Req req = WeChatHost.authRequest(AppDriver.nextIntent());
        assertNotNull("the app asks WeChat for an authorization", req);
        // The request must ask for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.scope);
        AppDriver.start(WeChatHost.answer("code-1"));

        assertTrue(AppDriver.next() instanceof WelcomeAdActivity);
        assertTrue(AppDriver.next() instanceof MainActivity);
        assertEquals(1, AppDriver.requests("/mapi/session/login"));
        // Logging in through WeChat clears the server's isLogout flag.
        assertFalse(GameServer.state().getAsJsonObject("user").get("isLogout").getAsInt() == 1);
    }
}
