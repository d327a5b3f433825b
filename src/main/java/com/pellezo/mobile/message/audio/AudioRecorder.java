package com.pellezo.mobile.message.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.pellezo.mobile.util.Logger;

import java.io.File;

/**
 * Records one voice message into filePath on its own thread. It is made and started on the main
 * thread, where its RecorderHandler tells the listener of the start (1010), of the volume every
 * tenth of a second (1011) and of the stop with the length in ms (1012). Recording ends on
 * stopRecording, on cancelRecording (the file is deleted) or after 60 seconds.
 */
public final class AudioRecorder extends Thread {

    static final long MAX_DURATION = 60 * 1000L;
    private static final long VOLUME_INTERVAL = 100L;

    private final String filePath;
    final RecordListener listener;
    final AudioFocusListener focusListener;
    private final Handler handler;
    volatile boolean cancelled;
    private volatile boolean stopped;

    public AudioRecorder(String filePath, RecordListener listener) {
        super("AudioRecorder");
        this.filePath = filePath;
        this.listener = listener;
        this.focusListener = new AudioFocusListener(this);
        this.handler = new RecorderHandler(this);
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void stopRecording() {
        stopped = true;
        interrupt();
    }

    public final void cancelRecording() {
        cancelled = true;
        stopRecording();
    }

    @Override
    public final void run() {
        MediaRecorder recorder = new MediaRecorder();
        long start = SystemClock.elapsedRealtime();
        boolean recording = false;
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            recording = true;
            start = SystemClock.elapsedRealtime();
            handler.sendEmptyMessage(1010);
            while (!stopped && SystemClock.elapsedRealtime() - start < MAX_DURATION) {
                int amplitude = recorder.getMaxAmplitude();
                // 0..32767 as decibels, 0..90
                int volume = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
                handler.obtainMessage(1011, Integer.valueOf(volume)).sendToTarget();
                try {
                    Thread.sleep(VOLUME_INTERVAL);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.debugWithException("AudioRecorder", "record fail", e);
            cancelled = true;
        } finally {
            long duration = SystemClock.elapsedRealtime() - start;
            if (recording) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    Logger.debugWithException("AudioRecorder", "stop fail", e);
                }
            }
            recorder.release();
            if (cancelled) {
                new File(filePath).delete();
            }
            handler.obtainMessage(1012, Long.valueOf(duration)).sendToTarget();
        }
    }
}
