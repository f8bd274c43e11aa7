/*
 * Sets two lists on the popup controller, shows one of them by its number under an anchor, lays
 * out the shown list and clicks a row. The checks cover the reported pick, the dismiss callback,
 * and which row is marked when a list is shown again.
 */
package com.example.ui.widget.popup;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.model.PopupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupControllerTest {

    private static PopupEntity entry(String title) {
        PopupEntity entity = new PopupEntity();
        entity.title = title;
        return entity;
    }

    /**
     * Runs posted work first so the popup is open, then measures the list at 480 wide with height
     * at most 800 and lays it out. A RecyclerView makes no child views until it is laid out, so
     * getChildCount would return 0 without this step.
     */
    private static RecyclerView shownList() {
        ShadowLooper.idleMainLooper();
        PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        RecyclerView list = (RecyclerView) window.getContentView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    /**
     * Row is a child index, which equals the adapter position only while the list is not scrolled.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.id_popup_item_title)).getText().toString();
    }

    @Test
    public void showsTheAskedListAndReportsThePickedEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        PopupController controller = new PopupController(activity);
        final List<String> picked = new ArrayList<>();
        final int[] dismissed = {0};
        // Each pick is recorded as list number, entry title and position, joined by colons.
        controller.setItemClickListener((view, list, entity, position) -> picked.add(list + ":" + entity.title + ":" + position));
        controller.setDismissListener(() -> dismissed[0]++);
        controller.setLists(Arrays.asList(entry("全部"), entry("北京")), Arrays.asList(entry("初一"), entry("初二"), entry("初三")));

        // Lists are numbered from 1, so number 2 is the three-entry list passed second to
        // setLists.
        controller.show(anchor, 2);
        RecyclerView list = shownList();
        assertEquals(3, list.getChildCount());
        assertEquals("初二", title(list, 1));

        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("2:初二:1"), picked);
        // One click both reports the pick and closes the popup, which runs the dismiss listener
        // once.
        assertEquals(1, dismissed[0]);
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // shown again, list 2 marks the entry picked before; list 1 keeps its first entry marked
        controller.show(anchor, 2);
        list = shownList();
        assertTrue(list.getChildAt(1).findViewById(R.id.id_popup_item_title).isSelected());
        // Closes the open popup before the other list is asked for.
        controller.dismiss();
        controller.show(anchor, 1);
        list = shownList();
        assertEquals(2, list.getChildCount());
        assertEquals("全部", title(list, 0));
        // Nothing was picked in list 1, so its first entry is the one marked.
        assertTrue(list.getChildAt(0).findViewById(R.id.id_popup_item_title).isSelected());
    }
}
