// Stands in for RxFFmpeg's RxFFmpegProgress (io.microshow.rxffmpeg): one progress report of a
// command that Debian's ffmpeg runs as a process.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_CANCEL = 2;

    public final int state;
    /**
     * Percent done, 0 to 100 (0 while the input's duration is unknown).
     */
    public final int progress;
    /**
     * Milliseconds of output written so far.
     */
    public final long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
