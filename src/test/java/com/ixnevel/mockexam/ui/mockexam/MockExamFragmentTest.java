/*
 * Exercises the mock-exam tab of HomeActivity against the stub server held by TestBaseApplication.
 * openTab clicks the tab-bar child whose label matches, idles the looper and returns the visible
 * MockExamFragment. list and adapter reach its RecyclerView, and loadedTab waits for the first
 * page of ten papers. The tests then page, refresh, switch area, open a free or a paid paper and
 * go offline, and each one checks the adapter's data, a view or the next started intent. openTab
 * is public so that the records test can reuse it.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.business.data.AccountSession;
import com.galnerex.caidou.AppFlow;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.base.TestBaseApplication;
import com.galnerex.data.local.FileHelper;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamHomeAdapter;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.haiyuntian.stub.StubServer;
import com.haiyuntian.stub.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mock-exam tab of the home screen, reached as a student through the app's start and login. */
@RunWith(RobolectricTestRunner.class)
public class MockExamFragmentTest {

    /** Home as student1, with the mock-exam tab shown; its first page loaded when online. */
    public static MockExamFragment openTab(HomeActivity home) {
        // The tab bar's id comes from the shared UI module's R, not from this module's R.
        ViewGroup bar = home.findViewById(com.example.ui.R.id.id_tab_view_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of the bar is cast to TextView. The loop does not stop at a match, so
            // every child with this label gets clicked.
            if ("模拟考试".equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        // Idling lets the fragment transaction commit, so getFragments and isVisible reflect the
        // tab just chosen.
        AppFlow.idle();
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Fragments of other tabs may be attached but hidden; only the visible
            // MockExamFragment is the one on screen.
            if (fragment instanceof MockExamFragment && fragment.isVisible()) {
                return (MockExamFragment) fragment;
            }
        }
        // Reached when no visible MockExamFragment is found, for example when no child carried the
        // label.
        throw new AssertionError("no mock-exam tab");
    }

    static RecyclerView list(MockExamFragment tab) {
        return (RecyclerView) tab.findViewById(R.id.recycler_view);
    }

    static MockExamHomeAdapter adapter(MockExamFragment tab) {
        return (MockExamHomeAdapter) list(tab).getAdapter();
    }

    private static MockExamFragment loadedTab(HomeActivity home) {
        MockExamFragment tab = openTab(home);
        // Ten items count as a full first page; the paging test expects 12 after page 2, so this
        // area holds twelve papers.
        AppFlow.await(() -> adapter(tab).getItemCount() == 10);
        return tab;
    }

    @Test
    public void listShowsTheAreasPapersAndLoadsTheNextPage() {
        MockExamFragment tab = loadedTab(AppFlow.home("student1", "pass1001"));
        assertEquals("城区模拟卷 1", adapter(tab).getData().get(0).title);

        // Scrolling to the last row of page one binds that row, and binding it starts the load of
        // page 2.
        list(tab).scrollToPosition(9);
        AppFlow.await(() -> adapter(tab).getItemCount() == 12);
        assertEquals("城区模拟卷 12", adapter(tab).getData().get(11).title);

        list(tab).scrollToPosition(0);
        tab.onRefresh(); // a refresh starts again from page 1
        // The count falls back to 10, which shows the list was replaced rather than appended to.
        AppFlow.await(() -> adapter(tab).getItemCount() == 10);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        MockExamFragment tab = loadedTab(AppFlow.home("student1", "pass1001"));
        // The server fails the first request for page 2.
        AtomicInteger page2 = new AtomicInteger();
        // wrap puts a handler in front of the route. The first request with page=2 gets an empty
        // 500, and every later request, retries included, goes to the real handler. Because &&
        // short-circuits, the counter counts only page-2 requests.
        TestBackend.wrap(TestBaseApplication.server, "mock/papers", real -> r ->
                "2".equals(r.param("page")) && page2.incrementAndGet() == 1 ? new StubServer.Response(500, "text/plain", new byte[0]) : real.handle(r));

        list(tab).scrollToPosition(9);
        // Waits until the failing request has reached the server.
        AppFlow.await(() -> page2.get() == 1);
        // The last row, bound again once the failure is back, loads more again.
        AppFlow.await(() -> {
            // Row 9 is rebound on every poll, so a retry starts as soon as the adapter allows one.
            adapter(tab).notifyItemChanged(9);
            return adapter(tab).getItemCount() == 12;
        });
        assertEquals("城区模拟卷 12", adapter(tab).getData().get(11).title);
    }

    @Test
    public void pickingAnotherAreaReloadsTheListAndTheTitle() {
        MockExamFragment tab = loadedTab(AppFlow.home("student1", "pass1001"));

        // Clicking the toolbar title opens the area picker.
        tab.findViewById(R.id.id_s_toolbar_center).performClick();
        // Robolectric records the latest PopupWindow the app showed; the area list lives in its
        // content view.
        PopupWindow popup = shadowOf(AppFlow.app()).getLatestPopupWindow();
        RecyclerView areas = popup.getContentView().findViewById(R.id.id_mock_exam_area_list);
        // Waits both for the two areas to load and for row 1 to be laid out, because
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        AppFlow.await(() -> areas.getAdapter().getItemCount() == 2 && areas.findViewHolderForAdapterPosition(1) != null);
        areas.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The second area holds two papers.
        AppFlow.await(() -> adapter(tab).getItemCount() == 2);
        assertEquals("郊区模拟卷 1", adapter(tab).getData().get(0).title);
        // The toolbar title takes the name of the picked area.
        assertEquals("郊区", ((TextView) tab.findViewById(R.id.id_s_toolbar_center)).getText().toString());
    }

    @Test
    public void aFreePaperIsPreparedAndStartsTheExamScreenOfItsVersion() {
        MockExamFragment tab = loadedTab(AppFlow.home("student1", "pass1001"));

        // Row 0 is a free paper.
        list(tab).findViewHolderForAdapterPosition(0).itemView.performClick();
        AnswerHomeActivity home = AppFlow.next(AnswerHomeActivity.class);
        AppFlow.await(home::isFinishing);

        // For this paper the static sPaperPageList and sPaperDetailData are filled, not
        // mFinalTestPaperLists, which the v0 test reads.
        assertEquals(2, AnswerHomeActivity.sPaperPageList.size());
        assertEquals("501", AnswerHomeActivity.sPaperDetailData.getId());
        // The cues and question audio go into the cache path here, not into the audio folder the
        // v0 test checks.
        String cache = FileHelper.getCachePath(home);
        for (String name : new String[]{"startrecord.mp3", "stoprecord.mp3", "ding.mp3", "mock_q1.wav", "mock_q2.wav"}) {
            assertTrue(name, new File(cache + name).length() > 0);
        }
        Intent exam = AppFlow.nextIntent(2_000);
        assertEquals(PagerVersionHelper.SCREEN_V1, exam.getComponent().getClassName());
        // The extra keys are literal strings and must match the ones the activity writes.
        PublishEntity publish = exam.getParcelableExtra("com.example.moldtest.ui.mockexam.publish.publish");
        assertEquals("101", publish.paperId);
        // The task-id extra must equal the publish entity's own task id.
        assertEquals(publish.taskId, exam.getStringExtra("com.example.moldtest.ui.mockexam.task_id"));
        assertEquals(1200L, exam.getLongExtra("com.example.moldtest.ui.mockexam.tp_total_time", 0));
    }

    @Test
    public void aVipPaperForANonVipStudentAsksForPayment() {
        MockExamFragment tab = loadedTab(AppFlow.home("student1", "pass1001"));
        // free == 0 marks row 2 as a paper that needs payment.
        assertEquals(0, adapter(tab).getData().get(2).free);
        final boolean[] shown = new boolean[1];
        // The callback stands in for the payment screen, so the test can see that it was asked
        // for.
        AccountSession.getInstance().setPaymentPage(() -> shown[0] = true);

        list(tab).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Null within the wait: no exam screen was started for the paid paper.
        assertNull(AppFlow.nextIntent(500));
        assertTrue(shown[0]);
    }

    @Test
    public void offlineShowsTheNoNetworkPanelAndRetryReloads() {
        // Logs in while online, so the session exists before the network goes away.
        HomeActivity online = AppFlow.home("student1", "pass1001");
        ConnectivityManager cm = (ConnectivityManager) AppFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A fresh HomeActivity is started so that its tab is created while offline.
        HomeActivity home = (HomeActivity) AppFlow.start(new Intent(online, HomeActivity.class));
        MockExamFragment tab = openTab(home);
        View panel = tab.findViewById(R.id.rv_no_network);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // A connected Wi-Fi NetworkInfo brings the network back before the retry click.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tab.findViewById(R.id.text_fresh_homework).performClick();
        // The panel hides at once on the click, before the list has reloaded.
        assertEquals(View.GONE, panel.getVisibility());
        // The adapter can still be null until a load succeeds, so it is checked before its count.
        AppFlow.await(() -> list(tab).getAdapter() != null && adapter(tab).getItemCount() == 10);
    }
}
