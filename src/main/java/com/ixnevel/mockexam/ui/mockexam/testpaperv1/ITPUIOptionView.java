package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What TPCorePresenter asks of the v1 paper screen. The implementation must also be a Context.
 * The draw and wait methods may be called from the presenter's worker threads.
 */
public interface ITPUIOptionView {
    void drawOnePaperOnView(ArrayList<Object> objs);

    void drawUIListenTips();

    void drawUIListenQuestion();

    void drawUIWaitTime(double waitTime);

    void drawUIAnswerTime(boolean isRecord, double answerTime);

    void drawMoreThanZeroPlay(int startIndex);

    void drawUIPaperSubmitting();

    void drawUIPaperSubmitCompleted();

    boolean isNetConnected();

    String getNativeCachePath();

    void drawUIPaperSubmitFailed(CountDownLatchWithTag instance, String message, boolean isOk);

    void drawUICompletePaper();

    HashMap<String, String> getAnswerOfQuestion(int startIndex, int endIndex);

    void disableEdit(int startIndex, int endIndex);

    void drawUICurrentReading(int previousIndex, int currentIndex);

    void drawUINoUserInfo(CountDownLatchWithTag instance, String content);

    void drawUIGettingPrepareInfo();

    void drawUIGettingPrepareOver();
}
