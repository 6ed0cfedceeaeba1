/*
 * Stands in for the player of the waveview recording library (com.shuyu.waveview.AudioPlayer),
 * which is not served: plays one file through the framework's MediaPlayer and reports to the
 * handler given: what 1 with the position in ms (Integer obj) while playing, 0 at the end, -28 on
 * an error.
 */
package com.shuyu.waveview;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.util.Log;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    public static final int MSG_END = 0;
    public static final int MSG_POSITION = 1;
    public static final int MSG_ERROR = -28;

    private static final long POSITION_INTERVAL = 100;

    private final Handler mHandler;
    private final Handler mTicker;
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private float mSpeed = 1.0f;

    private final Runnable mPositionTask = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                send(MSG_POSITION, mMediaPlayer.getCurrentPosition());
                mTicker.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    public AudioPlayer(Context context, Handler handler) {

        mHandler = handler;
        mTicker = new Handler(handler.getLooper());
    }

    /**
     * The file the next startPlay plays.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Plays the file set with setUrl from its start.
     */
    public void startPlay() {
        if (prepare()) {
            mMediaPlayer.start();
            applySpeed();
            tick();
        }
    }

    /**
     * Goes on after pause; starts from the beginning when nothing is loaded.
     */
    public void play() {
        if (mMediaPlayer == null) {
            startPlay();
            return;
        }
        mMediaPlayer.start();
        applySpeed();
        tick();
    }

    public void pause() {
        mTicker.removeCallbacks(mPositionTask);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        mTicker.removeCallbacks(mPositionTask);
        release();
    }

    /**
     * Moves to ms and plays from there.
     */
    public void seekTo(int ms) {
        if (mMediaPlayer == null && !prepare()) {
            return;
        }
        mMediaPlayer.seekTo(ms);
        play();
    }

    /**
     * Moves to ms, leaving the player playing or paused as it was.
     */
    public void seekToNotPlay(int ms) {
        if (mMediaPlayer == null && !prepare()) {
            return;
        }
        mMediaPlayer.seekTo(ms);
    }

    /**
     * Playback speed (1 normal). Taken up at once while playing, else at the next start.
     */
    public void setPlaybackParams(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            applySpeed();
        }
    }

    /**
     * Length of the audio file at path in ms, 0 when it cannot be read.
     */
    public static long getDurationLocation(Context context, String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            Log.e(TAG, "duration of " + path, e);
            return 0;
        } finally {
            player.release();
        }
    }

    private boolean prepare() {
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mUrl);
            player.prepare();
        } catch (Exception e) {
            Log.e(TAG, "play " + mUrl, e);
            player.release();
            send(MSG_ERROR, null);
            return false;
        }
        player.setOnCompletionListener(mp -> {
            mTicker.removeCallbacks(mPositionTask);
            send(MSG_END, null);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            mTicker.removeCallbacks(mPositionTask);
            release();
            send(MSG_ERROR, null);
            return true;
        });
        mMediaPlayer = player;
        return true;
    }

    private void applySpeed() {
        try {
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            if (params.getSpeed() != mSpeed) {
                mMediaPlayer.setPlaybackParams(params.setSpeed(mSpeed));
            }
        } catch (Exception e) {
            Log.e(TAG, "speed " + mSpeed, e);
        }
    }

    private void tick() {
        mTicker.removeCallbacks(mPositionTask);
        mTicker.post(mPositionTask);
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void send(int what, Object obj) {
        mHandler.obtainMessage(what, obj).sendToTarget();
    }
}
