/*
 * Tests TPEngineManager's recording and scoring with a fake microphone that yields samples in real
 * time. Setup initialises the engine and routes both end callbacks and result callbacks into one
 * queue in arrival order. End callbacks arrive as "end <code>" strings and results as JSON
 * objects. The tests check that a scored result carries the ids from the start config along with a
 * saved WAV file; that a stop with nothing recorded ends with code 70001; and that a cancelled
 * recording produces only the end answered to a later stop.
 */
package com.ixnevel.mockexam.core;

import android.app.Application;

import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.xs.utils.AiUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPEngineManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds end codes and results in the order they arrive, so tests can check both order and
     * count.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * Released after three reads; tests wait on it before stopping so audio is actually flowing.
     */
    private final CountDownLatch heard = new CountDownLatch(3);
    private TPEngineManager manager;

    @Before
    public void setUp() {
        // The host's microphone: a stream of samples arriving in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The 5 ms sleep paces the reads; an interrupt ends the read with 0 bytes instead
                // of throwing.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                heard.countDown();
                return size;
            }
        });
        manager = new TPEngineManager(app);
        manager.initSingEnge();
        // End answers become strings and results stay JSON objects, so tests can tell the two
        // kinds apart by their type.
        manager.setIEngineEndCallback((IEngineEndCallback) (code, desc) -> answers.add("end " + code));
        manager.setIEngineResultCallback((IEngineResultCallback) answers::add);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private Object nextAnswer() throws InterruptedException {
        // Gives null after 5 seconds, so a missing answer fails the cast or assertion that follows
        // rather than hanging.
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void recordingIsScoredWithTheIdsOfItsStartConfig() throws Exception {
        manager.startRecordForConfig(new JSONObject(
                "{\"request\":{\"coreType\":\"en.pred.score\",\"paper_id\":\"3051\",\"request_id\":\"req-7\"}}"));
        assertTrue(heard.await(5, TimeUnit.SECONDS));
        manager.stopRecord();

        JSONObject result = (JSONObject) nextAnswer();
        JSONObject params = result.getJSONObject("params");
        assertEquals("3051", params.getJSONObject("request").getString("paper_id"));
        assertEquals("req-7", params.getJSONObject("request").getString("request_id"));
        // connect_id is not given in the start config, yet must be filled in the result's app
        // params.
        assertFalse(params.getJSONObject("app").getString("connect_id").isEmpty());
        // The recording is saved as record/<recordId>.wav under the external files directory; more
        // than 44 bytes, a canonical WAV header, means it holds audio.
        File saved = new File(AiUtil.externalFilesDir(app), "record/" + result.getString("recordId") + ".wav");
        assertTrue(saved.length() > 44);
        // Exactly one answer: nothing else may arrive within the following 200 ms.
        assertNull(answers.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stopWithNothingRecordedEndsWithAnError() throws Exception {
        // No recording was ever started before this stop.
        manager.stopRecord();

        assertEquals("end 70001", nextAnswer());
    }

    @Test
    public void cancelledRecordingAnswersNothing() throws Exception {
        // The config carries only a paper id, since this recording is never scored.
        manager.startRecordForConfig(new JSONObject("{\"request\":{\"paper_id\":\"3051\"}}"));
        assertTrue(heard.await(5, TimeUnit.SECONDS));
        manager.cancelRecord();
        // The engine answers in order, so the answer to this stop comes after any to the cancel.
        manager.stopRecord();

        assertEquals("end 70001", nextAnswer());
        // The 70001 end must be the only answer; nothing comes for the cancelled recording.
        assertNull(answers.poll(200, TimeUnit.MILLISECONDS));
    }
}
