/*
 * Checks that a BaseFragment subclass, once added to an activity, gets its activity reference and
 * has its layout inflated before setupViews runs. It also checks that it receives EventBusManager
 * events only while it is attached.
 */
package com.ixnevel.corelib.core.base;

import android.support.v4.app.FragmentActivity;

import com.ixnevel.corelib.core.EventBusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Uses the list-item layout, which supplies text1, and counts each setupViews call so that a
     * second call would show up.
     */
    public static class PageFragment extends BaseFragment {
        final List<Integer> events = new ArrayList<>();
        int setups;

        @Override
        protected int getFragmentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void setupViews() {
            setups++;
            // Asserts from inside setupViews that the layout from getFragmentLayoutId is already
            // inflated.
            assertNotNull(findViewById(android.R.id.text1));
        }

        @Override
        public void onEventHandler(EventBusManager.MessageEvent event) {
            events.add(event.eventType);
        }
    }

    @Test
    public void eventsReachAddedFragmentUntilItIsRemoved() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow runs the lifecycle synchronously, so mActivity and setups can be checked right
        // after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(activity, fragment.mActivity);
        assertEquals(1, fragment.setups);

        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50100, "x"));
        assertEquals(Arrays.asList(50100), fragment.events);

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Posted after removal, this event must not be recorded, so the list keeps only the
        // earlier entry.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50099));
        assertEquals(Arrays.asList(50100), fragment.events);
    }
}
