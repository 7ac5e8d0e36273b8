/*
 * Drives the favourites list against the fake server's goods. Before any screen opens, setUp marks
 * goods 0 and 2 as followed, so the list starts with both of their names. One test unfollows a row
 * and checks the server flag and the rows. The other reaches the list through the main screen's
 * Mine tab, runs a synthesis that is sure to succeed, and checks that the row is still listed.
 */
package cn.evrovel.pfdh.ui.activity;

import static cn.evrovel.pfdh.dialog.SynthesisDialogTest.screen;
import static cn.evrovel.pfdh.dialog.SynthesisDialogTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;
import cn.evrovel.pfdh.dialog.SynthesisDialog;
import cn.evrovel.pfdh.dialog.SynthesisResultDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The followed goods, opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        // These flags must be set before the activity starts, because the list reads them from the
        // server when it opens.
        goods(0).addProperty("isFocus", 1);
        goods(2).addProperty("isFocus", 1);
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void unfollowingAGoodsRemovesItsRow() throws Exception {
        Activity favourites = AppDriver.start(FavoriteActivity.class);
        RecyclerView list = favourites.findViewById(R.id.rv_content);
        assertTrue(Screens.viewTree(list).contains("晨曦剑客皮肤") && Screens.viewTree(list).contains("苍穹之王皮肤"));

        // Row 0 is taken to be goods 0, since the next assertion reads goods 0's flag on the
        // server.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_favourite).performClick();
        AppDriver.settle();
        // The flag dropping to 0 on the server shows the tap reached the backend, not only the
        // row's view.
        assertEquals(0, goods(0).get("isFocus").getAsInt());
        assertFalse(Screens.viewTree(list).contains("晨曦剑客皮肤"));
        assertTrue(Screens.viewTree(list).contains("苍穹之王皮肤"));
    }

    @Test
    public void aFollowedGoodsStaysListedWhenItsSynthesisSucceeds() throws Exception {
        // a synthesis of the first goods whose time is up, sure to succeed
        JsonObject g = goods(0);
        g.addProperty("gift", 2);
        g.addProperty("flowId", "1000");
        g.addProperty("probability", 100);
        g.add("used", new JsonArray());
        // The record is a deep copy, so setting its id, goodsId and status leaves the goods entry
        // itself unchanged.
        JsonObject record = g.deepCopy();
        record.addProperty("id", "1000");
        record.addProperty("goodsId", "101");
        record.addProperty("status", 2);
        GameServer.state().getAsJsonArray("exchanges").add(record);

        // The list is reached as a user would: first run, then the fourth tab, then the favourites
        // entry. AppDriver.next() returns the activity that the last tap started.
        Activity main = AppDriver.firstRun();
        main.findViewById(R.id.view_tab4).performClick();
        AppDriver.settle();
        main.findViewById(R.id.tv_favorite).performClick();
        RecyclerView list = AppDriver.next().findViewById(R.id.rv_content);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_goods_operation).performClick();
        AppDriver.settle();
        shown(SynthesisDialog.class).findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();
        // Advances the main looper's clock by two seconds so that work posted with a delay after
        // the synthesis tap runs. Only then, after one more settle, is the result dialog read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.settle();

        assertTrue(screen(shown(SynthesisResultDialog.class)).contains("恭喜，合成成功！"));
        // This is the same list reference taken before the synthesis, so the check covers the row
        // staying in the open list, not a fresh one.
        assertTrue(Screens.viewTree(list).contains("晨曦剑客皮肤"));
    }

    private static JsonObject goods(int index) {
        return GameServer.state().getAsJsonArray("goods").get(index).getAsJsonObject();
    }
}
