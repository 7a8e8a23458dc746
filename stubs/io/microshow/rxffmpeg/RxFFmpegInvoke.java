// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), which is not served: the FFmpeg
// media engine is native code that isn't here, so each command ends in an error that names it.
package io.microshow.rxffmpeg;

import android.text.TextUtils;

import io.reactivex.Flowable;

/** Runs FFmpeg command lines. */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.error(new UnsupportedOperationException("no FFmpeg engine to run: " + TextUtils.join(" ", command)));
    }
}
