package com.ixnevel.h5.core;

import android.content.Context;

import com.ixnevel.corelib.core.WavRecorder;
import com.solvaren.resource.ResultData;
import com.xs.SingEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The H5 pages' speech evaluation: records the student with AudioRecord into the app's files and
 * hands the recording and a start config of the page's reference text and core type to the speech
 * engine. Listeners hear the engine ready, the recording started, then the result or the failure
 * (as ResultData with the engine's code), and idle again; the engine answers on its own thread.
 */
public class RecordManager {

    /**
     * Every event a listener can hear; each implementer overrides those it needs. It extends the
     * player's listener so that a page serving both registers once with each manager.
     */
    public interface RecordListener extends AudioPlayerManager.PlayListener {
        default void onReady() {
        }

        default void onRecordIdle() {
        }

        default void onRecordPending() {
        }

        default void onEvaluating(String macAddress, String key) {
        }

        default void onRecordStop() {
        }

        default void onResult(JSONObject result) {
        }

        default void onJsonResult(JSONObject result) {
        }

        default void onStringResult(String id, String resultJson) {
        }

        default void onError(ResultData resultData) {
        }

        default void onResultData(ResultData resultData) {
        }
    }

    private final Context context;
    private final List<RecordListener> listeners = new CopyOnWriteArrayList<>();
    private final WavRecorder recorder = new WavRecorder();
    private SingEngine engine;

    public RecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setRecordListener(RecordListener listener) {
        listeners.clear();
        addRecordListener(listener);
    }

    public void addRecordListener(RecordListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeRecordListener(RecordListener listener) {
        listeners.remove(listener);
    }

    public void init() {
        engine = SingEngine.newInstance(context);
        engine.setListener(new SingEngine.ResultListener() {
            @Override
            public void onReady() {
                for (RecordListener l : listeners) l.onReady();
            }

            @Override
            public void onResult(JSONObject result) {
                ResultData data = new ResultData(0);
                for (RecordListener l : listeners) {
                    l.onResult(result);
                    l.onJsonResult(result);
                    l.onStringResult(result.optString("recordId"), result.toString());
                    l.onResultData(data);
                    l.onRecordIdle();
                }
            }

            @Override
            public void onEnd(int code, String msg) {
                ResultData data = new ResultData(code);
                for (RecordListener l : listeners) {
                    l.onError(data);
                    l.onResultData(data);
                    l.onRecordIdle();
                }
            }
        });
        engine.newEngine();
    }

    public void startRecord(String refText, String coreType) {
        JSONObject config = new JSONObject();
        try {
            config.put("request", new JSONObject().put("coreType", coreType).put("refText", refText));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        engine.start(config);
        if (recorder.start(new File(context.getFilesDir(), "record/" + System.currentTimeMillis() + ".wav"))) {
            for (RecordListener l : listeners) l.onRecordPending();
        }
    }

    public void stopRecord() {
        engine.stop(recorder.stop());
    }

    public void cancel() {
        recorder.cancel();
        engine.cancel();
        for (RecordListener l : listeners) l.onRecordIdle();
    }
}
