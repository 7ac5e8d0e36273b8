/*
 * Covers the account operations after a first run: WeChat binding from two screens, logout and
 * account cancellation. WeChatHost lets the test catch the auth request as an outgoing intent and
 * answer it with a code, which the app then sends to the server. Each test checks the session
 * endpoint that was called, the server's user state or the local login flag, and the screen the
 * app goes to next.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.WeChatHost;
import cn.evrovel.pfdh.util.PrefsUtils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The account: WeChat bind, logout and cancellation, after a first run. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        // WeChatHost is installed before firstRun, so it is already in place when the app starts.
        WeChatHost.install();
        main = AppDriver.firstRun();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void theMineTabBindsWeChat() throws Exception {
        // The fourth tab's avatar raises a dialog whose confirm button starts WechatBindActivity.
        main.findViewById(R.id.view_tab4).performClick();
        AppDriver.settle();
        main.findViewById(R.id.iv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_operation_confirm).performClick();
        Activity bind = AppDriver.next();
        assertTrue(bind instanceof WechatBindActivity);

        // authRequest reads the outgoing intent; a non-null result proves the app asked WeChat to
        // authorize.
        assertNotNull(WeChatHost.authRequest(AppDriver.nextIntent()));
        // Starting the answer intent hands code-7 back to the app the way a reply from WeChat
        // would.
        AppDriver.start(WeChatHost.answer("code-7"));

        // After the answer, the bind screen finishes, the server marks the account bound and the
        // binding body carries the code.
        assertTrue(bind.isFinishing());
        JsonObject user = GameServer.state().getAsJsonObject("user");
        assertEquals(1, user.get("isBindingWechatAccount").getAsInt());
        assertTrue(GameServer.lastBody("/mapi/session/binding").contains("code-7"));
    }

    @Test
    public void personalDataBindsWeChatAndShowsItBound() throws Exception {
        Activity personal = AppDriver.start(PersonalDataActivity.class);
        personal.findViewById(R.id.itdv_wechat).findViewById(R.id.item_view).performClick();
        assertNotNull(WeChatHost.authRequest(AppDriver.nextIntent()));
        AppDriver.start(WeChatHost.answer("code-8"));
        AppDriver.settle();

        // The binding request is made exactly once for the single answer.
        assertEquals(1, AppDriver.requests("/mapi/session/binding"));
        String screen = Screens.viewTree(personal.getWindow().getDecorView());
        // Both the bound label and the quoted value come from the screen refreshed after binding.
        assertTrue(screen, screen.contains("已绑定") && screen.contains("\"52871436\""));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToWelcome() throws Exception {
        Activity personal = AppDriver.start(PersonalDataActivity.class);
        personal.findViewById(R.id.tv_logout).performClick();
        // Logout asks through an AlertDialog, and only its positive button ends the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = AppDriver.nextIntent();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AppDriver.requests("/mapi/session/logout"));
        // The local login flag is cleared as well as the server session.
        assertFalse(PrefsUtils.isLogined(personal));
        Activity welcome = AppDriver.start(next);
        // After logout the welcome screen shows the login panel, while after cancellation it shows
        // the register panel instead.
        assertEquals(android.view.View.VISIBLE, welcome.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void cancellationDeletesTheAccountAndReturnsToWelcome() throws Exception {
        Activity personal = AppDriver.start(PersonalDataActivity.class);
        personal.findViewById(R.id.tv_cancellation).performClick();
        Activity confirm = AppDriver.next();
        assertTrue(confirm instanceof CancellationConfirmActivity);
        // The button on the confirm screen sends the cancellation at once, with no further dialog.
        confirm.findViewById(R.id.tv_cancellation).performClick();

        Intent next = AppDriver.nextIntent();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AppDriver.requests("/mapi/session/logout_account"));
        // Cancelling the account clears the local login flag just as logout does.
        assertFalse(PrefsUtils.isLogined(confirm));
        Activity welcome = AppDriver.start(next);
        assertEquals(android.view.View.VISIBLE, welcome.findViewById(R.id.ll_register).getVisibility());
    }
}
