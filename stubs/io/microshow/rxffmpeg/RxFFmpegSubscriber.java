// Stands in for RxFFmpeg's RxFFmpegSubscriber (io.microshow.rxffmpeg): receives the reports of a
// command that Debian's ffmpeg runs as a process, both from runCommandRxJava and as the listener
// of runCommand.
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> implements RxFFmpegInvoke.IFFmpegListener {

    private boolean cancelled;

    @Override
    public void onNext(RxFFmpegProgress progress) {
        if (progress.state == RxFFmpegProgress.STATE_CANCEL) {
            cancelled = true;
            onCancel();
        } else {
            onProgress(progress.progress, progress.progressTime);
        }
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
        // A cancelled run completes after its cancel report; only a real finish reaches onFinish.
        if (!cancelled) {
            onFinish();
        }
    }
}
