package com.xs;

import android.content.Context;

import com.xs.utils.AiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the speech-evaluation SDK's engine (the vendor's AAR is not served here). It scores
 * nothing: it takes the start config the app builds and, on stop, the WAV recording the app made.
 * It keeps the recording as {@code <AiUtil.externalFilesDir>/record/<recordId>.wav} and answers
 * with the result JSON the app reads: "params" echoes the start config, its "request" (paper_id,
 * request_id; a request_id is assigned when the config has none) and its "app" with this engine's
 * connect_id; "recordId" names the saved recording. A stop with nothing recorded answers
 * {@code onEnd(ERROR_NO_AUDIO, ...)}; a cancel answers nothing and drops an answer still pending.
 * Answers come on the engine's own thread.
 */
public class SingEngine {

    public static final int ERROR_NO_AUDIO = 70001;
    public static final int ERROR_IO = 70002;

    private static final int WAV_HEADER = 44;

    public interface ResultListener {
        void onReady();

        void onResult(JSONObject result);

        void onEnd(int code, String msg);
    }

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SingEngine");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger session = new AtomicInteger();
    private volatile ResultListener listener;
    private String connectId;
    private JSONObject startCfg;

    private SingEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /** Opens the engine's connection; onReady follows. */
    public void newEngine() {
        connectId = newId();
        worker.execute(() -> {
            ResultListener l = listener;
            if (l != null) l.onReady();
        });
    }

    public synchronized void start(JSONObject startCfg) {
        session.incrementAndGet();
        this.startCfg = startCfg;
    }

    /** Ends the current evaluation with its recording (null when nothing was recorded). */
    public synchronized void stop(File recording) {
        final int current = session.get();
        final JSONObject cfg = startCfg;
        startCfg = null;
        worker.execute(() -> answer(current, cfg, recording));
    }

    public synchronized void cancel() {
        session.incrementAndGet();
        startCfg = null;
    }

    private void answer(int current, JSONObject cfg, File recording) {
        if (recording == null || recording.length() <= WAV_HEADER) {
            end(current, ERROR_NO_AUDIO, "no audio recorded");
            return;
        }
        try {
            String recordId = newId();
            File dir = new File(AiUtil.externalFilesDir(context), "record");
            dir.mkdirs();
            copy(recording, new File(dir, recordId + ".wav"));
            recording.delete();

            JSONObject params = cfg == null ? new JSONObject() : new JSONObject(cfg.toString());
            JSONObject request = params.optJSONObject("request");
            if (request == null) {
                request = new JSONObject();
                params.put("request", request);
            }
            if (request.optString("request_id").isEmpty()) {
                request.put("request_id", newId());
            }
            JSONObject app = params.optJSONObject("app");
            if (app == null) {
                app = new JSONObject();
                params.put("app", app);
            }
            app.put("connect_id", connectId);

            JSONObject result = new JSONObject().put("params", params).put("recordId", recordId);
            ResultListener l = listener;
            if (session.get() == current && l != null) l.onResult(result);
        } catch (IOException | JSONException e) {
            end(current, ERROR_IO, String.valueOf(e));
        }
    }

    private void end(int current, int code, String msg) {
        ResultListener l = listener;
        if (session.get() == current && l != null) l.onEnd(code, msg);
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
