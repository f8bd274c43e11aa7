/*
 * Exercises HomeWorkFragment hosted in a bare FragmentActivity, against a local TestBackend. Each
 * test logs in, attaches the fragment and drives it through its views and through the JavaScript
 * interface registered on its WebView. Network state, free disk space, the microphone and the
 * media player are faked with Robolectric shadows. Calls back to the page are loaded as
 * javascript: URLs, so most assertions compare the WebView's last loaded URL. Teardown dismisses
 * any tip popup, tears down the activity, stops the backend and clears the microphone source.
 */
package com.ixnevel.h5.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.utils.TipPopupManager;
import com.galnerex.common.user.UserInfoCache;
import com.galnerex.data.local.FileHelper;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.caidou.AppFlow;
import com.haiyuntian.stub.TestBackend;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.h5.R;
import com.ixnevel.h5.core.JsBridge;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.report.TPReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TestBackend backend;
    /**
     * Stays null until open runs, which is why tearDown checks it before tearing the activity
     * down.
     */
    private ActivityController<FragmentActivity> controller;
    private HomeWorkFragment fragment;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.pickCity(0);
        // Free space is set above the 100M limit named in the low-space dialog, so download tests
        // proceed unless a test lowers it again.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 60_000, 60_000); // 234 MB free
    }

    @After
    public void tearDown() {
        TipPopupManager.getInstance().dismiss();
        if (controller != null) controller.pause().stop().destroy();
        backend.stop();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Login happens before the activity is built so the fragment starts with a token. commitNow
     * and an idle of the main looper make sure its views and first page load are done before the
     * test looks at them.
     */
    private void open(String username, String password) {
        backend.login(username, password);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new HomeWorkFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private String homeworkUrl() {
        // The expected homework page: the backend's base URL, the homework route, and the token
        // stored by login.
        return backend.server.baseUrl() + "ats_north/h5/#/homework?token=" + AppSettings.getInstance().getToken();
    }

    private String lastUrl() {
        // Because page callbacks are delivered as javascript: URLs, this is also the last answer
        // the page would have received.
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    private JsBridge bridge() {
        // Fetches the object registered under the name WebNativeBridge, so tests can call the same
        // methods the page calls.
        return (JsBridge) shadowOf(fragment.webView).getJavascriptInterface("WebNativeBridge");
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type removes the active network entirely; any other value installs a
        // connected network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void studentWithClassSeesHomeworkPage() {
        open("student1", "pass1001");
        assertFalse(AppSettings.getInstance().getToken().isEmpty());
        assertEquals(homeworkUrl(), lastUrl());
        assertEquals(View.VISIBLE, view(R.id.webviewline).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_add_class).getVisibility());
    }

    @Test
    public void studentWithoutClassJoinsOneAndThenSeesHomeworkPage() {
        open("student2", "pass1002");
        assertEquals(View.VISIBLE, view(R.id.rv_add_class).getVisibility());
        // While the join panel is shown, no WebView has been created.
        assertNull(fragment.webView);

        view(R.id.tv_addclass).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddToClassActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the host stands in for it going behind AddToClassActivity, so the later resume
        // acts as coming back to it.
        controller.pause();
        AddToClassActivity addClass = Robolectric.buildActivity(AddToClassActivity.class, intent).setup().get();
        ((EditText) addClass.findViewById(R.id.et_class_code)).setText("102");
        addClass.findViewById(R.id.btn_check_class).performClick();
        TextView info = addClass.findViewById(R.id.tv_class_info);
        // The class lookup is answered by the backend asynchronously, so the test waits until the
        // info line becomes visible.
        AppFlow.await(() -> info.getVisibility() == View.VISIBLE);
        assertTrue(info.getText().toString().contains("八年级2班"));
        addClass.findViewById(R.id.btn_join_class).performClick();
        // Joining stores the class id and finishes the add-class screen.
        AppFlow.await(addClass::isFinishing);
        assertEquals("102", UserInfoCache.getInstance().getClassId());

        // On resume the fragment sees the new class, hides the join panel and loads the homework
        // page.
        controller.resume();
        assertEquals(View.GONE, view(R.id.rv_add_class).getVisibility());
        assertEquals(homeworkUrl(), lastUrl());
    }

    @Test
    public void offlineShowsNoNetworkPanelAndRetryLoadsThePage() {
        // The network is removed before open so the first load finds no connection.
        network(-1);
        open("student1", "pass1001");
        assertEquals(View.VISIBLE, view(R.id.rv_no_network).getVisibility());
        assertNull(fragment.webView);

        network(ConnectivityManager.TYPE_WIFI);
        // Once Wi-Fi is connected again, the retry text hides the panel and loads the page.
        view(R.id.text_fresh_homework).performClick();
        assertEquals(View.GONE, view(R.id.rv_no_network).getVisibility());
        assertEquals(homeworkUrl(), lastUrl());
    }

    @Test
    public void playDownloadsTheAudioAndReportsItsDuration() throws Exception {
        open("student1", "pass1001");
        // The downloaded file is expected under the homework directory by its file name; the fake
        // player is told this local path lasts 400 ms.
        File local = new File(FileHelper.getHomeWorkDir(app), "listen1.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(400, 0));

        bridge().startRecord("{\"callBack\":\"onDuration\",\"tokenId\":\"0\",\"url\":\""
                + backend.server.baseUrl() + "files/h5/listen1.wav\",\"type\":\"1\"}");
        // The answer is a call to the callback named in the request, carrying the 400 ms
        // registered above.
        AppFlow.await(() -> "javascript:onDuration({\"duration\":400})".equals(lastUrl()));
        // A canonical WAV header is 44 bytes, so a larger file shows that audio data was actually
        // downloaded.
        assertTrue(local.length() > 44);
    }

    /**
     * Installs a fake microphone that always returns a full buffer after sleeping 2 ms. This gives
     * background recording a steady stream without spinning. The returned counter lets tests see
     * how many reads happened. An interrupt during the sleep restores the thread's interrupted
     * flag and the read still succeeds.
     */
    private AtomicInteger microphone() {
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        return reads;
    }

    private static final String EVALUATE = "{\"refText\":\"good morning\",\"coreType\":\"en.sent.score\",\"callBack\":\"onScore\"}";

    /**
     * Polls on the test thread for up to 500 × 10 ms, about 5 seconds, without running the main
     * looper. It is meant for conditions that background threads set, and fails through the final
     * assertion if the condition was never met.
     */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void evaluateRecordsAndReturnsTheScoredResult() throws Exception {
        AtomicInteger reads = microphone();
        open("student1", "pass1001");
        bridge().startEvaluate(EVALUATE);
        // More than three reads means some audio has been captured before stopping.
        until(() -> reads.get() > 3);
        bridge().recordStop();
        // The score is delivered asynchronously to the onScore callback named in EVALUATE, and
        // must report success with a result object.
        AppFlow.await(() -> lastUrl().startsWith("javascript:onScore({\"isSuccess\":\"1\",\"result\":{"));
        assertTrue(lastUrl().contains("\"refText\":\"good morning\""));
    }

    @Test
    public void stopWithNoResultReturnsTheFailureAfterFiveSeconds() throws Exception {
        open("student1", "pass1001");
        // a hidden tab no longer hears the engine, so its answer never reaches the page
        controller.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        // The microphone is installed only after hiding, but still before the evaluation starts.
        microphone();
        bridge().startEvaluate(EVALUATE);
        bridge().recordStop();
        // Traced: at 4900 ms the page is still showing the homework URL; 100 ms more reaches 5000
        // ms, when the failure answer with isSuccess "0" and an empty result is loaded.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(homeworkUrl(), lastUrl());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("javascript:onScore({\"isSuccess\":\"0\",\"result\":\"\"})", lastUrl());
    }

    @Test
    public void cancelStopsTheRecordingAndNothingIsScored() throws Exception {
        AtomicInteger reads = microphone();
        open("student1", "pass1001");
        bridge().startEvaluate(EVALUATE);
        until(() -> reads.get() > 3);
        bridge().cancelRecord();
        // 50 ms gives the recording thread time to stop. The count must then stay the same through
        // 100 ms more, which shows reads have ceased.
        Thread.sleep(50);
        int stopped = reads.get();
        Thread.sleep(100);
        assertEquals(stopped, reads.get());
        // Six seconds passes the 5-second failure delay seen in the test above, yet the page still
        // gets no onScore call.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(homeworkUrl(), lastUrl());
    }

    /**
     * Both %s placeholders are filled with the backend base URL, giving two file URLs for the task
     * named task1.
     */
    private static final String H5_REQUEST = "{\"h5Param\":\"task1\",\"callBack\":\"onFilesReady\",\"url\":[\"%sfiles/h5/task1_q1.wav\",\"%sfiles/h5/task1_q2.wav\"]}";

    private String h5Request() {
        return String.format(H5_REQUEST, backend.server.baseUrl(), backend.server.baseUrl());
    }

    @Test
    public void downloadOnWifiFetchesTheFilesAndCallsThePageBack() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        open("student1", "pass1001");
        bridge().h5Request(h5Request());
        AppFlow.await(() -> "javascript:onFilesReady('task1')".equals(lastUrl()));
        assertTrue(new File(FileHelper.getHomeWorkDir(app), "task1_q1.wav").isFile());
        assertTrue(new File(FileHelper.getHomeWorkDir(app), "task1_q2.wav").isFile());

        // Reloading the page first means the next assertion cannot be met by the callback from the
        // first download.
        fragment.webView.loadUrl(homeworkUrl());
        bridge().h5Request(h5Request()); // all there: the page is called back at once
        assertEquals("javascript:onFilesReady('task1')", lastUrl());
    }

    @Test
    public void downloadOnMobileDataAsksFirst() throws Exception {
        // No network() call is made, so Robolectric's default active network, a mobile one, is in
        // effect.
        open("student1", "pass1001");
        bridge().h5Request(h5Request());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否使用流量继续下载？", ((TextView) dialog.findViewById(com.example.ui.R.id.id_dialog_message)).getText().toString());
        // Nothing is downloaded and the page is not called back until the user answers the dialog.
        assertEquals(homeworkUrl(), lastUrl());

        // The right button accepts, and the download then completes with the same page callback as
        // on Wi-Fi.
        dialog.findViewById(com.example.ui.R.id.id_dialog_right).performClick();
        AppFlow.await(() -> "javascript:onFilesReady('task1')".equals(lastUrl()));
    }

    @Test
    public void downloadWithLowSpaceOffersToClearTheCache() throws Exception {
        // Lowered below the 100M limit, so the request shows the low-space dialog instead of
        // downloading.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 10_000, 10_000); // 39 MB free
        File cached = new File(app.getCacheDir(), "old.bin");
        assertTrue(cached.createNewFile());
        open("student1", "pass1001");
        bridge().h5Request(h5Request());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("内存空间不足100M！", ((TextView) dialog.findViewById(com.example.ui.R.id.id_dialog_title)).getText().toString());

        // Accepting here clears the cache directory: the planted file is gone, no task file was
        // downloaded and the page is not called back.
        dialog.findViewById(com.example.ui.R.id.id_dialog_right).performClick();
        assertFalse(cached.exists());
        assertFalse(new File(FileHelper.getHomeWorkDir(app), "task1_q1.wav").exists());
        assertEquals(homeworkUrl(), lastUrl());
    }

    @Test
    public void goToExamOpensThePaperAndDetailsOpenTheReport() {
        open("student1", "pass1001");
        bridge().homeToExam("{\"orderId\":\"7\",\"taskId\":\"101\",\"taskName\":\"task1\"}");
        Intent exam = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AnswerHomeActivity.class.getName(), exam.getComponent().getClassName());
        // Only the value is checked, by searching the extras' string form for =101, so the extra's
        // key name is not part of the test.
        assertTrue(exam.getExtras().toString().contains("=101"));

        bridge().homeToExamDetails("{\"resultId\":\"9\"}");
        Intent report = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TPReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getExtras().toString().contains("=9"));
    }

    @Test
    public void payWithNoPaymentPageShowsItsToast() {
        open("student1", "pass1001");
        // An empty request is enough for the toast to appear.
        bridge().payRequest("{}");
        assertEquals("未添加支付页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backRequestClosesTheScreen() {
        open("student1", "pass1001");
        bridge().backRequest("{}");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void submittedHomeworkEventLoadsTheHomeworkPageAgain() {
        open("student1", "pass1001");
        // The page is switched to the record route first, so a reload of the homework URL is
        // visible afterward.
        fragment.url = backend.server.baseUrl() + "ats_north/h5/#/homerecord?token=" + AppSettings.getInstance().getToken();
        fragment.webView.loadUrl(fragment.url);
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
        // The assertion follows the post without idling the looper, so the reload happens during
        // post itself.
        assertEquals(homeworkUrl(), lastUrl());
    }
}
