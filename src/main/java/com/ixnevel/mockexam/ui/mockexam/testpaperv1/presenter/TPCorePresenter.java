/*
 * Runs a timed mock exam one paper at a time. For each paper it turns the items into view data for
 * the attached ITPUIOptionView, then walks the same items on a background thread: it plays audio,
 * shows wait and answer phases, records spoken answers and submits each answer. Paper data comes
 * from static lists on AnswerHomeActivity, and mCurrentPaper selects which inner list every index
 * lookup uses. The exam thread blocks on latches for playback, for the speech engine's onResult or
 * onEnd, and for the submit response, so steps run strictly one after another. The shared
 * CompositeDisposable is disposed and replaced on each paper change, and deAttach clears the view
 * so late callbacks do nothing.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity.DataBean.PaperDetailDataBean;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity.DataBean.PaperPageListBean;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.galnerex.business.data.AccountSession;
import com.galnerex.common.user.UserInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements both engine callbacks so that TPEngineManager reports each recording back here, where
 * the outcome releases the latch the exam thread waits on.
 */
public class TPCorePresenter implements IEngineEndCallback, IEngineResultCallback {
    public static final String TAG = TPCorePresenter.class.getSimpleName();
    /**
     * The outer list has one entry per paper and each inner list holds that paper's items in play
     * order; indexes passed to the view are positions in an inner list.
     */
    private List<List<PaperPageListBean>> mPaperPageList;
    private final PaperDetailDataBean mPaperDetailData;
    /**
     * Fixed at construction, so later changes to the shared list do not move the bounds that
     * startExam checks.
     */
    private final int mPaperSize;
    private final Context mContext;
    /**
     * Set to null by deAttach; every UI call goes through isAttached, so this field also serves as
     * the detach flag.
     */
    private ITPUIOptionView mUiOption;
    // 当前的试卷所在位置
    private int mCurrentPaper = 0;
    /**
     * Taken from IJKAudioRecorder.getInstance() on each playback and kept so that pausePlayer and
     * deAttach reach the same player.
     */
    private IJKAudioRecorder ijkAudioRecorder;
    /**
     * Holds the current paper's exam sequence; the play and order loops check its isDisposed state
     * to stop early.
     */
    private CompositeDisposable mCompositeDisposable;
    // The total-time interval, apart from the paper's composite so that a paper change keeps it.
    private Disposable mTimeDisposable;
    /**
     * Remaining exam time in seconds; volatile because the interval thread writes it while the
     * exam thread reads it for each submission.
     */
    private volatile long mCurrentTime = 0;
    private final String mResultId;
    private final String mTaskId;
    private final TPEngineManager mTpEngineManager;
    /**
     * These three ids come from onResult and are sent with the next submission; an empty value
     * means no evaluation result has arrived for the current recording.
     */
    private String mCurrentRequestId = "";
    private String mCurrentConnectId = "";
    private String mCurrentRecordId = "";
    private CountDownLatchWithTag mCountDownLatch;
    /**
     * Holds the last paper id reported by an engine result; a result without one leaves the
     * earlier value in place.
     */
    private String mCurrentPaperId;

