/*
 * Checks the playback callbacks of the shared IJKAudioRecorder instance, using Robolectric's fake
 * media player. The play helper starts playback first and registers the callback afterward. The
 * callback records the duration, completion and error events in a list. The first test advances
 * the main-looper clock past the file's length; the second shows that an unopenable file's error
 * still reaches the later-registered callback.
 */
package com.ixnevel.mockexam.core;

import com.ixnevel.corelib.core.AudioStateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IJKAudioRecorderTest {

    /**
     * Shared by the callback and the assertions; a new list is made for each test instance.
     */
    private final List<String> events = new ArrayList<>();

    private void play(String path) {
        IJKAudioRecorder recorder = IJKAudioRecorder.getInstance();
        // Playback starts before the callback is registered. Both tests pass only because the
        // looper has not yet run, so the events are raised after regist.
        recorder.onPlay(true, path);
        recorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayCompelete() {
                events.add("complete");
            }

            @Override
            public void audioPlayError() {
                events.add("error");
            }

            @Override
            public void audioUrlDuration(long duration) {
                events.add("duration " + duration);
            }
        });
    }

    @Test
    public void fileReportsItsDurationThenCompletes() {
        // The fake player gives this path a 3134 ms duration and a 10 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/audio/startrecord.mp3"),
                new ShadowMediaPlayer.MediaInfo(3134, 10));
        play("/audio/startrecord.mp3");

        // After 100 ms preparation has finished and the duration is reported, but playback has not
        // reached its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Collections.singletonList("duration 3134"), events);
        // The clock now totals 3200 ms, beyond 10 + 3134 = 3144 ms, so completion follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(Arrays.asList("duration 3134", "complete"), events);
    }

    @Test
    public void fileThatCannotBeOpenedReportsErrorToCallbackRegisteredAfterPlay() {
        // Unlike the first test, no media info is registered for this path, and the recorder
        // reports an error.
        play("/audio/missing.mp3");

        // Runs only the pending main-thread work, without moving the clock.
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("error"), events);
    }
}
