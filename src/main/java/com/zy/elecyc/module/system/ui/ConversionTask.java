/*
 * Runs one FFmpeg conversion of a sound file into the app cache and reports progress, the output
 * path or an error to a Listener, always on the activity's UI thread. start() picks the output
 * name, builds a subscriber that forwards FFmpeg's events, and launches the command; cancel()
 * disposes that subscriber.
 */
package com.zy.elecyc.module.system.ui;

import android.app.Activity;

import java.io.File;

import app.util.AudioFileUtil;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Converts a sound file with FFmpeg into the vehicle's sound form (mono, 16 kHz) in the format
 * whose code it is given, telling a listener how far it is.
 */
public class ConversionTask {

    public interface Listener {
        void onProgress(int progress);

        void onFinish(String outputPath);

        void onError(String message);
    }

    private final Activity activity;
    private final String audioPath;
    private final int mode;
    private RxFFmpegSubscriber subscriber;

    public ConversionTask(Activity activity, String audioPath, int mode) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.mode = mode;
    }

    public void start(final Listener listener) {
        // The extension is .wav only when mode equals formatCode("wav") and .mp3 otherwise; FFmpeg
        // picks the output container from it, giving for example converted_<millis>.wav.
        final String output = new File(activity.getCacheDir(), "converted_" + System.currentTimeMillis()
                + (mode == AudioFileUtil.formatCode("wav") ? ".wav" : ".mp3")).getAbsolutePath();
        subscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                activity.runOnUiThread(() -> listener.onFinish(output));
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                activity.runOnUiThread(() -> listener.onProgress(progress));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                activity.runOnUiThread(() -> listener.onError(message));
            }
        };
        // -y overwrites an existing output, -ac 1 mixes down to one channel and -ar 16000
        // resamples to 16 kHz.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(new String[]{"ffmpeg", "-y", "-i", audioPath, "-ac", "1", "-ar", "16000", output})
                .subscribe(subscriber);
    }

    /**
     * Does nothing before start(); otherwise disposing stops further events, and since onCancel is
     * empty here the listener hears nothing about the cancel.
     */
    public void cancel() {
        if (subscriber != null) {
            subscriber.dispose();
            subscriber.onCancel();
        }
    }
}
