/*
 * Robolectric tests that try each kind of opening on the draw tab in a blocked state, seeded in
 * server state before the tab opens. Each test checks the toast or dialog that appears and that
 * draws() stays at zero. They reuse DrawCardFragmentTest's static helpers for opening the tab,
 * finding dialogs and reading packages.
 */
package cn.evrovel.pfdh.ui.fragment;

import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.dialog;
import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.openDrawTab;
import static cn.evrovel.pfdh.ui.fragment.DrawCardFragmentTest.pack;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.dialog.MoreCoinDialog;
import cn.evrovel.pfdh.dialog.ResetPackageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What stops an opening on the draw tab before anything is drawn: the daily limits, the coins, a sold-out package. */
@RunWith(RobolectricTestRunner.class)
public class DrawCardLimitsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    private static int draws() {
        // Adds the coin, video and watch_video request counts, so zero means that neither kind of
        // opening started, not even the video.
        return AppDriver.requests("/mapi/wish_pool/use_coin_receive_card") + AppDriver.requests("/mapi/wish_pool/use_video_receive_card")
                + AppDriver.requests("/mapi/common/watch_video");
    }

    @Test
    public void theDailyLimitsStopBothOpenings() throws Exception {
        // Setting goldDrawNumNow to 20 and videoNum to 5 puts both daily counters at their limits,
        // so each tap ends in a toast.
        GameServer.state().getAsJsonObject("account").addProperty("goldDrawNumNow", 20);
        GameServer.state().getAsJsonObject("video").addProperty("videoNum", 5);
        View tab = openDrawTab();

        tab.findViewById(R.id.iv_open_gold).performClick();
        AppDriver.settle();
        assertEquals("今日金币开卡包次数已用完", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.iv_open_video).performClick();
        AppDriver.settle();
        assertEquals("今日看视频开卡包次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(0, draws());
    }

    @Test
    public void tooFewCoinsOfferTheCoinDialogInstead() throws Exception {
        // 10 coins is below the 30 the first package costs, so the coin dialog opens instead of a
        // draw.
        GameServer.state().getAsJsonObject("user").addProperty("wishCoin", 10);
        View tab = openDrawTab();

        tab.findViewById(R.id.iv_open_gold).performClick();
        AppDriver.settle();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        dialog(MoreCoinDialog.class);
        assertEquals(0, draws());
    }

    @Test
    public void aSoldOutPackageAndAnUnownedCardOfferTheReset() throws Exception {
        // With no packages left, the gold tap, the video tap and a card row tap each bring up the
        // reset dialog. Each dialog is dismissed so that the next dialog() call, which skips
        // dismissed dialogs, must find a new one.
        pack(0).addProperty("remainCardPackageNum", 0);
        View tab = openDrawTab();

        tab.findViewById(R.id.iv_open_gold).performClick();
        dialog(ResetPackageDialog.class).dismiss();
        tab.findViewById(R.id.iv_open_video).performClick();
        dialog(ResetPackageDialog.class).dismiss();
        ((ViewGroup) tab.findViewById(R.id.rv_card_list)).getChildAt(0).performClick();
        dialog(ResetPackageDialog.class);
        // Settling before the count lets any request the taps queued go out, so the zero is
        // checked after they would have run.
        AppDriver.settle();
        assertEquals(0, draws());
    }
}
