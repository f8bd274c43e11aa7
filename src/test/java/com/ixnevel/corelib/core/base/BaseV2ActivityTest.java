/*
 * Drives a BaseV2Activity subclass through Robolectric to check what the base wires up from its
 * helper calls. These are the toolbar title, menu and back button, a vertical RecyclerView with
 * one divider, and a SwipeRefreshLayout whose start and pull call onRefresh with states 1 and 2.
 * It also checks EventBusManager delivery across threads and the lifecycle, the exception-view
 * callback, and that ActivityManager.exitAllActivity finishes screens of both base classes. Each
 * test builds fresh activities with start(), which also drains the main looper.
 */
package com.ixnevel.corelib.core.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.ui.widget.RecyclerViewDivider;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseV2ActivityTest {

    /** A list screen as the app's screens use the base: toolbar with back and menu, list, pull-to-refresh. */
    public static class ListScreen extends BaseV2Activity {
        /**
         * Each onRefresh state in call order: 1 for the refresh started with the screen and for
         * the retry, 2 for a pull.
         */
        final List<Integer> refreshes = new ArrayList<>();
        final List<Integer> events = new ArrayList<>();
        Toolbar toolbar;
        RecyclerView list;
        SwipeRefreshLayout refresh;

        @Override
        protected int setContentView() {
            // No layout id is given here; initViews builds the view tree in code instead, with the
            // ids the base's getters work with.
            return 0;
        }

        @Override
        protected void initVariables() {
        }

        @Override
        protected void initViews() {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar bar = new Toolbar(this);
            bar.setId(R.id.toolbar);
            root.addView(bar);
            SwipeRefreshLayout swipe = new SwipeRefreshLayout(this);
            swipe.setId(R.id.swipe_refresh_layout);
            RecyclerView recycler = new RecyclerView(this);
            recycler.setId(R.id.recycler_view);
            swipe.addView(recycler);
            root.addView(swipe);
            // The tree must be the content before the getters below run, since they reach views by
            // id.
            setContentView(root);
            // Title, menu resource, and true for the back button that the first test clicks.
            toolbar = getToolbar("模拟考试", R.menu.menu_core_sample, true);
            list = getLinearLayoutRecyclerView(R.id.recycler_view, LinearLayoutManager.VERTICAL, true);
            // With these flags the layout is already refreshing right after start and onRefresh(1)
            // has been called, as the refresh test checks.
            refresh = getSwipeRefreshLayout(R.id.swipe_refresh_layout, true, true);
        }

        @Override
        protected void initDatas() {
        }

        @Override
        protected void initViewListener() {
        }

        @Override
        protected void onRefresh(int newState) {
            refreshes.add(newState);
        }

        @Override
        public void onEventHandler(EventBusManager.MessageEvent event) {
            events.add(event.eventType);
        }
    }

    /** A screen on the other base. */
    public static class PlainScreen extends BaseActivity {
    }

    private ActivityController<ListScreen> start() {
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class).setup();
        // Drains work posted to the main looper during setup before any test inspects the screen.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void toolbarShowsTitleAndMenuAndBackCloses() {
        ListScreen screen = start().get();
        assertEquals("模拟考试", screen.toolbar.getTitle().toString());
        assertEquals(R.id.menu_core_refresh, screen.toolbar.getMenu().getItem(0).getItemId());
        // The back button is an ImageButton child of the toolbar, so clicking each such child
        // presses it, after which the screen must be finishing.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            View child = screen.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listHasVerticalLayoutAndDivider() {
        ListScreen screen = start().get();
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) screen.list.getLayoutManager()).getOrientation());
        assertEquals(1, screen.list.getItemDecorationCount());
        assertTrue(screen.list.getItemDecorationAt(0) instanceof RecyclerViewDivider);
    }

    @Test
    public void refreshesWithOneAfterStartAndTwoOnPull() throws Exception {
        ListScreen screen = start().get();
        assertEquals(Arrays.asList(1), screen.refreshes);
        assertTrue(screen.refresh.isRefreshing());

        // what the layout calls when the user pulls down
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field, so reflection reaches it and the test calls the listener
        // directly without simulating touches.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.refresh)).onRefresh();
        assertEquals(Arrays.asList(1, 2), screen.refreshes);
        // mRefreshState holds the latest state, 2 after the pull.
        assertEquals(2, screen.mRefreshState);

        screen.closeSwipeRefreshLayoutRefresh();
        assertFalse(screen.refresh.isRefreshing());
    }

    @Test
    public void exceptionViewRetryRefreshesAndCloseFinishes() {
        ListScreen screen = start().get();
        // Stopped first, so the retry below can be seen to restart the refresh.
        screen.closeSwipeRefreshLayoutRefresh();
        // Code 1 retries: another onRefresh(1) and the layout refreshing again, without finishing.
        // Code 2 then closes the screen.
        screen.exceptionViewCallBack(null, 1);
        assertEquals(Arrays.asList(1, 1), screen.refreshes);
        assertTrue(screen.refresh.isRefreshing());
        assertFalse(screen.isFinishing());

        screen.exceptionViewCallBack(null, 2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eventsReachOpenScreensUntilDestroyed() {
        ActivityController<ListScreen> controller = start();
        ListScreen screen = controller.get();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50100));
        assertEquals(Arrays.asList(50100), screen.events);

        // posted off the main thread, it arrives on the main thread
        Thread sender = new Thread(() -> EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50101)));
        sender.start();
        try {
            sender.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Delivery waits on the main looper, so the event shows only once the looper is drained.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(50100, 50101), screen.events);

        // After destroy the screen no longer receives events, so a later post is not recorded.
        controller.pause().stop().destroy();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
        assertEquals(Arrays.asList(50100, 50101), screen.events);
    }

    @Test
    public void activityManagerClosesEveryOpenScreen() {
        ListScreen first = start().get();
        ListScreen second = start().get();
        // PlainScreen extends BaseActivity, so this shows that the manager closes screens of both
        // bases.
        PlainScreen plain = Robolectric.buildActivity(PlainScreen.class).setup().get();
        ActivityManager.getInstance().exitAllActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(plain.isFinishing());
    }
}
