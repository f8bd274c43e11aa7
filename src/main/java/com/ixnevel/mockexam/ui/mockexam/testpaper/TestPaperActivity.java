/*
 * Runs one timed mock-exam paper on screen. TPViewController renders each question in the paper
 * list and calls back tpViewController, which picks an RxJava chain by the question's category.
 * Each chain's steps run on a new background thread and block on sleeps to pace prompt audio,
 * preparation and answer countdowns, and recording. A last consumer then runs on the main thread,
 * and in the submitting flows it posts the answers through submitTestPagerInfo together with the
 * ids that onResult stored. A recording step holds mThreadLock, starts the scoring engine and
 * waits until onResult notifies it; a nonzero onEnd or a 120-second watchdog disposes the chain
 * and offers a retry. Beside this, startSwitch moves through the list, snapshots the remaining
 * time and preloads the next question, while a separate thread counts the paper's total seconds
 * down and is paused during scoring and submission.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.example.ui.util.app.AppUiUtils;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.AppDialog;
import com.example.ui.widget.dialog.AlertDialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AudioCompeleteCallback;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadeManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.IObserverCallback;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.ResponseEntity;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.report.TPReportActivity;
import com.ixnevel.mockexam.utils.DateUtils;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.ixnevel.mockexam.utils.TPUrlsUtils;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.galnerex.business.data.AccountSession;
import com.galnerex.data.local.FileHelper;
import com.xs.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * desc   :答题页面
 */
public class TestPaperActivity extends BaseActivity implements IEngineEndCallback, IEngineResultCallback, TPViewController.TPViewControllerCallback {
    /**
     * Preload result for the next question, held in a one-element array that the download callback
     * writes. fileDownloadTask resets it to true and a failed file sets it to false. startSwitch
     * reads it before it advances, so one failed preload blocks the next switch behind the
     * download-failure dialog.
     */
    final boolean[] isFilePreloadSuccess = {true};
    CompositeDisposable mCompositeDisposable;
    private IJKAudioRecorder mAudioRecorder;
    private SToolBar mSToolBar;
    private Button mNextClick;
    private TPViewController mCreateTPView;
    private FrameLayout mCoreLayout;
    /**
     * The answers that the latest step built; submitTestPagerInfo turns them into post parameters.
     * Every submit path assigns it first, and the retry for category 106 sends the same list
     * again.
     */
    private List<TPAnswersEntity> mSubmitAnswerList; //提交的答案

    /**
     * Monitor that pairs a recording worker's theadWait with the notifyAll in onResult. Workers
     * hold it from before the recording starts until they wait, so a result cannot be delivered
     * before a waiter exists.
     */
    private final Object mThreadLock = new Object();


    private TextView mTapTitle;
    private ImageView mTapPicView;
    private TextView mTapTimeView;

    private PublishEntity mPublishEntity; /*模考出的entity*/
    private List<TestPaperEntity> mFinalTestPaperLists; /*题库*/
    /**
     * Index into mFinalTestPaperLists. It starts from the intent extra, and startSwitch treats any
     * value past the last index as the end of the paper.
     */
    private int mCurrentQuestionPostion = 0;

    /**
     * Set to false by ssoundFailureDialog and back to true on every retry. While it is false, the
     * recording steps skip the "开始评测" loading dialog and do not pause the total timer.
     */
    private boolean mSSoundSDKFailureFlag = true;
    private TPEngineManager mEngineManager;
    private RecordProgress mRecordProgressView;

    /**
     * Remaining paper time in seconds. The total-time thread decrements it once a second, stopping
     * at 0, and submitTestPagerInfo sends it as the "time" field.
     */
    private long mTpCurrentTime = 0;
    /**
     * Read from EXTRA_TP_START_TIME, which startActivity fills with its taskEndTime argument. The
     * exit dialog shows it as the deadline.
     */
    private String mTPResultEndTime;

    private boolean mIsH5; //是否是h5过来的
    private String mResultId;

    private ImageView mBackView;

    private View mRecordingIconLayout;

    /**
     * Scoring identifiers that onResult copies from the engine result. The next submission sends
     * them, and resetCurrentEvalParams blanks them on every switch and after each submit.
     */
    private String mCurrentRequestId;
    private String mCurrentRecordId;
    private String mCurrentConnectId;
    /**
     * Category of the question now on screen, set in tpViewController. The retry button of the
     * submit-failure dialog chooses between a resubmit and a re-run by this value.
     */
    private int mCategory;
    /**
     * Replaced in onResult by the result's paper_id when that is non-empty, and sent as problem_id
     * by the single-answer submit methods.
     */
    private String mCurrentPaperId = ""; //当前评测的答案ID

    /**
     * Pause request for the total-time thread, always written under mTPTotalTimeLock:
     * stopTotalTimeThread sets it and notifyTotalTimeThread clears it.
     */
    private boolean isStopTotalTimeThread;

    /**
     * Base prepended by getAudioFilePath to each relative audio path of a question.
     */
    public static final String CAIDOU_URL = "http://data.audio.example";

    /**
     * Monitor the total-time thread waits on while paused; notifyTotalTimeThread notifies it.
     */
    private final Object mTPTotalTimeLock = new Object();

    /**
     * Intent extra keys, written by startActivity and read back in initView.
     */
    public static final String EXTRA_PUBLISH_ENTITY = "com.example.moldtest.ui.mockexam.publish.publish";
    public static final String EXTRA_FINAL_PAPER_LIST = "com.example.moldtest.ui.mockexam.final_paper";
    public static final String EXTRA_CURRENT_POS = "com.example.moldtest.ui.mockexam.current_pos";
    public static final String EXTRA_TP_TOTAL_TIME = "com.example.moldtest.ui.mockexam.tp_total_time";
    public static final String EXTRA_TP_START_TIME = "com.example.moldtest.ui.mockexam.tp_start_time";
    public static final String EXTRA_TP_TASK_ID = "com.example.moldtest.ui.mockexam.task_id";
    public static final String EXTRA_IS_H5 = "com.example.moldtest.ui.mockexam.is_h5";
    public static final String EXTRA_RESULT_ID = "com.example.moldtest.ui.mockexam.result_id";


    /**
     * Created during construction on the main thread, so it has the main looper. Worker code calls
     * sendEmptyMessage on it to show (what 0) or close (any other what) the loading dialog without
     * posting a Runnable.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测");
            } else {
                DialogUtils.closeLoadingDialog();
            }
            return true;
        }
    });
    public static final String TAG = "TestPaperActivity";
    /**
     * Paper ids returned by the scoring engine for the current question. tpViewController clears
     * it when a question starts, onResult appends to it, and customSubmit sends one answer for
     * each entry.
     */
    private List<String> paperIds = new ArrayList<>();

    /**
     * Only the parameters shown travel as extras; the paper list itself is taken from
     * AnswerHomeActivity in initView.
     */
    public static void startActivity(Activity activity, PublishEntity entity, int currentPosition, long totalTime, String taskEndTime, String taskId, boolean isH5, String resultId) {
        Intent intent = new Intent(activity, TestPaperActivity.class);
        intent.putExtra(EXTRA_PUBLISH_ENTITY, entity);
        intent.putExtra(EXTRA_CURRENT_POS, currentPosition);
        intent.putExtra(EXTRA_TP_TOTAL_TIME, totalTime);
        intent.putExtra(EXTRA_TP_START_TIME, taskEndTime);
        intent.putExtra(EXTRA_TP_TASK_ID, taskId);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        activity.startActivity(intent);
    }


    /**
     * Total paper time in seconds from the intent. startTotalTimeThread copies it into
     * mTpCurrentTime, and startSwitch uses it as the snapshot while mTpCurrentTime is still 0.
     */
    private long mTPTotalTime = 0;
    /**
     * Set to false only in onDestroy in this class. Many steps check it on entry so that a chain
     * still running after destruction stops playing and recording.
     */
    private boolean mIsActivity = true;

    /**
     * Blocks the calling thread for about millis ms in 10 ms sleeps. With 2500, endTime drops from
     * 2 to 1 when startTime reaches 1990 and to 0 at 990, and the loop ends after 250 sleeps. The
     * second counter is local and nothing is returned, so blocking is the method's only effect.
     */
    private static void threadTimer(int millis) {
        final int[] startTime = {millis};
        final int[] endTime = {startTime[0] / 1000};
        while (startTime[0] > 0) {
            if (startTime[0] < (endTime[0] * 1000)) {
                endTime[0]--;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startTime[0] -= 10;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUiUtils.init(TestPaperActivity.this);
        // 屏幕常亮, 试卷作答页面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_test_pager);
        AnalyticsEventAgent.getInstance().EventMockExamStart();
        // initView must run first: it loads the paper list and creates the views and controllers
        // that startSwitch uses.
        initView();
        // isSkip true shows the position from the intent without incrementing it. Because
        // mTpCurrentTime is still 0 here, startSwitch snapshots mTPTotalTime. startTotalTimeThread
        // then starts the countdown from that total.
        startSwitch(true, false);
        /*开始总时*/
        startTotalTimeThread();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the liveness flag back to true on each start; only onDestroy clears it.
        mIsActivity = true;
    }

    /**
     * Reads the extras, builds the view controller and the scoring engine, and wires the toolbar
     * back button to the exit confirmation. mEngineManager.initSingEnge is called last, after
     * setListener has registered this activity for the engine's end and result callbacks.
     */
    private void initView() {
        mPublishEntity = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        mFinalTestPaperLists = getIntent().getParcelableArrayListExtra(EXTRA_FINAL_PAPER_LIST);
        mCurrentQuestionPostion = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        mTPTotalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
        mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
        mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
        mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        // Replaces the list just read from the extra with AnswerHomeActivity's static list, so the
        // screen, the controller and the preloader all use that static list.
        mFinalTestPaperLists = AnswerHomeActivity.mFinalTestPaperLists;

        mCoreLayout = findViewById(R.id.core_layout);
        mNextClick = findViewById(R.id.next_click);
        mRecordingIconLayout = findViewById(R.id.recording_icon);
        mRecordProgressView = findViewById(R.id.btn_record_play);
        // The controller gets the same list object, so the positions passed to
        // createBaseViewForType index the list that startSwitch checks.
        mCreateTPView = new TPViewController(this, mCoreLayout, mFinalTestPaperLists);
        mEngineManager = new TPEngineManager(this);
        mCompositeDisposable = new CompositeDisposable();
        mSToolBar = fIb(R.id.id_mock_exam_test_tool_bar);
        mSToolBar.setCenterTxt(R.string.txt_mock_exam_running);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                closeTPActivityDialog();
            }
        });

        setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        setListener();
        mRecordingIconLayout.setVisibility(View.GONE);
        mEngineManager.initSingEnge();

    }


    private void setListener() {
        // The next button advances and rebuilds the view directly. It skips startSwitch, so no
        // time snapshot, preload check or end-of-paper check happens on this path.
        mNextClick.setOnClickListener(v -> {
            mCurrentQuestionPostion++;
            mCreateTPView.createBaseViewForType(mCurrentQuestionPostion);
        });
        // The controller calls tpViewController after it builds a question view. The engine
        // reports failures to onEnd and scores to onResult.
        mCreateTPView.setTPViewControllerCallback(this);
        mEngineManager.setIEngineEndCallback(this);
        mEngineManager.setIEngineResultCallback(this);
    }

    /**
     * 106
     *
     * @param entity
     * @param baseView
     */
    public void controllerChoice(TestPaperEntity entity, View baseView) {
        // Type 31 is one question with its own choice view. Every other type has child questions,
        // whose shared prompt comes from the first child's description.
        if (entity.stitleType == 31) {
            mCompositeDisposable.add(Observable.just(31)
                    .observeOn(Schedulers.newThread())
                    .doOnNext(Choice31DescribeStep.create(this, entity, baseView))
                    .doOnNext(ControllerChoice2Consumer.create(this, entity))
                    .doOnNext(ControllerChoice3Consumer.create(this, entity, baseView))
                    .doOnNext(ControllerChoice4Consumer.create(this, entity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ControllerChoiceConsumer1.create(this, entity, baseView)));
        } else {
            final List<TestPaperEntity> promptChilds = entity.child;
            TestPaperEntity promptEntity;
            // If there are no children, or the first child has no description, a new empty entity
            // is used, so the wait, play and answer-time steps always receive a non-null object.
            if (promptChilds == null || promptChilds.size() < 1) {
                promptEntity = new TestPaperEntity();
            } else {
                promptEntity = promptChilds.get(0).description != null ? promptChilds.get(0).description : new TestPaperEntity();
            }
            // The steps run in order on one new thread and each blocks until its audio or
            // countdown ends. Only the last consumer runs on the main thread.
            mCompositeDisposable.add(Observable.just(21)
                    .observeOn(Schedulers.newThread())
                    .doOnNext(Controller174Consumer1.create(this, entity, baseView))
                    .doOnNext(Choice21PromptStep.create(this, entity, baseView))
                    .doOnNext(Choice21WaitTimeStep.create(this, promptEntity))
                    .doOnNext(Choice21PlayStep.create(this, entity, promptEntity, baseView))
                    .doOnNext(Choice21ChildQuestionsStep.create(this, entity, baseView))
                    .doOnNext(Choice21AnswerTimeStep.create(this, promptEntity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Choice21SubmitStep.create(this, entity, baseView)));
        }
    }

    /**
     * Plays each child question in list order; a null or empty child list does nothing.
     */
    private void playQuestionFor106(TestPaperEntity entity, View baseView) {
        final List<TestPaperEntity> promptChilds = entity.child;
        if (null != promptChilds && promptChilds.size() > 0) {
            for (int i = 0; i < promptChilds.size(); i++) {
                final TestPaperEntity promptEntity = promptChilds.get(i);
                playQuestion106New(promptEntity, baseView);
            }
        }
    }

    private void playQuestion106New(TestPaperEntity promptEntity, View baseView) {
        // Children with no audio path are skipped entirely: no highlight, no countdown.
        if (promptEntity != null) {
            FileDownloadEntity audioEntity = getAudioFilePath(promptEntity);
            if (!TextUtils.isEmpty(audioEntity.filePath)) {
                // 变色
                keyDisplayTitleBlack(baseView, promptEntity);

                // 准备时间
                int answerTimeInt = (int) promptEntity.waitTime;
                // The wait time is cast to int, so 2.9 s becomes 2. Each tick decrements before it
                // shows, so 3 displays 2, 1, 0 with a one-second sleep after each: three seconds
                // in all.
                while (answerTimeInt > 0) {
                    answerTimeInt--;
                    setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }

                // 播放音频
                playQuestions(promptEntity);

                // The answer countdown starts only after playQuestions has finished all of its
                // playnumber repeats.
                int answerQesTime = (int) promptEntity.answerTime;
                // 作答时间
                while (answerQesTime > 0) {
                    answerQesTime--;
                    setTapTitleView("答题时间：", DateUtils.TPTime(answerQesTime), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }

                // 恢复默认颜色
                keyDisplayTitleGray(baseView, promptEntity);
            }
        }
    }

    /**
     * The prompt is played playnumber times while the choice text is black, then the text is
     * dimmed. A null prompt leaves the colors untouched.
     */
    private void choicePlayCore31And21(TestPaperEntity entity, TestPaperEntity promptEntity, View baseView) {
        if (promptEntity != null) {
            updateChoiceViewColor(entity, baseView, R.color.color_000000);
            playQuestions(promptEntity);
            updateChoiceViewColor(entity, baseView, R.color.color_000000_60);
        }

    }

    /**
     * All the color changes happen in one UI-thread task. Type 31 colors the question's own view;
     * other types color each child's view. Ids must parse as int view ids, otherwise
     * Integer.parseInt throws inside that task.
     */
    private void updateChoiceViewColor(TestPaperEntity entity, View baseView, int color) {
        runOnUiThread(() -> {
            if (entity.stitleType == 31) {
                updateViewColor(baseView, Integer.parseInt(entity.id), color);
            } else {
                final List<TestPaperEntity> promptChilds = entity.child;
                if (null != promptChilds && promptChilds.size() > 0) {
                    for (int i = 0; i < promptChilds.size(); i++) {
                        final TestPaperEntity promptEntity = promptChilds.get(i);
                        updateViewColor(baseView, Integer.parseInt(promptEntity.id), color);
                    }
                }
            }
        });
    }

    /**
     * Runs on the worker: the describe audio plays once, not playnumber times, while
     * paper_content_small is black.
     */
    private void choicePlayCore21Describe(TestPaperEntity entity, View baseView) {
        setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        updateViewColor(baseView, R.id.paper_content_small, R.color.color_000000);
        playAudioAndThreadSleep(entity);
        updateViewColor(baseView, R.id.paper_content_small, R.color.color_000000_60);
    }

    /**
     * The choice view is found by the question id and its selected item's answer is read. A null
     * or empty answer is sent as "", giving a list of one answer.
     */
    private void choiceSubmitOwnChoice(TestPaperEntity entity, View baseView) {
        ListeningChoiceView choiceView = baseView.findViewById(Integer.parseInt(entity.id));
        List<TPAnswersEntity> answersEntities = new ArrayList<>();
        TPAnswersEntity answersEntity = new TPAnswersEntity();
        answersEntities.add(answersEntity);
        String curAnser = choiceView.getCurrentItemEntity().answer;
        if (TextUtils.isEmpty(curAnser)) {
            curAnser = "";
        }
        answersEntity.result = curAnser;
        answersEntity.problemId = entity.id;
        mSubmitAnswerList = answersEntities;
        submitTestPagerInfo(entity.category);
    }

    /**
     * Builds one answer per child in child order. With no children nothing is submitted.
     */
    private void choiceSubmitChildChoices(TestPaperEntity entity, View baseView) {
        final List<TestPaperEntity> promptChilds = entity.child;
        if (promptChilds != null && promptChilds.size() > 0) {
            List<TPAnswersEntity> answersEntities = new ArrayList<>();
            for (int i = 0; i < promptChilds.size(); i++) {
                TestPaperEntity choiceEntity = promptChilds.get(i);
                TPAnswersEntity answersEntity = new TPAnswersEntity();
                ListeningChoiceView choiceView = baseView.findViewById(Integer.parseInt(choiceEntity.id));
                // A child whose view is missing still adds an entry, with result and problemId
                // left unset, so the answers[i] index stays aligned with the child index.
                if (choiceView != null) {
                    String curAnser = choiceView.getCurrentItemEntity().answer;
                    if (TextUtils.isEmpty(curAnser)) {
                        curAnser = "";
                    }
                    answersEntity.result = curAnser;
                    answersEntity.problemId = choiceEntity.id;
                }
                // Example: three children whose second view is missing give answers[0] and
                // answers[2] with values and answers[1] with unset fields.
                answersEntities.add(answersEntity);
            }
            mSubmitAnswerList = answersEntities;
            submitTestPagerInfo(entity.category);
        }
    }

    /**
     * Only items of stitleType 5 are sent. Their typed answers are read from each entity's answer
     * field, not from a view.
     */
    private void choiceSubmitQuestion173(TestPaperEntity entity, View baseView) {
        final List<TestPaperEntity> promptChilds = entity.questionFor173;

        if (promptChilds != null && promptChilds.size() > 0) {
            List<TPAnswersEntity> answersEntities = new ArrayList<>();
            for (int i = 0; i < promptChilds.size(); i++) {
                TestPaperEntity choiceEntity = promptChilds.get(i);
                // With no stitleType 5 items the list is empty, and submitTestPagerInfo still
                // posts with an empty parameter map.
                if (choiceEntity.stitleType == 5) {
                    TPAnswersEntity answersEntity = new TPAnswersEntity();
                    String curAnser = choiceEntity.answer;
                    if (TextUtils.isEmpty(curAnser)) {
                        curAnser = "";
                    }
                    answersEntity.result = curAnser;
                    answersEntity.problemId = choiceEntity.id;
                    answersEntities.add(answersEntity);
                }
            }
            mSubmitAnswerList = answersEntities;
            submitTestPagerInfo(entity.category);
        }
    }

    /**
     * Emits 31 only to start the chain. Order: describe audio, prompt children, question audio,
     * preparation countdown, recording and scoring, then the main-thread submit.
     */
    public void controllerReadAloud(TestPaperEntity entity, View baseView) {
        mCompositeDisposable.add(Observable.just(31)
                .observeOn(Schedulers.newThread())
                .doOnNext(ReadAloudDescribeStep.create(this, entity, baseView))
                .doOnNext(ReadAloudPromptStep.create(this, entity, baseView))
                .doOnNext(ReadAloudQuestionStep.create(this, baseView, entity))
                .doOnNext(ReadAloudWaitTimeStep.create(this, entity))
                .doOnNext(ReadAloudRecordStep.create(this, baseView, entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReadAloudSubmitStep.create(this, entity)));
    }

    /** Plays the prompt children in turn, their first one highlighted meanwhile (read aloud, oral). */
    private void playPromptChilds(TestPaperEntity entity, View baseView) {
        final List<TestPaperEntity> promptChilds = entity.promptChilds;
        if (null != promptChilds && promptChilds.size() > 0) {
            updateViewColor(baseView, Integer.parseInt(promptChilds.get(0).id), R.color.color_000000);
            for (int i = 0; i < promptChilds.size(); i++) {
                final TestPaperEntity promptEntity = promptChilds.get(i);
                playAudioAndThreadSleep(promptEntity);
            }
            updateViewColor(baseView, Integer.parseInt(promptChilds.get(0).id), R.color.color_000000_60);
        }
    }

    /** 171: the question audio, prep time and dialogue, then each question asked and scored in turn. */
    private void dialogue171PlayCore(View baseView, TestPaperEntity entity) {
        // Skips the whole sequence once the activity is destroyed.
        if (mIsActivity) {
            runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));
            keyDisplayTitleBlack(baseView, entity);
            // 题目音频
            playAudioFile(entity);
            //准备时间
            playWaitTime(entity);
            runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));

            playQuestions(entity.dialogueFor171);
            keyDisplayTitleGray(baseView, entity);

            //提问问题，作答评测
            final List<TestPaperEntity> questionFor171s = entity.questionFor171;
            // Counts questions started so that only the last one submits with isLastAnswer true:
            // with 3 questions the flags are false, false, true. questionFor171 must be non-null;
            // it is iterated without a check.
            int addAllAnswerTime = 0;
            for (int i = 0; i < questionFor171s.size(); i++) {
                addAllAnswerTime++;
                final TestPaperEntity questionFor171 = questionFor171s.get(i);
                keyDisplayTitleBlack(baseView, questionFor171);
                playQuestions(questionFor171);
                boolean isLastAnswer = addAllAnswerTime == questionFor171s.size();
                // startEvaluating blocks until the engine result arrives and posts the submit
                // itself, so questions are asked and scored one after another.
                startEvaluating(baseView, questionFor171, questionFor171.id, isLastAnswer, "en.pche.score");
            }
        }
    }

    /**
     * The start cue plays and the recording icon is posted before the lock is taken. The engine is
     * started from inside the lock, so the result cannot notify before theadWait.
     */
    private void readAloudPlayCore(TestPaperEntity entity) {
        playStartRecord();
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.VISIBLE));
        synchronized (mThreadLock) {
            runOnUiThread(() -> {
                JSONObject jsonObject = SSoundUtils.ssoundEnPredScore(entity.id, entity, mPublishEntity);
                mEngineManager.startRecordForConfig(jsonObject);
            });
            // Blocks for answerTime seconds while the engine records and the dot animation runs.
            playAnswerTime("录音时间", entity);
            // Posted before stopRecord, so the watchdog is armed before the engine is asked to
            // stop.
            runOnUiThread(() -> startProgressTimer(1));
            runOnUiThread(() -> stopRecord());
            playStopRecord();
            if (mSSoundSDKFailureFlag) {
                runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                stopTotalTimeThread();
            }
            // Blocks until onResult calls notifyAll. Only after that is the icon hidden and the
            // chain allowed to reach the submit step.
            theadWait();
        }
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
    }

    /**
     * Sends one answer whose problem id is the paper id that onResult stored and whose result is
     * empty; the recording itself is scored by the engine.
     */
    private void readAloudSubmitQuestion(TestPaperEntity entity) {
        List<TPAnswersEntity> answersEntities = new ArrayList<>();
        TPAnswersEntity answersEntity = new TPAnswersEntity();
        answersEntity.problemId = mCurrentPaperId;
        answersEntity.result = "";
        answersEntities.add(answersEntity);
        mSubmitAnswerList = answersEntities;
        submitTestPagerInfo(entity.category);
    }

    /**
     * Plays the big-question audio and up to two description audios while the title and content
     * are black. Null entities are skipped inside playAudioAndThreadSleep. Nothing plays unless
     * isPlayer is set.
     */
    private void playDescribeNew(TestPaperEntity entity, View baseView) {
        if (mIsActivity) {
            TestPaperEntity bigQuestionEntity = entity.bigQuestion;
            TestPaperEntity describeEntity = entity.bigQuestionDes;
            TestPaperEntity describeEntity2 = entity.bigQuestionDes2;

            if (entity.isPlayer) {
                updateViewColor(baseView, R.id.paper_title, R.color.color_000000);
                updateViewColor(baseView, R.id.paper_content, R.color.color_000000);
                setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                //音频
                if (entity.categoryFlag != 1600) {
                    playAudioAndThreadSleep(bigQuestionEntity);
                }
                playAudioAndThreadSleep(describeEntity);
                playAudioAndThreadSleep(describeEntity2);
                updateViewColor(baseView, R.id.paper_title, R.color.color_000000_60);
                updateViewColor(baseView, R.id.paper_content, R.color.color_000000_60);
            }
        }
    }

    ///////////////////////// Scene

    public void controllerScene(TestPaperEntity entity, View baseView) {
        Log.w("tester", "controllerScene: " + entity);
        // categoryFlag selects the flow. Flag 0 runs describe, big question, small question,
        // recording and submit. Flag 1 splits into a describe-only chain or a question chain. Flag
        // 161010 runs its own six-step chain. Any other flag goes to the controller173 flow.
        if (entity.categoryFlag == 0) {
            mCompositeDisposable.add(Observable.just(161)
                    .observeOn(Schedulers.newThread())
                    .doOnNext(SceneDescribeStep.create(this, entity, baseView))
                    .doOnNext(SceneQuestionStep.create(this, entity, baseView))
                    .doOnNext(SceneSmallQuestionStep.create(this, entity, baseView))
                    .doOnNext(SceneRecordStep.create(this, entity, baseView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SceneSubmitStep.create(this, entity)));
        } else if (entity.categoryFlag == 1) {
            // With no questionDesFor161 this item only plays its description, and the last step
            // advances straight to the next question.
            if (entity.questionDesFor161 == null) {
                mCompositeDisposable.add(Observable.just(161)
                        .observeOn(Schedulers.newThread())
                        .doOnNext(SceneFlag1DescribeStep.create(this, entity, baseView))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SceneFlag1NextStep.create(this)));

            } else {
                mCompositeDisposable.add(Observable.just(161)
                        .observeOn(Schedulers.newThread())
                        .doOnNext(SceneFlag1QuestionStep.create(this, entity, baseView))
                        .doOnNext(SceneFlag1SmallQuestionStep.create(this, entity, baseView))
                        .doOnNext(SceneFlag1RecordStep.create(this, entity, baseView))

                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SceneFlag1SubmitStep.create(this, entity)));
            }
        } else if (entity.categoryFlag == 161010) {//描述

            mCompositeDisposable.add(Observable.just(161)
                    .observeOn(Schedulers.newThread())
                    .doOnNext(ControllerScene37Consumer.create(this, entity, baseView))
                    .doOnNext(ControllerScene38Consumer.create(this, entity, baseView))
                    .doOnNext(ControllerScene39Consumer.create(this, entity, baseView))
                    .doOnNext(ControllerScene40Consumer.create(this, entity, baseView))
                    .doOnNext(ControllerScene41Consumer.create(this, entity, baseView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ControllerScene42Consumer.create(this, entity)));

        } else {
            // Any other categoryFlag is handled as an itemized paper by controller173.
            controller173(entity, baseView);
        }

    }

    /**
     * 隐藏提示
     * 情景仿真
     *
     * @param entity
     * @param baseView
     */
    private void playHideQes161(TestPaperEntity entity, View baseView) {
        // Plays the dialogue audio playnumber times; baseView is not used.
        playQuestions(entity.dialogueFor171);
    }

    /**
     * 描述
     * 描述题目
     *
     * @param entity
     * @param baseView
     */
    private void playDescription161(TestPaperEntity entity, View baseView) {
        // Highlights the description, plays it playnumber times, counts its wait time down in
        // whole seconds, then dims it. A null description does nothing.
        TestPaperEntity descriptionEntity = entity.description;
        if (descriptionEntity != null) {
            keyDisplayTitleBlack(baseView, descriptionEntity);
            playQuestions(descriptionEntity);
            int answerTimeInt = (int) descriptionEntity.waitTime;
            // 准备时间
            while (answerTimeInt > 0) {
                answerTimeInt--;
                setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            keyDisplayTitleGray(baseView, descriptionEntity);
        }

    }

    /**
     * cell: 播放音频, 准备时间, 答题时间
     *
     * @param baseView
     */
    private void playDescriptionCell(TestPaperEntity entity, View baseView, String text) {

        // Per-cell sequence: highlight, title text, audio, preparation countdown, answer
        // countdown, dim. Both countdowns cast to int, so fractions of a second are dropped.
        if (entity != null) {
            keyDisplayTitleBlack(baseView, entity);
            setTapTitleView(text, R.drawable.ic_mock_play);
            //音频
            playAudioAndThreadSleep(entity);
            int answerTimeInt = (int) entity.waitTime;
            // 准备时间
            while (answerTimeInt > 0) {
                answerTimeInt--;
                setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            int audioQesTime = (int) entity.answerTime;
            // 答题时间
            while (audioQesTime > 0) {
                audioQesTime--;
                setTapTitleView("答题时间：", DateUtils.TPTime(audioQesTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            keyDisplayTitleGray(baseView, entity);
        }
    }

    /**
     * Same as playDescriptionCell without the answer countdown and without dimming.
     * startEvaluatingNew calls it before recording and dims the cell only after the result.
     */
    private void playDescriptionCellNoAnswerTime(TestPaperEntity entity, View baseView, String text) {
        if (entity != null) {
            keyDisplayTitleBlack(baseView, entity);
            setTapTitleView(text, R.drawable.ic_mock_play);
            //音频
            playAudioAndThreadSleep(entity);
            int answerTimeInt = (int) entity.waitTime;
            // 准备时间
            while (answerTimeInt > 0) {
                answerTimeInt--;
                setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * 针对161
     *
     * @param baseView
     */
    private void playQuestion161(TestPaperEntity entity, View baseView) {
        // Runs only when the item is marked isPlayer and has questionDesFor161 children; otherwise
        // there is no audio and no preparation time.
        if (mIsActivity) {
            if (entity.isPlayer) {
                final List<TestPaperEntity> choiceChilds = entity.questionDesFor161;
                if (choiceChilds != null && choiceChilds.size() > 0) {
                    double addAllAnswerTime = 0;
                    for (int i = 0; i < choiceChilds.size(); i++) {
                        TestPaperEntity choiceEntity = choiceChilds.get(i);
                        //题目
                        updateViewColor(baseView, Integer.parseInt(choiceEntity.id), R.color.color_000000);
                        playAudioAndThreadSleep(choiceEntity);
                        updateViewColor(baseView, Integer.parseInt(choiceEntity.id), R.color.color_000000_60);
                        // The waits add up as doubles: 2.5 and 2.5 give 5. The total prep time runs
                        // once, after all prompts have played.
                        addAllAnswerTime += choiceEntity.waitTime;
                    }

                    // Example: waits 2.5 and 2.5 give 5, which shows 4, 3, 2, 1, 0 over five
                    // seconds. A fractional total such as 3.5 runs four ticks, the last showing
                    // -0.5.
                    double answerTimeInt = addAllAnswerTime;
                    while (answerTimeInt > 0) {
                        answerTimeInt--;
                        setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }

        }

    }

    /**
     * 针对161
     */
    private void playSmallQuestion161(TestPaperEntity entity, View baseView) {
        if (mIsActivity) {
            //题目
            updateViewColor(baseView, Integer.parseInt(entity.id) + 1, R.color.color_000000);

            // The double countdown runs ceil(waitTime) ticks: 2.5 shows 1.5, 0.5, -0.5. The
            // question audio plays after it.
            double answerTimeInt = entity.waitTime;
            // 准备时间
            while (answerTimeInt > 0) {
                answerTimeInt--;
                setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }

            playQuestions(entity);
        }

    }

    private void playAudio161(TestPaperEntity entity, View baseView) {

        if (mIsActivity) {
            // Unlike readAloudPlayCore, the lock is taken before the start cue, so the cue, the
            // recording and the wait all happen while it is held.
            synchronized (mThreadLock) {
                playStartRecord();
                runOnUiThread(() -> {
                    JSONObject jsonObject = SSoundUtils.ssoundEnPqanScore(entity.id, entity, mPublishEntity);
                    mEngineManager.startRecordForConfig(jsonObject);
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                });
                // The animation gets the same answerTime in ms: 30 gives 30000. The countdown then
                // blocks for ceil(answerTime) seconds.
                double audioQesTime = entity.answerTime;
                playRecordPlayView(audioQesTime);
                // 录音时间
                while (audioQesTime > 0) {
                    audioQesTime--;
                    setTapTitleView("录音时间：", DateUtils.TPTime(audioQesTime), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
                runOnUiThread(() -> startProgressTimer(2));
                runOnUiThread(() -> stopRecord());
                playStopRecord();
                // When a previous scoring failure has cleared the flag, no loading dialog is shown
                // and the total timer keeps running during scoring.
                if (mSSoundSDKFailureFlag) {
                    runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                    stopTotalTimeThread();
                }
                theadWait();
            }
        }

    }

    /**
     * Submits the paper id that onResult stored, with an empty result, as the only answer. Nothing
     * is sent once the activity is destroyed.
     */
    private void submitQuestion161(TestPaperEntity entity) {
        if (mIsActivity) {
            List<TPAnswersEntity> answersEntities = new ArrayList<>();
            TPAnswersEntity answersEntity = new TPAnswersEntity();
            answersEntity.problemId = mCurrentPaperId;
            answersEntity.result = "";
            answersEntities.add(answersEntity);
            mSubmitAnswerList = answersEntities;
            submitTestPagerInfo(entity.category);
        }
    }

    ///////////////////////// 口笔试

    public void controllerOral(TestPaperEntity entity, View baseView) {
        // Emits 31 only to start the chain; the steps are describe, prompt children, wait time,
        // recording, then the main-thread submit.
        mCompositeDisposable.add(Observable.just(31)
                .observeOn(Schedulers.newThread())
                .doOnNext(ControllerOral48Consumer.create(this, entity, baseView))
                .doOnNext(ControllerOral49Consumer.create(this, entity, baseView))
                .doOnNext(ControllerOral50Consumer.create(this, entity))
                .doOnNext(ControllerOral51Consumer.create(this, entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ControllerOral52Consumer.create(this, entity)));


    }

    /**
     * Same order as readAloudPlayCore, but the engine config comes from ssoundEnPictScore and the
     * watchdog is tagged 3.
     */
    private void oralPlayCore(TestPaperEntity entity) {
        playStartRecord();
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.VISIBLE));
        synchronized (mThreadLock) {
            runOnUiThread(() -> {
                JSONObject jsonObject = SSoundUtils.ssoundEnPictScore(entity.id, entity, mPublishEntity);
                mEngineManager.startRecordForConfig(jsonObject);
            });
            playAnswerTime("录音时间", entity);
            runOnUiThread(() -> startProgressTimer(3));
            runOnUiThread(() -> stopRecord());
            playStopRecord();
            if (mSSoundSDKFailureFlag) {
                runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                stopTotalTimeThread();
            }
            theadWait();
        }
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));

    }

    /**
     * One answer: the paper id stored by onResult and an empty result.
     */
    private void oralSubmitQuestion(TestPaperEntity entity) {
        List<TPAnswersEntity> answersEntities = new ArrayList<>();
        TPAnswersEntity answersEntity = new TPAnswersEntity();
        answersEntity.problemId = mCurrentPaperId;
        answersEntity.result = "";
        answersEntities.add(answersEntity);
        mSubmitAnswerList = answersEntities;
        submitTestPagerInfo(entity.category);
    }
    ///////////////////////

    private void setTapTitleView(String title, int resId) {
        // An empty text hides the time view.
        setTapTitleView(title, "", resId);
    }

    /**
     * Callable from any thread: everything runs in a UI-thread task. The three views are looked up
     * once and cached, and each is skipped if the layout lacks it. A null or empty text makes the
     * time view INVISIBLE, so the layout keeps its space.
     */
    private void setTapTitleView(String title, String text, int resId) {
        runOnUiThread(() -> {
            if (mTapTitle == null) mTapTitle = findViewById(R.id.tap_title);
            if (mTapTitle != null) mTapTitle.setText(title);

            if (mTapPicView == null) mTapPicView = findViewById(R.id.tap_pic);
            if (mTapPicView != null) mTapPicView.setImageResource(resId);

            if (mTapTimeView == null) mTapTimeView = findViewById(R.id.tap_time);
            if (mTapTimeView != null) {
                if (TextUtils.isEmpty(text)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(text);
                }
            }
        });
    }

    // DEFAULT
    private void playDescribe(TestPaperEntity entity, View baseView) {
        // entity.description must be non-null here, because sectionStr is read from it before any
        // check.
        TestPaperEntity describeEntity = entity.description;
        playDescribeUI(baseView, entity, describeEntity.sectionStr, describeEntity);
    }

    private void playRecordPlayView(double audioQesTime) {
        if (mIsActivity) {
            runOnUiThread(() -> {
                // Seconds are converted to milliseconds and truncated: 12.75 gives 12750.
                mRecordProgressView.setContinuedTime((long) (audioQesTime * 1000));
                mRecordProgressView.start();
            });
        }
    }

    /**
     * Plays the section audio and then the describer audio while the paper title and content are
     * black, then dims both. Nothing happens when the item is not marked isPlayer or the activity
     * is gone.
     */
    private void playDescribeUI(View baseView, TestPaperEntity cLaundry, TestPaperEntity sectionEntity, TestPaperEntity describer) {
        if (mIsActivity) {
            if (cLaundry.isPlayer) {
                //提示文字
                updateViewColor(baseView, R.id.paper_title, R.color.color_000000);
                updateViewColor(baseView, R.id.paper_content, R.color.color_000000);
                setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                //音频
                playAudioAndThreadSleep(sectionEntity);
                playAudioAndThreadSleep(describer);
                updateViewColor(baseView, R.id.paper_title, R.color.color_000000_60);
                //恢复背景文字
                updateViewColor(baseView, R.id.paper_content, R.color.color_000000_60);
            }
        }

    }

    /**
     * For each isPlayer item the preparation countdown runs before the audio, the reverse of
     * playDescriptionCell. Items not marked isPlayer are skipped without highlighting.
     */
    private void playDescribeList(TestPaperEntity entity, View baseView) {
        final List<TestPaperEntity> questionDesFor161s = entity.questionDesFor161;
        if (questionDesFor161s != null) {
            for (int i = 0; i < questionDesFor161s.size(); i++) {
                final TestPaperEntity questionDesFor173 = questionDesFor161s.get(i);
                if (questionDesFor173.isPlayer) {
                    keyDisplayTitleBlack(baseView, questionDesFor173);
                    setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                    // The int cast drops fractions: 4.8 counts four seconds.
                    int answerTimeInt = (int) questionDesFor173.waitTime;
                    // 准备时间
                    while (answerTimeInt > 0) {
                        answerTimeInt--;
                        setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                    //播放音频
                    playQuestions(questionDesFor173);
                    // 恢复颜色
                    keyDisplayTitleGray(baseView, questionDesFor173);
                }
            }
        }
    }

    //播放准备时间
    private void playWaitTime(TestPaperEntity entity) {
        // A null entity or a destroyed activity skips the wait. The double countdown runs
        // ceil(waitTime) one-second ticks, and only the sleep's exception is swallowed.
        if (mIsActivity && entity != null) {
            double answerTimeInt = entity.waitTime;
            // 准备时间
            while (answerTimeInt > 0) {
                answerTimeInt--;
                setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Starts the dot animation for the full answer time, then counts it down in one-second ticks
     * under the given title. entity must be non-null.
     */
    private void playAnswerTime(String title, TestPaperEntity entity) {
        double answerTime = entity.answerTime;
        // 播放圆点动画
        playRecordPlayView(answerTime);
        // 录音时间
        while (answerTime > 0) {
            answerTime--;
            setTapTitleView(title + "：", DateUtils.TPTime(answerTime), R.drawable.ic_mock_time);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }

    /*试卷开始作答时调配的方法*/
    @Override
    public void tpViewController(TestPaperEntity paperEntity, View baseView) {

        Log.w(TAG, "tpViewController: " + paperEntity);
        // Each new question starts with no collected paper ids, so customSubmit sends only the ids
        // scored on this question.
        paperIds.clear();
        mCategory = paperEntity.category;
        // Unknown categories fall through to default and start no chain, so such a question never
        // submits or advances by itself.
        switch (mCategory) {
            case 106:
                controllerChoice(paperEntity, baseView);
                break;
            case 161:
                controllerScene(paperEntity, baseView);
                break;
            // 读句子
            case 160:
                // Flags 1607691 and 1600 in category 160 use the itemized controller173 flow;
                // other flags use the read-aloud chain.
                if (paperEntity.categoryFlag == 1607691) {
                    controller173(paperEntity, baseView);
                } else if (paperEntity.categoryFlag == 1600) {
                    controller173(paperEntity, baseView);
                } else {
                    controllerReadAloud(paperEntity, baseView);
                }
                break;
            //看图说话
            case 162:
                controllerOral(paperEntity, baseView);
                break;
            //情景对话
            case 171:
                // Flags 171020 and 171755 take the itemized flow; the rest take controller171.
                if (paperEntity.categoryFlag == 171020 || paperEntity.categoryFlag == 171755) {
                    controller173(paperEntity, baseView);
                } else {
                    controller171(paperEntity, baseView);
                }
                break;
            //情景仿真
            case 173:
                controller173(paperEntity, baseView);
                break;
            //听后转述
            case 174:
                // addViewFlag or flag 174769 sends the question to controller173; otherwise
                // controller174 chooses by pageFlag.
                if (paperEntity.addViewFlag) {
                    controller173(paperEntity, baseView);
                } else if (paperEntity.categoryFlag == 174769) {
                    controller173(paperEntity, baseView);
                } else {
                    controller174(paperEntity, baseView);
                }
                break;
            default:
        }
    }

    private void controller173(TestPaperEntity entity, View baseView) {

        // Tapping the question background closes the soft keyboard that the typed answers of small
        // questions open.
        baseView.setOnClickListener(v -> { // 隐藏小题键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        });
        // The emitted value is the question's category. The submit step checks it: 173 submits the
        // typed answers and anything else submits the collected paper ids.
        mCompositeDisposable.add(Observable.just(entity.category)
                .observeOn(Schedulers.newThread())
                .doOnNext(Controller173_62Consumer.create(this, entity, baseView))
                .doOnNext(Controller173_63Consumer.create(this, entity, baseView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Controller173_64Consumer.create(this, entity, baseView)));
    }

    /**
     * Plays the item's audio and preparation time, records for answerTime, and waits for the
     * score. Unlike startEvaluating it submits nothing itself; the itemized chain submits once at
     * the end. isLastAnswer is not read here.
     */
    private void startEvaluatingNew(View baseView, TestPaperEntity choiceEntity, String id, boolean isLastAnswer, String sore_type) {
        if (mIsActivity) {
            synchronized (mThreadLock) {
                playDescriptionCellNoAnswerTime(choiceEntity, baseView, "请听题...");
                playStartRecord();
                runOnUiThread(() -> {
                    JSONObject jsonObject = new JSONObject();
                    // A score type with no matching case leaves an empty JSONObject, and the
                    // engine is still started with it. Both the longword and longalpha types build
                    // their config through ssoundEnWordScore.
                    switch (sore_type) {
                        //单词朗读
                        case "en.pred.score":
                            jsonObject = SSoundUtils.ssoundEnPredScore(id, choiceEntity, mPublishEntity);
                            break;
                        //句子朗读
                        case "en.pche.score":
                            jsonObject = SSoundUtils.ssoundEnPcheScore(id, choiceEntity, mPublishEntity);
                            break;
                        //听后转述
                        case "en.retell.score":
                            jsonObject = SSoundUtils.ssoundEeRetellScore(id, choiceEntity, mPublishEntity);
                            break;
                        //情景仿真
                        case "en.pqan.score":
                            jsonObject = SSoundUtils.ssoundEnPqanScore(id, choiceEntity, mPublishEntity);
                            break;
                        //看图说话
                        case "en.pict.score":
                            jsonObject = SSoundUtils.ssoundEnPictScore(id, choiceEntity, mPublishEntity);
                            break;
                        case "en.longword.score":
                            jsonObject = SSoundUtils.ssoundEnWordScore(id, choiceEntity, mPublishEntity);
                            break;
                        case "en.longalpha.score":
                            jsonObject = SSoundUtils.ssoundEnWordScore(id, choiceEntity, mPublishEntity);
                            break;
                    }
                    mEngineManager.startRecordForConfig(jsonObject);
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                });
                // The dot animation gets the answer time in ms, and the loop then blocks for
                // ceil(answerTime) seconds.
                double audioQesTime = choiceEntity.answerTime;
                // 播放圆点动画
                playRecordPlayView(audioQesTime);
                // 录音时间
                while (audioQesTime > 0) {
                    audioQesTime--;
                    setTapTitleView("录音时间：", DateUtils.TPTime(audioQesTime), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
                runOnUiThread(() -> startProgressTimer(2));
                runOnUiThread(() -> stopRecord());
                playStopRecord();
                if (mSSoundSDKFailureFlag) {
                    stopTotalTimeThread();
                    // Sent through the handler instead of runOnUiThread; the loading dialog is
                    // shown only while the flag is set.
                    handler.sendEmptyMessage(0);
                }
                theadWait();
                // Sent after the wait whatever the flag's value, so the loading dialog is closed
                // on every result.
                handler.sendEmptyMessage(1);
                if (mIsActivity) {
                    // The cell stays black through scoring and is dimmed only after the result.
                    runOnUiThread(() -> keyDisplayTitleGray(baseView, choiceEntity));
                }

            }
        }
    }

    /**
     * One answer per paper id scored on this question, each with an empty result: three scored
     * items give answers[0] to answers[2]. Always submitted as the last part.
     */
    private void customSubmit(TestPaperEntity entity) {
        List<TPAnswersEntity> answersEntities = new ArrayList<>();
        for (int i = 0; i < paperIds.size(); i++) {
            TPAnswersEntity answersEntity = new TPAnswersEntity();
            answersEntity.problemId = paperIds.get(i);
            answersEntity.result = "";
            answersEntities.add(answersEntity);
        }
        mSubmitAnswerList = answersEntities;
        submitTestPagerInfo(entity.category, true);
    }

    //情景对话
    private void controller171(TestPaperEntity entity, View baseView) {

        // Emits 171 and runs the description and then the dialogue with its questions; each
        // question submits itself from startEvaluating.
        mCompositeDisposable.add(Observable.just(171)
                .observeOn(Schedulers.newThread())
                .doOnNext(Controller171_70Consumer.create(this, entity, baseView))
                .doOnNext(Controller171_73Consumer.create(this, baseView, entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Controller171_74Consumer.create()));
    }

    /**
     * 171特例
     * 描述下还有一级描述
     *
     * @param entity
     * @param baseView
     */
    private void controller171_020(TestPaperEntity entity, View baseView) {
        // Adds a describe-list step between the description and the dialogue for descriptions that
        // have their own nested items.
        mCompositeDisposable.add(Observable.just(171)
                .observeOn(Schedulers.newThread())
                .doOnNext(Controller171_020_75Consumer.create(this, entity, baseView))
                .doOnNext(Controller171_020_76Consumer.create(this, entity, baseView))
                .doOnNext(Controller171_020_79Consumer.create(this, baseView, entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Controller171_020_80Consumer.create()));
    }

    //听后转述
    private void controller174(TestPaperEntity paperEntity, View baseView) {
        // A pageFlag of 0 or less means the retelling is laid out as items, so it goes to the
        // itemized flow.
        if (paperEntity.pageFlag <= 0) {
            controller173(paperEntity, baseView);
        } else {
            mCompositeDisposable.add(Observable.just(174)
                    .observeOn(Schedulers.newThread())
                    .doOnNext(ControllerChoiceConsumer2.create(this, paperEntity, baseView))
                    .doOnNext(Controller174Consumer2.create(this, paperEntity, baseView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Controller174Consumer3.create()));
        }
    }

    /////////////////////////////FooterFun-End/////////////////////////////
    private void startSwitch() {
        // Moves to the next question with a new time snapshot.
        startSwitch(false, false);
    }

    /**
     * @param isSkip    是否是跳过-在重复下载的情况下不会去重新＋＋
     * @param isHasNext 下一次文件针对题目是否存在
     */
    final void startSwitch(boolean isSkip, boolean isHasNext) {
        // Ids from the previous question must not be sent with the next one.
        resetCurrentEvalParams();
        //跳转之类的都要先关闭准备中的layout
        mRecordingIconLayout.setVisibility(View.GONE);
        // A failed preload of the upcoming question stops the switch here; the position has not
        // been incremented yet, so the dialog's retry downloads position + 1.
        if (isFilePreloadSuccess[0]) {
            if (!isSkip) {
                // The retries decrement the position before calling with isSkip false, so this
                // increment returns to the same question: 3 becomes 2, then 3 again, and the
                // question is rebuilt.
                mCurrentQuestionPostion++;
            }
            Log.w(TAG, "跳转逻辑 size: " + mFinalTestPaperLists.size() + "  current size: " + mCurrentQuestionPostion);
            // With 5 questions, position 5 is past index 4 and ends the paper with the completion
            // dialog.
            if (mCurrentQuestionPostion > mFinalTestPaperLists.size() - 1) {
                setTapTitleView("完成试卷", R.drawable.ic_mock_time);
                testPaperCompleteDialog();
            } else {
                mCreateTPView.createBaseViewForType(mCurrentQuestionPostion);

                // true restores the remaining time to the snapshot taken when the question was
                // shown. false takes a new snapshot: a question shown at 500 s remaining and
                // retried at 430 s goes back to 500 s.
                if (isHasNext) {
                    mTpCurrentTime = mCurrentTime;
                } else {
                    // A 0 countdown means the timer thread has not started yet, so the full paper
                    // time is used.
                    mCurrentTime = (mTpCurrentTime == 0) ? mTPTotalTime : mTpCurrentTime;
                }

                //防止重复下载导致的越界异常
                int nextPosition = mCurrentQuestionPostion + 1;
                if (nextPosition < mFinalTestPaperLists.size()) {
                    Log.w(TAG, "预下载 postion: " + nextPosition);
                    fileDownloadTask(nextPosition, false);
                }
            }
        } else {
            fileDownloadFailDialog();
        }

    }

    /**
     * Blanked strings are sent if no new result arrives before the next submission.
     */
    private void resetCurrentEvalParams() {
        mCurrentRequestId = "";
        mCurrentRecordId = "";
        mCurrentConnectId = "";
    }

    /**
     * isSkip true comes from the download-failure dialog: on completion it either shows that
     * dialog again or switches to the downloaded question. With false, a failure only sets the
     * flag for startSwitch to read later.
     */
    private void fileDownloadTask(int nextPotstion, boolean isSkip) {
        // Reset before each download so that a success after an earlier failure clears the block.
        isFilePreloadSuccess[0] = true;
        TPUrlsUtils.downCurrentRecordFile(this, mFinalTestPaperLists, nextPotstion, new DownLoadeManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int unkonwErrorCode, String error, FileDownloadEntity fileEntity) {
                Log.w(TAG, "downloadFilesFailed code: " + unkonwErrorCode + "  message: " + error);
                // One failed file marks the whole preload as failed; downloadCompleted checks the
                // flag after all files are done.
                isFilePreloadSuccess[0] = false;
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity fileEntity) {
                Log.w(TAG, "downloadFilesSuccess: " + fileEntity);
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> lists) {
                Log.w(TAG, "downloadCompleted: " + lists);
                // A retried download that still fails reopens the dialog. A retried download that
                // succeeds advances with isHasNext true, which restores the time snapshot.
                if (!isFilePreloadSuccess[0]) {
                    if (isSkip)
                        fileDownloadFailDialog();
                } else if (isSkip) {
                    startSwitch(false, true);
                }
            }
        });
    }

    /**
     * 退出模考现在关掉dialog
     */
    private void closeTPActivityDialog() {
        // Exit finishes the screen, continue only dismisses the dialog; the countdown and the
        // running chain are left alone. The dialog is shown only when canOptionUI() returns true.
        final AppDialog dialog = AlertDialogBuilder.create(this)
                .setCancelable(false)
                .setLeftText(R.string.txt_mock_exam_exit).setLeftClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsEventAgent.getInstance().EventMockExamExit();
                        dialog.dismiss();
                        finish();
                    }
                }).setRightText(R.string.txt_mock_exam_continue).setRightClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsEventAgent.getInstance().EventMockExamContinue();
                        dialog.dismiss();
                    }
                }).setTitle("退出作答吗？").setContent("请在" + mTPResultEndTime + "前提交试卷，时间到系统会自动收卷").build();
        if (canOptionUI())
            dialog.show();
    }

    /**
     * Exit finishes; retry downloads the question after the current position again and leaves the
     * switch to downloadCompleted.
     */
    private void fileDownloadFailDialog() {
        final AppDialog dialog = AlertDialogBuilder.create(this)
                .setCancelable(false)
                .setLeftText(R.string.txt_mock_exam_exit).setLeftClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setRightText(R.string.txt_mock_exam_repeat_download).setRightClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fileDownloadTask(mCurrentQuestionPostion + 1, true);
                    }
                }).setTitle("下一题的音频下载失败，是否要重新下载").build();
        if (canOptionUI())
            dialog.show();
    }

    /**
     * Shown when the paper is done. Confirming finishes the screen and posts events to the earlier
     * screens; outside H5 it also opens the records screen.
     */
    private void testPaperCompleteDialog() {
        final AppDialog dialog = AlertDialogBuilder.createSingleButton(this)
                .setCancelable(false)
                .setRightText(R.string.txt_mock_exam_confirm).setRightClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both branches finish first and post 50102; they differ in the second
                        // event, and the non-H5 branch also starts MockExamRecordsActivity with 1.
                        if (mIsH5) {
                            // h5直接进入前一页
                            finish();
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
                        } else {
                            finish();
                            // 进模考记录页
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50105));
                            MockExamRecordsActivity.startActivity(TestPaperActivity.this, 1);
                        }
                    }
                }).setTitle("提交成功，评分需要几分钟时间").setContent(mIsH5 ? "前往作业记录查看结果" : "前往模考记录查看结果").build();
        if (canOptionUI())
            dialog.show();
    }


    /**
     * 提交试卷失败的弹框, 可退出或重新作答
     */
    final void submitTPinfoFailureDialog(String msg, boolean isGone) {
        // Closes any loading dialog before the failure dialog appears.
        DialogUtils.closeLoadingDialog();

        final AppDialog dialog = AlertDialogBuilder.create(this)
                .setCancelable(false)
                .setLeftText(R.string.txt_mock_exam_exit).setLeftClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setRightText(R.string.txt_mock_exam_repeat).setRightClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        notifyTotalTimeThread();
                        DialogUtils.closeLoadingDialog();
                        // Category 106 resubmits the answer list that is still held. Every other
                        // category runs the question again, so its recording is scored anew.
                        switch (mCategory) {
                            case 106:
                                submitTestPagerInfo(mCategory);
                                break;
                            default:
                                // Re-enables the scoring dialog and timer pause for the re-run.
                                // The decrement and the increment in startSwitch cancel out, and
                                // isHasNext true restores the time snapshot.
                                mSSoundSDKFailureFlag = true;
                                mCurrentQuestionPostion--;
                                startSwitch(false, true);
                                break;
                        }
                    }
                }).setTitle("提交试卷失败，请重新作答！").build();
        if (canOptionUI())
            dialog.show();
    }

    /**
     * 评测失败的弹框
     */
    private void ssoundFailureDialog(int errCode) {
        // Cleared so that later recordings skip the scoring dialog and the timer pause until a
        // retry sets it again.
        mSSoundSDKFailureFlag = false;
        // Stops a watchdog that has not fired yet from opening a second failure dialog.
        cancelProgressTimer(1);
        DialogUtils.closeLoadingDialog();
        final AppDialog dialog = AlertDialogBuilder.create(this)
                .setCancelable(false)
                .setLeftText(R.string.txt_mock_exam_exit).setLeftClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setRightText(R.string.txt_mock_exam_repeat).setRightClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The old composite has been disposed, and a disposed CompositeDisposable
                        // disposes anything added to it at once, so the re-run needs a new one.
                        mCompositeDisposable = new CompositeDisposable();
                        mSSoundSDKFailureFlag = true;
                        // Re-runs the same question: the decrement and the increment in
                        // startSwitch cancel out, and isHasNext true restores the time snapshot.
                        mCurrentQuestionPostion--;
                        startSwitch(false, true);
                        notifyTotalTimeThread();
                    }
                }).setTitle("评测失败，请重新作答！").build();
        if (canOptionUI())
            dialog.show();
    }

    /////////////////////

    private FileDownloadEntity getAudioFilePath(final TestPaperEntity describer) {
        // A null describer returns a new entity with no download info set.
        FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
        if (describer != null) {
            // Source priority: soundEng, then soundEngPieces, then engPiecesUrl; the first
            // non-empty one wins.
            String audioUrl = "";
            if (!TextUtils.isEmpty(describer.soundEng)) {
                audioUrl = describer.soundEng;
            } else if (!TextUtils.isEmpty(describer.soundEngPieces)) {
                audioUrl = describer.soundEngPieces;
            } else if (!TextUtils.isEmpty(describer.engPiecesUrl)) {
                audioUrl = describer.engPiecesUrl;
            }

            // A relative path gets CAIDOU_URL in front, an empty one stays empty, and the target
            // folder is the app's audio directory.
            fileDownloadEntity.setFileDownloadInfo(TestPaperActivity.this,
                    "",
                    TextUtils.isEmpty(audioUrl) ? "" : CAIDOU_URL + audioUrl,
                    FileHelper.getAudioDir(TestPaperActivity.this));
        }
        return fileDownloadEntity;
    }

    /**
     * Must be called while holding mThreadLock, as every caller does inside synchronized
     * (mThreadLock); otherwise Object.wait throws IllegalMonitorStateException. wait() releases
     * the lock so onResult can enter its own synchronized block, and its notifyAll is the only
     * wake-up in this class.
     */
    private void theadWait() {
        try {
            mThreadLock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback, releases the player and drops the reference, so the next play fetches the
     * instance again.
     */
    private void closeRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, "");
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    private void pauseRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.pausePlaying();
        }
    }

    private void audioRecorderPlay(final String filePath) {
        audioRecorderPlay(filePath, null);
    }

    /**
     * Pauses whatever is playing first. Nothing new plays if the activity is gone or the path does
     * not contain "mp3".
     */
    private void audioRecorderPlay(final String filePath, AudioCompeleteCallback callback) {
        Log.w(TAG, "audioRecorderPlay filePath：" + filePath);
        pauseRecorder();
        if (mIsActivity)
            if (filePath.contains("mp3")) {
                // The player is fetched through getInstance and a new state callback is registered
                // on each play.
                mAudioRecorder = IJKAudioRecorder.getInstance();
                mAudioRecorder.onPlay(true, filePath);
                mAudioRecorder.regist(new AudioStateCallback() {
                    @Override
                    public void audioPlayCompelete() {
                        Log.w(TAG, "audioPlayCompelete 音频播放成功：" + filePath);
                        if (callback != null) {
                            callback.audioPlayCompelete();
                        }
                    }

                    @Override
                    public void audioPlayError() {
                        // A playback error is reported as completion, so a caller waiting on the
                        // callback goes on instead of stalling.
                        Log.w(TAG, "audioPlayError 音频播放失败：" + filePath);
                        if (callback != null)
                            callback.audioPlayCompelete();

                    }

                    @Override
                    public void audioUrlDuration(long unit) {
                        Log.w(TAG, "audioUrlDuration 获得音频长度：" + unit + "  filePath: " + filePath);
                    }
                });
            }
    }

    /**
     * Single-part callers count as the last part of their question.
     */
    private void submitTestPagerInfo(final int type) {
        submitTestPagerInfo(type, true);
    }

    /**
     * isLastPaper marks the last answer of the current question. Together with the position it
     * sets "completed", and it decides whether a failure shows the retry dialog.
     */
    private void submitTestPagerInfo(final int type, final boolean isLastPaper) {
        // Without a network the pending chain steps are cleared and the submit-failure dialog is
        // offered. clear leaves the composite usable for later chains.
        if (!NetWorkUtil.getInstance().isConnected(this)) {
            mCompositeDisposable.clear();
            DialogUtils.closeLoadingDialog();
            submitTPinfoFailureDialog("TestPaperActivity", true);
            return;
        }
        if (mIsH5) {
            AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
        } else {
            AnalyticsEventAgent.getInstance().EventMockExamSubmit();
        }
        setTapTitleView("试题提交中...", R.drawable.ic_mock_time);
        DialogUtils.showLoadingDialog(this, "试题提交中...");
        // The countdown is paused during submission; the retry dialog, StartTestCallback or
        // onResult resume it.
        stopTotalTimeThread();

        final String accessToken = AccountSession.getInstance().getAccessToken();
        final String taskId = mPublishEntity.taskId;
        // Remaining seconds as text: 437 left gives "437".
        final String time = String.valueOf(mTpCurrentTime);
        // "1" only for the last answer at the last index of the paper list. With 5 questions,
        // position 4 gives "1" and position 3 gives "-1".
        final String completed = isLastPaper && mCurrentQuestionPostion == mFinalTestPaperLists.size() - 1 ? "1" : "-1";
        // Every field is copied into a final local before the request is built, so
        // resetCurrentEvalParams below does not change the values this request sends.
        final String currentTpResultId = mResultId;
        final String requestId = mCurrentRequestId;
        final String recordId = mCurrentRecordId;
        final String connectId = mCurrentConnectId;
        // mSubmitAnswerList must be set by the caller before this point.
        final Map<String, String> params = parseHttpPost(mSubmitAnswerList);
        Log.w(TAG, "startTestPager 分段提交" + "\nanswers: " + params + "\ntaskId: " + taskId + "\ntime: " + time + "\ncompleted: " + completed);
        RetrofitRequestManager<String> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(
                MoldTestRSManager.getInstance().startTestTask(accessToken, taskId, time, completed, requestId, recordId, connectId, currentTpResultId, params));
        manager.setObserverCallback(new IObserverCallback<String>() {

            @Override
            public void onSucess(String data) {
                ResponseEntity responseEntity = ResponseEntity.parse(data);
                int rc = responseEntity.rc;
                // For types 106 and 173, rc 600 on the final part ends on the completion dialog.
                // Other types open the report when data is present and finish either way. A 600 on
                // a non-final part falls to the last branch.
                if (rc == 600 && isLastPaper) {
                    DialogUtils.closeLoadingDialog();
                    switch (type) {
                        case 106:
                            testPaperCompleteDialog();
                            break;
                        case 173:
                            testPaperCompleteDialog();
                            break;
                        default:
                            if (responseEntity.data != null) {
                                TPReportActivity.startActivity(TestPaperActivity.this, responseEntity.data.result_id, taskId, mIsH5, mResultId);
                                finish();
                            } else {
                                finish();
                            }
                            //通知上一级页面刷新任务状态
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                            break;
                    }
                } else if (rc == 666) {
                    DialogUtils.closeLoadingDialog();
                    switch (type) {
                        case 106:
                            testPaperCompleteDialog();
                            break;
                        case 173:
                            testPaperCompleteDialog();
                            break;
                    }
                } else {
                    // A stored segment: after the last answer of a question StartTestCallback
                    // switches to the next one; it always resumes the total countdown.
                    new StartTestCallback(TestPaperActivity.this, isLastPaper, type).onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                DialogUtils.closeLoadingDialog();
                // Only the last part of a question brings up the retry dialog; a failed earlier
                // part just closes the loading dialog.
                if (isLastPaper)
                    submitTPinfoFailureDialog("TestPaperActivity", true);
            }

            @Override
            public void onCompleted() {
            }
        });
        manager.subscribe();
        // Clears the ids right after subscribing, so a later part does not reuse them unless a new
        // result supplies them.
        resetCurrentEvalParams();
    }

    /**
     * Flattens answers into indexed form keys. A null or empty list gives an empty map.
     */
    private Map<String, String> parseHttpPost(List<TPAnswersEntity> answersEntities) {
        Map<String, String> map;
        if (answersEntities != null && answersEntities.size() > 0) {
            // The TreeMap orders keys as strings: answers[0][problem_id] comes before
            // answers[0][result], and answers[10] comes before answers[2].
            map = new TreeMap<>();
            for (int i = 0; i < answersEntities.size(); i++) {
                TPAnswersEntity answer = answersEntities.get(i);
                map.put("answers[" + i + "][result]", answer.result);
                map.put("answers[" + i + "][problem_id]", answer.problemId);
            }
        } else {
            map = new TreeMap<>();
        }
        return map;
    }

    /**
     * Asks the engine to stop recording; the result or error then arrives through onResult or
     * onEnd.
     */
    public void stopRecord() {
        if (mEngineManager != null)
            mEngineManager.stopRecord();
    }

    /**
     * Used by the watchdog and onDestroy to drop the current recording instead of scoring it.
     */
    public void cancelRecordEngineManager() {
        if (mEngineManager != null)
            mEngineManager.cancelRecord();
    }

    /**
     * The watchdog is cancelled for any end code, including 0.
     */
    @Override
    public void onEnd(final int errCode, final String desc) {
        cancelProgressTimer(2);
        Log.w(TAG, "onEnd: " + errCode + " msg: " + desc);
        runOnUiThread(() -> {
            if (errCode != 0) {
                // Disposing the composite stops the chain's remaining steps, and the failure
                // dialog offers exit or re-run.
                mCompositeDisposable.dispose();
                DialogUtils.closeLoadingDialog();
                if (errCode != 0)
                    ssoundFailureDialog(errCode);
                Log.w(TAG, "onEnd 评测失败：" + errCode + "  msg: " + desc);
            }
        });
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // The score arrived, so the watchdog must not fire for this recording.
        cancelProgressTimer(3);
        Log.w(TAG, "onResult 评测成功：" + jsonObject);
        DialogUtils.closeLoadingDialog();
        // Resumes the countdown that the recording steps or the submit paused.
        notifyTotalTimeThread();
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            JSONObject request = params.optJSONObject("request");
            if (request != null) {
                String paper_id = request.optString("paper_id");
                if (!TextUtils.isEmpty(paper_id)) {
                    mCurrentPaperId = paper_id;
                    // Each scored item adds its paper id, so customSubmit sends one answer per
                    // scored item of the question.
                    paperIds.add(paper_id);
                }
                mCurrentRequestId = request.optString("request_id");
            }
            JSONObject app = params.optJSONObject("app");
            if (app != null) {
                mCurrentConnectId = app.optString("connect_id");
            }
        }

        // Read from the top level of the result, not from params.
        mCurrentRecordId = jsonObject.optString("recordId");
        // The worker takes mThreadLock before the recording is started and keeps it until
        // theadWait() releases it. A result that arrives early therefore blocks here instead of
        // notifying before anyone is waiting. All waiters are woken: a worker of a chain disposed by
        // a scoring failure may still wait here, its interrupt lost in a cue's sleep.
        synchronized (mThreadLock) {
            mThreadLock.notifyAll();
        }
    }
    ///////////记录音效播放/////////

    //记录音效
    private void playStartRecord() { //开始录音播放playStartRecord（预乐）3134 毫秒
        // The null text hides the time view while the start cue plays.
        setTapTitleView("", null, R.drawable.ic_mock_time);
        // Plays the start cue on the calling worker thread and blocks 3134 ms, the cue's length,
        // before recording begins.
        startRecord("startrecord.mp3", 3134);
    }

    private void playStopRecord() { ///结束录音 playStopRecord 播放时间：1180毫秒

        // Blocks 1180 ms, the stop cue's length, so the cue finishes before the wait for the score
        // begins.
        startRecord("stoprecord.mp3", 1180);
    }

    final void dingStopRecord() { //播放名字ding 使用的播放时间是914毫秒
        startDingRecord("ding.mp3", 914);
    }

    //播放声音,以及sleep
    private void startDingRecord(String path, int time) {
        // Same as startRecord: plays the named file from the app audio directory on the calling
        // thread, then blocks for the given milliseconds.
        final String audioPath = FileHelper.getAudioDir(TestPaperActivity.this) + path;
        audioRecorderPlay(audioPath);
        //休眠时间
        long startTime = time;
        try {
            Thread.sleep(startTime);
        } catch (Exception e) {
        }
    }

    //播放声音,以及sleep
    private void startRecord(String path, int time) {
        // The sleep, not the player, sets the pace, so the given time must match the file's length
        // for the next step to start when the cue ends.
        final String audioPath = FileHelper.getAudioDir(TestPaperActivity.this) + path;
        audioRecorderPlay(audioPath);

        //休眠时间
        long startTime = time;
        try {
            Thread.sleep(startTime);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isStateColor() {
        // Returns false for BaseActivity's isStateColor hook.
        return false;
    }

    @Override
    protected View initSkinView() {
        // Returns no skin view to BaseActivity.
        return null;
    }

    //按下Home、返回或通知键时弹出退出确认框。返回值为true，表明系统不会进一步的响应这个键。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "keyCode: " + keyCode);
        // These keys show the exit confirmation and are consumed; other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME://Home键
            case KeyEvent.KEYCODE_BACK://返回键
            case KeyEvent.KEYCODE_NOTIFICATION://通知键
                closeTPActivityDialog();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /*start&stop total time*/

    private long mCurrentTime = 0;
    /**
     * Run flag of the total-time thread; closeTotalTimeThread clears it so the loop ends.
     */
    private boolean isTimer = true;

    private Thread mTotalTimeThread;

    private void startTotalTimeThread() {
        // The countdown starts from the full paper time each time the thread is started.
        mTpCurrentTime = mTPTotalTime;
        mTotalTimeThread = new Thread() {
            @Override
            public void run() {
                // Each pass waits while paused, then sleeps one second and takes one second off:
                // 600 becomes 510 after 90 unpaused seconds.
                while (isTimer) {
                    if (isStopTotalTimeThread) {
                        synchronized (mTPTotalTimeLock) {
                            try {
                                // Checked again under the lock: a resume in between has
                                // already notified.
                                if (isStopTotalTimeThread) mTPTotalTimeLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    // The value never goes below 0; at 0 the thread keeps running without ending
                    // the paper.
                    mTpCurrentTime--;
                    if (mTpCurrentTime <= 0) {
                        mTpCurrentTime = 0;
                    }
                    Log.w(TAG, "mTime: " + mTpCurrentTime);
                }
            }
        };
        mTotalTimeThread.start();
    }

    /**
     * Takes effect at the thread's next pass, so up to one more second may still be counted.
     */
    private void stopTotalTimeThread() {
        synchronized (mTPTotalTimeLock) {
            isStopTotalTimeThread = true;
        }
    }

    /**
     * notify wakes the one timer thread if it is waiting; if it is not, the cleared flag lets it
     * go on at its next check.
     */
    final void notifyTotalTimeThread() {
        synchronized (mTPTotalTimeLock) {
            isStopTotalTimeThread = false;
            mTPTotalTimeLock.notify();
        }
    }

    /**
     * Clears the run flag and wakes a paused thread so it can see it; the loop ends after at most
     * one more sleep.
     */
    private void closeTotalTimeThread() {
        isTimer = false;
        notifyTotalTimeThread();
    }

    private Timer mUpdateProgressTimer;
    private ProgressTimerTask mProgressTimerTask;

    /**
     * currentType is passed only to the log messages.
     */
    private void startProgressTimer(int currentType) {
        // Cancels any earlier watchdog first, so at most one is pending.
        cancelProgressTimer(-1);
        LogUtils.debug("start timer: " + currentType);
        // A cancelled Timer cannot schedule again, so each start creates a new Timer and task.
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // One-shot watchdog that fires once, 120 * 1000 = 120000 ms after scheduling, unless
        // cancelProgressTimer runs first (onEnd, onResult and ssoundFailureDialog call it). When
        // it fires it disposes the waiting chain, cancels the engine and shows the scoring-failure
        // dialog with 100201. currentType is only logged.
        mUpdateProgressTimer.schedule(mProgressTimerTask, 120 * 1000);
    }

    /**
     * Safe to call when nothing was started; cancels the timer thread and the task.
     */
    public void cancelProgressTimer(int currentType) {
        LogUtils.debug("end timer: " + currentType);
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * Watchdog task started by startProgressTimer; it runs on the Timer thread and hands its work
     * to the UI thread.
     */
    class ProgressTimerTask extends TimerTask {

        private ProgressTimerTask() {
        }

        @Override
        public void run() {
            runOnUiThread(() -> {
                // As onEnd does for a failed score, the waiting chain is disposed before the retry
                // replaces the composite.
                mCompositeDisposable.dispose();
                DialogUtils.closeLoadingDialog();
                cancelRecordEngineManager();
                ssoundFailureDialog(100201);
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so steps still running on workers stop at their next check.
        mIsActivity = false;
        // The shared player is released and lets go of this screen's callback; the field stays
        // set, as a worker may be reading it.
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder.regist(null);
        }
        // Disposing the chains interrupts and stops their steps; a worker blocked on mThreadLock
        // stays until something notifies it.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        // Ends the countdown thread and wakes it if paused, so it can exit.
        closeTotalTimeThread();
        cancelRecordEngineManager();
        if (mRecordProgressView != null) {
            mRecordProgressView.release();
        }
        // Posts event 50106 to other screens after cleanup.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50106));
    }

    /**
     * Colors the view whose id is the entity's id. A null entity or a destroyed activity is a
     * no-op, and the id must parse as an int.
     */
    private void keyDisplayTitle(View baseView, TestPaperEntity entity, int colorInt) {
        if (mIsActivity) {
            if (entity != null) {
                updateViewColor(baseView, Integer.parseInt(entity.id), colorInt);
            }
        }
    }

    private void keyDisplayTitleBlack(View baseView, TestPaperEntity entity) {
        // Highlight color for the item being played; keyDisplayTitleGray restores the dimmed
        // color.
        keyDisplayTitle(baseView, entity, R.color.color_000000_100);
    }

    private void keyDisplayTitleGray(View baseView, TestPaperEntity entity) {
        keyDisplayTitle(baseView, entity, R.color.color_000000_60);
    }

    //sleep
    public void threadSleep(double audioTime) {
        // Seconds to milliseconds, truncated: 1.2345 gives 1234 ms. Any exception from the sleep,
        // an interrupt included, is swallowed.
        long startTime = (long) (audioTime * 1000);
        try {
            Thread.sleep(startTime);
        } catch (Exception e) {
        }
    }

    //播放sleep
    private void playAudioAndThreadSleep(TestPaperEntity entity) {
        // Nothing plays and nothing waits for a null entity or one without an audio path.
        if (entity != null) {
            FileDownloadEntity audioFile = getAudioFilePath(entity);
            if (!TextUtils.isEmpty(audioFile.filePath)) {
                // Playback is started on the UI thread while the worker carries on to the sleep.
                runOnUiThread(() -> {
                    audioRecorderPlay(audioFile.filePath);
                });
                // The worker waits playtime seconds whatever the real playback length, so the next
                // step starts on the entity's stated time.
                threadSleep(entity.playtime);
            }
        }
    }

    /**
     * Callable from worker threads: the lookup and the color change run on the UI thread. Only
     * TextView and ListeningChoiceView are recolored; other views and missing ids are ignored.
     */
    private void updateViewColor(View baseView, int viewR, int colorR) {
        runOnUiThread(() -> {
            View view_title = baseView.findViewById(viewR);
            if (view_title != null) {
                if (view_title instanceof TextView) {
                    ((TextView) view_title).setTextColor(ContextCompat.getColor(TestPaperActivity.this, colorR));
                } else if (view_title instanceof ListeningChoiceView) {
                    ((ListeningChoiceView) view_title).setChoiceTextColor(ContextCompat.getColor(TestPaperActivity.this, colorR));
                }
            }
        });
    }

    /**
     * Plays once, and only while the activity is alive.
     */
    private void playAudioFile(TestPaperEntity entity) {
        if (mIsActivity)
            playAudioAndThreadSleep(entity);
    }

    /**
     * Preparation countdown first (int cast), then the audio playnumber times, each followed by
     * its playtime sleep.
     */
    private void playQuestinosNew(TestPaperEntity entity) {
        if (mIsActivity) {
            if (entity != null) {
                int answerTimeInt = (int) entity.waitTime;
                // 准备时间
                while (answerTimeInt > 0) {
                    answerTimeInt--;
                    setTapTitleView("准备时间：", DateUtils.TPTime(answerTimeInt), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                //按播放次数播放n遍
                int playnumberInt = entity.playnumber;
                for (int i = 0; i < playnumberInt; i++) {
                    if (playnumberInt > 1) {
                        setTapTitleView("请听题 第" + (i + 1) + "遍", R.drawable.ic_mock_play);
                    } else {
                        setTapTitleView("请听题", R.drawable.ic_mock_play);
                    }
                    playAudioAndThreadSleep(entity);
                }
            }
        }
    }

    /**
     * Each repeat waits its full playtime before the next; playnumber 0 plays nothing.
     */
    private void playQuestions(TestPaperEntity entity) {
        if (mIsActivity) {
            if (entity != null) {
                //按播放次数播放n遍
                int playnumberInt = entity.playnumber;
                // With playnumber 2 the title reads 第1遍 and then 第2遍; with 1 the title has no
                // count.
                for (int i = 0; i < playnumberInt; i++) {
                    if (playnumberInt > 1) {
                        setTapTitleView("请听题 第" + (i + 1) + "遍", R.drawable.ic_mock_play);
                    } else {
                        setTapTitleView("请听题", R.drawable.ic_mock_play);
                    }
                    playAudioAndThreadSleep(entity);
                }
            }
        }
    }

    /**
     * Defaults isLastAnswer to true, so the single answer counts as the last part of its question.
     */
    private void startEvaluating(View baseView, TestPaperEntity choiceEntity, String id, String sore_type) {
        startEvaluating(baseView, choiceEntity, id, true, sore_type);
    }

    //isLastAnswer 是否是最后一道小题
    private void startEvaluating(View baseView, TestPaperEntity choiceEntity, String id, boolean isLastAnswer, String sore_type) {
        if (mIsActivity) {
            // The lock is taken before the start cue and kept until theadWait, so the engine
            // result cannot notify before the worker waits.
            synchronized (mThreadLock) {
                playStartRecord();
                runOnUiThread(() -> {
                    JSONObject jsonObject = new JSONObject();
                    // The long-word and long-alpha types have no case here and start the engine
                    // with an empty JSONObject.
                    switch (sore_type) {
                        //单词朗读
                        case "en.pred.score":
                            jsonObject = SSoundUtils.ssoundEnPredScore(id, choiceEntity, mPublishEntity);
                            break;
                        //句子朗读
                        case "en.pche.score":
                            jsonObject = SSoundUtils.ssoundEnPcheScore(id, choiceEntity, mPublishEntity);
                            break;
                        //听后转述
                        case "en.retell.score":
                            jsonObject = SSoundUtils.ssoundEeRetellScore(id, choiceEntity, mPublishEntity);
                            break;
                        //情景仿真
                        case "en.pqan.score":
                            jsonObject = SSoundUtils.ssoundEnPqanScore(id, choiceEntity, mPublishEntity);
                            break;
                        //看图说话
                        case "en.pict.score":
                            jsonObject = SSoundUtils.ssoundEnPictScore(id, choiceEntity, mPublishEntity);
                            break;
                    }
                    mEngineManager.startRecordForConfig(jsonObject);
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                });
                double audioQesTime = choiceEntity.answerTime;
                // 播放圆点动画
                playRecordPlayView(audioQesTime);
                // 录音时间
                while (audioQesTime > 0) {
                    audioQesTime--;
                    setTapTitleView("录音时间：", DateUtils.TPTime(audioQesTime), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                // The three UI tasks run in this order: hide the icon, arm the watchdog, then stop
                // the engine.
                runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
                runOnUiThread(() -> startProgressTimer(2));
                runOnUiThread(() -> stopRecord());
                playStopRecord();
                // With the flag cleared by an earlier failure, scoring runs without the loading
                // dialog and the countdown keeps going.
                if (mSSoundSDKFailureFlag) {
                    runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                    stopTotalTimeThread();
                }
                theadWait();
                // After the result, one answer is submitted with the paper id from onResult and an
                // empty result; not when a scoring failure disposed the chain and so woke this wait.
                runOnUiThread(() -> {
                    if (mIsActivity && !mCompositeDisposable.isDisposed()) {
                        //无录音，模拟提交
                        List<TPAnswersEntity> answersEntities = new ArrayList<>();
                        TPAnswersEntity answersEntity = new TPAnswersEntity();
                        answersEntity.problemId = mCurrentPaperId;
                        answersEntity.result = "";
                        answersEntities.add(answersEntity);
                        mSubmitAnswerList = answersEntities;
                        submitTestPagerInfo(choiceEntity.category, isLastAnswer);
                        keyDisplayTitleGray(baseView, choiceEntity);
                    }
                });
            }
        }
    }

    /////////////////////////////Rx chain steps, bound by the consumer classes/////////////////////////////

    static void choice31Describe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        // These static steps take the activity as the first argument and the emitted Integer last,
        // and forward to the instance methods above on the worker thread. Exceptions they throw go
        // to the Rx chain.
        activity.playDescribe(entity, baseView);
    }

    static void choice31WaitTime(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.playWaitTime(entity);
    }

    static void choice31Play(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        // Type 31 plays its own entity as the prompt.
        activity.choicePlayCore31And21(entity, entity, baseView);
    }

    static void choice31AnswerTime(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.playAnswerTime("作答时间", entity);
    }

    static void choice31Submit(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.choiceSubmitOwnChoice(entity, baseView);
    }

    static void choice21Describe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribe(entity, baseView);
    }

    static void choice21Prompt(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.choicePlayCore21Describe(entity, baseView);
    }

    static void choice21WaitTime(TestPaperActivity activity, TestPaperEntity promptEntity, Integer integer) throws Exception {
        activity.playWaitTime(promptEntity);
    }

    static void choice21Play(TestPaperActivity activity, TestPaperEntity entity, TestPaperEntity promptEntity, View baseView, Integer integer) throws Exception {
        // For child-question types the prompt is the first child's description, or the empty
        // entity from controllerChoice.
        activity.choicePlayCore31And21(entity, promptEntity, baseView);
    }

    static void choice21ChildQuestions(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        // Blocks through each child's preparation, audio and answer time in turn.
        activity.playQuestionFor106(entity, baseView);
    }

    static void choice21AnswerTime(TestPaperActivity activity, TestPaperEntity promptEntity, Integer integer) throws Exception {
        activity.playAnswerTime("作答时间", promptEntity);
    }

    static void choice21Submit(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.choiceSubmitChildChoices(entity, baseView);
    }

    static void readAloudDescribe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribe(entity, baseView);
    }

    static void readAloudPrompt(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playPromptChilds(entity, baseView);
    }

    static void readAloudQuestion(TestPaperActivity activity, View baseView, TestPaperEntity entity, Integer integer) throws Exception {
        //题目
        activity.updateViewColor(baseView, Integer.parseInt(entity.id), R.color.color_000000);
        activity.setTapTitleView("请听题", R.drawable.ic_mock_play);
        activity.playAudioAndThreadSleep(entity);
    }

    static void readAloudWaitTime(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.playWaitTime(entity);
    }

    static void readAloudRecord(TestPaperActivity activity, View baseView, TestPaperEntity entity, Integer integer) throws Exception {
        // 变色
        activity.updateViewColor(baseView, Integer.parseInt(entity.id), R.color.color_000000);
        activity.readAloudPlayCore(entity);
    }

    static void readAloudSubmit(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.readAloudSubmitQuestion(entity);
    }

    static void sceneDescribe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribeNew(entity, baseView);
    }

    static void sceneQuestion(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        //大问题
        activity.playQuestion161(entity, baseView);
    }

    static void sceneSmallQuestion(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        //大的entity
        activity.playSmallQuestion161(entity, baseView);
    }

    static void sceneRecord(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        //答题
        activity.playAudio161(entity, baseView);
    }

    static void sceneSubmit(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.submitQuestion161(entity);
    }

    static void sceneFlag1Describe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribeNew(entity, baseView);
    }

    static void sceneFlag1Next(TestPaperActivity activity, Integer integer) throws Exception {
        // Ignores the emitted value and advances with a new time snapshot, for items that only
        // play a description.
        activity.startSwitch(false, false);
    }

    static void sceneFlag1Question(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        //大问题
        activity.playQuestion161(entity, baseView);
    }

    static void sceneFlag1SmallQuestion(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playSmallQuestion161(entity, baseView);
    }

    static void sceneFlag1Record(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playAudio161(entity, baseView);
    }

    static void sceneFlag1Submit(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.submitQuestion161(entity);
    }

    static void sceneFlag161010Describe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribeNew(entity, baseView);
    }

    static void sceneFlag161010Description(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        //大问题
        activity.playDescription161(entity, baseView);
    }

    static void sceneFlag161010HiddenPrompt(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        // 隐藏提示
        activity.playHideQes161(entity, baseView);
    }

    static void sceneFlag161010SmallQuestion(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        //大的entity
        activity.playSmallQuestion161(entity, baseView);
    }

    static void sceneFlag161010Record(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        //答题
        activity.playAudio161(entity, baseView);
    }

    static void sceneFlag161010Submit(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        // Same single-answer submit as the other scene flows, using the paper id from the last
        // result.
        activity.submitQuestion161(entity);
    }

    static void oralDescribe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribe(entity, baseView);
    }

    static void oralPrompt(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playPromptChilds(entity, baseView);
    }

    static void oralWaitTime(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.playWaitTime(entity);
    }

    static void oralRecord(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.oralPlayCore(entity);
    }

    static void oralSubmit(TestPaperActivity activity, TestPaperEntity entity, Integer integer) throws Exception {
        activity.oralSubmitQuestion(entity);
    }

    static void category173Describe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribeNew(entity, baseView);
    }

    static void category173PlayItems(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        // questionFor173 must be non-null; it is iterated without a check. Items play in list
        // order, each blocking until done.
        final List<TestPaperEntity> choiceChilds = entity.questionFor173;
        for (int i = 0; i < choiceChilds.size(); i++) {
            TestPaperEntity choiceEntity = choiceChilds.get(i);
            // stitleType picks the handling: 2, 3 and 21 are played cells, 5 is recorded and
            // scored, 6 is a picture cell or a played question. Other types are skipped.
            switch (choiceEntity.stitleType) {
                case 2:
                    activity.playDescriptionCell(choiceEntity, baseView, "请听提示...");
                    break;
                case 3:
                    activity.playDescriptionCell(choiceEntity, baseView, "请听提示...");
                    break;
                //评测
                case 5:
                    // For stitleType 5 the item's own category picks the scoring type. Any
                    // category other than 174, 161, 171 and 160 is not recorded at all.
                    if (choiceEntity.category == 174) {
                        // isLastAnswer is true for the final index: with 4 items, only index 3.
                        activity.startEvaluatingNew(baseView, choiceEntity, choiceEntity.id, (i == choiceChilds.size() - 1), "en.retell.score");
                    } else if (choiceEntity.category == 161) {
                        activity.startEvaluatingNew(baseView, choiceEntity, choiceEntity.id, (i == choiceChilds.size() - 1), "en.pqan.score");
                    } else if (choiceEntity.category == 171) {//情景对话
                        activity.startEvaluatingNew(baseView, choiceEntity, choiceEntity.id, (i == choiceChilds.size() - 1), "en.pche.score");
                    } else if (choiceEntity.category == 160) {
                        // Within category 160, flags 1607691 and 1607692 get the long types; any
                        // other flag uses en.pred.score.
                        if (choiceEntity.categoryFlag == 1607691) {//长短句跟读
                            activity.startEvaluatingNew(baseView, choiceEntity, choiceEntity.id, (i == choiceChilds.size() - 1), "en.longword.score");
                        } else if (choiceEntity.categoryFlag == 1607692) {//长短句朗读
                            activity.startEvaluatingNew(baseView, choiceEntity, choiceEntity.id, (i == choiceChilds.size() - 1), "en.longalpha.score");
                        } else {
                            activity.startEvaluatingNew(baseView, choiceEntity, choiceEntity.id, (i == choiceChilds.size() - 1), "en.pred.score");
                        }
                    }
                    break;
                //图片
                case 6:
                    // A picture item with a pic gets the cell sequence. Without one, preparation
                    // comes first and the audio plays playnumber times.
                    if (!TextUtils.isEmpty(choiceEntity.pic)) {
                        activity.playDescriptionCell(choiceEntity, baseView, "请听提示...");
                    } else {
                        activity.playQuestinosNew(choiceEntity);
                    }
                    break;
                case 21:
                    activity.playDescriptionCell(choiceEntity, baseView, "请听提示...");
                    break;
                default:
            }
        }
    }

    static void category173Submit(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        // A chain disposed by a scoring failure or by onDestroy must not submit.
        if (activity.mCompositeDisposable.isDisposed()) return;
        // The emitted category selects typed answers for 173; other categories submit the scored
        // paper ids through customSubmit.
        if (integer == 173) {
            activity.choiceSubmitQuestion173(entity, baseView);
        } else {
            activity.customSubmit(entity);
        }
    }

    static void dialogue171Describe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribeNew(entity, baseView);
    }

    static void dialogue171Play(TestPaperActivity activity, View baseView, TestPaperEntity entity, Integer integer) throws Exception {
        activity.dialogue171PlayCore(baseView, entity);
    }

    /**
     * Final step with no action; the emission ends here.
     */
    static void dialogue171Done(Integer integer) throws Exception {

    }

    static void dialogue171NestedDescribe(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribeNew(entity, baseView);
    }

    static void dialogue171NestedDescribeList(TestPaperActivity activity, TestPaperEntity entity, View baseView, Integer integer) throws Exception {
        activity.playDescribeList(entity, baseView);
    }

    static void dialogue171NestedPlay(TestPaperActivity activity, View baseView, TestPaperEntity entity, Integer integer) throws Exception {
        activity.dialogue171PlayCore(baseView, entity);
    }

    static void dialogue171NestedDone(Integer integer) throws Exception {

    }

    static void retell174Describe(TestPaperActivity activity, TestPaperEntity paperEntity, View baseView, Integer integer) throws Exception {
        activity.playDescribeNew(paperEntity, baseView);
    }

    static void retell174Play(TestPaperActivity activity, TestPaperEntity paperEntity, View baseView, Integer integer) throws Exception {
        activity.runOnUiThread(() -> activity.setTapTitleView("请听提示...", R.drawable.ic_mock_play));
        // The title is set for every page, but audio, preparation and scoring happen only when
        // pageFlag is positive.
        if (paperEntity.pageFlag > 0) {
            // 标题
            final TestPaperEntity questionEntity = paperEntity.questionFor174;
            //音频播放
            activity.keyDisplayTitleBlack(baseView, paperEntity);
            activity.playAudioFile(paperEntity);

            activity.keyDisplayTitleGray(baseView, paperEntity);
            // The item moves to the question title before the wait. Scoring below builds its
            // config from questionFor174 but passes the paper's own id, and startEvaluating
            // submits the answer afterwards.
            activity.keyDisplayTitleBlack(baseView, questionEntity);
            //准备时间
            activity.playWaitTime(paperEntity);
            //评测
            activity.startEvaluating(baseView, questionEntity, paperEntity.id, "en.pqan.score");
        }

    }

    /**
     * Final step with no action; the answer has already been submitted by startEvaluating.
     */
    static void retell174Done(Integer integer) throws Exception {

    }

}
