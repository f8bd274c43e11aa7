/*
 * Drives RecordManager with a fake microphone and records every listener callback into a queue, so
 * their order can be checked. The expected order is: ready after init, then recording after start.
 * After stop comes a JSON result whose request echoes the reference text and core type and carries
 * a request id, then the string id equal to that result's recordId. A second stop, with nothing
 * recording, yields error code 70001.
 */
package com.ixnevel.h5.core;

import com.solvaren.resource.ResultData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

    /**
     * Callbacks may arrive on threads other than the test's, so a blocking queue lets the test
     * wait for each one in turn.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        // The fake microphone is static Robolectric state, so it is cleared to keep it from
        // feeding later tests.
        ShadowAudioRecord.clearSource();
    }

    private Object next() throws InterruptedException {
        // Gives null after 5 seconds without an event, so a missing callback fails the following
        // assertion instead of hanging the test.
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void pageEvaluationIsRecordedAndScoredWithItsTextAndCoreType() throws Exception {
        // Released on the third read; the test waits on it before stopping so some audio has been
        // captured.
        CountDownLatch heard = new CountDownLatch(3);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                heard.countDown();
                // Traced: the count goes 3→2 and 2→1 on the first two reads, which return the full
                // buffer; the third read takes it to 0 and returns 0 bytes, as does every read
                // after it.
                return heard.getCount() > 0 ? size : 0;
            }
        });
        RecordManager manager = new RecordManager(RuntimeEnvironment.getApplication());
        manager.addRecordListener(new RecordManager.RecordListener() {
            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onRecordPending() {
                events.add("recording");
            }

            @Override
            public void onResult(JSONObject result) {
                events.add(result);
            }

            @Override
            public void onStringResult(String id, String resultJson) {
                events.add(id);
            }

            @Override
            public void onError(ResultData resultData) {
                events.add("error " + resultData.getCode());
            }
        });
        manager.init();
        assertEquals("ready", next());

        manager.startRecord("Good morning, class.", "en.sent.score");
        assertEquals("recording", next());
        assertTrue(heard.await(5, TimeUnit.SECONDS));
        manager.stopRecord();

        JSONObject result = (JSONObject) next();
        JSONObject request = result.getJSONObject("params").getJSONObject("request");
        assertEquals("Good morning, class.", request.getString("refText"));
        assertEquals("en.sent.score", request.getString("coreType"));
        assertFalse(request.getString("request_id").isEmpty());
        // The id callback comes after the JSON result and carries the same recordId.
        assertEquals(result.getString("recordId"), next());

        // The recording has already ended, so this stop has nothing to finish and is answered with
        // an error.
        manager.stopRecord();
        assertEquals("error 70001", next());
    }
}
