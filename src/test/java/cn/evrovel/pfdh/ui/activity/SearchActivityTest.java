/*
 * Searches the Mall's goods from SearchActivity. It types a keyword and fires the keyboard's
 * search action, then reads the results. One keyword matches a single goods item, and an unmatched
 * keyword shows the not-found text and hides the list. The search helper settles after each search
 * so the request finishes before the screen is read.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mall tab's search. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void aKeywordFindsItsGoodsOrSaysThatNoneMatch() throws Exception {
        Activity search = AppDriver.start(SearchActivity.class);
        search("剑客", search);
        String screen = Screens.viewTree(search.findViewById(R.id.rv_goods));
        assertTrue(screen, screen.contains("晨曦剑客皮肤"));
        // Only the goods whose name contains the keyword are listed; the other seeded goods item
        // is not.
        assertFalse(screen.contains("苍穹之王皮肤"));

        search("龙骑", search);
        screen = Screens.viewTree(search.getWindow().getDecorView());
        assertTrue(screen, screen.contains("没有找到“龙骑”相关的商品"));
        // With no match, the not-found text shows and the goods list is hidden.
        assertFalse(search.findViewById(R.id.rv_goods).isShown());
    }

    private static void search(String keyword, Activity search) throws Exception {
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(keyword);
        // Fires the same editor action as the keyboard's search key, which is what starts the
        // search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
    }
}
