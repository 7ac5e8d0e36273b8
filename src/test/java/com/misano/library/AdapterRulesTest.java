/*
 * Robolectric tests that drive two of the app's list adapters through their SelectManager and data
 * holder the way the screens do, with no activity or backend. The first test puts TypeZoneAdapter
 * into a RecyclerView, lays it out by hand and taps a row. It shows that the click listener gets
 * the item and position and can move the single selection. The second test uses
 * CardPackageNameAdapter without a view to check the SINGLE and MULTIPLE modes and that
 * addDataList appends.
 */
package com.misano.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evrovel.pfdh.data.model.CardPackageModel;
import cn.evrovel.pfdh.ui.adapter.CardPackageNameAdapter;
import cn.evrovel.pfdh.ui.adapter.TypeZoneAdapter;
import com.misano.library.adapter.callback.SelectManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list rules that the screens rest on, through the adapters as the screens set them up. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /** RewardInfoActivity's zone list: one zone always selected, a tapped row selects itself. */
    @Test
    public void tappedZoneReachesTheScreenAndTakesTheOneSelection() {
        TypeZoneAdapter adapter = new TypeZoneAdapter();
        SelectManager<Integer> selection = adapter.getSelectManager();
        List<Object> clicks = new ArrayList<>();
        // The listener records the zone and then its position, so the expected [3, 2] below means
        // item 3 at position 2.
        adapter.getCallbackHolder().setOnItemClickListener((view, zone, position) -> {
            clicks.add(zone);
            clicks.add(position);
            // The selection moves through this call in the listener, as the screen's listener
            // does.
            selection.selectPosition(position, true);
        });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Laid out once while still empty, to give the list its size before data arrives.
        layout(list);

        // The rows come from setDataList alone, and SINGLE_MUST_ONE selects the first zone.
        adapter.getDataHolder().setDataList(new ArrayList<>(Arrays.asList(1, 2, 3)));
        // A second layout after setDataList binds the rows, so findViewHolderForAdapterPosition
        // can return them.
        layout(list);
        assertEquals(Integer.valueOf(1), selection.getSelectedItem());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList(3, 2), clicks);
        assertTrue(selection.isSelected(2));
        assertFalse(selection.isSelected(0));
        // Deselecting the only selected item has no effect in SINGLE_MUST_ONE, so the selection
        // stays at position 2.
        selection.setItemSelected(3, false);
        assertEquals(2, selection.getSelectedPosition());
    }

    /** DrawCardFragment's package tabs: SINGLE may end with none; appended items join the list. */
    @Test
    public void singleMayEndEmptyMultipleKeepsSeveralAndAppendsJoinTheList() {
        CardPackageNameAdapter adapter = new CardPackageNameAdapter();
        SelectManager<CardPackageModel> selection = adapter.getSelectManager();
        CardPackageModel first = new CardPackageModel();
        CardPackageModel second = new CardPackageModel();
        CardPackageModel third = new CardPackageModel();
        adapter.getDataHolder().setDataList(new ArrayList<>(Arrays.asList(first, second)));
        // In this mode, setting the data selects nothing, so the selected item is null.
        assertNull(selection.getSelectedItem());

        selection.selectPosition(0, true);
        // Selecting the second item replaces the first, because SINGLE keeps at most one.
        selection.setItemSelected(second, true);
        assertFalse(selection.isSelected(first));
        assertEquals(1, selection.getSelectedPosition());
        selection.setItemSelected(second, false);
        // Deselecting the only selection leaves none, which reads as position -1.
        assertEquals(-1, selection.getSelectedPosition());

        adapter.getDataHolder().addDataList(Collections.singletonList(third));
        assertEquals(3, adapter.getItemCount());
        // The appended item lands after the existing two, at index 2.
        assertSame(third, adapter.getDataHolder().get(2));

        selection.setSelectMode(SelectManager.SelectMode.MULTIPLE);
        selection.setItemSelected(first, true);
        // After the switch to MULTIPLE, first and third stay selected together, and deselecting
        // one leaves the other.
        selection.setItemSelected(third, true);
        assertTrue(selection.isSelected(first));
        selection.setItemSelected(first, false);
        assertFalse(selection.isSelected(first));
        assertTrue(selection.isSelected(third));
    }

    /**
     * Measures exactly 1080 × 1920 and lays out by hand because the RecyclerView is in no window;
     * without this it creates no rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
