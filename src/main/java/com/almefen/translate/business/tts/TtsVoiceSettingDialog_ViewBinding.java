/*
 * Connects TtsVoiceSettingDialog's views and click handlers. The constructor fills its rgMode,
 * rbGirl and rbBoy fields, its three seek bars sbSpeed, sbVolume and sbTone, and the text views
 * tvSpeed, tvVolume and tvTone. It wires tvRight to onDoneClick and ivBack to onBackClick through
 * debouncing listeners. unbind clears all of this once.
 */
package com.almefen.translate.business.tts;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class TtsVoiceSettingDialog_ViewBinding implements Unbinder {
  public TtsVoiceSettingDialog target;

  public View tvRightView;

  public View ivBackView;

  public TtsVoiceSettingDialog_ViewBinding(final TtsVoiceSettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or has another view type, so
    // the dialog's layout must contain every one of these ids.
    target.rgMode = Utils.findRequiredViewAsType(source, R.id.rgMode, "field 'rgMode'", RadioGroup.class);
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rbGirl, "field 'rbGirl'", RadioButton.class);
    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rbBoy, "field 'rbBoy'", RadioButton.class);
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sbSpeed, "field 'sbSpeed'", SeekBar.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", SeekBar.class);
    target.sbTone = Utils.findRequiredViewAsType(source, R.id.sbTone, "field 'sbTone'", SeekBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tvVolume, "field 'tvVolume'", TextView.class);
    target.tvTone = Utils.findRequiredViewAsType(source, R.id.tvTone, "field 'tvTone'", TextView.class);
    // tvRight is only a click target with no field in the dialog, so its view is kept here just
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.tvRight, "method 'onDoneClick'");
    tvRightView = view;
    // Debouncing stops a quick double tap from calling onDoneClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    TtsVoiceSettingDialog target = this.target;
    // Clearing target first makes a second unbind throw, rather than repeat the cleanup on nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgMode = null;
    target.rbGirl = null;
    target.rbBoy = null;
    target.sbSpeed = null;
    target.sbVolume = null;
    target.sbTone = null;
    target.tvSpeed = null;
    target.tvVolume = null;
    target.tvTone = null;

    // Detaching the listeners keeps the views from calling into the dialog after unbind.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
