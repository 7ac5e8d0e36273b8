/*
 * Exercises MainActivity as other screens open it. startDrawCard should land on the draw tab
 * showing the server's packages. The tabs' ad dialog should appear after a delay and open the
 * invite screen from its picture. It should show only once across a reopened main screen, and
 * belong to the main screen opened last. Each test starts the backend and goes through the app's
 * first run.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.dialog.AdDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity opened at a tab, as the dialogs and tasks open it, and the ad dialog of its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void startDrawCardOpensTheDrawTabWithTheServersPackages() throws Exception {
        Activity main = AppDriver.firstRun();
        MainActivity.startDrawCard(main);
        // next() returns the activity that startDrawCard launched, so the package name is read
        // from that new screen.
        Activity draw = AppDriver.next();

        String screen = Screens.viewTree(draw.getWindow().getDecorView());
        assertTrue(screen, screen.contains("王者卡包"));
    }

    @Test
    public void theTabsAdDialogShowsOnceADayAndItsPictureOpensTheSite() throws Exception {
        Activity main = AppDriver.firstRun();
        // The ad dialog is looked for only after five seconds of clock have passed, since it does
        // not show at once.
        AppDriver.pass(Duration.ofSeconds(5));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdDialog && ad.isShowing());

        ad.findViewById(R.id.iv_content).performClick();
        assertEquals(InviteFriendActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        AppDriver.settle();
        // Tapping the picture both starts InviteFriendActivity and sends one visit-log request.
        assertEquals(1, AppDriver.requests("/api/collect_visit_log"));

        AppDriver.start(new Intent(main, MainActivity.class).putExtra("position", 0));
        AppDriver.pass(Duration.ofSeconds(5));
        // Counts every AdDialog shown so far, not just the latest. That way a second dialog on the
        // reopened screen would make the count 2.
        assertEquals("not again today", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AdDialog).count());
    }

    @Test
    public void theTabsAdDialogShowsOnTheMainScreenOpenedLast() throws Exception {
        Activity first = AppDriver.firstRun();
        Activity second = AppDriver.start(new Intent(first, MainActivity.class).putExtra("position", 0));
        AppDriver.pass(Duration.ofSeconds(5));

        Dialog ad = ShadowDialog.getLatestDialog();
        // Two main screens are open. The dialog must belong to the second, the one started last.
        assertTrue(ad instanceof AdDialog && ad.getOwnerActivity() == second);
    }
}
