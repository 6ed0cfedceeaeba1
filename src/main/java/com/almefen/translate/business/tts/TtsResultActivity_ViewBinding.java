/*
 * Connects TtsResultActivity's views and click handlers, matching its @BindView and @OnClick
 * annotations. The constructor looks each view up in source, assigns it to the activity's public
 * fields, and attaches debouncing listeners that call onSwitchClick, onBackClick and onSaveClick.
 * The clicked views are also kept in this object so unbind can detach their listeners and null
 * every reference. unbind may run only once.
 */
package com.almefen.translate.business.tts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;
import com.almefen.translate.view.AudioPlayerView;

public class TtsResultActivity_ViewBinding implements Unbinder {
  public TtsResultActivity target;

  public View ivSwitchView;

  public View ivBackView;

  public View btnSaveView;

  public TtsResultActivity_ViewBinding(final TtsResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTtsResult = Utils.findRequiredViewAsType(source, R.id.tvTtsResult, "field 'tvTtsResult'", TextView.class);
    // ivSwitch is both a field and a click target, so one lookup serves both, and the description
    // names both for the error a missing view produces.
    view = Utils.findRequiredView(source, R.id.ivSwitch, "field 'ivSwitch' and method 'onSwitchClick'");
    target.ivSwitch = Utils.castView(view, R.id.ivSwitch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not toggle
    // playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick();
      }
    });
    target.apv = Utils.findRequiredViewAsType(source, R.id.apv, "field 'apv'", AudioPlayerView.class);
    // ivBack has no field in the activity; the view is kept here only so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSaveClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    TtsResultActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTtsResult = null;
    target.ivSwitch = null;
    target.apv = null;

    // Listeners are cleared before the view references are dropped, so the views no longer call
    // into the old activity.
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
