package com.ixnevel.mockexam.core;

import android.content.Context;

import com.ixnevel.corelib.core.WavRecorder;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.xs.SingEngine;

import org.json.JSONObject;

import java.io.File;

/**
 * The exam screens' speech evaluation: records the student with AudioRecord into the app's files
 * and hands the recording and the start config to the speech engine, whose answer goes to the
 * result callback, or to the end callback when it fails. The engine answers on its own thread.
 */
public class TPEngineManager {

    private final Context context;
    private final WavRecorder recorder = new WavRecorder();
    private SingEngine engine;
    private volatile IEngineEndCallback endCallback;
    private volatile IEngineResultCallback resultCallback;

    public TPEngineManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initSingEnge() {
        engine = SingEngine.newInstance(context);
        engine.setListener(new SingEngine.ResultListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onResult(JSONObject result) {
                IEngineResultCallback c = resultCallback;
                if (c != null) c.onResult(result);
            }

            @Override
            public void onEnd(int code, String msg) {
                IEngineEndCallback c = endCallback;
                if (c != null) c.onEnd(code, msg);
            }
        });
        engine.newEngine();
    }

    public void setIEngineEndCallback(IEngineEndCallback callback) {
        endCallback = callback;
    }

    public void setIEngineResultCallback(IEngineResultCallback callback) {
        resultCallback = callback;
    }

    public void startRecordForConfig(JSONObject config) {
        engine.start(config);
        recorder.start(new File(context.getFilesDir(), "record/" + System.currentTimeMillis() + ".wav"));
    }

    public void stopRecord() {
        engine.stop(recorder.stop());
    }

    public void cancelRecord() {
        recorder.cancel();
        engine.cancel();
    }
}