    public TPCorePresenter(PublishEntity publishEntity, long totalTime, String resultId, ITPUIOptionView
            uiOptionView) {
        this.mUiOption = uiOptionView;
        // The view must also be a Context, since it is cast here and passed to TPEngineManager.
        mContext = (Context) mUiOption;
        // AnswerHomeActivity must have filled sPaperPageList and sPaperDetailData before this
        // runs; a null list fails at the size call below.
        mPaperPageList = AnswerHomeActivity.sPaperPageList;
        mPaperDetailData = AnswerHomeActivity.sPaperDetailData;
        mPaperSize = mPaperPageList.size();
        mCompositeDisposable = new CompositeDisposable();
        mCurrentTime = totalTime;
        this.mResultId = resultId;
        mTaskId = publishEntity.taskId;
        // The engine is created here and both callbacks point at this presenter, so onEnd and
        // onResult arrive for every recording this class starts.
        mTpEngineManager = new TPEngineManager(mContext);
        mTpEngineManager.initSingEnge();
        mTpEngineManager.setIEngineEndCallback(this);
        mTpEngineManager.setIEngineResultCallback(this);
        // The interval has no initial delay, so the first tick subtracts a second at once; for
        // example, totalTime 600 becomes 599 immediately. The value is clamped at 0 and never goes
        // negative.
        mTimeDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).subscribe(l -> {
                    mCurrentTime = mCurrentTime - 1;
                    Log.e("TAG_TP", "interval :" + mCurrentTime + "  " + l + " at n");
                    if (mCurrentTime <= 0) {
                        mCurrentTime = 0;
                    }
                });
        // Shared by onEnd, onResult and notifyAnswerTime, and renewed for each recording. The code
        // field carries the engine outcome to the waiting thread.
        mCountDownLatch = CountDownLatchWithTag.instance(1);
    }

    /**
     * Converts each item of the chosen paper through PagerVersionHelper.ssTypeFormat, keyed by its
     * stitle_type, and hands the whole result to the view in one call. No operator here switches
     * threads, so the list is built and drawn on the caller's thread before subscribe returns. An
     * exception during conversion reaches the empty onError, and nothing is drawn.
     */
    public void drawViewOnPaper(int needDrawPaper) {
        List<PaperPageListBean> paperList = mPaperPageList.get(needDrawPaper);
        ArrayList<Object> pageList = new ArrayList<>();
        Observable.fromIterable(paperList).flatMap(data -> Observable.just(data))
                .filter(e -> true)
                .map(dataBean -> PagerVersionHelper.ssTypeFormat(dataBean.getStitle_type(), dataBean))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object s) {
                        pageList.add(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Drawn only after every item has been converted, so the view never
                        // receives a partial paper.
                        notifyUIDrawPaper(pageList);
                    }
                });

    }

    private void notifyUIDrawPaper(ArrayList<Object> pageList) {
        if (isAttached()) mUiOption.drawOnePaperOnView(pageList);
    }

    /**
     * True only for the string "0"; null or any other text gives false.
     */
    private boolean isDisplay(String value) {
        return TextUtils.equals(value, "0");
    }

    /**
     * Counts as last only on the final paper index with no later item that has an answer phase.
     * For example, with 3 papers the bean qualifies on paper 2 only if no answer item follows it.
     */
    private boolean isLastPaper(PaperPageListBean bean) {
        return mCurrentPaper == mPaperSize - 1 && hasMoreQuestion(bean) == 0;
    }

    /**
     * The old composite is disposed before a new one is made, so the running sequence, which
     * captured the old one, sees isDisposed and stops between steps. Pausing first cuts off the
     * audio of the paper being left.
     */
    public void nextPaper() {
        mCurrentPaper++;
        pausePlayer();
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        startExam();
    }

    /**
     * Same teardown as nextPaper; stepping below zero is not blocked here and is caught by
     * startExam's range check.
     */
    public void prePaper() {
        mCurrentPaper--;
        pausePlayer();
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        startExam();
    }

    /**
     * Unlike nextPaper and reStartExam, this does not dispose the running sequence, so a sequence
     * already running keeps going alongside the new one.
     */
    public void startExam(int index) {
        this.mCurrentPaper = index;
        startExam();
    }

    /**
     * Restarts the current paper from its first item after stopping the running sequence.
     */
    public void reStartExam() {
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        startExam();
    }

    /**
     * The view drawing and the sequence both read mCurrentPaper, so they describe the same paper.
     * An empty exam, or an index outside 0..mPaperSize-1, goes to the notify methods instead.
     */
    public void startExam() {
        if (mPaperSize == 0) {
            notifyUINoPaperData();
        } else {
            if (mCurrentPaper < 0 || mCurrentPaper >= mPaperSize) {
                notifyUINoMorePaperData();
            } else {
                drawViewOnPaper(mCurrentPaper);
                doStartExamRx(mCurrentPaper);
            }
        }
    }

    /**
     * Runs one paper's items strictly in list order on a thread from Schedulers.newThread(). Each
     * doOnNext blocks while audio plays, while recording waits for the engine and while a submission is in
     * flight, so the next item starts only after the previous one finishes. The ordering comes
     * from groupBy and flatMap emitting on that single thread.
     */
    private void doStartExamRx(int needExeExamPaper) {
        // Captured so the loops check the composite this run belongs to; after nextPaper swaps in
        // a new one, this run still sees its own disposed composite.
        final CompositeDisposable composite = mCompositeDisposable;
        // The subscriber only logs, and all work runs in the doOnNext callbacks. An exception
        // there, such as NumberFormatException from formatDoubleSafe, ends the whole sequence
        // through the logging error handler.
        final Disposable disposable = Observable.just(needExeExamPaper)
                .observeOn(Schedulers.newThread())

                .flatMap(i -> Observable.fromIterable(mPaperPageList.get(needExeExamPaper)))
                .groupBy(s -> {
                    Log.e(TAG, "accept:apply ");
                    return isListNotEmpty(s.getOrder_time());
                })
                .flatMap(group -> {
                    return group.getKey()
                            ? group.doOnNext(next -> {
                        if (isAttached()) {
                            notifyUICurrentIndex(next);
                            List<String> order_time = next.getOrder_time();
                            // Steps run in the order the list gives; for example ["play_time",
                            // "answer_time"] plays the clip, then opens the answer phase.
                            for (String s : order_time) {
                                Log.e(TAG, "accept: " + order_time);
                                // Checked before each step, so a paper change stops this item at
                                // the next step boundary rather than mid-step.
                                if (composite.isDisposed()) break;
                                switch (s) {
                                    case "wait_time":
                                        double waitTime = formatDoubleSafe(next.getWait_time());
                                        notifyUIWaitTime(waitTime);
                                        break;
                                    case "play_time":
                                        int playTime = formatIntSafe(next.getPlaynumber());
                                        String url = next.getAudio_url();
                                        if (isQuestion(next)) {
                                            notifyUIListenQuestion();
                                        } else {
                                            notifyUIListenTips();
                                        }
                                        // The play counter is shown whenever the item plays more
                                        // than once; for example, playnumber 2 shows counts 0 and
                                        // 1, while playnumber 1 shows none.
                                        boolean morePlay = playTime > 1;
                                        for (int i = 0; i < playTime; i++) {
                                            if (composite.isDisposed()) break;
                                            if (isMoreThanZero(i) || morePlay)
                                                notifyUINumPlayAudio(i);
                                            // Blocks until the clip ends or fails, so repeats
                                            // never overlap.
                                            doPlayAudioWithUrl(url);
                                        }
                                        break;
                                    case "answer_time":
                                        double answerTime = formatDoubleSafe(next.getAnswer_time());
                                        // Only an is_audio value of 1 records a spoken answer;
                                        // other values play the ding and submit.
                                        notifyAnswerTime(isAudio(next.getIs_audio()), answerTime, next);
                                        break;
                                }
                            }
                        }
                    })
                            : group.doOnNext(next -> {
                        if (isAttached()) {
                            notifyUICurrentIndex(next);
                            // Without order_time, the first positive field decides the single
                            // action: playtime, then wait_time, then answer_time, then playnumber
                            // alone. For example, playtime 0, wait_time 0 and answer_time 30 leads
                            // only to a 30-second answer phase.
                            double playTime = formatDoubleSafe(next.getPlaytime());
                            // playtime only selects this branch; the number of plays comes from
                            // playnumber, so playnumber 0 plays nothing.
                            if (isMoreThanZero(playTime)) {
                                int playTimeNum = formatIntSafe(next.getPlaynumber());
                                String url = next.getAudio_url();
                                boolean isMoreNum = playTimeNum > 1;
                                for (int i = 0; i < playTimeNum; i++) {
                                    if (composite.isDisposed()) break;
                                    if (isQuestion(next)) {
                                        notifyUIListenQuestion();
                                    } else {
                                        notifyUIListenTips();
                                    }
                                    // Same counter rule as the first branch: shown from the second
                                    // play, or on every play when more than one is set.
                                    if (isMoreThanZero(i) || isMoreNum) notifyUINumPlayAudio(i);
                                    doPlayAudioWithUrl(url);
                                }
                            } else {
                                double waitTime = formatDoubleSafe(next.getWait_time());
                                if (isMoreThanZero(waitTime)) {
                                    notifyUIWaitTime(waitTime);
                                } else {
                                    double answerTime = formatDoubleSafe(next.getAnswer_time());
                                    if (isMoreThanZero(answerTime)) {
                                        notifyAnswerTime(isAudio(next.getIs_audio()), answerTime, next);
                                    } else {
                                        int playTimeNum = formatIntSafe(next.getPlaynumber());
                                        String url = next.getAudio_url();
                                        if (isMoreThanZero(playTimeNum)) {
                                            for (int i = 0; i < playTimeNum; i++) {
                                                if (composite.isDisposed()) break;
                                                if (isQuestion(next)) {
                                                    notifyUIListenQuestion();
                                                } else {
                                                    notifyUIListenTips();
                                                }
                                                // In this fallback the counter appears only from the
                                                // second play, so playnumber 2 shows only count 1.
                                                if (isMoreThanZero(i)) notifyUINumPlayAudio(i);
                                                doPlayAudioWithUrl(url);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                })
                .subscribe(e -> Log.e(TAG, "accept: Consumer"), e -> Log.e(TAG, "accept: Throwable"), () -> Log.e(TAG, "run: complete"));
        // Added so that nextPaper, prePaper, reStartExam and deAttach can dispose this run.
        mCompositeDisposable.add(disposable);
    }

    /**
     * The reading index is the item before the current one, clamped at zero; item 3 gives
     * drawUICurrentReading(2, 3) and item 0 gives (0, 0). Items not found in the current paper's
     * list are ignored.
     */
    private void notifyUICurrentIndex(PaperPageListBean next) {
        List<PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int currentIndex = filterDisplayList.indexOf(next);
        if (currentIndex != -1) {
            if (isAttached()) {
                int theReadingIndex = currentIndex == 0 ? 0 : currentIndex - 1;
                mUiOption.drawUICurrentReading(theReadingIndex, currentIndex);
            }
        }
    }

    /**
     * stitle_type "3" marks an item that is itself a question; doStartRecordAudio searches for the
     * same type.
     */
    private boolean isCurrentQuestion(PaperPageListBean next) {
        next.getSelected();
        return TextUtils.equals(next.getStitle_type(), "3");
    }


    /**
     * Collects the answers for the range from this item to the next answer item and sends them
     * with the remaining time and the recording ids. It then blocks the exam thread until the
     * server replies. hasMoreQuestion is taken before the request, so the page-turn decision uses
     * the paper as it was when the answer phase ended.
     */
    private void doSubmitQuestionsWithPaper(final PaperPageListBean bean) {
        if (isAttached()) {
            int hasMoreQuestion = hasMoreQuestion(bean);
            List<PaperPageListBean> filterDisplayList = getFilterDisplayList();
            int currentIndex = filterDisplayList.indexOf(bean);
            if (currentIndex != -1) {
                int nextQuestionIndex = getNextQuestionIndex(bean);
                // For a question item the range collapses to the item itself: both indexes become
                // its own position.
                if (isCurrentQuestion(bean)) {
                    if (currentIndex >= filterDisplayList.size()) {
                        nextQuestionIndex = currentIndex;
                        currentIndex--;
                    } else {
                        nextQuestionIndex = currentIndex;
                    }
                }
                // The view supplies the answers entered between the two indexes.
                HashMap<String, String> optionMap = mUiOption.getAnswerOfQuestion(currentIndex, nextQuestionIndex);

                mUiOption.drawUIPaperSubmitting();
                // Sent as remaining seconds; for example, "540" with nine minutes left.
                String currentTime = String.valueOf(mCurrentTime);
                // "1" marks the submission that closes the last paper; every other submission
                // sends "-1".
                String currentPaperFlag = isLastPaper(bean) ? "1" : "-1";
                String requestId = mCurrentRequestId;
                String recordId = mCurrentRecordId;
                String connectId = mCurrentConnectId;
                // The ids are copied and then cleared so a later answer phase cannot resend them;
                // notifyAnswerTime requires fresh ones from onResult.
                resetRequestId();
                Log.e(TAG, "doSubmitQuestionsWithPaper: requestId " + requestId + "  recordId "
                        + recordId + "  connectionId  " + connectId + " TaskId" + mTaskId + " " + optionMap.toString());
                Observable<BaseEntity<String>> submitObservable = MoldTestRSManager.getInstance().startTestTask
                        (AccountSession.getInstance().getAccessToken(), mTaskId,
                                currentTime, currentPaperFlag, requestId, recordId, connectId, mResultId, optionMap);

                final int finalNextQuestionIndex = nextQuestionIndex;
                final int finalCurrentIndex = currentIndex;
                // A local latch, separate from mCountDownLatch, so an engine callback cannot
                // release the submission wait.
                CountDownLatchWithTag countDown = new CountDownLatchWithTag(1);
                submitObservable.subscribe(entity -> {
                    countDown.countDown();
                    if (isAttached()) {
                        // Turns the page when no later item in this paper has an answer phase.
                        boolean doFlip = hasMoreQuestion == -1 || hasMoreQuestion == 0;
                        mUiOption.disableEdit(finalCurrentIndex, finalNextQuestionIndex);
                        if (!isLastPaper(bean)) {
                            if (doFlip) {
                                // nextPaper disposes the composite this sequence belongs to, so
                                // this sequence stops at its next check while the next paper
                                // starts fresh.
                                nextPaper();
                            }
                            mUiOption.drawUIPaperSubmitCompleted();
                        } else {
                            mUiOption.drawUIPaperSubmitCompleted();
                            // On the last paper, both the submit indicator and the whole-exam
                            // completion are drawn.
                            mUiOption.drawUICompletePaper();
                        }
                    }

                }, e -> {
                    Log.e(TAG, "doSubmitQuestionsWithPaper: " + e.getMessage());
                    countDown.countDown();
                    if (isAttached()) {
                        mUiOption.drawUIPaperSubmitCompleted();
                        // On failure the view is told through drawUIPaperSubmitFailed; the exam
                        // thread is released either way and carries on with the sequence.
                        mUiOption.drawUIPaperSubmitFailed(countDown, e.getMessage(), true);
                    }
                });
                try {
                    // Waits with no timeout, so the exam thread stays here until the request's
                    // onNext or onError counts down.
                    countDown.await();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty ids are the "no result yet" marker that notifyAnswerTime checks after recording.
     */
    private void resetRequestId() {
        mCurrentRequestId = "";
        mCurrentRecordId = "";
        mCurrentConnectId = "";
    }

    private void playStartAudio() {
        playAudio("startrecord.mp3");
    }

    private void playStopAudio() {
        playAudio("stoprecord.mp3");
    }

    /**
     * Cue files are looked up under the view's native cache path and played to the end before
     * returning, so a cue finishes before recording starts or after it stops.
     */
    private void playAudio(String item) {
        String nativeCachePath = getNativeCachePath();
        String startAudioUrl = nativeCachePath + item;
        if (!TextUtils.isEmpty(startAudioUrl)) {
            doPlayAudioWithUrl(startAudioUrl);
        }
    }

    private String getNativeCachePath() {
        return isAttached() ? mUiOption.getNativeCachePath() : "";
    }

    private void playDingAudio() {
        playAudio("ding.mp3");
    }

    /**
     * Types "7" and "3" show the listen-to-question hint; every other type shows the tips hint.
     */
    private boolean isQuestion(PaperPageListBean next) {
        return TextUtils.equals(next.getStitle_type(), "7") || TextUtils.equals(next.getStitle_type(), "3");
    }

    /**
     * Returns the current paper's own list, not a filtered copy, so indexes into it match the
     * pages the view drew from the same list.
     */
    private List<PaperPageListBean> getFilterDisplayList() {
        return mPaperPageList.get(mCurrentPaper);
    }


    /**
     * 获取 下一道题的位置
     */
    private int getNextQuestionIndex(PaperPageListBean paperPageListBean) {
        // An item counts as an answer item when its order_time contains "answer_time", or, without
        // order_time, when its answer_time is above zero. The scan starts after the given item.
        // With 5 items, the bean at index 1 and item 3 the first answer item, the result is 3;
        // with no answer item it is 4, the last index. A bean missing from the list gives indexOf
        // -1, so the scan starts at 0.
        List<PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int indexOf = filterDisplayList.indexOf(paperPageListBean);
        // 如果要找下一道题
        indexOf += 1;
        int displayPaperPageSize = filterDisplayList.size();
        int nextIndex = -1;

        if (indexOf < displayPaperPageSize) {
            for (int i = indexOf; i < displayPaperPageSize; i++) {
                PaperPageListBean candidate = filterDisplayList.get(i);
                List<String> orderTime = candidate.getOrder_time();
                if (isListNotEmpty(orderTime)) {
                    for (String traceName : orderTime) {
                        if (TextUtils.equals(traceName, "answer_time")) {
                            nextIndex = i;
                            return nextIndex == -1 ? displayPaperPageSize - 1 : nextIndex;
                        }
                    }
                } else {
                    double answerTime = formatDoubleSafe(candidate.getAnswer_time());
                    if (isMoreThanZero(answerTime)) {
                        nextIndex = i;
                        return nextIndex == -1 ? displayPaperPageSize - 1 : nextIndex;
                    }

                }


            }
        }
        return nextIndex == -1 ? displayPaperPageSize - 1 : nextIndex;
    }

    /**
     * 是否还有更多的题目。
     */
    private int hasMoreQuestion(PaperPageListBean paperPageListBean) {
        // Uses the same answer-item test as getNextQuestionIndex but returns 1 when an answer item
        // follows and 0 otherwise.
        List<PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int indexOf = filterDisplayList.indexOf(paperPageListBean);
        indexOf += 1;
        int displayPaperPageSize = filterDisplayList.size();
        boolean hasMore = false;
        if (indexOf < displayPaperPageSize) {
            outer:
            for (int i = indexOf; i < displayPaperPageSize; i++) {
                PaperPageListBean candidate = filterDisplayList.get(i);
                List<String> orderTime = candidate.getOrder_time();
                if (isListNotEmpty(orderTime)) {
                    for (String traceName : orderTime) {
                        if (TextUtils.equals(traceName, "answer_time")) {
                            hasMore = true;
                            break outer;
                        }
                    }
                } else {
                    double answerTime = formatDoubleSafe(candidate.getAnswer_time());
                    if (isMoreThanZero(answerTime)) {
                        hasMore = true;
                        // With no order_time, this plain break leaves the only loop, matching the
                        // labelled break above.
                        break;
                    }

                }
            }
        }
        return hasMore ? 1 : 0;
    }

    /**
     * Runs one answer phase on the exam thread. For a spoken answer it plays the start cue, starts
     * recording, lets the view run the answer countdown, stops recording, plays the stop cue and
     * waits up to 11 seconds for the engine. The submission goes out only when the engine reported
     * code 0 and all three ids are set. For a written answer it plays the ding and submits at
     * once.
     */
    private void notifyAnswerTime(boolean audio, final double answerTime, final PaperPageListBean next) {
        if (isAttached()) {
            if (audio) {
                playStartAudio();
                boolean started = doStartRecordAudio(next);
                if (!started) {
                    // With a student id already cached, fetching user info cannot help, so the
                    // failure is sent to analytics and reported. Without an id, the id is fetched
                    // (blocking) and recording is tried once more.
                    if (!TextUtils.isEmpty(UserInfoCache.getInstance().getStudentId())) {
                        AnalyticsEventAgent.getInstance().EventLabelUnKnow();
                        mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
                        return;
                    }
                    ensureUserInfoExist(null);
                    doStartRecordAudio(next);
                }
            }
            // The view may have detached while the cue played or user info loaded; the recording
            // just started is then cancelled.
            if (!isAttached()) {
                // 取消录音
                cancelRecordEngineManager();
                return;
            }
            // Answer time is rounded up, so 12.3 seconds shows as 13; recording keeps running
            // until this call returns.
            mUiOption.drawUIAnswerTime(audio, Math.ceil(answerTime));
            if (audio) {
                doStopRecordAudio();
                playStopAudio();

                try {
                    // Released by onResult with code 0, or by onEnd with a non-zero code; if
                    // neither arrives within 11 seconds, the checks below decide on the latch as
                    // it stands.
                    mCountDownLatch.await(11, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mCountDownLatch.code != 0) {
                    cancelRecordEngineManager();
                    //录音没有成功
                    if (isAttached()) {
                        mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
                    }
                    return;
                }


                // A result missing any of the three ids cannot be sent with the submission, so it
                // is treated as a failed recording.
                if (TextUtils.isEmpty(mCurrentRequestId) ||
                        TextUtils.isEmpty(mCurrentRecordId) ||
                        TextUtils.isEmpty(mCurrentConnectId)) {
                    cancelRecordEngineManager();
                    //录音没有成功
                    if (isAttached()) {
                        mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
                    }
                    return;
                }
                doSubmitQuestionsWithPaper(next);
            } else {
                playDingAudio();
                doSubmitQuestionsWithPaper(next);
            }
        }
    }

    /**
     * Requests the user's settings to obtain a student id and caches it in UserInfoCache. With a
     * null argument it makes its own latch and blocks until the id arrives; with a caller's latch
     * it returns at once and the caller does the waiting. A missing id or a request error hands
     * the latch to drawUINoUserInfo, so in blocking mode the thread stays parked until that latch
     * is counted down.
     */
    public void ensureUserInfoExist(final CountDownLatchWithTag countDownLatchWithTag) {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AccountSession.getInstance().getAccessToken());
        boolean newMode = countDownLatchWithTag == null;
        final CountDownLatchWithTag finalInstance = newMode ? CountDownLatchWithTag.instance(1) :
                countDownLatchWithTag;
        mUiOption.drawUIGettingPrepareInfo();
        MoldTestRSManager.getInstance().requestUserInfo(params).subscribe(new Observer<BaseEntity<UserInfoSettingEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                if (isAttached()) {
                    mUiOption.drawUIGettingPrepareOver();
                    UserInfoSettingEntity data = entity.data;
                    if (data != null) {
                        String studentid = data.studentId;
                        if (!TextUtils.isEmpty(studentid)) {
                            UserInfoCache.getInstance().setStudentId(studentid);
                            // The id is also stored in the latch's tag, so a waiting caller can
                            // read it after await returns.
                            finalInstance.tag = studentid;
                            finalInstance.countDown();
                        } else {
                            mUiOption.drawUINoUserInfo(finalInstance, "获取准备信息失败");
                        }
                    } else {
                        mUiOption.drawUINoUserInfo(finalInstance, "获取准备信息失败");
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                if (isAttached()) {
                    mUiOption.drawUIGettingPrepareOver();
                    mUiOption.drawUINoUserInfo(finalInstance, "获取准备信息失败");
                }
            }

            @Override
            public void onComplete() {

            }
        });
        if (newMode) {
            try {
                finalInstance.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void doStopRecordAudio() {
        mTpEngineManager.stopRecord();
    }

    /**
     * Finds the first item of type "3" at or after the given one, because a recording is built for
     * that question item. For example, given item 2 with type "3" at items 3 and 5, item 3 is
     * used. Returns false without touching the engine when no such item exists or no student id is
     * cached.
     */
    private boolean doStartRecordAudio(PaperPageListBean dataBean) {
        List<PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int i = filterDisplayList.indexOf(dataBean);
        int size = filterDisplayList.size();
        PaperPageListBean paperPageListBean = null;
        for (; i < size; i++) {
            PaperPageListBean candidate = filterDisplayList.get(i);
            if (TextUtils.equals(candidate.getStitle_type(), "3")) {
                paperPageListBean = candidate;
                break;
            }
        }
        if (paperPageListBean == null) {
            return false;
        }
        Log.e(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + paperPageListBean.getId());
        JSONObject config = SSoundUtils.galneRexRequestParams1(mTaskId, mPaperDetailData.getId(), paperPageListBean);
        if (TextUtils.isEmpty(UserInfoCache.getInstance().getStudentId())) {
            return false;
        }
        // A new latch is made before recording starts, so onResult or onEnd for this recording
        // releases it rather than an earlier recording's latch.
        mCountDownLatch = CountDownLatchWithTag.instance(1);
        mTpEngineManager.startRecordForConfig(config);
        return true;
    }

    /**
     * Rounded up like the answer time; 2.5 seconds shows as 3.
     */
    private void notifyUIWaitTime(double waitTime) {
        if (isAttached()) mUiOption.drawUIWaitTime(Math.ceil(waitTime));
    }

    private void notifyUIListenTips() {
        if (isAttached()) mUiOption.drawUIListenTips();
    }

    private void notifyUIListenQuestion() {
        if (isAttached()) mUiOption.drawUIListenQuestion();
    }


    private boolean isListNotEmpty(List<String> orderTime) {
        return orderTime != null && !orderTime.isEmpty();
    }

    /**
     * Null or empty text counts as 0; other non-numeric text throws NumberFormatException.
     */
    public double formatDoubleSafe(String text) {
        if (TextUtils.isEmpty(text)) text = "0";
        return Double.parseDouble(text);
    }

    public int formatIntSafe(String text) {
        if (TextUtils.isEmpty(text)) text = "0";
        return Integer.parseInt(text);
    }


    private boolean isMoreThanZero(double value) {
        return value > 0;
    }

    private boolean isEqualsOne(int isAudio) {
        return isAudio == 1;
    }

    /**
     * Only 1 selects a recorded spoken answer.
     */
    public boolean isAudio(int isAudio) {
        return isEqualsOne(isAudio);
    }


    /**
     * The index is zero-based, as passed from the play loops.
     */
    private void notifyUINumPlayAudio(int currentPaly) {
        if (isAttached()) mUiOption.drawMoreThanZeroPlay(currentPaly);
    }

    /**
     * Plays on the shared IJKAudioRecorder and blocks the calling thread until the registered
     * callback reports completion or error. An empty url returns at once, and an interrupt ends
     * the wait and returns.
     */
    private void doPlayAudioWithUrl(String url) {
        Log.e(TAG, "doPlayAudioWithUrl: " + url);
        if (!TextUtils.isEmpty(url)) {
            CountDownLatch latch = new CountDownLatch(1);
            ijkAudioRecorder = IJKAudioRecorder.getInstance();
            ijkAudioRecorder.onPlay(true, url);
            ijkAudioRecorder.regist(new AudioStateCallback() {
                @Override
                public void audioPlayCompelete() {
                    latch.countDown();
                    Log.w("TAG", "audioPlayCompelete: " + Thread.currentThread().getName());
                }

                @Override
                public void audioPlayError() {
                    latch.countDown();
                }

                @Override
                public void audioUrlDuration(long position) {

                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.w("TAG", "audioPlayCompelete: sleep    ");
        }
    }


    private void notifyUINoMorePaperData() {

    }

    private void notifyUINoPaperData() {
    }

    /**
     * Reads the live list size, unlike mPaperSize, which is fixed at construction.
     */
    public int getPaperSize() {
        return mPaperPageList.size();
    }

    private boolean isAttached() {
        return mUiOption != null;
    }

    /**
     * Drops the current recording on the engine; called when a result is unusable or the view has
     * gone.
     */
    public void cancelRecordEngineManager() {
        if (mTpEngineManager != null) mTpEngineManager.cancelRecord();
    }

    /**
     * The view is cleared first so that callbacks still in flight on other threads see the
     * presenter as detached. Then the player is released, and the exam sequence, the total time
     * and the recording are stopped. The field stays set, as the exam thread may be reading it.
     */
    public void deAttach() {
        mUiOption = null;
        if (ijkAudioRecorder != null) {
            ijkAudioRecorder.release();
            ijkAudioRecorder.regist(null);
        }
        mCompositeDisposable.dispose();
        mTimeDisposable.dispose();
        cancelRecordEngineManager();

        // Teardown is announced through EventBusManager only after the player, sequence, timer and
        // recording are stopped.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50106));
    }

    /**
     * Only pauses; the reference is kept for deAttach and closePlayer.
     */
    private void pausePlayer() {
        if (ijkAudioRecorder != null) ijkAudioRecorder.pausePlaying();
    }

    /**
     * Stops with an empty url, releases the player and clears the reference, so the next playback
     * fetches the instance again.
     */
    private void closePlayer() {
        if (ijkAudioRecorder != null) {
            ijkAudioRecorder.onPlay(false, "");
            ijkAudioRecorder.release();
            ijkAudioRecorder = null;
        }
    }


    /**
     * Handles only non-zero codes; the code and message go into the latch so notifyAnswerTime sees
     * the failure, and success is left to onResult. When detached, the latch is not released and
     * the waiting thread runs into its 11-second timeout.
     */
    @Override
    public void onEnd(int code, String info) {
        if (code != 0) {
            Log.e(TAG, "onEnd() called with: code = [" + code + "], msg = [" + info + "]");
            if (isAttached()) {
                mCountDownLatch.code = code;
                mCountDownLatch.tag = info;
                mCountDownLatch.countDown();
            }
        }
    }

    /**
     * Reads request_id and paper_id from params.request, connect_id from params.app and recordId
     * from the top level. optString yields "" for a missing key, which notifyAnswerTime treats as
     * a failed recording. Code 0 is set before countDown so the waiting thread sees success when
     * await returns.
     */
    @Override
    public void onResult(JSONObject result) {
        Log.w(TAG, "onResult 评测成功：" + result);
        if (isAttached()) {
            JSONObject params = result.optJSONObject("params");
            if (params != null) {
                JSONObject request = params.optJSONObject("request");
                if (request != null) {
                    String paperId = request.optString("paper_id");
                    if (!TextUtils.isEmpty(paperId)) mCurrentPaperId = paperId;
                    mCurrentRequestId = request.optString("request_id");
                }

                JSONObject app = params.optJSONObject("app");
                if (app != null) {
                    mCurrentConnectId = app.optString("connect_id");
                }
            }

            mCurrentRecordId = result.optString("recordId");
            mCountDownLatch.code = 0;
            mCountDownLatch.countDown();
        }
    }
}
