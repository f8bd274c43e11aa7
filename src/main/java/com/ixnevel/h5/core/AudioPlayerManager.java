package com.ixnevel.h5.core;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The H5 pages' player, on the platform's MediaPlayer: plays one file or a list in turn and tells
 * its listeners each file's length (ms) as it starts, then the end of the list, or that it went
 * idle (stopped, or a file would not play).
 */
public class AudioPlayerManager {

    public interface PlayListener {
        default void onAudioEnded() {
        }

        default void onAudioIdle() {
        }

        default void onPlayProgress(long progress) {
        }
    }

    private static AudioPlayerManager instance;

    private final List<PlayListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> queue = new ArrayList<>();
    private MediaPlayer player;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void addPlayListener(PlayListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayListener(PlayListener listener) {
        listeners.remove(listener);
    }

    public void play(boolean play, String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        playList(play, paths);
    }

    /** With play, stops what is playing and plays paths in turn; without, only stops. */
    public void playList(boolean play, ArrayList<String> paths) {
        queue.clear();
        if (!play || paths == null || paths.isEmpty()) {
            stop();
            return;
        }
        queue.addAll(paths);
        playNext();
    }

    private void playNext() {
        releasePlayer();
        if (queue.isEmpty()) {
            for (PlayListener l : listeners) l.onAudioEnded();
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            p.start();
            for (PlayListener l : listeners) l.onPlayProgress(p.getDuration());
        });
        mp.setOnCompletionListener(p -> playNext());
        mp.setOnErrorListener((p, what, extra) -> {
            stop();
            return true;
        });
        try {
            mp.setDataSource(queue.remove(0));
            mp.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    private void stop() {
        queue.clear();
        releasePlayer();
        for (PlayListener l : listeners) l.onAudioIdle();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
