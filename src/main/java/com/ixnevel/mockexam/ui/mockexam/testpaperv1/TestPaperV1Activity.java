/*
 * Runs one mock-exam sitting on screen. It reads the paper and timing extras from the launching
 * Intent and builds a RecyclerView whose rows are drawn by delegates chosen by entity class. It
 * then hands control to TPCorePresenter, which drives the exam and calls back through
 * ITPUIOptionView. Callbacks can arrive off the main thread: UI work is posted with runOnUiThread,
 * while the countdown callbacks block the calling thread for about one second per tick. The
 * adapter's item list is shared state: the presenter reads answers from it and locks editing by
 * inclusive index ranges.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapter.ItemDataDelegate;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.AlertDialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.DateUtils;
import com.galnerex.data.local.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ITPUIOptionView so the presenter created in onCreate can push prompts, timers and
 * dialogs back to this screen; onDestroy detaches it again.
 */
public class TestPaperV1Activity extends BaseActivity implements ITPUIOptionView {
    private static final String TAG = TestPaperV1Activity.class.getSimpleName();
    /**
     * Intent keys written together by startActivity and read once in onCreate, with defaults of 0,
     * false or null when an extra is absent.
     */
    public static final String EXTRA_PUBLISH_ENTITY = "com.example.moldtest.ui.mockexam.publish.publish";
    /**
     * 当前答的第几套卷子
     */
    public static final String EXTRA_CURRENT_POS = "com.example.moldtest.ui.mockexam.current_pos";
    /**
     * 试卷总时长
     */
    public static final String EXTRA_TP_TOTAL_TIME = "com.example.moldtest.ui.mockexam.tp_total_time";
    /**
     * 堂练任务id
     */
    public static final String EXTRA_TP_TASK_ID = "com.example.moldtest.ui.mockexam.task_id";
    /**
     * 交卷截止时间，在退出提示中显示
     */
    public static final String EXTRA_TP_START_TIME = "com.example.moldtest.ui.mockexam.tp_start_time";
    /**
     * 是否是H5
     * */
    public static final String EXTRA_IS_H5 = "com.example.moldtest.ui.mockexam.is_h5";

    /**
     * 结果id
     */
    public static final String EXTRA_RESULT_ID = "com.example.moldtest.ui.mockexam.result_id";

    private TPMockAdapter mAdapter;
    private RecyclerView mRvContent;
    private PublishEntity mPublishEntity;
    /**
     * Starting paper index passed to startExam; testPaperBtn also copies it into index for paging.
     */
    private int mCurrentQuestionPosition = 0;
    private long mTPTotalTime = 0;
    private LinearLayout mLvRecordView;
    private RecordProgress mRecordProgressView;
    private View mRecordingIconLayout;
    /**
     * Created only after initRvContent, so every callback that touches mAdapter finds it ready.
     */
    private TPCorePresenter mTpCorePresenter;
    private String mTPResultEndTime; //默认直接交卷时间
    private String mResultId;
    private TextView mTapTitle;
    private ImageView mTapPicView;
    private TextView mTapTimeView;
    /**
     * Picks both the analytics event sent on submit and the wording and follow-up of the
     * completion dialog.
     */
    private boolean mIsH5;

    /**
     * Packs every exam parameter into one Intent. startTime is shown later as the submission
     * deadline in the exit dialog.
     */
    public static void startActivity(Activity activity, PublishEntity publishEntity, int currentPage, long tpTotalTime, String startTime, String taskId, boolean isH5, String resultId) {
        Intent intent = new Intent(activity, TestPaperV1Activity.class);
        intent.putExtra(EXTRA_PUBLISH_ENTITY, publishEntity);
        intent.putExtra(EXTRA_CURRENT_POS, currentPage);
        intent.putExtra(EXTRA_TP_TOTAL_TIME, tpTotalTime);
        intent.putExtra(EXTRA_TP_START_TIME, startTime);
        intent.putExtra(EXTRA_TP_TASK_ID, taskId);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        activity.startActivity(intent);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole sitting, because the timed phases run without user
        // input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_test_pager_v1);
        AnalyticsEventAgent.getInstance().EventMockExamStart();
        mPublishEntity = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        mCurrentQuestionPosition = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        mTPTotalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
        mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
        mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
        mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        SToolBar toolBar = fIb(R.id.id_mock_exam_test_tool_bar);
        toolBar.setCenterTxt(R.string.txt_mock_exam_running);
        mRvContent = fIb(R.id.id_mock_exam_test_rv);
        // mLvRecordView and mRecordingIconLayout are bound to the same view id; only
        // mRecordingIconLayout is shown and hidden during recording.
        mLvRecordView = fIb(R.id.ic_lv_tp_recording_icon);
        mRecordingIconLayout = findViewById(R.id.ic_lv_tp_recording_icon);
        mRecordProgressView = findViewById(R.id.btn_record_play);
        toolBar.setLeftClickListener(v -> closeTPActivityDialog());
        // Rows and delegates must exist before startExam, since the presenter's first callbacks
        // add rows to mAdapter.
        initRvContent();
        mTpCorePresenter = new TPCorePresenter(mPublishEntity, mTPTotalTime, mResultId, this);
        mTpCorePresenter.startExam(mCurrentQuestionPosition);
        setTapTitleView("请听提示...", R.drawable.ic_mock_play);
    }

