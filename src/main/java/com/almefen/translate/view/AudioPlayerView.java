/*
 * Plays one local audio file with an elapsed-time label, a total-time label and a seek bar, all
 * counted in whole seconds. initPlayer must run first: it checks the file and works out the
 * duration that sizes the bar. startPlay then creates an AudioPlayer whose Handler passes
 * progress, start, end and error messages back to the views and the PlayerCallback; play,
 * pausePlay and stopPlay act on that player. mIsPlay, which isPlaying returns, is set by these
 * calls and by the handler rather than read from the player.
 */
package com.almefen.translate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.shuyu.waveview.AudioPlayer;
import com.almefen.translate.R;

import java.io.File;

@SuppressLint("HandlerLeak")
public class AudioPlayerView extends LinearLayout {

    public final SeekBar sbProcess;
    public final TextView tvTime;
    public final TextView tvEndTime;
    public String mFilePath;
    public AudioPlayer mAudioPlayer;
    public boolean mIsPlay = false;
    public PlayerCallback mCallback;
    /**
     * Total length in seconds; it is both the seek bar's maximum and the end-time label.
     */
    public int mDurationLocation;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_player, this, true);

        sbProcess = findViewById(R.id.sbProcess);
        tvTime = findViewById(R.id.tvTime);
        tvEndTime = findViewById(R.id.tvEndTime);

        initView();
    }

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public final void initView() {
        sbProcess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mAudioPlayer != null) {
                    // The bar counts seconds while seekTo takes milliseconds, so releasing at 42
                    // seeks to 42000.
                    mAudioPlayer.seekTo(seekBar.getProgress() * 1000);
                }

                // A finished drag sets the playing flag whether or not playback was paused.
                if (!mIsPlay) {
                    mIsPlay = true;
                }

                if (mCallback != null) {
                    mCallback.seekTo();
                }
            }
        });
    }


    public void initPlayer(String filePath, int allTime, PlayerCallback callback) {
        this.mFilePath = filePath;
        this.mCallback = callback;
        // An empty path or a missing file shows an error toast, calls error on the callback and
        // leaves the duration and labels untouched.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            RDToastUtils.error("文件不存在");
            if (mCallback != null) {
                mCallback.error();
            }
            return;
        }

        // Zero means no length was given, so it is read from the file in milliseconds and
        // truncated to seconds: 125300 becomes 125. Any other allTime is taken as seconds already.
        if (allTime == 0) {
            mDurationLocation = (int) (AudioPlayer.getDurationLocation(getContext(), mFilePath) / 1000);
        } else {
            mDurationLocation = allTime;
        }

        resetPlayUI();
    }

    public void startPlay() {
        mIsPlay = true;

        // The Handler binds to the calling thread's looper and updates views, so startPlay must
        // run on the main thread. Each call stops the previous player and creates a new one.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        mAudioPlayer = new AudioPlayer(getContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 0 clears the flag and calls finish, leaving the bar and labels where
                    // they stopped.
                    case 0:
                        mIsPlay = false;
                        if (mCallback != null) {
                            mCallback.finish();
                        }
                        break;
                    case 1:
                        // msg.obj carries the position in milliseconds; integer division gives
                        // whole seconds, so 65400 puts the bar at 65.
                        int curTime = (int) msg.obj;
                        int progress = curTime / 1000;
                        tvTime.setText(RDDateUtils.secToTimeRetain(progress));
                        sbProcess.setProgress(progress);
                        break;
                    case 2:
                        if (mCallback != null) {
                            mCallback.start();
                        }
                        break;

                    // Unlike message 0, this path also rewinds the bar and both labels to their
                    // starting values.
                    case -28:
                        mIsPlay = false;
                        resetPlayUI();
                        RDToastUtils.error("播放出现异常");
                        if (mCallback != null) {
                            mCallback.error();
                        }
                        break;
                }
            }
        });

        // The path stored by initPlayer is used as is; startPlay does not check it again.
        mAudioPlayer.setUrl(mFilePath);
        mAudioPlayer.startPlay();
    }

    /**
     * Before startPlay has made a player, play, pausePlay and stopPlay only change the flag.
     */
    public void play() {
        mIsPlay = true;
        if (mAudioPlayer != null) {
            mAudioPlayer.play();
        }
    }

    public void pausePlay() {
        mIsPlay = false;
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    public void stopPlay() {
        mIsPlay = false;
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
    }


    public boolean isPlaying() {
        return mIsPlay;
    }

    /**
     * Shows 0 elapsed and the full length, and sets the bar range to 0..mDurationLocation;
     * initPlayer and the error message both come here.
     */
    public final void resetPlayUI() {
        tvTime.setText(RDDateUtils.secToTimeRetain(0));
        tvEndTime.setText(RDDateUtils.secToTimeRetain(mDurationLocation));
        sbProcess.setProgress(0);
        sbProcess.setMax(mDurationLocation);
    }

    /**
     * Notifications to the owner: start, finish and error come from player messages or a missing
     * file, and seekTo comes from a finished drag.
     */
    public interface PlayerCallback {
        void start();

        void finish();

        void seekTo();

        void error();
    }
}
