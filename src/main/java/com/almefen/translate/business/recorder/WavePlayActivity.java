/*
 * Draws the waveform of the file at the intent's path and plays it with a play/pause button and a
 * seek bar. loadWave decodes the file on a background thread into 16 kHz mono samples through
 * decode, reduces them to one peak for each screen column, and posts the peaks and the length in
 * ms back to the UI thread. The player's handler moves the seek bar and resets the state flags
 * when playback ends or fails. mStarted and mPlaying together decide whether a tap starts, pauses
 * or resumes playback.
 */
package com.almefen.translate.business.recorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.RDScreenUtils;
import com.sellalin.kit.utils.app.RDSizeUtils;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.AudioWaveView;
import com.almefen.translate.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 波形播放：显示音频文件（intent的"uri"为其路径）的波形，playBtn播放/暂停，进度条跟随播放
 */
@SuppressLint("NonConstantResourceId")
public class WavePlayActivity extends RDBaseActivity {

    public static final String EXTRA_URI = "uri";

    @BindView(R.id.audioWave)
    public AudioWaveView audioWave;
    @BindView(R.id.activity_wave_play)
    public RelativeLayout activityWavePlay;
    @BindView(R.id.playBtn)
    public Button playBtn;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;

    public String mPath;
    public AudioPlayer mAudioPlayer;
    /**
     * 已开始播放（未播完），用于区分首次播放与暂停后继续
     */
    public boolean mStarted = false;
    /**
     * True only while audio is sounding; it can be false while mStarted is true, which means
     * paused.
     */
    public boolean mPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wave_play);
        setupImmersionBar(R.color.white);
        ButterKnife.bind(this);

        mPath = getIntent().getStringExtra(EXTRA_URI);
        audioWave.setDrawBase(true);
        audioWave.setDrawReverse(true);
        audioWave.setDataReverse(false);

        // The handler runs on the main looper, so it can touch the views. A what of 1 carries the
        // position in msg.obj, 0 resets everything including the seek bar, and -28 resets the
        // flags and shows an error toast but leaves the bar where it was.
        mAudioPlayer = new AudioPlayer(this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (msg.obj instanceof Integer) {
                            seekBar.setProgress((Integer) msg.obj);
                        }
                        break;
                    case 0:
                        mStarted = false;
                        mPlaying = false;
                        seekBar.setProgress(0);
                        playBtn.setText("播放");
                        break;
                    case -28:
                        mStarted = false;
                        mPlaying = false;
                        playBtn.setText("播放");
                        showErrorToast("播放出现异常");
                        break;
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeking is ignored before playback starts, so a drag made then only moves the
                // bar.
                if (mStarted) {
                    // Progress is in ms because loadWave sets the bar's maximum to the decoded
                    // length in ms.
                    mAudioPlayer.seekToNotPlay(bar.getProgress());
                }
            }
        });
        loadWave();
    }

    /**
     * Decodes the file with ffmpeg off the main thread into one peak per column of the screen (1 dp
     * each), so the whole file fills the width; the seek bar's range is the length in ms.
     */
    public final void loadWave() {
        // Both divisors are clamped to at least 1, so neither a zero density nor a zero width can
        // cause division by zero. For example, a 1080 px screen at 3 px per dp gives 360 columns.
        final int columns = Math.max(1, RDScreenUtils.getScreenWidth() / Math.max(1, RDSizeUtils.dipConvertPx(1)));
        new Thread(() -> {
            short[] pcm = decode(mPath);
            if (pcm == null || pcm.length == 0) {
                runOnUiThread(() -> showErrorToast("文件无法读取"));
                return;
            }
            List<Short> peaks = new ArrayList<>();
            // Column c covers samples pcm.length*c/columns up to, but not including,
            // pcm.length*(c+1)/columns, computed in long so the product cannot overflow. 48000
            // samples over 360 columns give column 0 samples 0 to 132. With fewer samples than
            // columns some ranges are empty and get a peak of 0.
            for (int c = 0; c < columns; c++) {
                int from = (int) ((long) pcm.length * c / columns);
                int to = (int) ((long) pcm.length * (c + 1) / columns);
                int max = 0;
                for (int i = from; i < to; i++) {
                    max = Math.max(max, Math.abs((int) pcm[i]));
                }
                // Math.abs(-32768) is 32768, which does not fit in a short, so the peak is clamped
                // to 32767 before the cast.
                peaks.add((short) Math.min(max, Short.MAX_VALUE));
            }
            // 16000 samples per second: 48000 samples give 3000 ms.
            final int durationMs = (int) (pcm.length * 1000L / 16000);
            runOnUiThread(() -> {
                ArrayList<Short> list = audioWave.getRecList();
                // Synchronized on the list that the wave view draws from, so it is not read while
                // half replaced.
                synchronized (list) {
                    list.clear();
                    list.addAll(peaks);
                }
                audioWave.invalidate();
                seekBar.setMax(durationMs);
            });
        }, "WavePlayDecode").start();
    }

    /**
     * The file as 16 kHz mono 16-bit samples, or null when ffmpeg cannot read it.
     */
    public static short[] decode(String path) {
        if (path == null) {
            return null;
        }
        try {
            // ffmpeg writes raw signed 16-bit little-endian mono audio at 16 kHz to its stdout.
            // stderr is discarded so a full error pipe cannot stall the process.
            Process process = new ProcessBuilder("/usr/bin/ffmpeg", "-hide_banner", "-loglevel", "error",
                    "-i", path, "-f", "s16le", "-ac", "1", "-ar", "16000", "pipe:1")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Closing stdin means ffmpeg gets end of input at once if it ever tries to read it.
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                // Reads the whole output before waitFor; waiting first could block forever once
                // the pipe buffer is full.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // A non-zero exit code rejects the output even if some bytes arrived.
            if (process.waitFor() != 0) {
                return null;
            }
            byte[] bytes = out.toByteArray();
            // Halving rounds down, so a trailing odd byte is dropped.
            short[] pcm = new short[bytes.length / 2];
            for (int i = 0; i < pcm.length; i++) {
                // Low byte first: the bytes 0x34 and 0x12 become 0x1234. The high byte keeps its
                // sign, so the result is a signed sample.
                pcm[i] = (short) ((bytes[i * 2] & 0xff) | (bytes[i * 2 + 1] << 8));
            }
            return pcm;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @OnClick(R.id.playBtn)
    public void onClick() {
        // The first tap, or the first after playback ends or fails, sets the source and starts
        // from the beginning. Later taps toggle between pause and resume.
        if (!mStarted) {
            mAudioPlayer.setUrl(mPath);
            mAudioPlayer.startPlay();
            mStarted = true;
            mPlaying = true;
            playBtn.setText("暂停");
        } else if (mPlaying) {
            mAudioPlayer.pause();
            mPlaying = false;
            playBtn.setText("播放");
        } else {
            mAudioPlayer.play();
            mPlaying = true;
            playBtn.setText("暂停");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reuses the click path so the flags and the button text stay in step; a paused or stopped
        // player is left alone.
        if (mPlaying) {
            onClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created in onCreate, so it exists here.
        mAudioPlayer.stop();
    }
}
