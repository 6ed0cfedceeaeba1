/*
 * Connects the format dialog's MP3 and WAV rows and their labels to TtsFormatSettingDialog's
 * fields, and routes taps on the two rows, the done button and the back icon to the dialog's
 * handlers. Required lookups throw if the layout lacks an id, and unbind clears the fields and
 * listeners exactly once.
 */
package com.almefen.translate.business.tts;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class TtsFormatSettingDialog_ViewBinding implements Unbinder {
  public TtsFormatSettingDialog target;

  public View rlMp3View;

  public View rlWavView;

  public View tvRightView;

  public View ivBackView;

  public TtsFormatSettingDialog_ViewBinding(final TtsFormatSettingDialog target, View source) {
    this.target = target;

    View view;
    // Each row is both a dialog field and a click target, so one lookup serves both: the view is
    // cast into the field and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rlMp3, "field 'rlMp3' and method 'onMp3Click'");
    target.rlMp3 = Utils.castView(view, R.id.rlMp3, "field 'rlMp3'", RelativeLayout.class);
    rlMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMp3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWav, "field 'rlWav' and method 'onWavClick'");
    target.rlWav = Utils.castView(view, R.id.rlWav, "field 'rlWav'", RelativeLayout.class);
    rlWavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWavClick();
      }
    });
    target.tvMp3 = Utils.findRequiredViewAsType(source, R.id.tvMp3, "field 'tvMp3'", TextView.class);
    target.tvWav = Utils.findRequiredViewAsType(source, R.id.tvWav, "field 'tvWav'", TextView.class);
    // tvRight is only a click target for onDoneClick, and nothing is assigned to the dialog for
    // it.
    view = Utils.findRequiredView(source, R.id.tvRight, "method 'onDoneClick'");
    tvRightView = view;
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
    TtsFormatSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dialog fields are nulled first; the clickable views held here then have their listeners
    // removed.
    target.rlMp3 = null;
    target.rlWav = null;
    target.tvMp3 = null;
    target.tvWav = null;

    rlMp3View.setOnClickListener(null);
    rlMp3View = null;
    rlWavView.setOnClickListener(null);
    rlWavView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
