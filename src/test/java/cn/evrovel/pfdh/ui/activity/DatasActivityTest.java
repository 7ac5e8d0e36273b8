/*
 * Checks that the recommended list asks the fake server for page two once it is scrolled to its
 * end. The test grows the server's "recommended" array to twelve entries before the activity
 * starts. It reads the item count after the first page, then scrolls, and checks both the page-2
 * request body and the two added rows.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paged list of recommended entries. */
@RunWith(RobolectricTestRunner.class)
public class DatasActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JsonArray entries = GameServer.state().getAsJsonArray("recommended");
        // Counting starts one past the seeded size so the new ids follow the seeded ones. With 3
        // seeded entries, ids 4 to 12 are added; with twelve or more seeded, nothing is added.
        for (int i = entries.size() + 1; i <= 12; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", String.valueOf(i));
            entry.addProperty("name", "推荐位" + i);
            entries.add(entry);
        }
        Activity datas = AppDriver.start(DatasActivity.class);
        RecyclerView list = datas.findViewById(R.id.recycler_view);
        // This count is the baseline. Expecting firstPage + 2 against twelve entries in all means
        // the first page must hold ten.
        int firstPage = list.getAdapter().getItemCount();

        // A scroll far past the content reaches the end of the loaded rows whatever their height,
        // which is what triggers the next page.
        list.scrollBy(0, 100_000);
        AppDriver.settle();
        assertTrue(GameServer.lastBody("home/recommended").contains("\"page\":2"));
        assertEquals("the two entries left are added", firstPage + 2, list.getAdapter().getItemCount());
    }
}
