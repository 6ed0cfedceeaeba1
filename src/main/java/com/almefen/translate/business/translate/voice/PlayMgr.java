/*
 * Hands out one MediaPlayer, created on the first request and reused for every clip, so starting a
 * new clip replaces the one playing.
 */
package com.almefen.translate.business.translate.voice;

import android.media.MediaPlayer;

/**
 * 朗读用的共享播放器，同一时间只放一段
 */
public class PlayMgr {
    private static PlayMgr sInstance;

    private MediaPlayer mMediaPlayer;

    public static synchronized PlayMgr getInstance() {
        if (sInstance == null) {
            sInstance = new PlayMgr();
        }
        return sInstance;
    }

    /**
     * synchronized, so two threads asking at once still get the same single player.
     */
    public synchronized MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            // 页面关闭和每次点播都会 stop，没在播放时（如还未播过）忽略
            mMediaPlayer = new MediaPlayer() {
                @Override
                public void stop() {
                    try {
                        // MediaPlayer.stop throws IllegalStateException in states where stopping
                        // is not allowed; swallowing it lets callers stop without tracking the
                        // state.
                        super.stop();
                    } catch (IllegalStateException ignored) {
                    }
                }
            };
        }
        return mMediaPlayer;
    }
}
