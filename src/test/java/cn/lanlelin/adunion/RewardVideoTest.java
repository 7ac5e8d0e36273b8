/*
 * Drives the sign-in dialog's video button through the ad layer and the backend without AppDriver.
 * setUp points RequestBuilder at the address that GameServer.start() returns, initialises the
 * library and AdUnionManager, and hosts the dialog in AdTestActivity. Answers arrive off the main
 * thread, so waitFor pumps the main looper while polling GameServer.REQUESTS. Request counts then
 * prove that a video closed early reports its show but sends no watch_video, sign or bill request.
 */
package cn.lanlelin.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import backend.GameServer;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.dialog.SignInDialog;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.utils.app.LibraryInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AdStandIn;

/**
 * The sign-in dialog's rewarded video (sp007) through AdSdkUtil, TTAdSdkUtil and the ad layer on
 * the TopOn stand-in, against the backend stand-in (ad flow, watch_video, sign).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        System.setProperty(RequestBuilder.BACKEND_PROPERTY, GameServer.start());
        Application app = RuntimeEnvironment.getApplication();
        LibraryInitializer.init(app);
        AdUnionManager.init(app, "test");
        host = Robolectric.buildActivity(AdTestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Reset here as well, so a test that fails while the flag is true does not make the next
        // test's videos close early.
        AdStandIn.closeVideoEarly = false;
        GameServer.stop();
        // Cleared so that a later test does not inherit this server's address.
        System.clearProperty(RequestBuilder.BACKEND_PROPERTY);
    }

    @Test
    public void onlyAWatchedVideoSignsInAndOnlyOnce() throws Exception {
        SignInDialog.showDialog(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs what the dialog posted to the main looper while showing, before the first tap.
        idle();

        AdStandIn.closeVideoEarly = true;
        dialog.findViewById(R.id.iv_operation).performClick();
        // the early close runs in the same main-thread turn as the video's show report
        waitFor(() -> shows() == 1);
        // Idling again after the show report lets the early close's callbacks finish before the
        // zero counts below are read.
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(0, count("/mapi/common/watch_video"));
        assertEquals(0, count("/mapi/sign/sign"));
        assertEquals(0, count("/adunion/bill"));

        AdStandIn.closeVideoEarly = false;
        dialog.findViewById(R.id.iv_operation).performClick();
        waitFor(() -> count("/mapi/sign/sign") == 1 && !dialog.isShowing());
        // Two shows: both the early-closed video and this watched one report theirs.
        assertEquals(2, shows());
        assertEquals(1, count("/adunion/bill"));
        assertEquals(1, count("/mapi/common/watch_video"));
        assertEquals(1, GameServer.state().getAsJsonObject("sign").get("isSign").getAsInt());

        // a later video closed early gives nothing: the reward of the last one is not kept
        AdStandIn.closeVideoEarly = true;
        // A one-element array lets the anonymous callback hand back its result, because it can
        // capture only effectively final locals; null means no answer yet.
        Object[] result = new Object[1];
        AdSdkUtil.playVideoAd(host, "sp007", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                result[0] = "reward";
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                result[0] = bean;
            }
        });
        waitFor(() -> result[0] != null);
        // A video closed early answers through onErrorResponse with a ResponseBean, not through
        // onSuccessResponse.
        assertTrue(result[0] instanceof ResponseBean);
        assertEquals(1, count("/adunion/bill"));
    }

    private static int count(String path) {
        // Streaming a synchronizedList iterates it, which needs the list's own lock held by hand;
        // without the lock, a request recorded on a server thread can break the count.
        synchronized (GameServer.REQUESTS) {
            return (int) GameServer.REQUESTS.stream().filter(r -> r[0].equals(path)).count();
        }
    }

    /** Show reports of rewarded videos (ad type 5, event 3) that the ad server received. */
    private static int shows() {
        synchronized (GameServer.REQUESTS) {
            return (int) GameServer.REQUESTS.stream().filter(r -> r[0].equals("/adunion/report")
                    && r[1].contains("\"adType\":5") && r[1].contains("\"event\":3")).count();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the answers come from OkHttp's threads. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idle plus a 10 ms sleep, about five seconds; the final check
        // fails with "timed out" if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
