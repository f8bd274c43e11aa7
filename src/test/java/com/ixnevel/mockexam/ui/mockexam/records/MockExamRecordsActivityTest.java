/*
 * Builds one finished and one unfinished task through direct server calls, then checks how the
 * records screen lists them. result subscribes to a MoldTestRSManager observable, waits for the
 * outcome, asserts status 1000 and returns the data. openPaper and answerPaper101 use it to open
 * papers and submit answers the way the exam screens do. The test then follows the tab's
 * unfinished banner to the records list, switches to finished records and opens a report.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.business.data.AccountSession;
import com.galnerex.caidou.AppFlow;
import com.galnerex.caidou.HomeActivity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamRecordsAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.AnswerHomeEntity;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragmentTest;
import com.ixnevel.mockexam.ui.mockexam.report.TPReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The records screen, reached from the mock-exam tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MockExamRecordsActivityTest {

    /** The data of a call to the server, which must succeed. */
    public static <T> T result(Observable<BaseEntity<T>> observable) {
        // A one-element array lets the lambdas store the outcome; the entity or the error lands
        // there.
        Object[] result = new Object[1];
        observable.subscribe(entity -> result[0] = entity, e -> result[0] = e);
        AppFlow.await(() -> result[0] != null);
        @SuppressWarnings("unchecked") BaseEntity<T> entity = (BaseEntity<T>) result[0];
        // Status 1000 is the success status these tests expect, and the entity's msg becomes the
        // failure message.
        assertEquals(entity.msg, 1000, entity.status);
        return entity.data;
    }

    private static AnswerHomeEntity openPaper(String id) {
        Map<String, String> map = new HashMap<>();
        // Each request carries the session's access token together with the paper id.
        map.put("access-token", AccountSession.getInstance().getAccessToken());
        map.put("id", id);
        return result(MoldTestRSManager.getInstance().getPaperDetail(map));
    }

    /** Answers a v1 paper in two segments as its exam screen does: the choice, then the recording. */
    private static void answerPaper101() {
        String token = AccountSession.getInstance().getAccessToken();
        // Opening the paper supplies publish.taskId and result_id, which both submits need.
        AnswerHomeEntity paper = openPaper("101");
        Map<String, String> choice = new HashMap<>();
        choice.put("answers[0][problem_id]", "12");
        choice.put("answers[0][result]", "A");
        // The choice segment passes "1100" and "-1", with empty strings where the recording
        // segment passes its three ids.
        result(MoldTestRSManager.getInstance().startTestTask(token, paper.publish.taskId, "1100", "-1",
                "", "", "", paper.result_id, choice));
        Map<String, String> spoken = new HashMap<>();
        spoken.put("answers[0][problem_id]", "21");
        spoken.put("answers[0][result]", "");
        String data = result(MoldTestRSManager.getInstance().startTestTask(token, paper.publish.taskId, "900", "1",
                "req1", "rec1", "con1", paper.result_id, spoken));
        // The last response must carry rc 600 and the paper's result id; the whole data string is
        // the failure message.
        assertTrue(data, data.contains("\"rc\":600") && data.contains(paper.result_id));
    }

    @Test
    public void recordsListTheTasksAndAFinishedOneOpensItsReport() {
        HomeActivity home = AppFlow.home("student1", "pass1001");
        // Paper 101 is fully answered and 102 is only opened, which gives one finished task and
        // one unfinished task.
        answerPaper101();
        openPaper("102");

        MockExamFragment tab = MockExamFragmentTest.openTab(home);
        // The refresh makes the tab fetch the records created after it was set up.
        tab.onRefresh();
        View banner = tab.findViewById(R.id.unfinished_pager);
        AppFlow.await(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        MockExamRecordsActivity records = AppFlow.next(MockExamRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        MockExamRecordsAdapter adapter = (MockExamRecordsAdapter) list.getAdapter();
        // The unfinished list holds only the opened paper 102.
        AppFlow.await(() -> adapter.getItemCount() == 1);
        assertEquals("城区模拟卷 2", adapter.getData().get(0).title);

        records.findViewById(R.id.id_mock_exam_records_finished).performClick();
        // The wait also checks status 1, so the assertion cannot read the unfinished list still
        // held by the adapter.
        AppFlow.await(() -> adapter.getItemCount() == 1 && adapter.getData().get(0).status == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("城区模拟卷 1", adapter.getData().get(0).title);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TPReportActivity report = AppFlow.next(TPReportActivity.class);
        TextView score = report.findViewById(R.id.id_tp_report_score);
        // The score text is filled only once the report has loaded.
        AppFlow.await(() -> score.getText().length() > 0);
        assertEquals("得分：20/20", score.getText().toString());
    }
}
