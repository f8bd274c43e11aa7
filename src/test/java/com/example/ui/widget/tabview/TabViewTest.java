/*
 * Sets up two fragment tabs on a tab view with the first one selected, then taps the bar's
 * children. The checks confirm that the chosen tab's fragment is added and shown, the other is
 * hidden, and the listener is told of each selection.
 */
package com.example.ui.widget.tabview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.example.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabViewTest {

    @Test
    public void tappingATabShowsItsFragmentAndHidesTheOther() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabView tabView = new TabView(activity);
        activity.setContentView(tabView);
        Fragment homework = new Fragment();
        Fragment exam = new Fragment();
        final List<Integer> selected = new ArrayList<>();
        tabView.setOnTabSelectedListener((position, tab) -> selected.add(position));
        tabView.setupTabs(activity.getSupportFragmentManager(), Arrays.asList(
                new TabInfo(1, 0, 0, "作业", homework),
                new TabInfo(2, 1, 0, "模考", exam)), 0);

        // Only the starting tab's fragment is added at setup; the second is added on its first
        // selection.
        assertTrue(homework.isAdded());
        assertFalse(exam.isAdded());

        LinearLayout bar = tabView.findViewById(R.id.id_tab_view_bar);
        assertEquals(2, bar.getChildCount());
        bar.getChildAt(1).performClick();

        assertTrue(exam.isAdded());
        assertFalse(exam.isHidden());
        assertTrue(homework.isHidden());
        assertEquals(1, tabView.getCurrentTab());
        // The listener also heard the starting selection, so 0 comes before the tapped 1.
        assertEquals(Arrays.asList(0, 1), selected);

        bar.getChildAt(0).performClick();
        // Tapping the first tab swaps the hidden states back.
        assertFalse(homework.isHidden());
        assertTrue(exam.isHidden());
    }
}
