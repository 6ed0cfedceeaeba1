/*
 * A play button that shows a spinner while audio loads, then an animated icon while it plays, and
 * returns to a static icon when playback ends or fails. One play path asks a TTS API for speech
 * from text and language, and the other plays a URL through AudioMgr. Their listeners post UI
 * changes to a main-thread Handler, and reset and playPrepared are the two visual end states.
 * setDefaultResource and setImageAnimationDrawable supply the images those states show, so they
 * are meant to be called before playing.
 */
package com.almefen.translate.business.translate.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.almefen.translate.R;
import com.almefen.translate.business.translate.api.AudioMgr;
import com.almefen.translate.business.translate.api.YoudaoTTSApi;
import com.almefen.translate.business.translate.network.INetworkCallback;
import com.almefen.translate.business.translate.voice.PlayMgr;

public class PlayVoiceView extends LinearLayout {
    public ImageView imageView;
    public int mDefaultResID;
    public int mAnimationResDrawable;
    public ProgressBar progressBar;
    /**
     * Bound to the main looper so callbacks arriving from network or audio threads change views on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public PlayVoiceView(Context context) {
        this(context, null);
    }

    public PlayVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this LinearLayout, so imageView and progressBar are found as
        // its children; the icon shows first and the spinner stays hidden.
        LayoutInflater.from(context).inflate(R.layout.layout_play_voice, this, true);
        imageView = findViewById(R.id.imageView);
        progressBar = findViewById(R.id.progressBar);

        imageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void setDefaultResource(int defaultResID) {
        mDefaultResID = defaultResID;
        imageView.setImageResource(mDefaultResID);
    }

    /**
     * Only stored here; playPrepared later casts the loaded drawable to AnimationDrawable, so this
     * resource must inflate to one.
     */
    public void setImageAnimationDrawable(int resID) {
        mAnimationResDrawable = resID;
    }

    public void play(String text, String language, INetworkCallback callback) {
        imageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        // The TTS callback drives the animation: a successful result starts it, and a failure
        // restores the icon without calling the caller's callback.
        YoudaoTTSApi.tts(text, language, new INetworkCallback() {
            @Override
            public void onSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's callback runs before the animation starts, and a null
                        // callback just skips it.
                        if(callback != null)
                            callback.onSuccess(result);
                        playPrepared();
                    }
                });
            }

            @Override
            public void onFail(Exception ex) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setVisibility(VISIBLE);
                        progressBar.setVisibility(GONE);
                    }
                });
            }
        }, new AudioMgr.PlaySuccessListener() {
            // Left empty because on this path the TTS success callback already started the
            // animation.
            @Override
            public void success() {
            }

            @Override
            public void playOver() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                });
            }

            @Override
            public void playError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                });
            }
        });
    }

    public void play(String url) {
        imageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        AudioMgr.startPlayVoice(url, new AudioMgr.PlaySuccessListener() {
            @Override
            public void success() {
                // Unlike the other listener methods, this one is not posted through handler, so
                // playPrepared runs on whatever thread AudioMgr uses for this call.
                playPrepared();
            }

            @Override
            public void playOver() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                });
            }

            @Override
            public void playError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                });
            }
        });
    }

    /**
     * Stops a running frame animation before swapping the image, then shows the default icon and
     * hides the spinner whatever state the view was in.
     */
    public void reset() {
        if(imageView.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) imageView.getDrawable()).stop();
        progressBar.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(mDefaultResID);
    }

    public final void playPrepared() {
        imageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        imageView.setImageResource(mAnimationResDrawable);
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    public void stop() {
        reset();
        // Stops the player shared through PlayMgr, so it halts whatever that player is playing,
        // not only this view's audio.
        PlayMgr.getInstance().getMediaPlayer().stop();
    }
}
