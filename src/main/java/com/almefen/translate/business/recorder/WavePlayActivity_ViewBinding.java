/*
 * Binds WavePlayActivity's wave view, root layout, play button and seek bar to its fields, and
 * sends play-button clicks to its no-argument onClick. Each lookup fails during construction if
 * the view is missing or has the wrong type. unbind may run only once: it clears the four fields
 * and detaches the play listener, and throws if the target is already gone.
 */
package com.almefen.translate.business.recorder;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.waveview.AudioWaveView;
import com.almefen.translate.R;

public class WavePlayActivity_ViewBinding implements Unbinder {
  public WavePlayActivity target;

  public View playBtnView;

  public WavePlayActivity_ViewBinding(final WavePlayActivity target, View source) {
    this.target = target;

    View view;
    target.audioWave = Utils.findRequiredViewAsType(source, R.id.audioWave, "field 'audioWave'", AudioWaveView.class);
    target.activityWavePlay = Utils.findRequiredViewAsType(source, R.id.activity_wave_play, "field 'activityWavePlay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.playBtn, "field 'playBtn' and method 'onClick'");
    target.playBtn = Utils.castView(view, R.id.playBtn, "field 'playBtn'", Button.class);
    playBtnView = view;
    // The click is forwarded without the view, which matches a handler that takes no arguments,
    // and the listener is debounced so a fast double tap reaches it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    WavePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at once instead of touching views that were
    // already released.
    this.target = null;

    target.audioWave = null;
    target.activityWavePlay = null;
    target.playBtn = null;
    target.seekBar = null;

    playBtnView.setOnClickListener(null);
    playBtnView = null;
  }
}
