/*
 * Runs the v1 exam screen, TestPaperV1Activity, whose questions are rows of a RecyclerView,
 * against the stub server. open lets AnswerHomeActivity prepare the paper and builds the activity
 * from the resulting intent. Between create and start, open attaches a watcher to the tap-bar
 * title, so titles records the prompts from the first one on. row, text and shown read rows and
 * their views, dialog and awaitDialog find dialogs by title, and failFirst makes a server route
 * fail once. The tests cover item rendering, a full run through to the records, the time sent, a
 * recycled answer row, empty answers, a failed submit and a missing student id.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.galnerex.common.user.UserInfoCache;
import com.haiyuntian.stub.StubServer;
import com.haiyuntian.stub.TestBackend;
import com.galnerex.caidou.AppFlow;
import com.galnerex.caidou.base.TestBaseApplication;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestPaperV1ActivityTest {
    /**
     * Kept for tearDown; it stays null if the test opened no paper.
     */
    private ActivityController<TestPaperV1Activity> exam;
    /**
     * The prompts in the order they appeared, with consecutive repeats merged.
     */
    private final List<String> titles = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The host's player knows every clip as 100 ms long; its microphone gives samples in real time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppFlow.realTimeMicrophone(false);
    }

    @After
    public void tearDown() {
        // Stops the exam before the next test runs.
        if (exam != null) exam.pause().stop().destroy();
        ShadowAudioRecord.clearSource();
    }

    /** From home, opens the paper as the paper list does and starts the exam screen AnswerHomeActivity asks for. */
    private TestPaperV1Activity open(String paperId) {
        AnswerHomeActivity.startActivity(AppFlow.home("student1", "pass1001"), paperId);
        AnswerHomeActivity home = AppFlow.next(AnswerHomeActivity.class);
        await(home::isFinishing);
        Intent intent = AppFlow.nextIntent(2_000);
        // The intent AnswerHomeActivity started must be for this screen.
        assertEquals(TestPaperV1Activity.class.getName(), intent.getComponent().getClassName());
        exam = Robolectric.buildActivity(TestPaperV1Activity.class, intent);
        // Notes each new prompt of the tap bar.
        exam.create();
        ((TextView) exam.get().findViewById(R.id.tap_title)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Only a prompt that differs from the last entry is added. A prompt that returns
                // later is kept again, as the three submit prompts in the expected list show.
                if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(s.toString())) titles.add(s.toString());
            }
        });
        // visible attaches the window, so the rows get laid out.
        exam.start().resume().visible();
        return exam.get();
    }

    /** Runs the main looper with time passing until done holds. */
    private void await(BooleanSupplier done) {
        // Delegates to AppFlow.await with a 20 s limit.
        AppFlow.await(done, 20_000);
    }

    private View row(TestPaperV1Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.id_mock_exam_test_rv);
        // Scrolling and idling bind the row; findViewHolderForAdapterPosition would return null
        // for a row that is not bound.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Dialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = d.findViewById(R.id.id_dialog_title);
            // Dialogs without this title view are skipped by the null check.
            if (d.isShowing() && view != null && title.equals(view.getText().toString())) return d;
        }
        return null;
    }

    private Dialog awaitDialog(String title) {
        await(() -> dialog(title) != null);
        // Looks the dialog up again after the wait so it can be returned.
        return dialog(title);
    }

    /** Makes the first request to a route of the server answer 500, and counts its requests. */
    private static AtomicInteger failFirst(StubServer server, String path) {
        AtomicInteger calls = new AtomicInteger();
        // calls counts every request to the route, and only the first one gets the empty 500.
        TestBackend.wrap(server, path, real -> r -> calls.incrementAndGet() == 1
                ? new StubServer.Response(500, "text/plain", new byte[0]) : real.handle(r));
        return calls;
    }

    @Test
    public void theListShowsEachItemTypeWithItsTextAndImage() {
        TestPaperV1Activity activity = open("203");
        RecyclerView list = activity.findViewById(R.id.id_mock_exam_test_rv);
        // Paper 203 shows six rows, read below in order: title, tips, module description, original
        // text, choice and typed answer.
        await(() -> list.getAdapter().getItemCount() == 6);

        View title = row(activity, 0);
        assertEquals("第一部分 听力理解", text(title, R.id.id_tp_paper_title).trim());
        assertTrue(shown(title, R.id.id_tp_paper_title_pic_content));
        View tips = row(activity, 1);
        assertEquals("请听录音，回答问题", text(tips, R.id.id_tv_tp_paper_content));
        assertTrue(shown(tips, R.id.id_tv_tp_paper_pic_content));
        assertEquals("本部分共两题", text(row(activity, 2), R.id.id_tv_tp_paper_module_desc));
        View original = row(activity, 3);
        assertEquals("Tom went to the park.", text(original, R.id.id_tv_tp_question_original));
        assertTrue(shown(original, R.id.id_tv_tp_question_original_pic));
        ViewGroup choice = row(activity, 4).findViewById(R.id.id_lv_tp_select);
        assertEquals("1. Where did Tom go?", ((TextView) choice.getChildAt(0)).getText().toString());
        // In the choice group, child 0 is the question text and child 3 holds option C, so the
        // options start at child 1.
        assertEquals("C. Home.", ((TextView) ((ViewGroup) choice.getChildAt(3)).getChildAt(0)).getText().toString());
        View edit = row(activity, 5);
        assertEquals("2", text(edit, R.id.id_et_tp_answer_num));
        // The typed answer can be edited before its part is submitted.
        assertTrue(edit.findViewById(R.id.id_et_tp_answer_text).isEnabled());
    }

    @Test
    public void thePaperIsPlayedAnsweredRecordedAndSubmittedThenTheRecordsShowIt() {
        TestPaperV1Activity activity = open("203");
        RecyclerView list = activity.findViewById(R.id.id_mock_exam_test_rv);
        await(() -> list.getAdapter().getItemCount() == 6);
        ViewGroup choice = row(activity, 4).findViewById(R.id.id_lv_tp_select);
        ((ViewGroup) choice.getChildAt(1)).getChildAt(0).performClick();
        EditText typed = row(activity, 5).findViewById(R.id.id_et_tp_answer_text);
        typed.setText("park");

        // Part one ends with its last answer; its submit disables the typed answer and the next part follows.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(typed.isEnabled());
        // The latest dialog at this point is the submitting dialog, which must already be closed.
        assertFalse("the submitting dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        Dialog done = awaitDialog("提交成功，评分需要几分钟时间，");
        // The whole prompt sequence across both parts, with a submit prompt after each answering
        // phase.
        assertEquals(Arrays.asList("请听提示...", "准备时间：", "请听题", "作答时间：", "试题提交中...", "作答时间：",
                "试题提交中...", "准备时间：", "录音时间", "试题提交中...", "完成试卷"), titles);
        done.findViewById(R.id.id_dialog_right).performClick();

        assertTrue(activity.isFinishing());
        MockExamRecordsActivity shown = AppFlow.next(MockExamRecordsActivity.class);
        RecyclerView recordList = shown.findViewById(R.id.recycler_view);
        await(() -> recordList.getAdapter().getItemCount() == 1);
        // The server scores what it stored: choice A, the typed "park" and the recording's ids.
        assertEquals("得分：30", text(recordList.findViewHolderForAdapterPosition(0).itemView,
                R.id.id_mock_exam_record_state));
    }

    @Test
    public void theTimeSentGoesOnCountingAfterThePaperChanges() {
        List<Long> sent = new CopyOnWriteArrayList<>();
        // Records the time parameter of every submit, in order.
        TestBackend.wrap(TestBaseApplication.server, "mock/submit", real -> r -> {
            sent.add(Long.parseLong(r.param("time")));
            return real.handle(r);
        });
        open("203");
        awaitDialog("提交成功，评分需要几分钟时间，");
        // Part two waits a second and records for one before its submit.
        assertTrue(sent.toString(), sent.get(sent.size() - 2) - sent.get(sent.size() - 1) >= 2);
    }

    @Test
    public void aRecycledAnswerRowShowsAndTakesOnlyItsOwnItemsAnswer() {
        SSTypeQuestionEdit delegate = new SSTypeQuestionEdit();
        // A holder built straight from the layout stands in for one row recycled between two
        // items.
        BaseRecyclerAdapter.ViewHolder holder = new BaseRecyclerAdapter.ViewHolder(LayoutInflater.from(AppFlow.app())
                .inflate(R.layout.view_test_pager_v1_question_edit_text, null));
        EditText field = holder.findView(R.id.id_et_tp_answer_text);
        SSTypeQuestionEditEntity first = new SSTypeQuestionEditEntity(), second = new SSTypeQuestionEditEntity();
        first.title = "1. #1#";
        second.title = "2. #2#";
        // Binds the holder to first, types, then rebinds the same holder to second.
        delegate.handlerWayForItem(first, holder, 0);
        field.setText("park");
        delegate.handlerWayForItem(second, holder, 1);
        // Rebinding clears the field, so first's text does not show for second.
        assertEquals("", field.getText().toString());
        field.setText("bus");
        // Text typed after the rebind goes only to the item now bound, and first keeps "park".
        assertEquals("park", first.answer);
        assertEquals("bus", second.answer);
    }

    @Test
    public void unansweredItemsAreSubmittedEmptyAndThePaperIsFinished() {
        Map<String, String> received = new ConcurrentHashMap<>();
        TestBackend.wrap(TestBaseApplication.server, "mock/submit", real -> r -> {
            // Reads answers[i] pairs until a problem_id is missing.
            for (int i = 0; r.param("answers[" + i + "][problem_id]") != null; i++) {
                received.put(r.param("answers[" + i + "][problem_id]"), r.param("answers[" + i + "][result]"));
            }
            return real.handle(r);
        });
        open("203");
        awaitDialog("提交成功，评分需要几分钟时间，");
        // Items 35 and 36 were never answered; they arrive as empty strings, whereas get would
        // return null if they had not been sent.
        assertEquals("", received.get("35"));
        assertEquals("", received.get("36"));
    }

    @Test
    public void aFailedSubmitOffersARetryThatRestartsThePaper() {
        // Only the first submit fails.
        AtomicInteger submits = failFirst(TestBaseApplication.server, "mock/submit");
        TestPaperV1Activity activity = open("204");

        Dialog failed = awaitDialog("网络不稳定，请切换网络再试");
        // The right button of the failure dialog retries.
        failed.findViewById(R.id.id_dialog_right).performClick();

        // The paper is recorded anew (with a latch of its own) and this time submitted.
        awaitDialog("提交成功，评分需要几分钟时间，");
        // Exactly two submits: the failed one and the retry.
        assertEquals(2, submits.get());
        // The recording prompt appears twice, so the paper was recorded again.
        assertEquals(2, titles.stream().filter("录音时间"::equals).count());
        // The exam stays open behind the completion dialog.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoStudentIdTheNoUserInfoDialogFetchesItAndGoesOn() {
        open("204");
        // The exam waits for the start cue, which plays only as the main looper runs.
        UserInfoCache.getInstance().setStudentId("");
        // user/info fails once, so the first fetch fails and the dialog's retry gets the id.
        failFirst(TestBaseApplication.server, "user/info");

        awaitDialog("获取准备信息失败").findViewById(R.id.id_dialog_right).performClick();

        awaitDialog("提交成功，评分需要几分钟时间，");
        // The retry stores the id the stub server returns for this student.
        assertEquals("5001", UserInfoCache.getInstance().getStudentId());
    }
}
