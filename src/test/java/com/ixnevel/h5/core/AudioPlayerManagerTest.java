/*
 * Checks list playback on the shared AudioPlayerManager instance using Robolectric's fake media
 * player. Two files with known durations are registered, and a listener records progress and end
 * events into one list. The test then advances the fake main-looper clock in steps and compares
 * the event list after each step.
 */
package com.ixnevel.h5.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {

    @Test
    public void listPlaysEachFileInTurnThenEnds() {
        // The fake player reports a 300 ms duration for this path with no preparation delay; the
        // second file gets 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/hw/a.mp3"), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/hw/b.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<String> events = new ArrayList<>();
        AudioPlayerManager.PlayListener listener = new AudioPlayerManager.PlayListener() {
            @Override
            public void onAudioEnded() {
                events.add("ended");
            }

            @Override
            public void onPlayProgress(long progress) {
                events.add("playing " + progress);
            }
        };
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        player.addPlayListener(listener);
        player.playList(true, new ArrayList<>(Arrays.asList("/hw/a.mp3", "/hw/b.mp3")));

        // After 400 ms the first file (300 ms) has finished and the second has started, so each
        // start has been reported with its file's duration and no end yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("playing 300", "playing 500"), events);
        // The clock now totals 900 ms, past the 800 ms the two files take together, so a single
        // end event follows once the whole list is done.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("playing 300", "playing 500", "ended"), events);
        // The manager is a shared instance, so the listener is removed to keep it from receiving
        // events in later tests.
        player.removePlayListener(listener);
    }
}
