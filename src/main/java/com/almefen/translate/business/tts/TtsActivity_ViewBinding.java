/*
 * Binds the text-to-speech screen's five display fields from the inflated root view and wires five
 * clickable views to TtsActivity's handlers. Each clickable view is kept here so unbind can later
 * detach its listener. Construction must follow setting the content view, because every lookup is
 * required and throws when an id is absent; unbind clears the activity's fields and listeners and
 * fails if called a second time.
 */
package com.almefen.translate.business.tts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class TtsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  public TtsActivity target;

  public View btnStartView;

  public View ivBackView;

  public View rlDemoSettingView;

  public View rlFormatSettingView;

  public View rlVoiceSettingView;

  /**
   * Plain fields are resolved first and click targets afterwards; the clickable views are stored
   * only here, not in activity fields.
   */
  public TtsActivity_ViewBinding(final TtsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.tvDemoSetting = Utils.findRequiredViewAsType(source, R.id.tvDemoSetting, "field 'tvDemoSetting'", TextView.class);
    target.tvVoiceSetting = Utils.findRequiredViewAsType(source, R.id.tvVoiceSetting, "field 'tvVoiceSetting'", TextView.class);
    target.tvFormatSetting = Utils.findRequiredViewAsType(source, R.id.tvFormatSetting, "field 'tvFormatSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnStart, "method 'onStartClick'");
    btnStartView = view;
    // The debouncing listener lets a burst of rapid taps on Start reach onStartClick once, so one
    // burst sends a single synthesis request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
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
    view = Utils.findRequiredView(source, R.id.rlDemoSetting, "method 'onDemoClick'");
    rlDemoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFormatSetting, "method 'onFormatClick'");
    rlFormatSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlVoiceSetting, "method 'onVoiceSettingClick'");
    rlVoiceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceSettingClick();
      }
    });
  }

  @Override
  public void unbind() {
    TtsActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etInput = null;
    target.tvDemoSetting = null;
    target.tvVoiceSetting = null;
    target.tvFormatSetting = null;

    // Listeners are removed so these views no longer reference the activity after unbinding.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlDemoSettingView.setOnClickListener(null);
    rlDemoSettingView = null;
    rlFormatSettingView.setOnClickListener(null);
    rlFormatSettingView = null;
    rlVoiceSettingView.setOnClickListener(null);
    rlVoiceSettingView = null;
  }
}
