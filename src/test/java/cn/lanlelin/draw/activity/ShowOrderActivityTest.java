/*
 * One Robolectric test that starts ShowOrderActivity on a started backend, without signing in. It
 * renders the list with Screens.viewTree and checks that the list carries a player's name, a prize
 * name and a post's text served by the backend.
 */
package cn.lanlelin.draw.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The users' shows of what they won, opened from the Mall tab or the lucky draw. */
@RunWith(RobolectricTestRunner.class)
public class ShowOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void theShowsListTheServersPosts() throws Exception {
        Activity shows = AppDriver.start(ShowOrderActivity.class);
        String screen = Screens.viewTree(shows.findViewById(R.id.rv_content));
        assertTrue(screen, screen.contains("玩家D") && screen.contains("苍穹之王皮肤") && screen.contains("终于合成了"));
    }
}
