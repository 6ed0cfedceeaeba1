/*
 * Plays one clip on the MediaPlayer shared through PlayMgr: reset drops whatever it was playing or
 * preparing, and the three listeners are replaced for this clip. prepareAsync then lets the
 * prepared callback start playback and report success.
 */
package com.almefen.translate.business.translate.api;

import android.media.MediaPlayer;

import com.almefen.translate.business.translate.voice.PlayMgr;

/**
 * 用 PlayMgr 的共享播放器播放一段音频（本地路径、file:// 或网络地址），在主线程调用，回调也在主线程
 */
public class AudioMgr {

    public interface PlaySuccessListener {
        // 开始播放
        void success();

        // 播放完毕
        void playOver();

        // 播放失败
        void playError();
    }

    public static void startPlayVoice(String url, PlaySuccessListener listener) {
        MediaPlayer player = PlayMgr.getInstance().getMediaPlayer();
        try {
            player.reset();
            player.setOnPreparedListener(mp -> {
                mp.start();
                listener.success();
            });
            player.setOnCompletionListener(mp -> listener.playOver());
            player.setOnErrorListener((mp, what, extra) -> {
                listener.playError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            listener.playError();
        }
    }
}
