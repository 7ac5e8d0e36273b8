/*
 * Starts AboutActivity against the backend before each test and checks it through its views,
 * PrefsUtils, the activities and intents it starts, and the server's request log. The push
 * switches are found inside their rows, the agreement page's WebView is found by a recursive
 * search, and the ad test signs in and fetches the interstitial config before starting a second
 * AboutActivity.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import backend.GameServer;
import cn.brivirix.web.WebViewActivity;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About: the version, the two push switches, the agreement pages and the screen's ads. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private Activity about;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        about = AppDriver.start(AboutActivity.class);
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    private View switchOf(int id) {
        // Each switch row includes a view with the id img_switch, so the lookup goes through the
        // row to tell the two apart.
        return about.findViewById(id).findViewById(R.id.img_switch);
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theScreenShowsTheVersion() {
        assertEquals("V1.7.41", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void eachPushSwitchSavesItsOwnSetting() {
        // Both switches start off, so the first tap turns notices on.
        assertFalse(switchOf(R.id.switch_notice).isSelected());

        switchOf(R.id.switch_notice).performClick();
        assertTrue(switchOf(R.id.switch_notice).isSelected());
        // switch_notice writes only isPushSwitchOpen; the push2 setting stays off.
        assertTrue(PrefsUtils.isPushSwitchOpen(about));
        assertFalse(PrefsUtils.isPush2SwitchOpen(about));

        switchOf(R.id.switch_push).performClick();
        // Two taps bring switch_push back to off, and neither tap touches the notice setting.
        switchOf(R.id.switch_push).performClick();
        assertFalse(switchOf(R.id.switch_push).isSelected());
        assertFalse(PrefsUtils.isPush2SwitchOpen(about));
        assertTrue(PrefsUtils.isPushSwitchOpen(about));
    }

    @Test
    public void theUserAgreementOpensInThePageScreen() throws Exception {
        about.findViewById(R.id.btn_user_protocol).performClick();
        // AppDriver.next starts the activity the tap launched, so its WebView can be inspected.
        Activity page = AppDriver.next();

        assertTrue(page instanceof WebViewActivity);
        WebView web = webViewIn(page.getWindow().getDecorView());
        assertEquals("https://h5.example/yhxy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotInThePageScreen() throws Exception {
        about.findViewById(R.id.btn_user_protocol).performClick();
        WebView web = webViewIn(AppDriver.next().getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // shouldOverrideUrlLoading is called directly: a page on the same host loads in the
        // WebView, while another host leaves the last loaded URL unchanged and starts an
        // ACTION_VIEW intent instead.
        client.shouldOverrideUrlLoading(web, "https://h5.example/yszc.html");
        assertEquals("https://h5.example/yszc.html", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals("https://h5.example/yszc.html", shadowOf(web).getLastLoadedUrl());
        Intent browser = AppDriver.nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
    }

    @Test
    public void theServersChannelAndPageSettingsBringAFeedAdAndAnInterstitial() throws Exception {
        // Signing in and fetching the interstitial config come before the second start, so the new
        // activity is created with both in place.
        AppDriver.signedIn();
        AppFlowUtils.fetchInterstitialConfig(about);
        AppDriver.settle();
        Activity again = AppDriver.start(AboutActivity.class);

        // Each GameServer.REQUESTS entry holds a path and a body; the interstitial counts as shown
        // when an adunion report with adType 6 and event 3 exists.
        assertTrue("the interstitial shows", GameServer.REQUESTS.stream()
                .anyMatch(r -> r[0].endsWith("/adunion/report") && r[1].contains("\"adType\":6") && r[1].contains("\"event\":3")));
        // One child in the feed container means the ad view was added.
        assertEquals("the feed ad", 1, ((ViewGroup) again.findViewById(R.id.banner_feed_ad_contain)).getChildCount());
    }
}
