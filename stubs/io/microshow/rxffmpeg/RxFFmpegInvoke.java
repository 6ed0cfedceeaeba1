// Stands in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), whose native ffmpeg library is
// not served here: each command runs Debian's ffmpeg (/usr/bin/ffmpeg) as a separate process.
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs ffmpeg command lines. The arguments arrive as the app splits them, with "ffmpeg" as the
 * first token, which is replaced by the ffmpeg program.
 */
public class RxFFmpegInvoke {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private static volatile RxFFmpegInvoke instance;

    public static RxFFmpegInvoke getInstance() {
        if (instance == null) {
            synchronized (RxFFmpegInvoke.class) {
                if (instance == null) {
                    instance = new RxFFmpegInvoke();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the command on the calling thread and blocks until ffmpeg exits. The listener (may be
     * null) hears progress, then onFinish for exit code 0, onError with ffmpeg's last message
     * otherwise, or onCancel when the calling thread is interrupted. Returns ffmpeg's exit code,
     * or -1 when it could not run or was cancelled.
     */
    public int runCommand(String[] commands, IFFmpegListener listener) {
        List<String> args = new ArrayList<>();
        for (int i = 0; i < commands.length; i++) {
            if (i == 0 && "ffmpeg".equals(commands[0])) {
                args.add(new File("/usr/bin/ffmpeg").exists() ? "/usr/bin/ffmpeg" : "ffmpeg");
                // No prompt may wait on standard input, e.g. for an existing output without -y.
                args.add("-nostdin");
            } else if (!commands[i].isEmpty()) {
                args.add(commands[i]);
            }
        }
        Process process;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
            return -1;
        }
        String lastLine = "";
        long durationMs = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            // ffmpeg ends its progress lines with '\r', so both line ends split the output.
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                if (c != '\n' && c != '\r') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                lastLine = text.trim();
                Matcher m = DURATION.matcher(text);
                if (durationMs == 0 && m.find()) {
                    durationMs = toMillis(m);
                }
                m = TIME.matcher(text);
                if (m.find() && listener != null) {
                    long timeMs = toMillis(m);
                    int percent = durationMs > 0 ? (int) Math.min(100, timeMs * 100 / durationMs) : 0;
                    listener.onProgress(percent, timeMs);
                }
            }
            int code = process.waitFor();
            if (listener != null) {
                if (code == 0) {
                    listener.onFinish();
                } else {
                    listener.onError(lastLine);
                }
            }
            return code;
        } catch (InterruptedException e) {
            process.destroy();
            if (listener != null) {
                listener.onCancel();
            }
            return -1;
        } catch (Exception e) {
            process.destroy();
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
            return -1;
        }
    }

    /**
     * Runs the command on an io thread when subscribed; progress, finish, cancel and errors reach
     * the subscriber on the main thread. Disposing the subscription stops ffmpeg.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] commands) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            Thread worker = Thread.currentThread();
            emitter.setCancellable(worker::interrupt);
            runCommand(commands, new IFFmpegListener() {
                @Override
                public void onFinish() {
                    emitter.onComplete();
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, progress, progressTime));
                }

                @Override
                public void onCancel() {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0, 0));
                    emitter.onComplete();
                }

                @Override
                public void onError(String message) {
                    emitter.tryOnError(new RuntimeException(message));
                }
            });
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static long toMillis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
