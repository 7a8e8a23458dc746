// Stand-in for RxFFmpeg's RxFFmpegProgress (io.microshow.rxffmpeg), which is not served.
package io.microshow.rxffmpeg;

/** How far a running command has come. */
public class RxFFmpegProgress {
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