    private void setTapTitleView(String tapTitle, int iconID) {
        setTapTitleView(tapTitle, "", iconID);
    }

    /**
     * Posts itself to the UI thread, so any thread may call it. Views are looked up once and
     * cached, and each view is updated only if it was found.
     */
    private void setTapTitleView(String tapTitle, String tapTime, int iconID) {
        runOnUiThread(() -> {
            if (mTapTitle == null) {
                mTapTitle = TestPaperV1Activity.this.findViewById(R.id.tap_title);
            }
            if (mTapTitle != null) {
                mTapTitle.setText(tapTitle);
            }
            if (mTapPicView == null) {
                mTapPicView = TestPaperV1Activity.this.findViewById(R.id.tap_pic);
            }
            if (mTapPicView != null) {
                mTapPicView.setImageResource(iconID);
            }
            if (mTapTimeView == null) {
                mTapTimeView = TestPaperV1Activity.this.findViewById(R.id.tap_time);
            }
            if (mTapTimeView != null) {
                // An empty time hides the time view as INVISIBLE rather than GONE, so it keeps its
                // space and the title does not shift between phases.
                if (TextUtils.isEmpty(tapTime)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(tapTime);
                }
            }
        });
    }


    /**
     * Sets up a vertical list and registers one delegate per row entity class. The adapter picks
     * the delegate from the class of each object later passed to addAll.
     */
    private void initRvContent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvContent.setLayoutManager(linearLayoutManager);
        mAdapter = new TPMockAdapter();
        // Without an item animator, range updates such as disableEdit redraw rows without change
        // animations.
        mRvContent.setItemAnimator(null);
        mRvContent.setAdapter(mAdapter);
        HashMap<Class, ItemDataDelegate> mapTypes = new HashMap<>();
        mapTypes.put(SSTypeTitleEntity.class, new SSTypeTitle());
        mapTypes.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
        mapTypes.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());
        mapTypes.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());
        mapTypes.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());
        mapTypes.put(SSTypeOriginalEntity.class, new SSTypeOriginal());
        mapTypes.put(SSTypeQuestionEditEntity.class, new SSTypeQuestionEdit());
        mapTypes.put(SSTypeEmptyEntity.class, new SSTypeEmpty());
        mAdapter.addItemDelegate(mapTypes);
    }

    /**
     * Shows the paging buttons and keeps index within 0 to paperSize-1. Clearing the adapter
     * before asking the presenter for another paper leaves no rows from the old paper.
     */
    private void testPaperBtn() {
        fIb(R.id.id_tp_exam_btn).setVisibility(View.VISIBLE);
        index = mCurrentQuestionPosition;
        fIb(R.id.next_click).setOnClickListener(view -> {
            int size = mTpCorePresenter.getPaperSize();
            // With a size of 3 and index 2, ++index gives 3, which equals size, so index returns
            // to 2 and only a toast is shown.
            if (++index == size) {
                index = --size;
                ToastUtils.showCenterToast(this, "别点了");
            } else {
                mAdapter.clear();
                mTpCorePresenter.nextPaper();
            }
        });

        fIb(R.id.pre_click).setOnClickListener(view -> {
            // At index 0, --index gives -1, so index returns to 0 and no earlier paper is
            // requested.
            if (--index == -1) {
                index = 0;
                ToastUtils.showCenterToast(this, "别点了");
            } else {
                mAdapter.clear();
                mTpCorePresenter.prePaper();
            }
        });
    }

    /**
     * Paging cursor used only by the buttons in testPaperBtn.
     */
    int index = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view when the activity is destroyed.
        mTpCorePresenter.deAttach();
        DialogUtils.closeLoadingDialog();
        // A visible progress view means a recording phase was running, so it is stopped here.
        if (mRecordProgressView.getVisibility() == View.VISIBLE) {
            mRecordProgressView.stop();
        }
    }

    /**
     * Two-button dialog with no cancel on outside touch. Exit logs an event and finishes; Continue
     * only logs and dismisses, leaving the running exam untouched.
     */
    private void closeTPActivityDialog() {
        AlertDialogBuilder.createDoubleButton(this)
                .setCancelable(false)
                .setLeftButtonText(R.string.txt_mock_exam_exit)
                .setLeftButtonListener((dialog, which) -> {
                    dialog.dismiss();
                    AnalyticsEventAgent.getInstance().EventMockExamExit();
                    finish();
                })
                .setRightButtonText(R.string.txt_mock_exam_continue)
                .setRightButtonListener((dialog, which) -> {
                    AnalyticsEventAgent.getInstance().EventMockExamContinue();
                    dialog.dismiss();
                })
                .setTitle("退出作答吗？")
                .setContent("请在" + mTPResultEndTime + "前提交试卷，时间到系统会自动收卷")
                .build()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "keyCode: " + keyCode);
        // Back, notification and home key events open the exit dialog and return true, so the
        // default handling, such as closing the activity on Back, does not run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
            case KeyEvent.KEYCODE_HOME:
                closeTPActivityDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void drawOnePaperOnView(ArrayList<Object> objs) {
        runOnUiThread(() -> {
            mAdapter.clear();
            mAdapter.addAll(objs);
        });
    }

    @Override
    public void drawUIListenTips() {
        runOnUiThread(() -> {
            setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        });
    }

    @Override
    public void drawUIListenQuestion() {
        runOnUiThread(() -> {
            setTapTitleView("请听题", R.drawable.ic_mock_play);
        });
    }

    /**
     * Blocks the calling thread for whole seconds, dropping any fraction: 3.7 becomes 3. It must
     * not be called on the main thread.
     */
    @Override
    public void drawUIWaitTime(double waitTime) {
        int seconds = (int) waitTime;
        // 在调用线程中逐秒倒计时
        for (int i = seconds; i > 0; ) {
            final int secondsLeft = --i;
            Log.e(TAG, "drawUIWaitTime: " + i);
            runOnUiThread(() -> {
                Log.e(TAG, "run: " + secondsLeft);
                setTapTitleView("准备时间：", DateUtils.TPTime(secondsLeft), R.drawable.ic_mock_time);
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Same blocking countdown as drawUIWaitTime. When isRecord is true, it also shows the
     * recording icon and runs the progress view for the whole answer time.
     */
    @Override
    public void drawUIAnswerTime(boolean isRecord, double answerTime) {
        // 在调用线程中逐秒倒计时
        for (double i = answerTime; i > 0; ) {
            // True only on the first pass, before any decrement. With 3 seconds the progress view
            // is given 3000 ms and started once.
            if (isRecord && i == answerTime) {
                runOnUiThread(() -> {
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                    mRecordProgressView.setContinuedTime((long) (answerTime * 1000));
                    mRecordProgressView.start();
                });
            }
            // The banner shows the time left after this tick: for 3 seconds it shows 2, 1, then 0.
            i--;
            final double secondsLeft = i;
            Log.e(TAG, "drawUIWaitTime: " + i);
            runOnUiThread(() -> {
                setTapTitleView(isRecord ? "录音时间" : "作答时间：", DateUtils.TPTime(secondsLeft), R.drawable.ic_mock_time);
            });
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }

        // Runs after the last sleep. It stops the progress and hides the icon only for recording
        // phases.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRecord && mRecordProgressView != null) {
                    mRecordProgressView.stop();
                    mRecordingIconLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void drawMoreThanZeroPlay(int startIndex) {
        runOnUiThread(() -> {
            setTapTitleView("请听题 第" + (startIndex + 1) + "遍", R.drawable.ic_mock_play);
        });
    }

    @Override
    public void drawUIPaperSubmitting() {
        runOnUiThread(() -> {
            // The H5 flag decides which submit event is logged. The loading dialog stays up until
            // drawUIPaperSubmitCompleted or a retry closes it.
            if (mIsH5) {
                AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
            }else {
                AnalyticsEventAgent.getInstance().EventMockExamSubmit();
            }
            setTapTitleView("试题提交中...", R.drawable.ic_mock_time);
            DialogUtils.showLoadingDialog(this, "试题提交中...");
        });
    }

    @Override
    public void drawUIPaperSubmitCompleted() {
        runOnUiThread(() -> {
            DialogUtils.closeLoadingDialog();
        });
    }


    @Override
    public boolean isNetConnected() {
        return true;
    }

    @Override
    public String getNativeCachePath() {
        return FileHelper.getCachePath(this);
    }


    @Override
    public void drawUIPaperSubmitFailed(CountDownLatchWithTag instance, String message, boolean isOk) {
        // 未传入计数器时自行创建，并在非主线程中等待用户选择
        final boolean ownLatch = instance == null;
        // With no latch from the caller, a one-count latch is made here and awaited below. A
        // supplied latch is never awaited in this method.
        final CountDownLatchWithTag latch = ownLatch ? CountDownLatchWithTag.instance(1) : instance;
        Runnable showDialog = () ->
                AlertDialogBuilder.createDoubleButton(this)
                        .setCancelable(false)
                        .setLeftButtonText(R.string.txt_mock_exam_exit)
                        .setLeftButtonListener((dialog, which) -> {
                            dialog.dismiss();
                            AnalyticsEventAgent.getInstance().EventMockExamExit();
                            latch.countDown();
                            finish();
                        })
                        .setRightButtonText(R.string.txt_mock_exam_repeat)
                        .setRightButtonListener((dialog, which) -> {
                            dialog.dismiss();
                            AnalyticsEventAgent.getInstance().EventMockExamReContinue();
                            DialogUtils.closeLoadingDialog();
                            latch.countDown();
                            // Retry closes the loading dialog, releases the latch, then asks the
                            // presenter to restart. After the first retry, isFirst is false, so
                            // later failures use the second title.
                            mTpCorePresenter.reStartExam();
                            isFirst = false;
                        })
                        .setTitle(isFirst ? "网络不稳定，请切换网络再试" : "网络不稳定，请稍后再试")
                        .build()
                        .show();
        // On the main thread the dialog is shown directly and nothing waits, since blocking that
        // thread would stop the dialog from ever getting input. Off the main thread, the dialog is
        // posted and an own latch is awaited.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog.run();
        } else {
            runOnUiThread(showDialog);
            if (ownLatch) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Selects the failure title. It is true until the first retry is chosen, then stays false for
     * this activity.
     */
    private boolean isFirst = true;


    /**
     * Single-button dialog after a successful submit. Both branches log, finish and post event
     * 50102. H5 also posts 60000100 and removes AnswerHomeActivity; otherwise 50105 is posted and
     * the records screen opens with 1.
     */
    private void testPaperCompleteDialog() {
        AlertDialogBuilder
                .createSingleButton(this)
                .setCancelable(false)
                .setRightButtonText(R.string.txt_mock_exam_confirm)
                .setRightButtonListener((dialog, which) -> {
                    dialog.dismiss();
                    if (mIsH5) {
                        AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
                        finish();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
                        ActivityManager.getInstance().removeTargetActivity(AnswerHomeActivity.class);
                    } else {
                        AnalyticsEventAgent.getInstance().EventMockExamSubmit();
                        finish();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50105));
                        MockExamRecordsActivity.startActivity(this, 1);
                    }
                })
                .setTitle("提交成功，评分需要几分钟时间，")
                .setContent(mIsH5 ? "前往“已完成作业”查看结果" : "前往模考记录查看结果")
                .build().show();
    }

    @Override
    public void drawUICompletePaper() {
        // Switches the banner and shows the completion dialog together on the UI thread.
        runOnUiThread(() -> {
            setTapTitleView("完成试卷", R.drawable.ic_mock_time);
            testPaperCompleteDialog();
        });

    }

    @Override
    public HashMap<String, String> getAnswerOfQuestion(int startIndex, int endIndex) {
        List<TPAnswersEntity> entities = new ArrayList<TPAnswersEntity>();
        List<Object> allData = mAdapter.getAllData();
        // The loop advances the parameter itself, so startIndex no longer holds its first value
        // after the loop.
        for (; startIndex <= endIndex; startIndex++) {
            Object o = allData.get(startIndex);
            if (o instanceof SSTypeEmptyEntity) {
                o = ((SSTypeEmptyEntity) o).tag;
            }
            TPAnswersEntity tpAnswersEntity = formatAnswerEntity(o);
            if (tpAnswersEntity != null)
                entities.add(tpAnswersEntity);
        }

        HashMap<String, String> mapData = new HashMap<>();
        // Keys are numbered by position among the collected answers, not by row index: rows 3 to 5
        // give answers[0], answers[1] and answers[2].
        for (int r = 0, len = entities.size(); r < len; r++) {
            TPAnswersEntity value = entities.get(r);
            mapData.put("answers[" + r + "][result]", value.result);
            mapData.put("answers[" + r + "][problem_id]", value.problemId);
        }
        return mapData;
    }

    /**
     * Converts one row to a problem id and a result. Choice rows return at the first selected
     * item. With none selected, only problemId is set. Paragraph rows get an empty result. Other
     * types return an entity with neither field set.
     */
    private TPAnswersEntity formatAnswerEntity(Object o) {
        TPAnswersEntity answersEntity = new TPAnswersEntity();
        if (o instanceof SSTypeQuestionSelectEntity) {
            final ChoiceEntity choiceEntity = ((SSTypeQuestionSelectEntity) o).mChoiceEntities;
            final String problemId = choiceEntity.id;
            List<ChoiceItemEntity> choices = choiceEntity.choiceItems;
            answersEntity.problemId = problemId;
            // Only the first choice with isSelect set is used, so a later selected choice is
            // ignored.
            for (int j = 0, len = choices.size(); j < len; j++) {
                ChoiceItemEntity itemEntity = choices.get(j);
                if (itemEntity.isSelect) {
                    answersEntity.result = itemEntity.answer;
                    return answersEntity;
                }
            }
        } else if (o instanceof SSTypeQuestionEditEntity) {
            final SSTypeQuestionEditEntity entity = (SSTypeQuestionEditEntity) o;
            answersEntity.problemId = String.valueOf(entity.id);
            answersEntity.result = entity.answer;
        } else if (o instanceof SSTypeQuestionParagraphEntity) {
            final SSTypeQuestionParagraphEntity paragraphEntity = (SSTypeQuestionParagraphEntity) o;
            answersEntity.problemId = paragraphEntity.problemId;
            answersEntity.result = "";
        }
        return answersEntity;
    }


    @Override
    public void disableEdit(int startIndex, int endIndex) {
        List<Object> data = mAdapter.getAllData();
        for (int i = startIndex; i <= endIndex; i++) {
            Object object = data.get(i);
            if (object instanceof SSTypeQuestionEditEntity) {
                ((SSTypeQuestionEditEntity) object).enable = false;
            }
        }
        // Redraws the range so the delegates pick up the changed enable flags.
        mAdapter.notifyItemRangeChanged(startIndex, endIndex - startIndex + 1);
    }

    @Override
    public void drawUICurrentReading(int previousIndex, int currentIndex) {
        Log.e(TAG, "drawUICurrentReading() called with: preIndex = [" + previousIndex + "], currentIndex = [" + currentIndex + "]");
    }

    @Override
    public void drawUINoUserInfo(CountDownLatchWithTag instance, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogBuilder.createSingleButton(TestPaperV1Activity.this)
                        .setTitle(content)
                        .setRightButtonText(R.string.txt_mock_exam_confirm)
                        .setRightButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is dismissed before the presenter is asked to check
                                // the user info again.
                                mTpCorePresenter.ensureUserInfoExist(instance);
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    @Override
    public void drawUIGettingPrepareInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showLoadingDialog(TestPaperV1Activity.this, "正在获取准备信息");
            }
        });

    }

    @Override
    public void drawUIGettingPrepareOver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.closeLoadingDialog();
            }
        });
    }


}
