package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity opened at a tab, as the dialogs and tasks open it. */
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
        Activity draw = AppDriver.next();

        String screen = Screens.viewTree(draw.getWindow().getDecorView());
        assertTrue(screen, screen.contains("王者卡包"));
    }
}
