/*
 * start opens the microphone and the file, writes a placeholder header, and starts a thread that
 * copies microphone reads into the file until the volatile flag drops. stop and cancel both end in
 * finish, which clears the flag, stops the recorder and joins the thread, so the file is closed
 * before stop writes the real header or cancel deletes the file. The public methods are
 * synchronized, and start first cancels any recording still running.
 */
package com.ixnevel.corelib.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone with the platform's AudioRecord (16 kHz, mono, 16-bit PCM) into a WAV
 * file, for the speech-evaluation managers.
 */
public class WavRecorder {

    private static final int SAMPLE_RATE = 16000;
    /**
     * The size of a plain PCM WAV header, written by header().
     */
    private static final int HEADER = 44;

    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private File file;

    /** Starts recording into file; false when the microphone or the file can't be opened. */
    public synchronized boolean start(File file) {
        cancel();
        // At least 3200 bytes, which is 100 ms of audio at 16000 samples of 2 bytes each, or 32000
        // bytes per second.
        int size = Math.max(3200, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        OutputStream out;
        try {
            // A recorder that failed to initialise is sent down the same release path as a file
            // error.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IOException("no microphone");
            file.getParentFile().mkdirs();
            out = new BufferedOutputStream(new FileOutputStream(file));
            // Zero bytes reserve room for the header, which stop overwrites once the data length
            // is known.
            out.write(new byte[HEADER]);
        } catch (IOException e) {
            record.release();
            return false;
        }
        // The fields are set only after the file opened, so a failed start leaves audioRecord null
        // and a later stop returns null.
        this.file = file;
        audioRecord = record;
        recording = true;
        record.startRecording();
        thread = new Thread(() -> {
            byte[] buffer = new byte[size];
            try {
                // The flag is volatile so that this loop sees finish set it to false from another
                // thread.
                while (recording) {
                    int n = record.read(buffer, 0, buffer.length);
                    // Zero and the negative error codes from read are skipped, so only real
                    // samples reach the file.
                    if (n > 0) out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                recording = false;
            } finally {
                try {
                    // Closing in finally flushes the buffered stream, so the data is on disk by
                    // the time finish's join returns.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }, "WavRecorder");
        thread.start();
        return true;
    }

    /** Stops recording and returns the WAV file, or null when nothing was being recorded. */
    public synchronized File stop() {
        if (!finish()) return null;
        try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
            // A RandomAccessFile opens at position 0, so this overwrites the placeholder; e.g. 2 s
            // gives a 64044-byte file, data length 64000 and a RIFF size of 64036.
            wav.write(header((int) wav.length() - HEADER));
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /** Stops recording and throws the recording away. */
    public synchronized void cancel() {
        // The file is deleted only when a recording was active.
        if (finish()) file.delete();
    }

    private boolean finish() {
        // A null recorder means nothing is recording, and callers then skip their file work.
        if (audioRecord == null) return false;
        recording = false;
        audioRecord.stop();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers further up can still see it.
            Thread.currentThread().interrupt();
        }
        audioRecord.release();
        audioRecord = null;
        return true;
    }

    private static byte[] header(int dataLength) {
        ByteBuffer b = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the data length plus the 36 header bytes that follow the first 8.
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        // fmt chunk: size 16, format 1 (PCM), 1 channel, 16000 Hz, 32000 bytes per second, 2 bytes
        // per frame, 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLength);
        return b.array();
    }
}
