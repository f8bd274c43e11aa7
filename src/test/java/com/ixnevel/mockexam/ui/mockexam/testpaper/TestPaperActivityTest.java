/*
 * Runs the v0 exam screen, TestPaperActivity, end to end under Robolectric with a stubbed speaker
 * and microphone. open chains prepare and start: prepare logs in and lets AnswerHomeActivity load
 * the paper and its audio, and start builds the activity from the resulting intent and keeps the
 * controller for tearDown. The exam plays on its own thread, so the local await alternates
 * main-looper steps with real sleeps. dialog and click find and press AppDialogs by their title.
 * The tests cover a full paper, resuming from the records, countdowns, shortened papers, exiting,
 * and failed downloads, scoring and submits, checked through views, dialogs and the server's
 * records.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.dialog.AppDialog;
import com.galnerex.business.data.AccountSession;
import com.galnerex.caidou.AppFlow;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixnevel.corelib.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.records.MockExamRecordEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivityTest;
import com.ixnevel.mockexam.ui.mockexam.report.TPReportActivity;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestPaperActivityTest {
    /**
     * Kept so tearDown can pause, stop and destroy the activity; it stays null when a test never
     * starts one.
     */
    private ActivityController<TestPaperActivity> controller;
    /**
     * Each data source the player opens, in order. It is copy-on-write so the test can iterate it
     * while it grows.
     */
    private final List<String> played = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // The host's speaker and microphone: every clip lasts 300 ms, samples arrive in real time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // dataSource is read reflectively, so this depends on the shadowed source having a
            // field of that name.
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        AppFlow.realTimeMicrophone(false);
    }

    @After
    public void tearDown() {
        // Destroying the activity stops its exam before the next test runs.
        if (controller != null) controller.pause().stop().destroy();
        // Clears the microphone shadow's audio source so the next test starts without it.
        ShadowAudioRecord.clearSource();
        // A prefetch still running would hold its file for the next test.
        FileDownloader.getImpl().pauseAll();
        // Runs the tasks that the teardown steps posted.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the paper through AnswerHomeActivity, which downloads its audio and starts the exam screen. */
    private TestPaperActivity open(String paperId) {
        return start(prepare(paperId));
    }

    /** A student from the app's start opens the paper: AnswerHomeActivity loads it and its audio. */
    private static Intent prepare(String paperId) {
        // Each call logs in again through AppFlow.home.
        AnswerHomeActivity.startActivity(AppFlow.home("student1", "pass1001"), paperId);
        AnswerHomeActivity home = AppFlow.next(AnswerHomeActivity.class);
        await(home::isFinishing);
        // The returned intent is not started yet, so callers can change the static paper list
        // before the exam reads it.
        return AppFlow.nextIntent(2_000);
    }

    private TestPaperActivity start(Intent exam) {
        assertEquals(TestPaperActivity.class.getName(), exam.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the exam begins at once.
        controller = Robolectric.buildActivity(TestPaperActivity.class, exam).setup();
        return controller.get();
    }

    /** Runs the main looper, with its time passing, while the exam thread plays. */
    private static void await(BooleanSupplier done) {
        // The limit is 60 s of wall-clock time, and done is polled before each step.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock on by 50 ms and runs whatever fell due, then
            // sleeps 10 ms of real time so the exam thread can progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into an unchecked failure.
                throw new IllegalStateException(e);
            }
        }
        // done is checked once more, so a condition met right at the deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static AppDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The isShowing check skips dialogs that were shown earlier but are closed now.
            if (d instanceof AppDialog && d.isShowing()
                    && title.equals(((TextView) d.findViewById(R.id.id_dialog_title)).getText().toString())) {
                return (AppDialog) d;
            }
        }
        // Null lets callers wait for a dialog to appear or assert that it is gone.
        return null;
    }

    private static void click(String title, int button) {
        // Expects the dialog to be showing already; otherwise dialog returns null and this line
        // throws.
        dialog(title).findViewById(button).performClick();
        // Idling lets the click's effects land before the next check.
        ShadowLooper.idleMainLooper();
    }

    private List<MockExamRecordEntity> records(int status) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AccountSession.getInstance().getAccessToken());
        // The tests ask for status 1, the finished records.
        map.put("status", String.valueOf(status));
        return MockExamRecordsActivityTest.result(MoldTestRSManager.getInstance().getRecords(map));
    }

    @Test
    public void aPaperOfEveryCategoryPlaysThroughToTheReport() {
        TestPaperActivity activity = open("201");
        // 106: choose B while the question plays.
        await(() -> activity.findViewById(2002) != null);
        ViewGroup choice = activity.findViewById(2002);
        ((ViewGroup) choice.getChildAt(2)).getChildAt(0).performClick();
        // 173: type the answer once its view is built.
        await(() -> activity.findViewById(2041) instanceof EditText);
        ((EditText) activity.findViewById(2041)).setText("By bus.");
        // 174 is the last part: the report opens and the screen closes.
        await(activity::isFinishing);
        // The next activity this one started is expected to be the report.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPReportActivity.class.getName(), report.getComponent().getClassName());

        // Once the exam finishes, the server lists exactly one finished task.
        List<MockExamRecordEntity> done = records(1);
        assertEquals(1, done.size());
        assertEquals("郊区模拟卷 1", done.get(0).title);
        // 1 choice + 1 typed answer + 5 recordings scored by their engine ids.
        assertEquals("70", done.get(0).score);
        // The question clips were played, not only the cues.
        for (String clip : new String[]{"mock_q3.mp3", "mock_q4.mp3", "mock_q5.mp3", "mock_q6.mp3"}) {
            // Only the end of each source is compared, so the directory part of the path does not
            // matter.
            assertTrue(clip, played.stream().anyMatch(source -> source.endsWith(clip)));
        }
    }

    @Test
    public void aTaskLeftAfterItsFirstPartGoesOnFromTheRecordsAtItsSecondPartAndIsScored() {
        TestPaperActivity first = open("102");
        await(() -> first.findViewById(1002) != null);
        ((ViewGroup) ((ViewGroup) first.findViewById(1002)).getChildAt(2)).getChildAt(0).performClick();
        // Left as the second part shows: its first part is submitted.
        await(() -> first.findViewById(1004) != null);
        // Tearing down the first screen by hand stands for the student leaving the exam.
        controller.pause().stop().destroy();

        // The records screen is started directly, with the old activity as context.
        MockExamRecordsActivity records = (MockExamRecordsActivity) AppFlow.start(new Intent(first, MockExamRecordsActivity.class));
        RecyclerView list = records.findViewById(com.ixnevel.mockexam.R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is the task left unfinished above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AnswerHomeActivity home = AppFlow.next(AnswerHomeActivity.class);
        await(home::isFinishing);
        // The second preparation again goes through AnswerHomeActivity, and the exam it starts
        // goes on at the second part.
        TestPaperActivity activity = start(AppFlow.nextIntent(2_000));
        await(() -> activity.findViewById(1004) instanceof EditText);
        // The first part's view is absent, so the resumed paper skips that part.
        assertNull(activity.findViewById(1002));
        ((EditText) activity.findViewById(1004)).setText("By bus.");

        // 173 is the last part: the completion dialog leads to the records.
        await(() -> dialog(DONE) != null);
        // The right button of the completion dialog closes the exam.
        click(DONE, R.id.id_dialog_right);
        assertTrue(activity.isFinishing());
        // Both answers, each given once, are scored.
        assertEquals("20", records(1).get(0).score);
    }

    @Test
    public void aChoiceQuestionCountsDownItsAnswerTime() {
        TestPaperActivity activity = open("102");
        List<String> shown = new CopyOnWriteArrayList<>();
        // The watcher joins the title's current text with each new value of the time view, so each
        // label is recorded with its countdown.
        TextView title = activity.findViewById(com.ixnevel.mockexam.R.id.tap_title);
        ((TextView) activity.findViewById(com.ixnevel.mockexam.R.id.tap_time)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { shown.add(title.getText() + s.toString()); }
        });
        // Question 1002 waits 2 s before it plays and gives 5 s to answer after.
        await(() -> activity.findViewById(1004) != null);
        // 00:01 and 00:04 are the first ticks below the 2 s and 5 s of the comment above, so both
        // countdowns ran.
        assertTrue(shown.toString(), shown.contains("准备时间：00:01") && shown.contains("答题时间：00:04"));
    }

    @Test
    public void aLastDialogueOfTwoQuestionsCompletesThePaperWithItsLastAnswer() {
        Intent exam = prepare("201");
        // The paper is cut to its 171 dialogue, whose question is asked twice.
        List<TestPaperEntity> papers = AnswerHomeActivity.mFinalTestPaperLists;
        // Index 4 of the prepared list is this paper's 171 dialogue.
        TestPaperEntity dialogue = papers.get(4);
        // The static list is shared with the screen created below, so trimming it before start
        // changes which paper is played.
        papers.clear();
        papers.add(dialogue);
        // Adding its first question again makes the dialogue ask that question twice.
        dialogue.questionFor171.add(dialogue.questionFor171.get(0));
        TestPaperActivity activity = start(exam);

        // Waiting for either outcome lets a submit failure end the wait early, and the assertion
        // then shows which outcome came.
        await(() -> activity.isFinishing() || dialog(SUBMIT_FAILED) != null);
        assertTrue(activity.isFinishing());
        assertEquals(TPReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Titles are matched exactly against the shown text of the dialog.
     */
    private static final String EXIT = "退出作答吗？";
    private static final String DOWNLOAD_FAILED = "下一题的音频下载失败，是否要重新下载";
    private static final String SCORING_FAILED = "评测失败，请重新作答！";
    private static final String SUBMIT_FAILED = "提交试卷失败，请重新作答！";
    private static final String DONE = "提交成功，评分需要几分钟时间";

    @Test
    public void theExitDialogContinuesOrLeaves() {
        TestPaperActivity activity = open("201");
        // onKeyDown is called directly to raise the exit dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The right button keeps the exam going.
        click(EXIT, R.id.id_dialog_right);
        assertNull(dialog(EXIT));
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The left button leaves the exam.
        click(EXIT, R.id.id_dialog_left);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedNextAudioDownloadIsRetried() {
        Intent exam = prepare("201");
        // The second question's audio is missing on the server while the first one plays.
        TestPaperEntity second = AnswerHomeActivity.mFinalTestPaperLists.get(1);
        String audio = second.soundEng;
        second.soundEng = audio.replace("mock_q5.mp3", "missing.mp3");
        TestPaperActivity activity = start(exam);

        await(() -> dialog(DOWNLOAD_FAILED) != null);
        // The second question's view is not built while its download has failed.
        assertNull(activity.findViewById(2003));
        // The address is restored before the retry, so the second download succeeds.
        second.soundEng = audio;
        click(DOWNLOAD_FAILED, R.id.id_dialog_right);
        await(() -> activity.findViewById(2003) != null);
    }

    @Test
    public void aScoringFailureReplaysTheQuestion() {
        // A silent microphone: nothing is read.
        AppFlow.realTimeMicrophone(true);
        TestPaperActivity activity = open("201");
        // 160 records nothing: the engine answers with an error.
        await(() -> dialog(SCORING_FAILED) != null);
        // The dialog comes up while 160 is still shown.
        assertTrue(activity.findViewById(2003) != null);
        // Real samples come back before the replay.
        AppFlow.realTimeMicrophone(false);
        click(SCORING_FAILED, R.id.id_dialog_right);
        // Replayed, scored and submitted: the paper moves on to 161.
        await(() -> activity.findViewById(2011) != null);
    }

    @Test
    public void aSubmitWithoutNetworkIsRetried() {
        TestPaperActivity activity = open("201");
        // The activity's own connectivity service is the one whose shadow is changed.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        await(() -> activity.findViewById(2003) != null);
        // The network is dropped once the first answerable view shows, so the submit for it fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        await(() -> dialog(SUBMIT_FAILED) != null);
        shadowOf(cm).setActiveNetworkInfo(online);
        click(SUBMIT_FAILED, R.id.id_dialog_right);
        // 160 is answered again into a live chain and sent; the paper moves on to 161.
        await(() -> activity.findViewById(2011) != null);
    }
}
