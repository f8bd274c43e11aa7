package com.ixnevel.mockexam.core;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ixnevel.corelib.core.AudioStateCallback;

/**
 * The exam screens' player, on the platform's MediaPlayer: one clip at a time, reported to the
 * callback last registered (callers register it right after onPlay; events come on the main
 * thread).
 */
public class IJKAudioRecorder {

    private static IJKAudioRecorder instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private volatile AudioStateCallback callback;

    public static synchronized IJKAudioRecorder getInstance() {
        if (instance == null) {
            instance = new IJKAudioRecorder();
        }
        return instance;
    }

    /** With play, stops the clip playing and plays path; without, only stops. */
    public synchronized void onPlay(boolean play, String path) {
        release();
        if (!play) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            p.start();
            AudioStateCallback c = callback;
            if (c != null) c.audioUrlDuration(p.getDuration());
        });
        mp.setOnCompletionListener(p -> {
            AudioStateCallback c = callback;
            if (c != null) c.audioPlayCompelete();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            notifyError();
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            mainHandler.post(this::notifyError);
        }
    }

    public synchronized void pausePlaying() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void regist(AudioStateCallback callback) {
        this.callback = callback;
    }

    private void notifyError() {
        AudioStateCallback c = callback;
        if (c != null) c.audioPlayError();
    }
}
